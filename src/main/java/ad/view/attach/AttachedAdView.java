/*
 * Gives banners attachTo, which hands the container to showIn; called before the view is loaded,
 * it does nothing.
 */
package ad.view.attach;

import android.view.ViewGroup;

import ad.model.AdPlacement;
import ad.view.BaseAdView;

/**
 * A banner: its view goes into the screen's container.
 */
public abstract class AttachedAdView extends BaseAdView {

    public AttachedAdView(AdPlacement adContext) {
        super(adContext);
    }

    public void attachTo(ViewGroup group) {
        showIn(group);
    }
}
