/*
 * Binds a list of audio File objects to rows showing name, size, a checkbox and a divider, and
 * tracks which rows are checked in a map from position to Boolean. setFiles and removeByPath
 * rebuild that map with one false entry per position, so every bound position has an entry. The
 * selection queries sum, count or collect the checked entries. Row clicks flip an entry and notify
 * the OnSelectionChangeListener, and the open area notifies the OnFileOpenListener with the row
 * position.
 */
package com.braritor.cleanmaster.ui.home.filemanager.audio.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioAdapter extends RecyclerView.Adapter {

    private final Context context;
    private List<File> files;
    /**
     * Keys are adapter positions from 0 to size-1; onBindViewHolder unboxes get(position), so
     * every bound position needs a key.
     */
    private HashMap<Integer, Boolean> selectedMap;
    private OnSelectionChangeListener selectionListener;
    private OnFileOpenListener openListener;

    public AudioAdapter(Context context) {
        super();
        selectedMap = new HashMap<>();
        this.context = context;
    }

    public String getFilePath(int indexInAdapter) {
        // files must already be set; a position at or past the end yields null.
        if (files.size() > indexInAdapter) {
            return files.get(indexInAdapter).getAbsolutePath();
        }
        return null;
    }

    public void setFiles(List<File> files) {
        this.files = files;
        // Every selection is dropped; for example, three files give {0=false, 1=false, 2=false}.
        selectedMap.clear();
        for (int i = 0; i < files.size(); i++) {
            selectedMap.put(i, false);
        }
        notifyDataSetChanged();
    }

    public String getSelectedSize() {
        long size = 0;
        for (Map.Entry<Integer, Boolean> pairs : selectedMap.entrySet()) {
            if (pairs.getValue()) {
                // Sums File.length() in bytes over the checked positions, then formats the total
                // as readable size text.
                size += files.get(pairs.getKey()).length();
            }
        }
        return Formatter.formatFileSize(context, size);
    }

    public List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> pairs : selectedMap.entrySet()) {
            if (pairs.getValue()) {
                paths.add(files.get(pairs.getKey()).getAbsolutePath());
            }
        }
        return paths;
    }

    public int getSelectedCount() {
        int count = 0;
        for (Map.Entry<Integer, Boolean> pairs : selectedMap.entrySet()) {
            if (pairs.getValue()) {
                count++;
            }
        }
        return count;
    }


    public void selectAll() {
        for (Map.Entry<Integer, Boolean> pairs : selectedMap.entrySet()) {
            if (!pairs.getValue()) {
                // Replacing the value for an existing key is not a structural change to the
                // HashMap, so the entry-set iteration continues safely past the put. The payload
                // is passed along, but only the two-argument onBindViewHolder is overridden, so
                // the row rebinds fully.
                selectedMap.put(pairs.getKey(), true);
                notifyItemChanged(pairs.getKey(), R.id.audio_item_check);
            }
        }
    }

    public void deselectAll() {
        for (Map.Entry<Integer, Boolean> pairs : selectedMap.entrySet()) {
            if (pairs.getValue()) {
                // Same in-place update as selectAll; only rows that were checked are notified.
                selectedMap.put(pairs.getKey(), false);
                notifyItemChanged(pairs.getKey(), R.id.audio_item_check);
            }
        }
    }

    public void setOpenListener(OnFileOpenListener openListener) {
        this.openListener = openListener;
    }

    public void setSelectionListener(OnSelectionChangeListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Removes the first file whose absolute path equals path. The range change rebinds the
     * remaining rows, so their click handlers capture current positions. The selection is then
     * reset to all false for the new size, whether or not a match was found; for example, removing
     * index 1 of 4 leaves keys 0 to 2, all false.
     */
    public synchronized void removeByPath(String path) {
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getAbsolutePath().equals(path)) {
                files.remove(files.get(i));
                notifyItemRemoved(i);
                notifyItemRangeChanged(0, files.size());
                break;
            }
        }
        selectedMap.clear();
        for (int i = 0; i < files.size(); i++) {
            selectedMap.put(i, false);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AudioViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_audio, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AudioViewHolder audioHolder = (AudioViewHolder) holder;
        audioHolder.sizeView.setText(Formatter.formatFileSize(context, files.get(position).length()));
        audioHolder.nameView.setText(files.get(position).getName());
        audioHolder.checkBox.setChecked(selectedMap.get(position));
        // The divider is hidden only on the last row.
        audioHolder.divider.setVisibility(position == files.size() - 1 ? View.GONE : View.VISIBLE);

        // Each handler captures the position from this bind, which stays correct only while rows
        // are rebound after removals, as removeByPath arranges.
        audioHolder.openLayout.setOnClickListener(view -> {
            if (openListener != null) {
                openListener.openFile(position);
            }
        });

        // A CheckBox toggles its own checked state on click, so only the map entry is flipped
        // here.
        audioHolder.checkBox.setOnClickListener(view -> {
            selectedMap.put(position, !selectedMap.get(position));
            if (selectionListener != null) {
                selectionListener.updateSelection();
            }
        });

        audioHolder.itemLayout.setOnClickListener(view -> {
            // A tap elsewhere on the row must set the box itself, then flip the map entry to match
            // it.
            audioHolder.checkBox.setChecked(!selectedMap.get(position));
            selectedMap.put(position, !selectedMap.get(position));
            if (selectionListener != null) {
                selectionListener.updateSelection();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until setFiles has been called.
        return files == null ? 0 : files.size();
    }

    public interface OnSelectionChangeListener {
        void updateSelection();
    }

    public interface OnFileOpenListener {
        void openFile(int indexInAdapter);
    }

    public static class AudioViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final TextView nameView;
        private final TextView sizeView;
        private final LinearLayout itemLayout;
        private final RelativeLayout openLayout;
        private final View divider;

        public AudioViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.audio_item_name);
            checkBox = itemView.findViewById(R.id.audio_item_check);
            divider = itemView.findViewById(R.id.line);
            sizeView = itemView.findViewById(R.id.audio_item_size);
            itemLayout = itemView.findViewById(R.id.audio_item_layout);
            openLayout = itemView.findViewById(R.id.audio_item_open);
            // Selecting the name view lets it scroll as a marquee if its layout enables marquee
            // ellipsizing.
            nameView.setSelected(true);
        }
    }
}
