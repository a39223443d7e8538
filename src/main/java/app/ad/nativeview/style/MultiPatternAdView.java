/*
 * Shows one native ad in a layout chosen by its pattern type: a single cover image, a video, or a
 * row of three images, plus a status button and an optional call-to-action button. bindAd fills
 * the views and registers the tap targets and the video with the ad SDK. An event listener keeps
 * the status button label in step with the ad's app state. isReady and updateClickable then limit
 * which parts take taps, and MultiPatternEnableTask restores them after clickDelay seconds.
 */
package app.ad.nativeview.style;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads.AdUtils;

import com.bumptech.glide.Glide;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class MultiPatternAdView extends NativeAdViewBase {

    public MediaView mediaView;
    public ImageView coverImage;
    public Button actionButton;
    public Button ctaButton;
    public NativeAdContainer adContainer;

    public ImageView iconImage;
    public ImageView imageOne;
    public ImageView imageTwo;
    public ImageView imageThree;
    public TextView titleText;
    public TextView descText;

    public TextView titleOnlyText;
    public TextView descOnlyText;
    public LinearLayout threeImageLayout;

    public MultiPatternAdView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_multi_pattern_ad;
    }

    /**
     * The fields stay null until this runs, and the clickability and binding methods dereference
     * them, so it must come before bindAd and isReady.
     */
    @Override
    public void setupViews() {
        mediaView = findViewById(R.id.gdt_media_view);
        coverImage = findViewById(R.id.ad_cover_image);
        actionButton = findViewById(R.id.pattern_btn_action);
        ctaButton = findViewById(R.id.pattern_btn_cta);
        adContainer = findViewById(R.id.ad_container);

        iconImage = findViewById(R.id.ad_icon);
        imageOne = findViewById(R.id.img_picture1);
        imageTwo = findViewById(R.id.img_picture2);
        imageThree = findViewById(R.id.img_picture3);
        titleText = findViewById(R.id.ad_title);
        descText = findViewById(R.id.ad_desc);

        titleOnlyText = findViewById(R.id.title_only_text);
        descOnlyText = findViewById(R.id.desc_only_text);
        threeImageLayout = findViewById(R.id.three_images_layout);
    }

    public static void enableClickable(MultiPatternAdView view, boolean enable) {
        view.setClickableAll(enable);
    }

    /**
     * ctaButton, mediaView and the three image views inside threeImageLayout are not touched. Only
     * the true case reapplies the mask through updateClickable.
     */
    private void setClickableAll(boolean enable) {
        actionButton.setClickable(enable);
        iconImage.setClickable(enable);
        titleText.setClickable(enable);
        descText.setClickable(enable);
        coverImage.setClickable(enable);
        threeImageLayout.setClickable(enable);

        if (enable) {
            updateClickable();
        }
    }

    /**
     * Returns false only when there is no ad data. new Handler() needs a Looper on the calling
     * thread. With clickDelay 3, the views stay unclickable for 3000 ms.
     */
    @Override
    public boolean isReady() {
        if (adData == null) {
            return false;
        }

        // A positive delay blocks all parts now and leaves the mask to the posted task. Zero or
        // less applies the mask immediately.
        final int delay = clickDelay;
        if (delay > 0) {
            setClickableAll(false);
            new Handler().postDelayed(new MultiPatternEnableTask(this), delay * 1000);
        } else {
            updateClickable();
        }
        return true;
    }

    /**
     * Never makes a view clickable, so the outcome depends on flags set earlier. A false roll from
     * AdUtils.rollChance(clickChance) disables every part except actionButton, which keeps its
     * flag. A true roll disables only the parts missing from clickMask.
     */
    public final void updateClickable() {
        final int mask = clickMask;
        // Views whose bit is missing from the mask lose their clickability; 15 keeps all of them
        if (AdUtils.rollChance(clickChance)) {
            if (mask != 15) {
                // Example: mask 9 (bits 1 and 8) keeps actionButton, the title and the
                // description, and drops the icon (bit 2) plus the cover and the three-image row
                // (bit 4).
                if ((mask & 1) != 1) actionButton.setClickable(false);
                if ((mask & 2) != 2) iconImage.setClickable(false);
                if ((mask & 4) != 4) {
                    coverImage.setClickable(false);
                    threeImageLayout.setClickable(false);
                }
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
            threeImageLayout.setClickable(false);
        }
    }

    /**
     * Non-app ads always read browse. App ads map their status to download, launch, update,
     * install, a retry message after a failed download, or the progress percentage; for example,
     * progress 42 gives "42%". Unknown statuses fall back to browse.
     */
    public static void updateButtonText(Button btn, final NativeUnifiedADData data) {
        if (!data.isAppAd()) {
            btn.setText("浏览");
            return;
        }

        switch (data.getAppStatus()) {
            case 4:
                btn.setText(data.getProgress() + "%");
                break;
            case 8:
                btn.setText("安装");
                break;
            case 16:
                btn.setText("下载失败，重新下载");
                break;
            case 1:
                btn.setText("启动");
                break;
            case 2:
                btn.setText("更新");
                break;
            case 0:
                btn.setText("下载");
                break;
            default:
                btn.setText("浏览");
        }
    }

    /**
     * Patterns 1 and 2 show the icon, cover and texts. Pattern 3 shows the three-image row, with
     * the title and description in separate text views. Pattern 4 loads the main image into the
     * icon slot and clears the cover. Other types fill no content but are still bound.
     */
    public void bindAd(Context context, final NativeUnifiedADData ad) {
        switch (ad.getAdPatternType()) {
            case 1:
            case 2:
                mediaView.setVisibility(View.GONE);
                threeImageLayout.setVisibility(View.GONE);
                coverImage.setVisibility(View.VISIBLE);
                
                Glide.with(AdUtils.appContext).load(ad.getIconUrl()).into(iconImage);
                Glide.with(AdUtils.appContext).load(ad.getImgUrl()).into(coverImage);
                titleText.setText(ad.getTitle());
                descText.setText(ad.getDesc());
                break;
            case 3:
                mediaView.setVisibility(View.GONE);
                threeImageLayout.setVisibility(View.VISIBLE);
                // With fewer than three images, the three image views keep what they showed
                // before; with more, only the first three are used.
                if (ad.getImgList().size() >= 3) {
                    Glide.with(AdUtils.appContext).load(ad.getImgList().get(0)).into(imageOne);
                    Glide.with(AdUtils.appContext).load(ad.getImgList().get(1)).into(imageTwo);
                    Glide.with(AdUtils.appContext).load(ad.getImgList().get(2)).into(imageThree);
                }
                titleOnlyText.setText(ad.getTitle());
                descOnlyText.setText(ad.getDesc());
                break;
            case 4:
                mediaView.setVisibility(View.GONE);
                Glide.with(AdUtils.appContext).load(ad.getImgUrl()).into(iconImage);
                coverImage.setImageBitmap(null);
                threeImageLayout.setVisibility(View.GONE);
                titleText.setText(ad.getTitle());
                descText.setText(ad.getDesc());
                break;
        }

        // The cover is added here for every pattern, and a second time below for 1 and 4. Types
        // other than 1, 2 and 4 also add the three-image row, and pattern 2 keeps the hidden cover
        // in the list.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(iconImage);
        clickableViews.add(actionButton);
        clickableViews.add(titleText);
        clickableViews.add(descText);
        clickableViews.add(coverImage);

        if (ad.getAdPatternType() == 2) {
            coverImage.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
        } else if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 4) {
            clickableViews.add(coverImage);
        } else {
            clickableViews.add(threeImageLayout);
        }

        ad.bindAdToView(context, adContainer, null, clickableViews);

        // The video is bound after bindAdToView, without a media listener, and is muted again
        // right after binding.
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

        // Only the status-change callback does work: it refreshes the status button label from the
        // ad's current state.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADClicked() {
            }

            @Override
            public void onADError(AdError error) {
            }

            @Override
            public void onADExposed() {
            }

            @Override
            public void onADStatusChanged() {
                updateButtonText(actionButton, ad);
            }
        });

        // Sets the label now rather than waiting for the first status event.
        updateButtonText(actionButton, ad);

        List<View> ctaList = new ArrayList<>();
        ctaList.add(ctaButton);
        ad.bindCTAViews(ctaList);

        // A non-empty CTA text shows ctaButton and makes actionButton INVISIBLE, which keeps its
        // space in the layout. With empty text, both buttons keep their current visibility.
        String ctaText = ad.getCTAText();
        if (!TextUtils.isEmpty(ctaText)) {
            ctaButton.setText(ctaText);
            ctaButton.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.INVISIBLE);
        }
    }
}
