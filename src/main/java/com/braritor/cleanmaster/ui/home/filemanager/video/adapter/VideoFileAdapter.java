/*
 * Backs a RecyclerView of video files, each row showing a Glide thumbnail, the file size and a
 * checkbox. Selection lives in checkedStates, keyed by list index. setFiles and removeFile rebuild
 * it as one false entry per index, so every position that binding reads has a value. The
 * getSelected methods read that map against files, and clicks on a row are forwarded to the
 * listeners, which must be VideoManagerActivity instances because the handlers cast them to that
 * type.
 */
package com.braritor.cleanmaster.ui.home.filemanager.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import app.launch.AppUtils;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.ui.home.filemanager.video.VideoManagerActivity;
import com.braritor.cleanmaster.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFileAdapter extends RecyclerView.Adapter {
    private final Context context;
    private List<File> files;
    /**
     * Maps list index to checked state; its keys must match positions in files, because
     * onBindViewHolder unboxes get(position) and a missing key would throw.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    private SelectionListener selectionListener;
    private PreviewListener previewListener;

    public VideoFileAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns null rather than throwing when position is at or past the end; files must already be
     * set, or size() throws.
     */
    public String getPath(int position) {
        if (files.size() > position) {
            return files.get(position).getAbsolutePath();
        }
        return null;
    }

    /**
     * Paths come out in HashMap iteration order, which need not follow list order.
     */
    public List<String> getSelectedPaths() {
        List<String> result = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
            if (entry.getValue()) {
                result.add(files.get(entry.getKey()).getAbsolutePath());
            }
        }
        return result;
    }

    public int getSelectedCount() {
        int count = 0;
        for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
            if (entry.getValue()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sums the byte lengths of checked files and formats the total; checked files of 1000000 and
     * 500000 bytes pass 1500000 to formatFileSize. With nothing checked the total passed is 0.
     */
    public String getSelectedSize() {
        long size = 0;
        for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
            if (entry.getValue()) {
                size = size + files.get(entry.getKey()).length();
            }
        }
        return android.text.format.Formatter.formatFileSize(context, size);
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    /**
     * Removes only the first file whose absolute path matches. The range notification lets the
     * remaining rows bind again with their new indices, since click handlers keep the position
     * they were bound at.
     */
    public void removeFile(String path) {
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getAbsolutePath().equals(path)) {
                files.remove(files.get(i));
                notifyItemRemoved(i);
                notifyItemRangeChanged(0, files.size());
                break;
            }
        }
        // Rebuilding the map drops every selection, even when no path matched, and keeps keys 0 to
        // size-1 aligned with the shorter list.
        checkedStates.clear();
        for (int i = 0; i < files.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    public void selectAll() {
        // Calling put for a key already in the map is not a structural change, so it is allowed
        // while iterating entrySet; only rows that were unchecked are notified.
        for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
            if (!entry.getValue()) {
                checkedStates.put(entry.getKey(), true);
                // Only the two-argument onBindViewHolder is overridden, so this payload goes
                // through the default binding path and the whole row is bound again.
                notifyItemChanged(entry.getKey(), 2131296438);
            }
        }
    }


    public interface SelectionListener {
    }

    /**
     * Keeps the caller's list itself, which removeFile later mutates; a null list throws at
     * size().
     */
    public void setFiles(List<File> files) {
        this.files = files;
        checkedStates.clear();
        for (int i = 0; i < files.size(); i++) {
            checkedStates.put(i, false);
        }
        notifyDataSetChanged();
    }

    public interface PreviewListener {
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setPreviewListener(PreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    public void clearSelection() {
        for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
            if (entry.getValue()) {
                checkedStates.put(entry.getKey(), false);
                notifyItemChanged(entry.getKey(), 2131296438);
            }
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final VideoViewHolder viewHolder = (VideoViewHolder) holder;
        viewHolder.checkBox.setChecked(checkedStates.get(position));
        Glide.with(context)
                .load(files.get(position).getAbsolutePath())
                .placeholder(R.drawable.ic_video_placeholder)
                .into(viewHolder.thumbView);
        viewHolder.sizeView.setText(android.text.format.Formatter.formatFileSize(context, files.get(position).length()));
        // Preview is requested with the position this row was bound at.
        viewHolder.thumbView.setOnClickListener(view -> {
            if (previewListener != null) {
                ((VideoManagerActivity) previewListener).openVideo(position);
            }
        });

        // A CheckBox toggles its own checked look when clicked, so only the map is flipped here;
        // the row handler below has to flip both the view and the map.
        viewHolder.checkBox.setOnClickListener(view -> {
            checkedStates.put(position, !checkedStates.get(position));
            if (selectionListener != null) {
                ((VideoManagerActivity) selectionListener).refreshSummary();
            }
        });
        viewHolder.itemLayout.setOnClickListener(view -> {
            viewHolder.checkBox.setChecked(!checkedStates.get(position));
            checkedStates.put(position, !checkedStates.get(position));
            if (selectionListener != null) {
                ((VideoManagerActivity) selectionListener).refreshSummary();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private final TextView sizeView;
        private final RoundImageView thumbView;
        private final CheckBox checkBox;
        private final LinearLayout itemLayout;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            sizeView = itemView.findViewById(R.id.text_item_size);
            thumbView = itemView.findViewById(R.id.image_thumb);
            checkBox = itemView.findViewById(R.id.checkbox);
            // Rounds the thumbnail corners by 3 dp converted to pixels for this context.
            thumbView.setCornerRadius(AppUtils.dpToPxWithContext(context, 3.0F));
            itemLayout = itemView.findViewById(R.id.item_content_layout);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Forces a square thumbnail one third of the screen width; a 1080 px wide screen gives
            // 360 by 360.
            params.height = params.width = AppUtils.getScreenWidth(context) / 3;
            thumbView.setLayoutParams(params);
        }
    }

}
