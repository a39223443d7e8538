package com.braritor.cleanmaster.floatwindow;

import android.widget.FrameLayout;

import app.ads.slot.AdSlotListener;
import ad.view.BaseAdView;
import ad.view.bind.BindAdView;

/**
 * Routing waits for onClose, or runs on onError or an ad that cannot be bound.
 */
class ActivityAdCallback extends AdSlotListener {

	final EmptyActivity activity;
	final FrameLayout layout;

	ActivityAdCallback(EmptyActivity activity, FrameLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onShown() {

	}

	@Override
	public void onError(int code) {
		onClose();
	}

	@Override
	public void onClick() {

	}

	@Override
	public void onClose() {
		activity.routeFunction(activity.state, activity.functionStatus,
				activity.randomStatus, activity.homeFunctionType);
		if (!activity.isFinishing())
			activity.finish();
	}

	@Override
	public void onLoaded(BaseAdView baseAdView) {
		// Only a BindAdView is attached to the layout. Other ad views cannot show here, so routing
		// runs at once.
		if (baseAdView instanceof BindAdView) {
			BindAdView bindAdView = (BindAdView) baseAdView;
			if (bindAdView != null) {
				bindAdView.bindTo(layout);
			}
		} else {
			onClose();
		}
	}
}
