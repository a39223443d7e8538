package app.route;

import app.ad.scene.AdScene;
import app.ads.slot.AdSlot;

/**
 * Slot type 1: interstitial ads.
 */
public class HomeRoute extends AdSlot {

    public HomeRoute(AdScene scene) {
        super(1, scene);
    }
}
