/*
 * Shows one native ad as an icon, a title, a description, a cover image or video, and an animated
 * SVGA button, with an optional close button. setupViews wires the close button to the listener's
 * onClose. bindAd fills the views, registers them with the ad SDK and starts a button animation
 * chosen by whether the ad is an app. isReady and updateClickable limit which parts take taps, and
 * TwoStyleEnableTask restores them after clickDelay seconds.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class TwoStyleAdView extends NativeAdViewBase {

    public MediaView mediaView;
    public ImageView coverImage;
    public SVGAImageView svgaImage;
    public NativeAdContainer adContainer;

    public ImageView iconImage;
    public TextView titleText;
    public TextView descText;
    public ViewGroup rootLayout;

    public TwoStyleAdView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_two_style_ad;
    }

    @Override
    public void setupViews() {
        // The fields stay null until this runs, and the clickability and binding methods
        // dereference them.
        rootLayout = findViewById(R.id.root_container);
        mediaView = findViewById(R.id.gdt_media_view);
        coverImage = findViewById(R.id.ad_cover_image);
        svgaImage = findViewById(R.id.two_svga_img);
        adContainer = findViewById(R.id.ad_container);

        iconImage = findViewById(R.id.ad_icon);
        titleText = findViewById(R.id.ad_title);
        descText = findViewById(R.id.ad_desc);

        // The close button may be absent from the layout. A tap with no listener set does nothing,
        // and the button is left out of the tap-rule handling.
        View closeBtn = findViewById(R.id.close_button);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClose();
                }
            });
        }
    }

    public static void enableClickable(TwoStyleAdView view, boolean clickable) {
        view.setClickableAll(clickable);
    }

    /**
     * mediaView and the close button are not touched; only the true case reapplies the mask.
     */
    private void setClickableAll(boolean enable) {
        svgaImage.setClickable(enable);
        iconImage.setClickable(enable);
        titleText.setClickable(enable);
        descText.setClickable(enable);
        coverImage.setClickable(enable);
        rootLayout.setClickable(enable);

        if (enable) {
            updateClickable();
        }
    }

    /**
     * Returns false only without ad data. new Handler() needs a Looper on the calling thread. With
     * clickDelay 2, the views stay unclickable for 2000 ms.
     */
    @Override
    public boolean isReady() {
        if (adData == null) {
            return false;
        }

        // A positive delay blocks all parts now and leaves the mask to TwoStyleEnableTask. Zero or
        // less applies the mask immediately.
        final int delay = clickDelay;
        if (delay > 0) {
            setClickableAll(false);
            new Handler().postDelayed(new TwoStyleEnableTask(this), delay * 1000);
        } else {
            updateClickable();
        }
        return true;
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
    }

    /**
     * Only ever clears clickability. A false roll from AdUtils.rollChance(clickChance) disables
     * every part except svgaImage, which keeps its flag. A true roll with any mask other than 15
     * disables the root and each part missing its bit.
     */
    public final void updateClickable() {
        final int mask = clickMask;
        // Views whose bit is missing from the mask lose their clickability; 15 keeps all of them
        if (AdUtils.rollChance(clickChance)) {
            if (mask != 15) {
                rootLayout.setClickable(false);
                // Example: mask 3 keeps the SVGA button (bit 1) and the icon (bit 2), and drops
                // the cover, title and description.
                if ((mask & 1) != 1) svgaImage.setClickable(false);
                if ((mask & 2) != 2) iconImage.setClickable(false);
                if ((mask & 4) != 4) coverImage.setClickable(false);
                if ((mask & 8) != 8) {
                    titleText.setClickable(false);
                    descText.setClickable(false);
                }
            }
        } else {
            iconImage.setClickable(false);
            titleText.setClickable(false);
            descText.setClickable(false);
            coverImage.setClickable(false);
            rootLayout.setClickable(false);
        }
    }

    /**
     * Glide's RoundedCorners radius is in pixels, so the icon corners are 18 px at any screen
     * density.
     */
    public final void loadRoundedImage(ImageView target, String url) {
        RoundedCorners rounded = new RoundedCorners(18);
        RequestOptions options = RequestOptions.bitmapTransform(rounded);
        Glide.with(AdUtils.appContext).load(url).apply(options).into(target);
    }

    /**
     * Only patterns 1, 2 and 4 fill content, and pattern 4 keeps the current visibility and clears
     * the cover bitmap. Other types are still bound and still get the button animation.
     */
    public void bindAd(Context context, final NativeUnifiedADData ad) {
        switch (ad.getAdPatternType()) {
            case 1:
            case 2:
                mediaView.setVisibility(View.GONE);
                coverImage.setVisibility(View.VISIBLE);
                loadRoundedImage(iconImage, ad.getIconUrl());
                Glide.with(AdUtils.appContext).load(ad.getImgUrl()).into(coverImage);
                titleText.setText(ad.getTitle());
                descText.setText(ad.getDesc());
                break;
            case 4:
                loadRoundedImage(iconImage, ad.getIconUrl());
                coverImage.setImageBitmap(null);
                titleText.setText(ad.getTitle());
                descText.setText(ad.getDesc());
                break;
        }

        // All six parts are registered for every pattern type.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(iconImage);
        clickableViews.add(svgaImage);
        clickableViews.add(titleText);
        clickableViews.add(descText);
        clickableViews.add(coverImage);
        clickableViews.add(rootLayout);

        ad.bindAdToView(context, adContainer, null, clickableViews);
        ad.setNativeAdEventListener(new TwoStyleAdEventListener());

        // The switch showed the cover for pattern 2; here it is swapped for the video.
        if (ad.getAdPatternType() == 2) {
            coverImage.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);

            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayPolicy(1)
                    .setAutoPlayMuted(true)
                    .setDetailPageMuted(false)
                    .setNeedCoverImage(true)
                    .setNeedProgressBar(true)
                    .setEnableDetailPage(true)
                    .setEnableUserControl(false)
                    .build();

            ad.bindMediaView(mediaView, videoOption, new TwoStyleVideoListener());
        }

        // App ads play the download animation and other ads the see animation, both read from
        // assets. SvgaLoadListener starts playback once parsing completes.
        String animFile = ad.isAppAd() ? "native_btn_download.svga" : "native_btn_see.svga";
        SVGAParser.shareParser().decodeFromAssets(animFile, new SvgaLoadListener(svgaImage));
    }
}
