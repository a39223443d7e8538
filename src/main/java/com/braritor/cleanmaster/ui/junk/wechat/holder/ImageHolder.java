/*
 * Holds the views of one image or emoji grid cell so MediaAdapter can set the size text, load the
 * thumbnail and wire the checkbox and click area.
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

public class ImageHolder extends RecyclerView.ViewHolder {

  /**
   * 文件名
   */
  private TextView nameView;

  /**
   * 缩略图
   */
  private RoundImageView thumbnail;

  /**
   * 复选框
   */
  private CheckBox checkBox;

  /**
   * 点击区域
   */
  private View clickArea;

  /**
   * All four views are looked up once here by the image item's ids. A missing thumbnail id would
   * make the corner-radius call below throw.
   */
  public ImageHolder(@NonNull @NotNull View itemView) {
    super(itemView);
    nameView = itemView.findViewById(R.id.imageNameView);
    thumbnail = itemView.findViewById(R.id.thumbnail);
    checkBox = itemView.findViewById(R.id.image_checkbox);
    clickArea = itemView.findViewById(R.id.image_click_area);
    // Corners are rounded once per holder, so recycled cells keep the radius across binds.
    thumbnail.setCornerRadius(10);
  }

  /**
   * 获取缩略图控件
   * @return thumbnail
   */
  public RoundImageView getThumbnail(){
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
