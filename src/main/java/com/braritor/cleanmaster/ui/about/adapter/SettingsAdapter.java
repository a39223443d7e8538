/*
 * Shows settings rows, each with an icon, a title, a switch and a divider. A row's position
 * decides which stored boolean preference its switch mirrors. onBindViewHolder sets each switch
 * from CommonUtils using a per-key default and routes switch clicks to onSettingClick with the
 * same position. onSettingClick flips the stored value or, when a needed permission is missing,
 * starts the permission flow and reverts the switch. The mapping of positions 0 to 3 to keys is
 * repeated in both methods, so the two methods must stay in step with each other and with the row
 * order given to setItems.
 */
package com.braritor.cleanmaster.ui.about.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.launch.AppUtils;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.permission.PermissionHelper;
import com.braritor.cleanmaster.permission.util.PermissionUtils;
import com.braritor.cleanmaster.ui.about.model.ListItem;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows and as the context for permission checks, permission requests and
     * toasts.
     */
    private final Activity activity;
    private List<ListItem> items;

    public SettingsAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SettingViewHolder(LayoutInflater.from(activity).
                inflate(R.layout.item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SettingViewHolder) holder).icon.setImageResource(items.get(position).getIconRes());
        ((SettingViewHolder) holder).title.setText(items.get(position).getName());
        // These defaults must equal the ones read when toggling in onSettingClick, or the
        // displayed state and the first toggle disagree. Lock screen and notification default to
        // on, and both floating-window keys default to off.
        switch (position) {
            case 0:
                ((SettingViewHolder) holder).switchView
                        .setChecked(CommonUtils.getBooleanWithDefault("KEY_FLOATING_WINDOW", false));
                break;
            case 1:
                ((SettingViewHolder) holder).switchView
                        .setChecked(CommonUtils.getBooleanWithDefault("KEY_LOCK_SCREEN", true));
                break;
            case 2:
                ((SettingViewHolder) holder).switchView.setChecked(
                        CommonUtils.getBooleanWithDefault("KEY_FLOATING_WINDOW_AND_DESKTOP", false));
                break;
            case 3:
                ((SettingViewHolder) holder).switchView
                        .setChecked(CommonUtils.getBooleanWithDefault("KEY_NOTIFICATION", true));
                break;
            default:
        }

        // The divider is hidden only under the last row. Setting visibility in both branches
        // matters because recycled holders keep whatever visibility they had before.
        if (position == items.size() - 1) {
            ((SettingViewHolder) holder).divider.setVisibility(View.GONE);
        } else {
            ((SettingViewHolder) holder).divider.setVisibility(View.VISIBLE);
        }
        ((SettingViewHolder) holder).switchView.setOnClickListener(view -> onSettingClick(position, view));
    }

    /**
     * Each case toggles by reading the stored value, negating it and writing it back. The switch's
     * own checked state is not consulted. When a permission is missing, the permission flow runs
     * instead, the stored value is unchanged and the switch is turned back to it.
     */
    public void onSettingClick(int settingItemId, View view) {
        switch (settingItemId) {
            case 0: {
                // A SwitchCompat has already flipped itself when its click listener runs, so
                // toggle here undoes that flip while the overlay permission is requested.
                if (!PermissionUtils.canDrawOverlays(activity)) {
                    ((SwitchCompat) view).toggle();
                    PermissionHelper.getInstance().requestOverlayPermission(activity);
                } else {
                    boolean enabled = !CommonUtils.getBooleanWithDefault("KEY_FLOATING_WINDOW", false);
                    CommonUtils.putBoolean("KEY_FLOATING_WINDOW", enabled);
                    // Re-reading after the write means the close event is logged only when the new
                    // stored value is off.
                    if (!CommonUtils.getBooleanWithDefault("KEY_FLOATING_WINDOW", false)) {
                        AppUtils.logEventWithCode(600015, "设置界面-关闭“悬浮窗”次数");
                    }
                }
                break;
            }
            case 1: {
                // Example: if KEY_LOCK_SCREEN was never stored, the read yields true, so the first
                // tap stores false and logs the close event.
                boolean enabled = !CommonUtils.getBooleanWithDefault("KEY_LOCK_SCREEN", true);
                CommonUtils.putBoolean("KEY_LOCK_SCREEN", enabled);
                if (!CommonUtils.getBooleanWithDefault("KEY_LOCK_SCREEN", false)) {
                    AppUtils.logEventWithCode(600014, "设置界面-关闭“锁屏”次数");
                }
                break;
            }
            case 2: {
                // Desktop-only mode needs the overlay permission first. Without it the user gets a
                // toast and no request is made. While either permission is missing the switch goes
                // back.
                if (!PermissionUtils.canDrawOverlays(activity)) {
                    ((SwitchCompat) view).toggle();
                    Toast.makeText(activity, "您还没有开启悬浮窗权限", Toast.LENGTH_LONG).show();
                } else if (!PermissionHelper.getInstance().isUsageAccessGranted()) {
                    ((SwitchCompat) view).toggle();
                    // Reached only when overlay permission is granted. Usage access is requested
                    // and the stored value is left as it was.
                    PermissionHelper.getInstance().requestUsageAccessPermission(activity);
                } else {
                    boolean enabled = !CommonUtils.getBooleanWithDefault("KEY_FLOATING_WINDOW_AND_DESKTOP", false);
                    CommonUtils.putBoolean("KEY_FLOATING_WINDOW_AND_DESKTOP", enabled);
                    if (!CommonUtils.getBooleanWithDefault("KEY_FLOATING_WINDOW_AND_DESKTOP", false)) {
                        AppUtils.logEventWithCode(600016, "设置界面-关闭“悬浮窗仅在桌面显示”次数");
                    }
                }
                break;
            }
            case 3: {
                // Without notification permission the request is started, and the stored value
                // and the switch stay as they were.
                if (!PermissionUtils.areNotificationsEnabled(activity)) {
                    ((SwitchCompat) view).toggle();
                    PermissionHelper.getInstance().requestNotificationPermission(activity);
                } else {
                    // The default of true matches the bind, so the first tap on a never-stored
                    // notification setting stores false and logs the close event.
                    boolean enabled = !CommonUtils.getBooleanWithDefault("KEY_NOTIFICATION", true);
                    CommonUtils.putBoolean("KEY_NOTIFICATION", enabled);
                    if (!CommonUtils.getBooleanWithDefault("KEY_NOTIFICATION", false)) {
                        AppUtils.logEventWithCode(600013, "设置界面-关闭“快捷通知栏”次数");
                    }
                }
                break;
            }
            default:
        }
    }

    @Override
    public int getItemCount() {
        // Reports no rows while items is null, so nothing is bound before setItems supplies a
        // list.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Looks up the four child views once per inflated row, so binding only sets their state.
     */
    public class SettingViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title;
        private final SwitchCompat switchView;
        private final View divider;

        public SettingViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            switchView = itemView.findViewById(R.id.vi_switch);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
