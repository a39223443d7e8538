package app.route;

import app.ad.scene.AdScene;
import app.ads.slot.AdSlot;

/**
 * Slot type 5: small native card ads.
 */
public class SmallCardRoute extends AdSlot {

    public SmallCardRoute(AdScene scene) {
        super(5, scene);
    }
}
