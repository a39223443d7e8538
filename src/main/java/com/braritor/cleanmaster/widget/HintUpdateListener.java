package com.braritor.cleanmaster.widget;

import android.animation.ValueAnimator;

class HintUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final SlideUnlockHintView view;

  HintUpdateListener(SlideUnlockHintView view) {
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animator) {
    // Skips frames until onSizeChanged has built the shader that onDraw uses.
    if (this.view.shader == null)
      return;
    float progress = ((Float) animator.getAnimatedValue()).floatValue();
    this.view.setProgress(progress);
    this.view.invalidate();
  }
}
