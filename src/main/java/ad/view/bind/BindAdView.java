/*
 * Leaves bindTo abstract, so each splash adapter decides when its view exists before it goes into
 * the container.
 */
package ad.view.bind;

import android.view.ViewGroup;

import ad.model.AdPlacement;
import ad.view.BaseAdView;

/**
 * A splash: shown in the container the screen binds it to.
 */
public abstract class BindAdView extends BaseAdView {

    public BindAdView(AdPlacement adContext) {
        super(adContext);
    }

    public abstract void bindTo(ViewGroup container);
}
