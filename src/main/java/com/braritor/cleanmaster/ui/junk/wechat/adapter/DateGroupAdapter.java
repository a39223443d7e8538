/*
 * Groups WeChatFile items by calendar day and shows one GroupHolder row per group. The constructor
 * and refresh rebuild a map from day title to file list out of the shared items list.
 * onBindViewHolder picks a group by position from the map's key order and hands its title and
 * files to the holder. Selection changes inside a group come back through ForwardingCallback and
 * go on to the registered listener's fragment.
 */
package com.braritor.cleanmaster.ui.junk.wechat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.ui.junk.wechat.model.WeChatFile;
import com.braritor.cleanmaster.ui.junk.wechat.type.WeChatFileType;
import com.braritor.cleanmaster.ui.junk.wechat.fragment.FileListCallback;
import com.braritor.cleanmaster.ui.junk.wechat.holder.GroupHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DateGroupAdapter extends RecyclerView.Adapter {

  /**
   * 上下文
   */
  private Context context;

  /**
   * 分类文件
   */
  private List<WeChatFile> items;

  /**
   * 分组集合
   */
  private HashMap<String, List<WeChatFile>> dateGroups;

  /**
   * 分组类型
   */
  private WeChatFileType mediaType;

  /**
   * 监听器
   */
  private DateGroupListener listener;

  public DateGroupAdapter(WeChatFileType mediaType, List<WeChatFile> list) {
    this.mediaType = mediaType;
    this.items = list;
    groupByDate();
  }

  /**
   * 按时间分组
   */
  private void groupByDate() {
    // The map is rebuilt from scratch on each call, so refresh picks up adds and removals made to
    // the items list since the last grouping. Null or empty items leave the map empty, and
    // getItemCount then returns 0.
    dateGroups = new HashMap<>();
    if(items != null && !items.isEmpty()){
      for (WeChatFile file : items) {
        String title;
        long millis = file.getLastModified();
        Date date = new Date(millis);
        // A file is keyed by the local calendar day of its last-modified time. A file from today
        // gets the title 今天, and any other day gets its yyyy-MM-dd text.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        // Both sides are the local day's yyyy-MM-dd text, so today follows the device's time zone.
        if (day.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()))) {
          title = "今天";
        } else {
          title = day;
        }
        List<WeChatFile> v;
        if (dateGroups.containsKey(title)) {
          v = dateGroups.get(title);
        } else {
          v = new ArrayList<>();
        }
        if(v != null){
          v.add(file);
        }
        dateGroups.put(title, v);
      }
    }
  }

  /**
   * 刷新数据
   */
  public void refresh() {
    groupByDate();
    notifyDataSetChanged();
  }

  @NonNull
  @NotNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
    context = parent.getContext();
    View view = LayoutInflater.from(context).inflate(R.layout.group_layout, null,false);
    // Each row holder builds its own nested MediaAdapter for mediaType, so every group in this
    // adapter shares one media type.
    return new GroupHolder(view,mediaType);
  }

  @Override
  public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
    GroupHolder groupHolder = (GroupHolder) holder;
    String key = null;
    if (dateGroups != null) {
      // The key set is copied on each bind, and position indexes its iteration order, which a
      // HashMap does not tie to day order.
      Set<String> titleSet = dateGroups.keySet();
      String[] titles = new String[titleSet.size()];
      titleSet.toArray(titles);
      key = titles[position];
    }
    if(key != null){
      groupHolder.setTitle(key);
      groupHolder.setItems(dateGroups.get(key));
    }
    // A new callback is attached on every bind, replacing the one a recycled holder carried.
    groupHolder.setListener(new ForwardingCallback());
  }

  @Override
  public int getItemCount() {
    return dateGroups == null ? 0 : dateGroups.size();
  }

  public interface DateGroupListener {

  }

  public void setListener(DateGroupListener listener) {
    this.listener = listener;
  }

  /**
   * Relays a group's selection change upward. The registered DateGroupListener must be a
   * FileListCallback, because it is cast to that type before its fragment is told to update.
   */
  private class ForwardingCallback implements GroupHolder.GroupHolderListener{

    @Override
    public void onSelectionChanged() {
      DateGroupListener listener = DateGroupAdapter.this.listener;
      if(listener != null){
        ((FileListCallback) listener).fragment.updateSelectionState();
      }
    }
  }
}
