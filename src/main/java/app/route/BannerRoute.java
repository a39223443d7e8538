package app.route;

import app.ad.scene.AdScene;
import app.ads.slot.AdSlot;

/**
 * Slot type 2: banner ads.
 */
public class BannerRoute extends AdSlot {

    public BannerRoute(AdScene scene) {
        super(2, scene);
    }
}
