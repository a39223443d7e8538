package app.route;

import app.ad.scene.AdScene;
import app.ads.slot.AdSlot;

/**
 * Slot type 7: native card with icon ads.
 */
public class RouteSeven extends AdSlot {

    public RouteSeven(AdScene scene) {
        super(7, scene);
    }
}
