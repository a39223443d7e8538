/*
 * Forwards a click on any view to one CheckBox through performClick, so the box toggles and then
 * runs its own click listener.
 */
package com.braritor.cleanmaster.ui.junk.wechat.adapter;

import android.view.View;
import android.widget.CheckBox;

/**
 * checkbox的事件处理类
 */
public final class CheckBoxClickListener implements View.OnClickListener {

  public final CheckBox checkBox;

  public CheckBoxClickListener(CheckBox checkBox) {
    this.checkBox = checkBox;
  }

  @Override
  public final void onClick(View v) {
    checkBox.performClick();
  }
}
