/*
 * Shows one date group: a title, a summary, a select-all box and a nested RecyclerView whose
 * MediaAdapter lists the group's files. The holder owns the items list that the adapter reads, so
 * setItems refills it in place and notifies the adapter. Every bind in the nested adapter calls
 * refreshState. refreshState derives the box and summary from the selected count and then notifies
 * the GroupHolderListener.
 */
package com.braritor.cleanmaster.ui.junk.wechat.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import ext.text.format.util.TextJoiner;
import app.launch.AppUtils;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.ui.junk.wechat.adapter.MediaAdapter;
import com.braritor.cleanmaster.ui.junk.wechat.model.WeChatFile;
import com.braritor.cleanmaster.ui.junk.wechat.type.WeChatFileType;
import com.braritor.cleanmaster.ui.junk.wechat.util.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 分组
 */

public class GroupHolder extends RecyclerView.ViewHolder {

  /**
   * 类型
   */
  private WeChatFileType mediaType;

  /**
   * 标题
   */
  private TextView titleView;

  /**
   * 摘要
   */
  private TextView summaryView;

  /**
   * 全选复选框
   */
  private CheckBox selectAllBox;

  /**
   * recycler view
   */
  private RecyclerView recyclerView;

  /**
   * 适配器
   */
  private MediaAdapter adapter;

  /**
   * 文件类型
   */
  private String typeLabel;

  /**
   * 文件列表
   */
  private List<WeChatFile> items = new ArrayList<>();

   /**
   * 监听器
   */
  private GroupHolderListener listener;

  public GroupHolder(@NonNull @NotNull View itemView, WeChatFileType mediaType) {
    super(itemView);
    this.mediaType = mediaType;
    titleView = itemView.findViewById(R.id.date_group_text);
    summaryView = itemView.findViewById(R.id.file_group_summary);
    selectAllBox = itemView.findViewById(R.id.check_all);
    recyclerView = itemView.findViewById(R.id.date_group_recycler);
    RecyclerView.LayoutManager layoutManager;
    // Audio uses a vertical list, and every other type uses a 3-column grid, which MediaAdapter
    // also reads to size cell heights.
    if(this.mediaType == WeChatFileType.AUDIO){
      layoutManager = new LinearLayoutManager(itemView.getContext());
      ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
    }else{
      layoutManager = new GridLayoutManager(itemView.getContext(),3);
    }
    recyclerView.setLayoutManager(layoutManager);
    // Nested scrolling is turned off so drags go to the enclosing list.
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setHasFixedSize(true);

    RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
    if(itemAnimator != null){
      // Change animations are disabled because every checkbox tap rebinds the whole range with
      // notifyItemRangeChanged. With them on, each cell would run a change animation.
      itemAnimator.setChangeDuration(0);
      ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
    }

    recyclerView.addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPx(10)));

    // The adapter is given this holder's items list itself, so setItems must mutate that list
    // instead of replacing it.
    adapter = new MediaAdapter(this.mediaType,items,layoutManager);
    recyclerView.setAdapter(adapter);

    // Ordinals 1, 2 and 3 get the image, emoji and audio labels, and any other ordinal falls to
    // the video label. This matches the ordinal order in MediaAdapter.onItemClick.
    switch (this.mediaType.ordinal()) {
      case 1:
        typeLabel = "图片文件";
        break;
      case 2:
        typeLabel = "表情包文件";
        break;
      case 3:
        typeLabel = "音频文件";
        break;
      default:
        typeLabel = "视频文件";
        break;
    }
    summaryView.setText(typeLabel);

    // The box has already toggled when this runs. The adapter then rebinds all items, and that
    // rebind calls refreshState.
    selectAllBox.setOnClickListener(v -> {
      if (selectAllBox.isChecked()) {
        adapter.selectAll();
      } else {
        adapter.deselectAll();
      }
    });

    adapter.setListener(new HolderCallback(this));
  }

  public void refreshState() {
    int count = adapter.countSelected();
    // Zero selected clears the box, and all selected checks it. A partial count only swaps in the
    // part-selected drawable and leaves the checked flag as it was. An empty group has count 0, so
    // it shows unchecked.
    if (count == 0) {
      selectAllBox.setButtonDrawable(
              R.drawable.junk_cleaner_file_group_checkbox_unchecked);
      selectAllBox.setChecked(false);
    } else if (count == items.size()) {
      selectAllBox.setButtonDrawable(
              R.drawable.junk_cleaner_file_group_checkbox_unchecked);
      selectAllBox.setChecked(true);
    } else {
      selectAllBox.setButtonDrawable(R.drawable.junk_cleaner_file_group_checkbox_part_selected);
    }
    if (count == 0) {
      summaryView.setText(typeLabel);
    } else {
      // When something is selected, the summary fills the string template with the type label and
      // the count passed through TextJoiner.join.
      summaryView.setText(
              itemView
                      .getContext()
                      .getString(
                              R.string.junk_cleaner_file_cleaner_file_group_summary_template,
                              typeLabel, TextJoiner.join(count,"")));
    }
    if (listener != null) {
      listener.onSelectionChanged();
    }
  }

  public void setItems(List<WeChatFile> list) {
    // Clears and refills the list in place; a null list makes addAll throw.
    if(!items.isEmpty()){
      items.clear();
    }
    items.addAll(list);
    if(adapter!=null){
      adapter.notifyDataSetChanged();
    }
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

  public void setListener(GroupHolderListener listener) {
    this.listener = listener;
  }


  public interface GroupHolderListener {
    void onSelectionChanged();
  }
}
