package app.route;

import app.ad.scene.AdScene;
import app.ads.slot.AdSlot;

/**
 * Slot type 6: reward video ads.
 */
public class RewardVideoRoute extends AdSlot {

    public RewardVideoRoute(AdScene scene) {
        super(6, scene);
    }
}
