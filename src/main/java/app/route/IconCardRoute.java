package app.route;

import app.ad.scene.AdScene;
import app.ads.slot.AdSlot;

/**
 * Slot type 7: native card with icon ads.
 */
public class IconCardRoute extends AdSlot {

    public IconCardRoute(AdScene scene) {
        super(7, scene);
    }
}
