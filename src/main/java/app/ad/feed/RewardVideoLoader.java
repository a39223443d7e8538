package app.ad.feed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import ad.model.AdSlot2;
import lib.ad.core.slot.AdSlotController;
import app.ads.slot.AdSlotListener;
import ad.view.event.EventAdView;

/**
 * Loads and shows a reward video entirely from show and its SDK callbacks. execute is empty, so
 * the slot's execute step has no effect for this type.
 */
public class RewardVideoLoader extends EventAdView {
	public RewardVideoLoader(AdSlot2 context) {
		super(context);
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public void execute() {

	}

	@Override
	public void show(Context ctx) {
		// With no slot configuration there is no placement id, so show returns without any
		// listener callback.
		if (adContext == null) {
			return ;
		}
		// A non-Activity context is reported as error -100 and no request is made.
		if (!(ctx instanceof Activity)) {
			if (listener != null) {
				((AdSlotController.AdCallbackWrapper) listener).onError(-100);
			}
			return ;
		}
		final Activity activity = (Activity) ctx;
		RewardVideoAD rewardVideoAD = new RewardVideoAD(ctx, adContext.placementId, new RewardVideoADListener() {
			@Override
			public void onADLoad() {
				if (listener != null) {
					((AdSlotController.AdCallbackWrapper) listener).onLoad();
				}
			}

			@Override
			public void onVideoCached() {
			}

			@Override
			public void onADShow() {
				if (listener != null) {
					((AdSlotController.AdCallbackWrapper) listener).onShow();
				}
			}

			@Override
			public void onADExpose() {
			}

			@Override
			public void onReward() {
				if (listener != null) {
					// A reward goes to the slot listener's onIdle rather than the wrapper. A null
					// at either level drops it.
					AdSlotListener listener2 = ((AdSlotController.AdCallbackWrapper) listener).getAdSlotListener();
					if (listener2 != null) {
						listener2.onIdle();
					}
				}
			}

			@Override
			public void onADClick() {
				if (listener != null) {
					((AdSlotController.AdCallbackWrapper) listener).onClick();
				}
			}

			@Override
			public void onVideoComplete() {

			}

			@Override
			public void onADClose() {
				if (listener != null) {
					((AdSlotController.AdCallbackWrapper) listener).onClose();
				}
				// Close and error both end in reset, so each show serves one ad.
				reset();
			}

			@Override
			public void onError(AdError adError) {
				if (listener != null) {
					int errorCode = adError.getErrorCode();
					((AdSlotController.AdCallbackWrapper) listener).onError(errorCode);
				}
				reset();
			}
		}, true);
		// onRequest reports that the load was started, not that it succeeded.
		rewardVideoAD.loadAD();
		if (listener != null) {
			((AdSlotController.AdCallbackWrapper) listener).onRequest();
		}
	}
}
