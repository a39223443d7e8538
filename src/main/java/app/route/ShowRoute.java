package app.route;

import app.ad.scene.AdScene;
import app.ads.slot.AdSlot;

/**
 * Slot type 1: interstitial ads.
 */
public class ShowRoute extends AdSlot {

    public ShowRoute(AdScene scene) {
        super(1, scene);
    }
}
