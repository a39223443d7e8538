package app.screens;

import android.os.Bundle;
import android.widget.FrameLayout;

import ad.activity.ReceiverActivity;
import ad.view.attach.AttachedAdView;
import ad.view.bind.BindAdView;
import ad.view.embed.EmbedAdView;
import ad.view.event.EventAdView;
import ad.view.render.RenderAdView;
import ad.view.BaseAdView;
import app.ads.slot.AdSlot;
import app.ads.slot.AdSlotListener;
import app.launch.AppUtils;

/**
 * Asks for the ad of the scene in EXTRA_AD_CODE and shows it, for ads that come after a screen has
 * already closed. Ends when the ad closes or none comes.
 */
public class AdDisplayActivity extends ReceiverActivity {

    public static final String EXTRA_AD_CODE = "extra_ad_code";

    public FrameLayout container;
    public AdSlot slot;
    public BaseAdView ad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        registerActionReceiver();
        slot = AppUtils.createAdInstance(this, getIntent().getIntExtra(EXTRA_AD_CODE, 0), new AdSlotListener() {
            @Override
            public void onError(int code) {
                finish();
            }

            @Override
            public void onLoaded(BaseAdView loaded) {
                ad = loaded;
                if (loaded instanceof RenderAdView) {
                    ((RenderAdView) loaded).execute();
                } else if (loaded instanceof EventAdView) {
                    ((EventAdView) loaded).execute();
                } else if (loaded instanceof BindAdView) {
                    ((BindAdView) loaded).bindTo(container);
                } else if (loaded instanceof AttachedAdView) {
                    ((AttachedAdView) loaded).attachTo(container);
                } else if (loaded instanceof EmbedAdView) {
                    ((EmbedAdView) loaded).attachTo(container);
                } else {
                    finish();
                }
            }

            @Override
            public void onClose() {
                finish();
            }
        });
        if (slot == null) {
            finish();
        }
    }

    @Override
    public void onActionReceived() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.reset();
        }
    }
}
