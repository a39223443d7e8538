/*
 * Splits an interstitial into show, which loads it, and an abstract execute, which displays the
 * loaded ad.
 */
package ad.view.render;

import ad.model.AdPlacement;
import ad.view.BaseAdView;

/**
 * An interstitial: loaded by show, put on screen by execute.
 */
public abstract class RenderAdView extends BaseAdView {

    public RenderAdView(AdPlacement adContext) {
        super(adContext);
    }

    public abstract void execute();
}
