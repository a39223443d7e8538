/*
 * Updates JunkCleanerResultActivity's title on each frame of a ValueAnimator. With no cleanSize it
 * hides extraView and titleText; otherwise it shows the animated value followed by " MB", so 37
 * becomes "37 MB".
 */
package com.braritor.cleanmaster.ui.function;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

class JunkCleanerAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final JunkCleanerResultActivity activity;

    JunkCleanerAnimationListener(JunkCleanerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (TextUtils.isEmpty(activity.cleanSize)) {
            activity.extraView.setVisibility(View.GONE);
            activity.titleText.setVisibility(View.GONE);
        } else {
            activity.titleText.setText(valueAnimator.getAnimatedValue().toString() + " MB");
        }
    }
}
