/*
 * Delayed task that FirstOpenAnimatorListener posts; when run, it passes that listener's
 * HomeFragment to HomeFragment.fadeOutOverlay.
 */
package com.braritor.cleanmaster.ui.home;

public final class AnimationEndRunnable implements Runnable {
    public final FirstOpenAnimatorListener listener;

    @Override
    public final void run() {
        HomeFragment.fadeOutOverlay(this.listener.outer);
    }

    public AnimationEndRunnable(FirstOpenAnimatorListener listener) {
        this.listener = listener;
    }
}
