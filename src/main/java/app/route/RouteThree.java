package app.route;

import app.ad.scene.AdScene;
import app.ads.slot.AdSlot;

/**
 * Slot type 3: splash ads.
 */
public class RouteThree extends AdSlot {

    public RouteThree(AdScene scene) {
        super(3, scene);
    }
}
