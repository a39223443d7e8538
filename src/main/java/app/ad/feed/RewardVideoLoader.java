package app.ad.feed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import ad.model.AdPlacement;
import app.ads.slot.AdSlotListener;
import ad.view.event.EventAdView;

/**
 * Loads a reward video in show and plays it in execute; the SDK callbacks report the rest.
 */
public class RewardVideoLoader extends EventAdView {
	public RewardVideoAD rewardVideoAD;

	public RewardVideoLoader(AdPlacement context) {
		super(context);
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public void execute() {
		if (rewardVideoAD != null) {
			rewardVideoAD.showAD();
		}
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
				listener.onRequestFailed(-100);
			}
			return ;
		}
		rewardVideoAD = new RewardVideoAD(ctx, adContext.placementId, new RewardVideoADListener() {
			@Override
			public void onADLoad() {
				if (listener != null) {
					listener.onFilled();
				}
			}

			@Override
			public void onVideoCached() {
			}

			@Override
			public void onADShow() {
				if (listener != null) {
					listener.onShow();
				}
			}

			@Override
			public void onADExpose() {
			}

			@Override
			public void onReward() {
				if (listener != null) {
					// A reward goes to the slot listener's onRewarded rather than the wrapper. A null
					// at either level drops it.
					AdSlotListener slotListener = listener.getAdSlotListener();
					if (slotListener != null) {
						slotListener.onRewarded();
					}
				}
			}

			@Override
			public void onADClick() {
				if (listener != null) {
					listener.onClick();
				}
			}

			@Override
			public void onVideoComplete() {

			}

			@Override
			public void onADClose() {
				if (listener != null) {
					listener.onClose();
				}
				// Close and error both end in reset, so each show serves one ad.
				reset();
			}

			@Override
			public void onError(AdError adError) {
				if (listener != null) {
					int errorCode = adError.getErrorCode();
					listener.onRequestFailed(errorCode);
				}
				reset();
			}
		}, true);
		// onRequest reports that the load was started, not that it succeeded.
		rewardVideoAD.loadAD();
		if (listener != null) {
			listener.onRequest();
		}
	}
}
