package app.route;

import app.ad.scene.AdScene;
import app.ads.slot.AdSlot;

/**
 * Slot type 1: interstitial ads.
 */
public class CheckRoute extends AdSlot {

    public CheckRoute(AdScene scene) {
        super(1, scene);
    }
}
