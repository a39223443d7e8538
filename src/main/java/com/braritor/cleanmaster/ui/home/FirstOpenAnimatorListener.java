/*
 * Ends the first-open animation in order. It stores false under "open_first", then posts an
 * AnimationEndRunnable on the fragment's overlayView to run 3000 ms later. Last, it removes all
 * listeners from the animator so a restart does not repeat this.
 */
package com.braritor.cleanmaster.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.braritor.cleanmaster.common.CommonUtils;

class FirstOpenAnimatorListener extends AnimatorListenerAdapter {
    final HomeFragment outer;
    final ObjectAnimator animator;

    FirstOpenAnimatorListener(HomeFragment outer, ObjectAnimator animator) {
        this.outer = outer;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        CommonUtils.putBoolean("open_first", false);
        this.outer.overlayView.postDelayed(new AnimationEndRunnable(this), 3000L);
        animator.removeAllListeners();
    }
}
