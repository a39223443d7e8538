package app.ad.feed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import ad.model.AdPlacement;
import ad.view.list.ListAdItem;
import ad.view.list.ListAdView;

/**
 * Loads express feed ads and appends them to the inherited items list. This class only ever adds
 * to items.
 */
public class NativeExpressLoader extends ListAdView {
	public NativeExpressLoader(AdPlacement context) {
		super(context);
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public void show(Context ctx) {
		if (adContext == null) {
			return ;
		}
		// A non-Activity context is reported as error -100 and no request is made.
		if (!(ctx instanceof Activity)) {
			if (listener != null) {
				listener.onRequestFailed(-100);
			}
			return ;
		}
		NativeExpressAD nativeExpressAD = new NativeExpressAD(ctx, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), adContext.placementId, new NativeExpressAD.NativeExpressADListener() {
			@Override
			public void onADLoaded(List<NativeExpressADView> adList) {
				// An empty result adds nothing but still reports onLoad, so a load does not imply
				// that items grew.
				if (adList.size() > 0) {
					ArrayList<ListAdItem> results = new ArrayList();
					for (int i = 0; i < adList.size(); i++) {
						NativeExpressADView adItem = adList.get(i);
						// Every ad is wrapped with type 1, in the order the SDK returned them.
						results.add(new ListAdItem(1, adItem));
					}
					items.addAll(results);
				}
				if (listener != null) {
					listener.onFilled();
				}
			}

			@Override
			public void onRenderFail(NativeExpressADView adView) {
			}

			@Override
			public void onRenderSuccess(NativeExpressADView adView) {
			}

			@Override
			public void onADExposure(NativeExpressADView adView) {
			}

			@Override
			public void onADClicked(NativeExpressADView adView) {
				if (listener != null) {
					listener.onClick();
				}
			}

			@Override
			public void onADClosed(NativeExpressADView adView) {
				if (listener != null) {
					listener.onClose();
				}
			}

			@Override
			public void onADLeftApplication(NativeExpressADView adView) {
			}

			@Override
			public void onADOpenOverlay(NativeExpressADView adView) {
			}

			@Override
			public void onADCloseOverlay(NativeExpressADView adView) {
			}

			// A failed load reports the SDK error code and leaves items unchanged.
			@Override
			public void onNoAD(AdError adError) {
				if (listener != null) {
					int errorCode = adError.getErrorCode();
					listener.onRequestFailed(errorCode);
				}
			}
		});
		// Feed videos autoplay muted, while the detail page plays with sound.
		VideoOption.Builder option = new VideoOption.Builder();
		option.setAutoPlayPolicy(1);
		option.setAutoPlayMuted(true);
		option.setDetailPageMuted(false);
		nativeExpressAD.setVideoOption(option.build());
		nativeExpressAD.setVideoPlayPolicy(1);
		// A non-positive adCount falls back to 5. For example, 0 or -1 gives loadAD(5), and 3
		// gives loadAD(3).
		int count = adContext.adCount <= 0 ? 5 : adContext.adCount;
		nativeExpressAD.loadAD(count);
		if (listener != null) {
			listener.onRequest();
		}
	}
}
