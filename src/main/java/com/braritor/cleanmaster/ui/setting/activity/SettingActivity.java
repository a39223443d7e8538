/*
 * Settings screen with four permission rows; it records what the user granted on returning from
 * system permission screens. onActivityResult maps each request code to a check: 9 for overlay
 * permission, 11 for overlay plus usage access, 10 for notifications. Each granted case logs an
 * event code and stores a boolean flag, and the overlay grant also schedules the floating window.
 * On devices flagged by the device check, the notification check is deferred to a later onResume
 * through a pair of flags.
 */
package com.braritor.cleanmaster.ui.setting.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.floatwindow.FloatWindowManager;
import com.braritor.cleanmaster.manager.CleanNotificationManager;
import com.braritor.cleanmaster.permission.PermissionHelper;
import com.braritor.cleanmaster.permission.util.PermissionUtils;
import com.braritor.cleanmaster.ui.about.adapter.SettingsAdapter;
import com.braritor.cleanmaster.ui.about.model.ListItem;

import app.launch.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SettingActivity extends BaseActivity {

    private boolean awaitingPermission;               //是否在等待权限的结果
    private boolean resumedFromSettings;              //是否从设置返回的

    private List<ListItem> items;
    private SettingsAdapter adapter;

    @Override
    protected void initData() {
        // Row order here is the order the adapter shows. The list reaches the adapter only in
        // onResume.
        items = new ArrayList<>();
        items.add(new ListItem(getString(R.string.setting_text_float_window), R.drawable.ic_float));
        items.add(new ListItem(getString(R.string.setting_text_bg_permission), R.drawable.ic_bg));
        items.add(new ListItem(getString(R.string.item_setting_title_usage_access), R.drawable.ic_rights));
        items.add(new ListItem(getString(R.string.setting_text_notice_permission), R.drawable.ic_notice));
    }

    @Override
    protected void initView() {
        ImageView backView = findViewById(R.id.topLeftButton);
        TextView titleView = findViewById(R.id.titleText);
        RecyclerView rvItems = findViewById(R.id.rvItems);

        backView.setImageResource(R.drawable.ic_bg_back);
        titleView.setText(getText(R.string.activity_setting_title));
        titleView.setTextColor(getResources().getColor(R.color.color_3B3B3B));
        backView.setOnClickListener(new SettingFinishListener(this));

        rvItems.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Starts empty; rows arrive in onResume through setItems.
        adapter = new SettingsAdapter(this);
        rvItems.setAdapter(adapter);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9) {
            // requireNonNull only fails fast if the helper singleton is missing. The actual
            // permission check is the static PermissionUtils call.
            Objects.requireNonNull(PermissionHelper.getInstance());
            // Only a grant is recorded. A denial logs nothing and leaves the stored flag as it
            // was.
            if (PermissionUtils.canDrawOverlays(this)) {
                AppUtils.logEventWithCode(200011, "");
                CommonUtils.putBoolean("KEY_FLOATING_WINDOW", true);
                FloatWindowManager.getInstance().scheduleDelayedShow();
            }
        } else if (requestCode == 11) {             // 浮窗和桌面快捷方式
            Objects.requireNonNull(PermissionHelper.getInstance());
            // Both the overlay permission and usage access must be granted before this flag is
            // stored.
            if (PermissionUtils.canDrawOverlays(this) && PermissionHelper.getInstance()
                    .isUsageAccessGranted()) {
                AppUtils.logEventWithCode(200013, "");
                CommonUtils.putBoolean(
                        "KEY_FLOATING_WINDOW_AND_DESKTOP", true);
            }
        } else if (requestCode == 10) {             // 通知栏权限
            // onActivityResult runs before onResume, so the resume that follows does not check
            // yet, because resumedFromSettings is still false on the first round.
            if (AppUtils.isOppoDevice()) {
                awaitingPermission = true;
            } else {
                Objects.requireNonNull(PermissionHelper.getInstance());
                if (PermissionUtils.areNotificationsEnabled(this)) {
                    AppUtils.logEventWithCode(200017, "");
                    CleanNotificationManager.getInstance(this).showRandomNotification();
                    CommonUtils.putBoolean("KEY_NOTIFICATION", true);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Marks that the user left the screen while a notification result is pending, so the next
        // onResume runs the check.
        if (awaitingPermission) {
            resumedFromSettings = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order of events: a code-10 result sets awaitingPermission and the next resume skips.
        // When the user leaves, onPause sets resumedFromSettings, and this check runs on return.
        // If notifications are still off, both flags stay true and every later resume checks
        // again.
        if (awaitingPermission && resumedFromSettings) {
            Objects.requireNonNull(PermissionHelper.getInstance());
            if (PermissionUtils.areNotificationsEnabled(this)) {

                AppUtils.logEventWithCode(200017, "");
                CleanNotificationManager.getInstance(this)
                        .showRandomNotification();
                CommonUtils.putBoolean("KEY_NOTIFICATION", true);
                awaitingPermission = false;
                resumedFromSettings = false;
            }
        }

        // Reapplied on every resume, so the rows reflect permission changes made in system
        // settings.
        adapter.setItems(items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }
}
