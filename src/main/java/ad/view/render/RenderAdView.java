package ad.view.render;

import ad.model.AdSlot2;
import ad.view.BaseAdView;

/**
 * An interstitial: loaded by show, put on screen by execute.
 */
public abstract class RenderAdView extends BaseAdView {

    public RenderAdView(AdSlot2 adContext) {
        super(adContext);
    }

    public abstract void execute();
}
