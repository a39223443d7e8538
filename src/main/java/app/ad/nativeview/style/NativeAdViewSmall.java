/*
 * Renders one native ad in a compact layout. It also controls which of its views accept clicks.
 * setupViews caches the child views and sizes the animation view. bindAd fills text and image (or
 * video) from the ad, registers the clickable views with the ad, and keeps the action button label
 * in sync with the ad's status. isReady may switch clicks off for clickDelay seconds and then hand
 * back to updateClickable through NativeAdViewClickEnabler. updateClickable uses clickMask and a
 * chance roll to decide which views stay clickable.
 */
package app.ad.nativeview.style;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGAImageView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;

import app.ads.AdUtils;
import app.launch.AppUtils;
import com.braritor.cleanmaster.R;

public class NativeAdViewSmall extends NativeAdViewBase {

    public ImageView imageView;
    public RelativeLayout rootLayout;
    public Button ctaButton, actionButton;
    public NativeAdContainer adContainer;
    public TextView titleText, descText;
    public MediaView mediaView;
    public SVGAImageView svgaImageView;

    public NativeAdViewSmall(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setupViews() {
        // All lookups must succeed before bindAd or the click methods run, since those use these
        // fields without null checks.
        rootLayout = findViewById(R.id.content_layout);
        mediaView = findViewById(R.id.video_view);
        imageView = findViewById(R.id.image_view);
        actionButton = findViewById(R.id.button_action);
        ctaButton = findViewById(R.id.ad_cta_button);
        adContainer = findViewById(R.id.main_layout);
        titleText = findViewById(R.id.title_text);
        descText = findViewById(R.id.desc_text);
        svgaImageView = findViewById(R.id.img_cta);
        // Width is the screen width less 22dp and height keeps a 1.62:1 ratio; e.g. 1080px screen
        // at density 3 gives 1080 - 66 = 1014 wide and 1014 / 1.62 ≈ 625 high after truncation.
        float width = AdUtils.getScreenWidth() - AppUtils.dpToPx(22.0F);
        float height = width / 1.62f;
        // The existing LayoutParams object is edited in place, so the new size depends on a later
        // layout pass picking it up.
        ViewGroup.LayoutParams layoutParams = svgaImageView.getLayoutParams();
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_info_feed_content_app_small_header_svga_bg;
    }

    public void bindAd(Context context, final NativeUnifiedADData ad) {
        // Patterns 1 and 2 load the ad image with 16dp rounded corners and pattern 4 clears the
        // image; for any other pattern the title, description and image are left untouched.
        int patternType = ad.getAdPatternType();
        switch (patternType) {
            case 2:
            case 1:
                mediaView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(AppUtils.dpToPx(16.0F)));
                Glide.with(AdUtils.appContext).load(ad.getImgUrl()).apply(options).into(imageView);
                titleText.setText(ad.getTitle());
                descText.setText(ad.getDesc());
                break;
            case 4:
                mediaView.setVisibility(View.GONE);
                imageView.setImageBitmap(null);
                titleText.setText(ad.getTitle());
                descText.setText(ad.getDesc());
                break;
        }
        // These views are handed to the ad so that taps on them count as ad clicks; rootLayout
        // makes the whole content area a target.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(actionButton);
        clickableViews.add(titleText);
        clickableViews.add(descText);
        clickableViews.add(imageView);
        clickableViews.add(rootLayout);
        // Pattern 2 is the video case: the image loaded above is hidden again and the MediaView
        // shown instead.
        if (ad.getAdPatternType() == 2) {
            imageView.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
        } else if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 4) {
            clickableViews.add(imageView);
        }
        // Binding happens before bindMediaView so the container is registered with the ad before
        // the video is attached to it.
        ad.bindAdToView(context, adContainer, null, clickableViews);
        if (ad.getAdPatternType() == 2) {
            // Video autoplays muted with cover image and progress bar, opens a detail page with
            // sound, and gives the user no in-feed playback controls.
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(true);
            builder.setDetailPageMuted(false);
            builder.setNeedCoverImage(true);
            builder.setNeedProgressBar(true);
            builder.setEnableDetailPage(true);
            builder.setEnableUserControl(false);
            VideoOption videoOption = builder.build();
            ad.bindMediaView(mediaView, videoOption, null);
            ad.setVideoMute(true);
        }
        // Only status changes are handled, refreshing the action button label as the app download
        // state moves; the other callbacks are empty.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADStatusChanged() {
                updateButtonText(actionButton, ad);
            }

            @Override
            public void onADExposed() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADError(AdError adError) {
            }
        });
        // Sets the initial label, since onADStatusChanged fires only on later changes.
        updateButtonText(actionButton, ad);
        ArrayList<View> clickableView = new ArrayList<>();
        clickableView.add(ctaButton);
        // ctaButton is bound separately as the ad's call-to-action view.
        ad.bindCTAViews(clickableView);
        String cta = ad.getCTAText();
        // When the ad supplies CTA text, ctaButton takes the action button's place; INVISIBLE
        // keeps its layout space so nothing shifts.
        if (!TextUtils.isEmpty(cta)) {
            ctaButton.setText(cta);
            ctaButton.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Non-app ads always show the browse label; app ads map their status to a label, with status 4
     * showing download progress, e.g. 37 becomes "37%". Unknown statuses fall back to the browse
     * label.
     */
    public static void updateButtonText(Button button, NativeUnifiedADData data) {
        if (!data.isAppAd()) {
            button.setText("浏览");
        } else {
            switch (data.getAppStatus()) {
                case 0:
                    button.setText("立即下载");
                    break;
                case 1:
                    button.setText("启动");
                    break;
                case 4:
                    button.setText(data.getProgress() + "%");
                    break;
                case 8:
                    button.setText("安装");
                    break;
                case 2:
                    button.setText("更新");
                    break;
                case 16:
                    button.setText("下载失败，重新下载");
                    break;
                default:
                    button.setText("浏览");
                    break;
            }
        }
    }

    /**
     * Static entry used by NativeAdViewClickEnabler to reach the private setViewsClickable.
     */
    public static void enableClicks(NativeAdViewSmall container, boolean enabled) {
        container.setViewsClickable(enabled);
    }

    /**
     * Enabling first makes every view clickable and only then lets updateClickable narrow the set;
     * disabling turns all five off with no narrowing.
     */
    private void setViewsClickable(boolean clickable) {
        rootLayout.setClickable(clickable);
        actionButton.setClickable(clickable);
        titleText.setClickable(clickable);
        descText.setClickable(clickable);
        imageView.setClickable(clickable);
        if (clickable) {
            updateClickable();
        }
    }

    @Override
    public boolean isReady() {
        // Returns false with no ad bound, leaving clickability untouched.
        if (adData == null) {
            return false;
        }
        // Delay in seconds before the views become clickable
        int delayTime = clickDelay;
        if (delayTime > 0) {
            setViewsClickable(false);
            // Handler() posts to the calling thread's Looper, so isReady must run on a thread that
            // has one, normally the main thread; e.g. clickDelay 3 gives 3000 ms.
            new Handler().postDelayed(new NativeAdViewClickEnabler(this), delayTime * 1000);
        } else {
            updateClickable();
        }
        return true;
    }

    public final void updateClickable() {
        // Bits 1, 4 and 8 keep the action button, the image and the texts clickable
        int mask = clickMask;
        // When the roll succeeds, mask 15 leaves everything as it is; otherwise the root is turned
        // off and each unset bit turns off its view. E.g. mask 5 (bits 1 and 4) keeps the action
        // button and image but turns off both texts.
        if (AdUtils.rollChance(clickChance)) {
            if (mask != 15) {
                rootLayout.setClickable(false);
                if ((mask & 1) != 1) {
                    actionButton.setClickable(false);
                }
                if ((mask & 4) != 4) {
                    imageView.setClickable(false);
                }
                if ((mask & 8) != 8) {
                    titleText.setClickable(false);
                    descText.setClickable(false);
                }
            }
        } else {
            rootLayout.setClickable(false);
            titleText.setClickable(false);
            descText.setClickable(false);
            imageView.setClickable(false);
        }
    }
}
