/*
 * Gives embedded native cards attachTo, which places the view through showIn and reports onShow
 * only when both a view and a container exist.
 */
package ad.view.embed;

import android.view.ViewGroup;

import ad.model.AdPlacement;
import ad.view.BaseAdView;

/**
 * A native card embedded in a result screen: its view goes into the screen's container.
 */
public abstract class EmbedAdView extends BaseAdView {

    public EmbedAdView(AdPlacement adContext) {
        super(adContext);
    }

    public void attachTo(ViewGroup group) {
        showIn(group);
    }
}
