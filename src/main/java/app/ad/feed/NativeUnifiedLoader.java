package app.ad.feed;

import android.content.Context;
import android.content.Intent;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import app.ads.AdUtils;
import app.ad.nativeview.style.TwoStyleAdView;
import ad.model.AdMemoryCache;
import ad.model.AdPlacement;
import com.yy.richsdk.adsdk.activity.TransparentAdActivity;
import com.braritor.cleanmaster.common.ActivityStackManager;
import ad.view.render.RenderAdView;

/**
 * Loads one unified native ad and binds it into a TwoStyleAdView. execute then hands this loader
 * to a separate Activity through the memory cache.
 */
public class NativeUnifiedLoader extends RenderAdView {
	public NativeUnifiedLoader(AdPlacement context) {
		super(context);
	}

	public NativeUnifiedAD nativeAd;

	public NativeUnifiedADData adData;

	@Override
	public void reset() {
		// Teardown runs before super.reset, while adData and view still hold what show bound.
		if (adData != null) {
			adData.destroy();
		}
		if (view instanceof TwoStyleAdView) {
			TwoStyleAdView styleView = (TwoStyleAdView) view;
			styleView.destroyAd();
		}
		super.reset();
	}

	@Override
	public void show(final Context ctx) {
		if (adContext == null) {
			return ;
		}
		// The view is created before the request so onADLoaded has something to bind into.
		view = new TwoStyleAdView(ctx);
		nativeAd = new NativeUnifiedAD(ctx, adContext.placementId, new NativeADUnifiedListener() {
			@Override
			public void onADLoaded(List<NativeUnifiedADData> list) {
				// Only the first ad is used. An empty list reports neither load nor error.
				if (list.size() > 0) {
					adData = list.get(0);
					if (listener != null) {
						listener.onFilled();
					}
					if (view instanceof TwoStyleAdView) {
						TwoStyleAdView styleView = (TwoStyleAdView) view;
						styleView.clickChance = adContext.clickChance;
						styleView.clickDelay = adContext.clickDelay;
						styleView.clickMask = adContext.clickMask;
						styleView.adData = adData;
						// bindAd receives the same adData just stored on the view.
						styleView.bindAd(ctx, styleView.adData);
					}
					// After load, only clicks are forwarded. Exposure, status changes and errors
					// are ignored.
					adData.setNativeAdEventListener(new NativeADEventListener() {
						@Override
						public void onADExposed() {
						}

						@Override
						public void onADClicked() {
							if (listener != null) {
								listener.onClick();
							}
						}

						@Override
						public void onADStatusChanged() {

						}

						@Override
						public void onADError(AdError adError) {

						}
					});
				}
			}

			@Override
			public void onNoAD(AdError adError) {
				if (listener != null) {
					int errorCode = adError.getErrorCode();
					listener.onRequestFailed(errorCode);
				}
			}
		});
		nativeAd.setVideoPlayPolicy(1);
		nativeAd.setVideoADContainerRender(1);
		// Requests a single ad.
		nativeAd.loadData(1);
		if (listener != null) {
			listener.onRequest();
		}
	}

	@Override
	public void execute() {
		// The started Activity looks this loader up by the slot key, so the cache entry must exist
		// before the intent is sent.
		AdMemoryCache.getInstance().putCached(adContext.getCacheKey(), this);
		Context context = AdUtils.appContext;
		String key = adContext.getCacheKey();
		AdUtils.checkActivity(AdUtils.adActivityClass);
		Intent intent = new Intent(context, AdUtils.adActivityClass);
		// NEW_TASK is needed because the start comes from the application context, not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TransparentAdActivity.EXTRA_AD_KEY, key);
		// start directly when possible, otherwise hand the intent over for a later start
		if (ActivityStackManager.isForeground()) {
			context.startActivity(intent);
		} else {
			AdUtils.startLater(intent);
		}
	}
}
