/*
 * Ad slot callbacks for the red envelope feature. A loaded EventAdView is executed at once; other
 * ad view types and load errors are ignored. A reward stores true under "red_envelope_unlock",
 * which FeatureAdapter reads to reorder and restyle its red envelope card. Closing the ad opens
 * RedEnvelopeActivity with custom enter and exit transitions.
 */
package com.braritor.cleanmaster.ui.home;

import com.braritor.cleanmaster.R;

import android.content.Intent;

import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.ui.redenvelope.RedEnvelopeActivity;

import app.ads.slot.AdSlotListener;
import ad.view.BaseAdView;
import ad.view.event.EventAdView;

class RedEnvelopeCallback extends AdSlotListener {
    final HomeFragment outer;

    @Override
    public void onLoaded(BaseAdView adView) {
        if (adView instanceof EventAdView) {
            ((EventAdView) adView).execute();
        }
    }

    @Override
    public void onError(int code) {
    }


    @Override
    public void onClose() {
        Intent intent = new Intent(this.outer.getActivity(), RedEnvelopeActivity.class);
        this.outer.startActivity(intent);
        this.outer.getActivity().overridePendingTransition(R.anim.act_enter, R.anim.act_exit);
    }

    @Override
    public void onRewarded() {
        CommonUtils.putBoolean("red_envelope_unlock", true);
    }

    RedEnvelopeCallback(HomeFragment outer) {
        this.outer = outer;
    }
}
