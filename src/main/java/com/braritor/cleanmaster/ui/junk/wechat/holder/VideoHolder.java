/*
 * Holds the views of one video grid cell: the thumbnail that Glide loads into, the size text, and
 * the checkbox and click area that MediaAdapter wires for selection.
 */
package com.braritor.cleanmaster.ui.junk.wechat.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.widget.RoundImageView;

import org.jetbrains.annotations.NotNull;

public class VideoHolder extends RecyclerView.ViewHolder {

  /**
   * 复选框
   */
  private CheckBox checkBox;

  /**
   * 点击区域
   */
  private View clickArea;

  /**
   * 缩略图
   */
  private RoundImageView thumbnail;

  /**
   * 文件名
   */
  private TextView nameView;

  /**
   * Looks up the four views by the video item's ids, which differ from ImageHolder's ids, so each
   * holder fits only its own layout.
   */
  public VideoHolder(@NonNull @NotNull View itemView) {
    super(itemView);
    checkBox = itemView.findViewById(R.id.video_checkbox);
    clickArea = itemView.findViewById(R.id.video_click_area);
    thumbnail = itemView.findViewById(R.id.video_thumbnail);
    nameView = itemView.findViewById(R.id.videoName);
    // The radius is set once at creation, so it stays across rebinds of a recycled cell.
    thumbnail.setCornerRadius(10);
  }

  /**
   * 获取缩略图
   * @return thumbnail
   */
  public RoundImageView getThumbnail() {
    return thumbnail;
  }

  /**
   * 获取复选框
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
   * 设置文件名
   * @param name 文件名
   */
  public void setName(String name) {
    nameView.setText(name);
  }
}
