/*
 * Backs the protection list with four rows built from live checks of overlay, usage access, auto
 * start and notifications, made through PermissionHelper and PermissionUtils. Each row is a
 * ProtectionState holding the granted flag, text ids, an on/off icon chosen by that flag, and its
 * ProtectionType. A parallel states list keeps the same four flags only for getUnsetCount. refresh
 * re-queries everything and redraws, which the activity calls on resume and after dialogs. Row
 * taps pass the bound type to the public listener.
 */
package com.braritor.cleanmaster.ui.protection.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.launch.AppUtils;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.permission.PermissionHelper;
import com.braritor.cleanmaster.permission.util.PermissionUtils;
import com.braritor.cleanmaster.ui.protection.ProtectionType;
import com.braritor.cleanmaster.ui.protection.state.ProtectionState;

import java.util.ArrayList;

public class ProtectionAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Holds the same four flags as items, in a different order; it is only counted, so the order
     * has no effect.
     */
    private ArrayList<Boolean> states = new ArrayList<>();
    private ArrayList<ProtectionState> items = new ArrayList<>();
    /**
     * Assigned directly by the activity after construction; every row click calls it.
     */
    public OnItemClickListener listener;

    public ProtectionAdapter(Context context) {
        this.context = context;
        initItems();
    }

    /**
     * Appends without clearing, so any call after the constructor must clear both lists first, as
     * refresh does, or rows and counts would double.
     */
    private void initItems() {
        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        boolean autoStart = permissionHelper.hasAutoStartPermission(context);
        boolean notification = PermissionUtils.areNotificationsEnabled(this.context);
        boolean floatingWindow = PermissionUtils.canDrawOverlays(this.context);
        boolean floatingWindowAndDesktop = permissionHelper.isUsageAccessGranted();
        items.add(new ProtectionState(floatingWindow, R.string.floating_window, R.string.float_window_desc, floatingWindow ? R.drawable.ic_window_on : R.drawable.ic_window_off, R.drawable.ic_item_right, ProtectionType.FLOATING_WINDOW));
        items.add(new ProtectionState(floatingWindowAndDesktop, R.string.floating_window_and_desktop, R.string.desktop_desc, floatingWindowAndDesktop ? R.drawable.ic_float_ball_on : R.drawable.ic_float_ball_off, R.drawable.ic_item_right, ProtectionType.FLOATING_BALL));
        items.add(new ProtectionState(autoStart, R.string.auto_start, R.string.auto_start_desc, autoStart ? R.drawable.ic_auto_start_on : R.drawable.ic_auto_start_off, R.drawable.ic_item_right, ProtectionType.AUTO_START));
        items.add(new ProtectionState(notification, R.string.notification, R.string.notification_desc, notification ? R.drawable.ic_notification_on : R.drawable.ic_notification_off, R.drawable.ic_item_right, ProtectionType.NOTIFICATION));
        states.add(autoStart);
        states.add(notification);
        states.add(floatingWindow);
        states.add(floatingWindowAndDesktop);
    }

    /**
     * Counts false flags over the four checks. For example, with only notifications enabled it
     * returns 3; with all granted it returns 0, and the activity then closes.
     */
    public int getUnsetCount() {
        int unsetCount = 0;
        for (int i = 0; i < states.size(); i++) {
            if (!states.get(i)) {
                unsetCount++;
            }
        }
        return unsetCount;
    }

    /**
     * Clears both lists before initItems, so the system is queried fresh; notifyDataSetChanged
     * then rebinds every row.
     */
    public void refresh() {
        states.clear();
        items.clear();
        initItems();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int index) {
        ((ItemViewHolder) viewHolder).bind(this.items.get(index));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(AppUtils.inflate(parent, R.layout.item_protection, parent, false));
    }

    public interface OnItemClickListener {
        public void onItemClick(ProtectionType type);
    }

    /**
     * type holds whatever item was last bound, so the single click listener made in the
     * constructor reports the current row even after the holder is recycled.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView descView;
        private ImageView iconView;
        private ImageView switchIcon;
        private TextView statusView;
        private ProtectionType type;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            descView = view.findViewById(R.id.desc);
            iconView = view.findViewById(R.id.icon);
            switchIcon = view.findViewById(R.id.switchIcon);
            statusView = view.findViewById(R.id.status);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(type);
                }
            });
        }

        public void bind(ProtectionState item) {
            // A granted row hides the switch icon and shows the status view. An ungranted row does
            // the reverse and sets the item's switch icon. Both cases set visibility, so a
            // recycled view never keeps its old state.
            if (item.isEnabled()) {
                switchIcon.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
            } else {
                switchIcon.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                switchIcon.setImageResource(item.getSwitchIconResId());
            }
            iconView.setImageResource(item.getIconResId());
            titleView.setText(item.getTitleResId());
            descView.setText(item.getSummaryResId());
            type = item.getType();
        }
    }
}
