/*
 * Holds the views of one audio row so MediaAdapter can fill the name and detail text and wire the
 * checkbox and click area without repeated lookups.
 */
package com.braritor.cleanmaster.ui.junk.wechat.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;

import org.jetbrains.annotations.NotNull;

public class AudioHolder extends RecyclerView.ViewHolder {

  /**
   * 文件名
   */
  private TextView nameView;

  /**
   * 文件详情
   */
  private TextView detailView;

  /**
   * 复选框
   */
  private CheckBox checkBox;

  /**
   * 点击区域
   */
  private View clickArea;

  /**
   * All four views are looked up once from the inflated audio item. A missing id leaves a null
   * field that the setters or MediaAdapter's wiring would then dereference.
   */
  public AudioHolder(@NonNull @NotNull View itemView) {
    super(itemView);
    detailView = itemView.findViewById(R.id.detailTextView);
    nameView = itemView.findViewById(R.id.nameTextView);
    checkBox = itemView.findViewById(R.id.checkBox);
    clickArea = itemView.findViewById(R.id.click_area);
  }

  /**
   * 获取复选框,用于绑定事件
   * @return checkBox
   */
  public CheckBox getCheckBox() {
    return checkBox;
  }

  /**
   * 获取点击区域
   * @return clickArea
   */
  public View getClickArea() {
    return clickArea;
  }

  /**
   * 设置文件详情
   * @param detail detail
   */
  public void setDetail(String detail) {
    detailView.setText(detail);
  }

  /**
   * 设置文件名
   * @param name 文件名
   */
  public void setName(String name) {
    nameView.setText(name);
  }
}
