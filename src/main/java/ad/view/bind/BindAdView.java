package ad.view.bind;

import android.view.ViewGroup;

import ad.model.AdSlot2;
import ad.view.BaseAdView;

/**
 * A splash: shown in the container the screen binds it to.
 */
public abstract class BindAdView extends BaseAdView {

    public BindAdView(AdSlot2 adContext) {
        super(adContext);
    }

    public abstract void bindTo(ViewGroup container);
}
