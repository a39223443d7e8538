package app.route;

import app.ad.scene.AdScene;
import app.ads.slot.AdSlot;

/**
 * Slot type 3: splash ads.
 */
public class SplashRoute extends AdSlot {

    public SplashRoute(AdScene scene) {
        super(3, scene);
    }
}
