/*
 * On each frame of a value animation, shows the animated value's text in headerView. When the
 * activity has no cleanSize, it instead hides secondaryView and headerView on every frame and
 * leaves the value unused.
 */
package com.braritor.cleanmaster.ui.function;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

class PhoneBoosterResultAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final PhoneBoosterResultActivity activity;

    PhoneBoosterResultAnimatorListener(PhoneBoosterResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        if (TextUtils.isEmpty(activity.cleanSize)) {
            activity.secondaryView.setVisibility(View.GONE);
            activity.headerView.setVisibility(View.GONE);
        } else {
            activity.headerView.setText(animation.getAnimatedValue().toString());
        }
    }

}
