package ad.adapter.base;

import android.content.Context;

import ad.model.AdSlot2;
import ad.view.attach.AttachedAdView;
import ad.view.BaseAdView;
import ad.view.list.ListAdView;
import ad.view.event.EventAdView;
import ad.view.render.RenderAdView;
import ad.view.bind.BindAdView;

/**
 * Each ad network subclass returns an adapter for a given slot, typed by how that ad is displayed.
 * Draw and embedded adapters share the RenderAdView type.
 */
public abstract class AdAdapterFactory {

    public abstract void load(Context context);

    public abstract AttachedAdView createBannerAdapter(AdSlot2 adContext);

    public abstract EventAdView createRewardAdapter(AdSlot2 adContext);

    public abstract BindAdView createSplashAdapter(AdSlot2 adContext);

    public abstract BaseAdView createFeedAdapter(AdSlot2 adContext);

    public abstract ListAdView createExpressAdapter(AdSlot2 adContext);

    public abstract RenderAdView createDrawAdapter(AdSlot2 adContext);

    public abstract RenderAdView createEmbeddedAdapter(AdSlot2 adContext);
}
