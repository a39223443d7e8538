/*
 * Declares the abstract factory a subclass implements. load(Context) prepares it, and each create
 * method wraps an AdPlacement in the view type its format uses: an attached view for banners, an
 * event view for rewards, a bind view for splash, a list view for express ads and render views for
 * draw and embedded ads.
 */
package ad.adapter.base;

import android.content.Context;

import ad.model.AdPlacement;
import ad.view.attach.AttachedAdView;
import ad.view.BaseAdView;
import ad.view.list.ListAdView;
import ad.view.event.EventAdView;
import ad.view.render.RenderAdView;
import ad.view.bind.BindAdView;

public abstract class AdAdapterFactory {

    public abstract void load(Context context);

    public abstract AttachedAdView createBannerAdapter(AdPlacement adContext);

    public abstract EventAdView createRewardAdapter(AdPlacement adContext);

    public abstract BindAdView createSplashAdapter(AdPlacement adContext);

    public abstract BaseAdView createFeedAdapter(AdPlacement adContext);

    public abstract ListAdView createExpressAdapter(AdPlacement adContext);

    public abstract RenderAdView createDrawAdapter(AdPlacement adContext);

    public abstract RenderAdView createEmbeddedAdapter(AdPlacement adContext);
}
