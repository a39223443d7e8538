/*
 * Shows one native ad as a cover image or a video plus two text views, and controls which parts
 * take taps. bindAd fills the views and registers them with the ad SDK. isReady either applies the
 * tap rules at once, or blocks all parts and posts a ThreeStyleEnableTask to restore them after
 * clickDelay seconds, and updateClickable then applies clickChance and clickMask.
 */
package app.ad.nativeview.style;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads.AdUtils;

import com.bumptech.glide.Glide;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class ThreeStyleAdView extends NativeAdViewBase {

    public MediaView mediaView;
    public ImageView coverImage;
    public NativeAdContainer adContainer;

    public TextView titleText;
    public TextView descText;
    public ViewGroup rootLayout;

    public ThreeStyleAdView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_three_style_ad;
    }

    @Override
    public void setupViews() {
        // titleText is looked up by the ad_desc id and descText by three_desc. The fields stay
        // null until this runs, and the clickability and binding methods dereference them.
        mediaView = findViewById(R.id.gdt_media_view);
        coverImage = findViewById(R.id.ad_cover_image);
        adContainer = findViewById(R.id.ad_container);
        titleText = findViewById(R.id.ad_desc);
        descText = findViewById(R.id.three_desc);
        rootLayout = findViewById(R.id.root_container);
    }

    public static void enableClickable(ThreeStyleAdView view, boolean enable) {
        view.setClickableAll(enable);
    }

    /**
     * mediaView is not touched; only the true case reapplies the mask.
     */
    private void setClickableAll(boolean enable) {
        titleText.setClickable(enable);
        descText.setClickable(enable);
        coverImage.setClickable(enable);
        rootLayout.setClickable(enable);

        if (enable) {
            updateClickable();
        }
    }

    /**
     * Returns false only without ad data. With clickDelay 4, the views stay unclickable for 4000
     * ms, and new Handler() needs a Looper on the calling thread.
     */
    @Override
    public boolean isReady() {
        if (adData == null) {
            return false;
        }

        final int delay = clickDelay;
        if (delay > 0) {
            setClickableAll(false);
            new Handler().postDelayed(new ThreeStyleEnableTask(this), delay * 1000);
        } else {
            updateClickable();
        }
        return true;
    }

    /**
     * Only ever clears clickability. A false roll from AdUtils.rollChance(clickChance) disables
     * all four parts. A true roll with any mask other than 15 disables the root and whichever
     * parts lack their bit. Bits 1 and 2 are not read here.
     */
    public final void updateClickable() {
        final int mask = clickMask;
        // Views whose bit is missing from the mask lose their clickability; 15 keeps all of them
        if (AdUtils.rollChance(clickChance)) {
            if (mask != 15) {
                rootLayout.setClickable(false);
                // Example: mask 4 keeps the cover and drops the root, title and description; mask
                // 8 keeps the two texts instead.
                if ((mask & 4) != 4) coverImage.setClickable(false);
                if ((mask & 8) != 8) {
                    titleText.setClickable(false);
                    descText.setClickable(false);
                }
            }
        } else {
            rootLayout.setClickable(false);
            titleText.setClickable(false);
            descText.setClickable(false);
            coverImage.setClickable(false);
        }
    }

    public void bindAd(Context context, final NativeUnifiedADData ad) {
        // Every pattern other than 2 shows the cover image and loads it, including types that have
        // no case of their own.
        if (ad.getAdPatternType() == 2) {
            mediaView.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.GONE);
        } else {
            mediaView.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            Glide.with(AdUtils.appContext).load(ad.getImgUrl()).into(coverImage);
        }

        // Both text views are filled with the ad description, so the ad title is not shown.
        titleText.setText(ad.getDesc());
        descText.setText(ad.getDesc());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleText);
        clickableViews.add(descText);
        clickableViews.add(rootLayout);

        // The cover takes taps only for patterns 1 and 4. For pattern 2 and other types it is not
        // registered.
        if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 4) {
            clickableViews.add(coverImage);
        }

        ad.bindAdToView(context, adContainer, null, clickableViews);

        // The video is bound after bindAdToView, without a media listener, and is then muted
        // again.
        if (ad.getAdPatternType() == 2) {
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayPolicy(1)
                    .setAutoPlayMuted(true)
                    .setDetailPageMuted(false)
                    .setNeedCoverImage(true)
                    .setNeedProgressBar(true)
                    .setEnableDetailPage(true)
                    .setEnableUserControl(false)
                    .build();
            ad.bindMediaView(mediaView, videoOption, null);
            ad.setVideoMute(true);
        }

        ad.setNativeAdEventListener(new ThreeStyleAdEventListener());
    }
}
