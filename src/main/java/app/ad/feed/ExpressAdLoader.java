package app.ad.feed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import ad.model.AdPlacement;
import ad.view.attach.AttachedAdView;

/**
 * gdt Express广告
 */

public class ExpressAdLoader extends AttachedAdView {

    public ExpressAdLoader(AdPlacement ad) {
        super(ad);
    }

    /**
     * Replaces the held view. The old view is destroyed only when it differs from the new one and
     * is a Baidu AdView or a GDT express view. Any other old view is just dropped.
     */
    public void setAdView(View view) {
        if (this.view != null && this.view != view) {
            if (this.view instanceof com.baidu.mobads.AdView)
                ((com.baidu.mobads.AdView) this.view).destroy();
            else if (this.view instanceof NativeExpressADView)
                ((NativeExpressADView) this.view).destroy();
        }
        this.view = view;
    }

    @Override
    public void reset() {
        // Destroys the express view while this class still holds it, before the base reset runs.
        if (view!=null && view instanceof NativeExpressADView){
            ((NativeExpressADView)view).destroy();
        }
        super.reset();
    }

    @Override
    public void show(Context context) {
        // Without a slot, nothing is requested and no callback fires.
        if (adContext == null)
            return;
        // NativeExpressAD is built only from an Activity. Any other context is reported as error
        // -100, and no request is made.
        if (!(context instanceof Activity)) {
            if (listener != null)
                listener.onRequestFailed(-100);
            return;
        }
        NativeExpressAD ad = new NativeExpressAD(context,
                new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), adContext.placementId,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // Only the first view is kept. An empty list leaves the current view in
                        // place, but onLoaded still fires.
                        if (list.size() > 0) {
                            setAdView(list.get(0));
                        }
                        if (listener != null)
                            listener.onFilled();
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        if (listener != null) {
                            listener.onClick();
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        if (listener != null) {
                            listener.onClose();
                        }
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        if (listener != null) {
                            int code = adError.getErrorCode();
                            listener.onRequestFailed(code);
                        }
                    }
                });
        // Video autoplays muted in the feed and plays with sound on the detail page.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);
        VideoOption option = builder.build();
        if (option != null)
            ad.setVideoOption(option);
        ad.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
        // Requests one ad, since only the first returned view is used.
        ad.loadAD(1);
        if (listener != null)
            listener.onRequest();
    }

    @Override
    public void attachTo(ViewGroup group) {
        if (view == null || group == null) {
            return;
        }
        // The container is emptied so that it holds only this ad.
        if (group.getChildCount() > 0)
            group.removeAllViews();
        // A View can have only one parent. Detaching it first keeps addView from throwing when the
        // ad moves between containers.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        group.addView(view);
        // render is called only once the view sits in a container. onShow fires right after that
        // call, not on render success.
        if (view instanceof NativeExpressADView)
            ((NativeExpressADView) view).render();
        if (listener != null)
            listener.onShow();
    }
}
