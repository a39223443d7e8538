package app.route;

import app.ad.scene.AdScene;
import app.ads.slot.AdSlot;

/**
 * Slot type 4: feed list ads.
 */
public class FeedRoute extends AdSlot {

    public FeedRoute(AdScene scene) {
        super(4, scene);
    }
}
