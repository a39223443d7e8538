/*
 * Animator listener that removes every listener from the given ObjectAnimator, itself included,
 * when the animation ends. Starting that animator again then triggers none of them.
 */
package com.braritor.cleanmaster.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class AnimatorCleanupListener extends AnimatorListenerAdapter {
    final ObjectAnimator animator;

    AnimatorCleanupListener(HomeFragment homeFragment, ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        animator.removeAllListeners();
    }
}
