/*
 * Binds one group's WeChatFile items as audio rows or as image and video grid cells, chosen once
 * by mediaType. Selection lives on each WeChatFile: a checkbox tap writes the flag back and
 * rebinds every item. Each bind ends by asking the owning GroupHolder, reached through the
 * HolderCallback listener, to refresh its header. Tapping a cell opens the file in an outside app.
 */
package com.braritor.cleanmaster.ui.junk.wechat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launch.AppUtils;

import com.bumptech.glide.Glide;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common.MediaFileUtil;
import com.braritor.cleanmaster.ui.junk.wechat.model.WeChatFile;
import com.braritor.cleanmaster.ui.junk.wechat.type.WeChatFileType;
import com.braritor.cleanmaster.ui.junk.wechat.holder.AudioHolder;
import com.braritor.cleanmaster.ui.junk.wechat.holder.HolderCallback;
import com.braritor.cleanmaster.ui.junk.wechat.holder.ImageHolder;
import com.braritor.cleanmaster.ui.junk.wechat.holder.VideoHolder;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 图片、视频、音频 适配器
 */
public class MediaAdapter extends RecyclerView.Adapter {

  /**
   * 上下文
   */
  private Context context;
  /**
   * item类型
   */
  private WeChatFileType mediaType;
  /**
   * 资源文件
   */
  private List<WeChatFile> items;

  private MediaListener listener;

  /**
   * This manager is used only to size grid cells; GroupHolder passes the same manager it sets on
   * its RecyclerView.
   */
  private RecyclerView.LayoutManager layoutManager;

  public MediaAdapter(WeChatFileType mediaType,List<WeChatFile> items,RecyclerView.LayoutManager layoutManager){
    this.mediaType = mediaType;
    this.items = items;
    this.layoutManager = layoutManager;
  }

  @NonNull
  @NotNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder;
    // Glide and onItemClick use the cached context, so both depend on a holder having been created
    // first.
    context = parent.getContext();

    // getItemViewType is not overridden, so every holder in one adapter is the same type, chosen
    // by mediaType alone.
    if(mediaType==WeChatFileType.AUDIO){
      // 音频文件
      View view = LayoutInflater.from(context).inflate(R.layout.audio_item,parent,false);
      viewHolder = new AudioHolder(view);
    } else if(mediaType==WeChatFileType.VIDEO){ // 视频文件
      View view = LayoutInflater.from(context).inflate(R.layout.video_item,parent,false);
      viewHolder = new VideoHolder(view);
    }else{
      // 图片文件
      View view = LayoutInflater.from(context).inflate(R.layout.image_item,parent,false);
      viewHolder = new ImageHolder(view);
    }
    return viewHolder;
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
    WeChatFile file = items.get(position);
    String sizeText = file.getSizeText();
    String filePath = file.getPath();
    String fileName = file.getFileName();

    CheckBox checkBox = null;
    View clickArea = null;

    if(mediaType==WeChatFileType.AUDIO){
      AudioHolder audioHolder = (AudioHolder) holder;
      // The name view receives the size text, and the detail view receives the file name.
      audioHolder.setName(sizeText);
      audioHolder.setDetail(fileName);
      audioHolder.getCheckBox().setChecked(file.isSelected());
    }else if (mediaType==WeChatFileType.VIDEO){
      // Grid cells get a height equal to one span's share of the width; audio rows keep their
      // inflated layout params.
      holder.itemView.setLayoutParams(gridItemParams());
      VideoHolder videoHolder = (VideoHolder) holder;
      videoHolder.setName(sizeText);
      Glide.with(context).load(filePath).placeholder(R.drawable.junk_video_ic).into(videoHolder.getThumbnail());
      videoHolder.getCheckBox().setChecked(file.isSelected());
    }else {
      holder.itemView.setLayoutParams(gridItemParams());
      ImageHolder imageHolder = (ImageHolder) holder;
      imageHolder.setName(sizeText);
      // Every type other than AUDIO and VIDEO lands here. IMAGE gets the image placeholder, and
      // every other type gets the emoji one.
      Glide.with(context)
              .load(filePath)
              .placeholder(mediaType == WeChatFileType.IMAGE ? R.drawable.junk_image_ic : R.drawable.junk_emoji_ic)
              .into(imageHolder.getThumbnail());
      imageHolder.getCheckBox().setChecked(file.isSelected());
    }

    // A second pass takes the checkbox and click area from whichever holder type was created, so
    // the wiring below can be shared.
    if(holder instanceof ImageHolder){
      ImageHolder imageHolder = (ImageHolder) holder;
      checkBox = imageHolder.getCheckBox();
      clickArea = imageHolder.getClickArea();
    }else if(holder instanceof VideoHolder){
      VideoHolder videoHolder = (VideoHolder) holder;
      checkBox = videoHolder.getCheckBox();
      clickArea = videoHolder.getClickArea();
    }else if(holder instanceof AudioHolder){
      AudioHolder audioHolder = (AudioHolder) holder;
      checkBox = audioHolder.getCheckBox();
      clickArea = audioHolder.getClickArea();
    }

    if(checkBox != null && clickArea != null){
      CheckBox rowCheckBox = checkBox;
      // Taps on the click area are forwarded to the checkbox, so both end in the listener below.
      clickArea.setOnClickListener(new CheckBoxClickListener(rowCheckBox));
      checkBox.setOnClickListener(v -> {
        // The box has already toggled when this runs. Its state is copied to the file at this
        // bind's position, and then the whole range is rebound, so every bind re-runs the group
        // refresh.
        boolean checked = rowCheckBox.isChecked();
        items.get(position).setSelected(checked);
        notifyItemRangeChanged(0,getItemCount());
      });
    }

    // A click on the row itself opens the file instead of toggling selection.
    holder.itemView.setOnClickListener(v -> onItemClick(file,v));

    // The listener must be a HolderCallback. After each bind, the group header recomputes its
    // select-all state and count.
    if (listener != null) {
      ((HolderCallback) listener).holder.refreshState();
    }
  }

  /**
   * Returns MATCH_PARENT width and a height of one span's share of the manager width minus 40 dp.
   * For example, if dpToPx(40) gives 120 on a 1080 px manager with 3 spans, the height is
   * (1080-120)/3 = 320. A non-grid manager yields null.
   */
  private RelativeLayout.LayoutParams gridItemParams() {
    RecyclerView.LayoutManager layoutManager = this.layoutManager;
    if(layoutManager != null && layoutManager instanceof GridLayoutManager){
      int spanCount = ((GridLayoutManager)layoutManager).getSpanCount();
      int width = layoutManager.getWidth();
      int itemWidth = (width - AppUtils.dpToPx(40))/spanCount;
      return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemWidth);
    }

    return null;
  }

  //select all items
  public void selectAll(){
    for(WeChatFile file : items){
      file.setSelected(true);
    }

    notifyItemRangeChanged(0,getItemCount());
  }

  //deselect all the items
  public void deselectAll(){
    for(WeChatFile file : items){
      file.setSelected(false);
    }

    notifyItemRangeChanged(0,getItemCount());
  }

  /**
   * Counts across the whole items list. refreshState compares this result with items.size() to
   * pick the header state.
   */
  public int countSelected() {
    int count = 0;
    for (WeChatFile file : items) {
      if (file.isSelected()) {
        count++;
      }
    }
    return count;
  }

  public interface MediaListener {

  }

  public void setListener(MediaListener listener) {
    this.listener = listener;
  }

  public void onItemClick(WeChatFile file, View v) {
    String filePath = file.getPath();
    // The action is chosen by ordinal: 0 opens the file as video, 1 and 2 as image, and 3 as
    // audio; any other ordinal does nothing. GroupHolder's label switch follows the same ordinal
    // order.
    int ordinal = mediaType.ordinal();
    //open the file in default app
    if (ordinal == 0) {
      MediaFileUtil.openVideoFile(context, new File(filePath));
    } else if (ordinal == 1 || ordinal == 2) {
      MediaFileUtil.openImageFile(context, new File(filePath));
    } else if (ordinal == 3) {
      MediaFileUtil.openAudioFile(context, new File(filePath));
    }
  }
}
