package com.yy.richsdk.adsdk.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import ad.activity.ReceiverActivity;
import ad.model.AdMemoryCache;
import ad.view.AdBaseView;
import ad.view.BaseAdView;
import app.net.listener.AdLifecycleListener;

/**
 * Shows a native interstitial full screen: the loader is taken from AdMemoryCache by the key in
 * EXTRA_AD_KEY, its card fills the window, and the card's close button ends the screen.
 */
public class TransparentAdActivity extends ReceiverActivity {

    public static final String EXTRA_AD_KEY = "extra_ad_key";

    public BaseAdView ad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra(EXTRA_AD_KEY);
        ad = key == null ? null : AdMemoryCache.getInstance().getCached(key);
        if (ad == null || ad.view == null) {
            finish();
            return;
        }
        View card = ad.view;
        ViewParent parent = card.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(card);
        }
        FrameLayout root = new FrameLayout(this);
        root.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        final AdLifecycleListener slotListener = ad.listener;
        if (card instanceof AdBaseView) {
            AdBaseView cardView = (AdBaseView) card;
            cardView.listener = new AdLifecycleListener() {
                @Override
                public void onClose() {
                    if (slotListener != null) {
                        slotListener.onClose();
                    }
                    finish();
                }
            };
            cardView.isReady();
        }
        registerActionReceiver();
        if (slotListener != null) {
            slotListener.onShow();
        }
    }

    @Override
    public void onActionReceived() {
        finish();
    }
}
