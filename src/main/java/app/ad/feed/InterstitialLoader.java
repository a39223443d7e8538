package app.ad.feed;

import com.braritor.cleanmaster.R;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import ad.stub.AdClosedEvent;
import ad.view.render.RenderAdView;
import ad.model.AdPlacement;
import com.braritor.cleanmaster.event.EventBus;
import app.overlay.manager.OverlayManager;

/**
 * Works in two phases. show loads the full-screen interstitial and keeps the Activity, and execute
 * displays it later.
 */
public class InterstitialLoader extends RenderAdView {
	public UnifiedInterstitialAD interstitialAd;

	public Activity activity;

	public InterstitialLoader(AdPlacement context) {
		super(context);
	}

	@Override
	public void reset() {
		// Clearing activity and interstitialAd makes a later execute return without showing. The
		// ad is closed and destroyed before its field is cleared.
		activity = null;
		if (interstitialAd != null) {
			interstitialAd.close();
			interstitialAd.destroy();
		}
		interstitialAd = null;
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
		activity = (Activity) ctx;
		interstitialAd = new UnifiedInterstitialAD(activity, adContext.placementId, new UnifiedInterstitialADListener() {
			@Override
			public void onADClosed() {
				if (listener != null) {
					listener.onClose();
				}
				// The bus event is posted after the listener's onClose and before reset clears the
				// ad.
				EventBus.getInstance().post(new AdClosedEvent());
				reset();
			}

			@Override
			public void onADReceive() {
				if (listener != null) {
					listener.onFilled();
				}
			}

			@Override
			public void onADExposure() {
			}

			@Override
			public void onADClicked() {
				if (listener != null) {
					listener.onClick();
				}
			}

			@Override
			public void onADLeftApplication() {
			}
			@Override
			public void onNoAD(AdError adError) {
				if (listener != null) {
					int errorCode = adError.getErrorCode();
					listener.onRequestFailed(errorCode);
				}
				// A failed load resets, so execute will not try to show it.
				reset();
			}
			@Override
			public void onADOpened() {
				if (listener != null) {
					listener.onShow();
				}
				OverlayManager.getInstance().showOverlay(adContext.loadCount);
			}

			@Override
			public void onVideoCached() {

			}
		});
		// Full-screen video starts muted.
		VideoOption option = new VideoOption.Builder().setAutoPlayMuted(true).build();
		interstitialAd.setVideoOption(option);
		interstitialAd.loadFullScreenAD();
		if (listener != null) {
			listener.onRequest();
		}
	}

	@Override
	public void execute() {
		// execute shows the ad only after show has set both fields and while the Activity is not
		// finishing. Otherwise it silently does nothing.
		if (interstitialAd == null) {
			return ;
		}
		if (activity == null) {
			return ;
		}
		if (activity.isFinishing()) {
			return ;
		}
		// The transition is overridden right before the ad is shown on the same Activity.
		activity.overridePendingTransition(R.anim.ad_enter, R.anim.ad_exit);
		interstitialAd.showFullScreenAD(activity);
	}
}
