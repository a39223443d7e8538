package com.braritor.cleanmaster.monitor;

import android.view.View;
import android.view.ViewGroup;

import app.ads.slot.AdSlotListener;
import ad.view.BaseAdView;
import ad.view.attach.AttachedAdView;

/**
 * Places attached ads in the monitor's container; a click on the ad closes the monitor.
 */
class MonitorCallback extends AdSlotListener {
    final CMonitor monitor;

    MonitorCallback(CMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onLoaded(BaseAdView adView) {
        if (adView instanceof AttachedAdView) {
            View view = adView.view;
            if (monitor.container == null || view == null) {
                return;
            }
            // A view can have only one parent, so it is detached before being added here.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            monitor.container.addView(view);
        }
    }

    @Override
    public void onClick() {
        monitor.finish();
    }

    @Override
    public void onError(int reason) {
    }

}
