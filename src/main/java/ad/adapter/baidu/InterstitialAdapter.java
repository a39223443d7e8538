/*
 * Loads an interstitial in show() and displays it in execute(), which uses the Activity kept from
 * show(). show() rejects a non-Activity context with code -100, then creates the SDK ad, starts
 * loading and schedules a reload message 5 seconds later on reloadHandler; a ready or failed
 * callback cancels that message. Dismissal reports onClose, posts AdClosedEvent and resets.
 * Failure reports -1 and resets. Either way the fields are cleared, so each new ad needs a fresh
 * show().
 */
package ad.adapter.baidu;

import com.braritor.cleanmaster.R;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

import ad.model.AdPlacement;
import ad.stub.AdClosedEvent;
import ad.view.render.RenderAdView;
import app.overlay.manager.OverlayManager;
import com.braritor.cleanmaster.event.EventBus;

public class InterstitialAdapter extends RenderAdView {

    public InterstitialAd interstitialAd;

    public Activity activity;

    /**
     * Any message retries loadAd() on the current interstitial; once reset() has nulled the field,
     * a late message does nothing. The no-argument Handler binds to the Looper of the thread that
     * constructs the adapter.
     */
    public Handler reloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
    };

    public InterstitialAdapter(AdPlacement adContext) {
        super(adContext);
    }

    @Override
    public void reset() {
        interstitialAd = null;
        activity = null;
        // Drops any pending reload so a reset adapter cannot start loading again.
        reloadHandler.removeCallbacksAndMessages(null);
        super.reset();
    }

    @Override
    public void show(final Context context) {
        if (adContext == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onRequestFailed(-100);
            }
            return;
        }
        activity = (Activity) context;

        interstitialAd = new InterstitialAd(context, adContext.placementId);
        interstitialAd.setListener(new InterstitialAdListener() {

            @Override
            public void onAdClick(InterstitialAd ad) {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdDismissed() {
                if (listener != null) {
                    listener.onClose();
                }
                EventBus.getInstance().post(new AdClosedEvent());
                reset();
            }

            @Override
            public void onAdFailed(String reason) {
                // Only what==0 messages are removed, which is the only kind show() posts.
                reloadHandler.removeMessages(0);
                if (listener != null) {
                    listener.onRequestFailed(-1);
                }
                // Resetting clears activity and interstitialAd, so a later execute() returns
                // early.
                reset();
            }

            @Override
            public void onAdPresent() {
                if (listener != null) {
                    listener.onShow();
                }
                OverlayManager.getInstance().showOverlay(adContext.loadCount);
            }

            @Override
            public void onAdReady() {
                // A ready ad cancels the pending 5-second reload so it is not loaded a second
                // time.
                reloadHandler.removeMessages(0);
                if (listener != null) {
                    listener.onFilled();
                }
            }
        });

        interstitialAd.loadAd();
        // Load again if neither ready nor failed is reported within 5 seconds
        reloadHandler.sendEmptyMessageDelayed(0, 5000);

        if (listener != null) {
            listener.onRequest();
        }
    }

    @Override
    public void execute() {
        if (interstitialAd == null) {
            return;
        }
        // execute() does nothing when no ad was requested, after a reset, or when the Activity is
        // finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Enter and exit animation resources
        activity.overridePendingTransition(R.anim.ad_enter, R.anim.ad_exit);
        interstitialAd.showAd(activity);
    }
}
