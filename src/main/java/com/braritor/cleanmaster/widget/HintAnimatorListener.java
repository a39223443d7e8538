package com.braritor.cleanmaster.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HintAnimatorListener extends AnimatorListenerAdapter {
  final SlideUnlockHintView view;

  HintAnimatorListener(SlideUnlockHintView view) {
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    SlideUnlockHintView.HintHandler hintHandler = this.view.hintHandler;
    // Schedules the next sweep only while the view is running and still has a handler.
    if (hintHandler != null && this.view.isRunning)
      hintHandler.sendEmptyMessageDelayed(1, 1600L);
  }
}
