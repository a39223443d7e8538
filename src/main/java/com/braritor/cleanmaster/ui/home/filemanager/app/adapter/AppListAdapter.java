/*
 * Backs the app list: it holds the AppInfo rows and a map from row position to a selected flag,
 * binds each row, and answers the activity's questions about the selection. setItems and
 * removePackage rebuild the map with every flag false, so any list change clears the selection.
 * Row and checkbox taps flip a flag and call the activity's updateSummary, while selectAll and
 * deselectAll only flip flags and refresh rows.
 */
package com.braritor.cleanmaster.ui.home.filemanager.app.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.ui.home.filemanager.app.AppActivity;
import com.braritor.cleanmaster.ui.home.filemanager.app.info.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppListAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Keyed by position, not package; onBindViewHolder unboxes its value, so each row needs an
     * entry, which every rebuild provides.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    private List<AppInfo> items = new ArrayList<>();
    /**
     * Must be an AppActivity, since the click handlers cast it to call updateSummary.
     */
    private SelectionListener listener;

    public AppListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sums flagged row sizes in bytes before formatting; rows of 1,500,000 and 500,000 bytes give
     * 2,000,000, shown in megabytes. Nothing flagged gives 0.
     */
    public String getSelectedSizeText() {
        long filesize = 0;
        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            if (entry.getValue()) {
                filesize += items.get(entry.getKey()).getSize();
            }
        }
        return Formatter.formatFileSize(context, filesize);
    }

    public int getSelectedCount() {
        int count = 0;
        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            if (entry.getValue()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The order follows the map's iteration, not necessarily the on-screen order.
     */
    public List<String> getSelectedPackages() {
        ArrayList<String> packages = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            if (entry.getValue()) {
                packages.add(items.get(entry.getKey()).getPackageName());
            }
        }
        return packages;
    }

    /**
     * Called from the package-removed receiver. Only the first matching row is removed; the range
     * change rebinds the rest so their click handlers capture new positions. The map is rebuilt
     * even when nothing matched.
     */
    public synchronized void removePackage(String packageName) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPackageName().equals(packageName)) {
                items.remove(items.get(i));
                notifyItemRemoved(i);
                notifyItemRangeChanged(0, items.size());
                break;
            }
        }
        selectedMap.clear();
        for (int i = 0; i < items.size(); i++) {
            selectedMap.put(i, false);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void selectAll() {
        // Replacing an existing key's value is not a structural change, so it is allowed during
        // iteration; only rows whose flag changes are refreshed.
        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            if (!entry.getValue()) {
                selectedMap.put(entry.getKey(), true);
                // The payload is not read, since only the two-argument onBindViewHolder is
                // overridden, so the row is fully rebound.
                notifyItemChanged(entry.getKey(), R.id.select_check);
            }
        }
    }

    public void setItems(List<AppInfo> items) {
        // The list is kept, not copied, so removePackage later removes from this same list.
        this.items = items;
        selectedMap.clear();
        for (int i = 0; i < items.size(); i++) {
            selectedMap.put(i, false);
        }
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void deselectAll() {
        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            if (entry.getValue()) {
                selectedMap.put(entry.getKey(), false);
                notifyItemChanged(entry.getKey(), R.id.select_check);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        final AppInfo item = items.get(position);

        holder.iconView.setImageDrawable(item.getIcon());
        holder.nameView.setText(item.getLabel());
        holder.dateView.setText(item.getUpdateDate());
        holder.sizeView.setText(Formatter.formatFileSize(context, item.getSize()));

        holder.checkBox.setChecked(selectedMap.get(position));

        // position is captured at bind time and stays valid only until the rows shift.
        holder.itemView.setOnClickListener((v) -> {
            holder.checkBox.setChecked(!selectedMap.get(position));
            selectedMap.put(position, !selectedMap.get(position));

            if (listener != null) {
                ((AppActivity) listener).updateSummary();
            }
        });

        // The box has already toggled itself when this runs, so only the flag is flipped.
        holder.checkBox.setOnClickListener((v) -> {
            selectedMap.put(position, !selectedMap.get(position));

            if (listener != null) {
                ((AppActivity) listener).updateSummary();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.filemanager_item_apps, parent, false));
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private final TextView dateView;
        private final TextView sizeView;
        private final CheckBox checkBox;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.app_icon);
            this.nameView = itemView.findViewById(R.id.app_name_text);
            this.dateView = itemView.findViewById(R.id.app_version_text);
            this.sizeView = itemView.findViewById(R.id.app_size_text);
            this.checkBox = itemView.findViewById(R.id.select_check);
        }
    }

    /**
     * Declares no methods; updateSummary is reached through a cast.
     */
    public interface SelectionListener {
    }
}
