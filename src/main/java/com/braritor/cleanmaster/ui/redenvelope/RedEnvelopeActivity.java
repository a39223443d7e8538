/*
 * Runs the red envelope helper screen: an on/off switch, a record count, and entries for the
 * record list, no-reminder settings and auto-start permission. Turning the helper on needs
 * notification listener access, then overlay permission; each missing one sends the user to a
 * settings page, and onActivityResult continues the chain on return. onResume reloads the counts
 * and resets the switch from the stored flag.
 */
package com.braritor.cleanmaster.ui.redenvelope;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.launch.AppUtils;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.manager.DialogHelper;
import com.braritor.cleanmaster.floatwindow.FloatWindowManager;
import com.braritor.cleanmaster.permission.PermissionHelper;
import com.braritor.cleanmaster.permission.util.PermissionUtils;
import com.braritor.cleanmaster.ui.protection.ProtectionType;
import com.braritor.cleanmaster.ui.redenvelope.model.RedEnvelopeRecord;
import com.braritor.cleanmaster.ui.redenvelope.overlay.RedEnvelopeStore;
import com.braritor.cleanmaster.common.CommonUtils;

import java.util.List;

/**
 * 红包助手页面，红包助手开关、红包记录和红包不提醒设置入口
 */
public class RedEnvelopeActivity extends BaseActivity {
    private ImageView backButton;
    private TextView openDetailsButton;
    private TextView openCountText;
    private TextView totalCountText;
    private SwitchCompat openSwitch;
    private TextView settingsText;
    private View autoStartButton;

    /**
     * Count shown when RedEnvelopeStore returns null instead of a list.
     */
    public static final int DEFAULT_INT = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.red_activity;
    }

    @Override
    protected void initData() {
    }

    /**
     * Last step once listener access and overlay permission are both held: it stores the switch as
     * on without reading its checked state, sets the floating window flag and schedules the
     * window.
     */
    private void onPermissionGranted() {
        AppUtils.logEventWithCode(100040, "红包助手-点击“开关”，授权成功次数");
        CommonUtils.putBoolean("KEY_FLOATING_WINDOW", true);
        FloatWindowManager.getInstance().scheduleDelayedShow();

        //保存抢红包开关状态
        CommonUtils.putBoolean("red_envelope_open", true);
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.iv_back);
        openDetailsButton = findViewById(R.id.open_details);
        backButton.setOnClickListener(new RedEnvelopeCloseListener(this));
        openDetailsButton.setOnClickListener(new OpenRedDetailsListener(this));
        openCountText = findViewById(R.id.open_count);
        totalCountText = findViewById(R.id.total_count);
        openSwitch = findViewById(R.id.cb);
        settingsText = findViewById(R.id.setting);
        openSwitch.setOnClickListener(this::onSwitchToggled);

        autoStartButton = findViewById(R.id.auto_start_layout);
        // The auto-start entry is hidden when auto-start permission is held or key_auto_start is
        // true. Its click listener is attached either way.
        if (PermissionHelper.getInstance().hasAutoStartPermission(this) ||
                CommonUtils.getBooleanWithDefault("key_auto_start", false)) {
            autoStartButton.setVisibility(View.GONE);
        }
        autoStartButton.setOnClickListener(new AutoStartClickListener(this));
        settingsText.setOnClickListener(new OpenRedSettingListener(this));
    }

    /**
     * Without listener access it opens listener settings with request code 20; without overlay
     * permission it requests it; only with both does it save the checked state, which is false if
     * the tap turned it off.
     */
    public void onSwitchToggled(View view) {
        AppUtils.logEventWithCode(100039, "红包助手-点击“开关”次数");

        if (!PermissionHelper.getInstance().isNotificationListenerEnabled()) {
            PermissionHelper permissionHelper = PermissionHelper.getInstance();

            // Listener settings open only on API 22 or later; any exception from either launch is
            // printed and swallowed, leaving the stored flag unchanged.
            try {
                if (!permissionHelper.isNotificationListenerEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    this.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 20);
                    permissionHelper.openPermissionPage(this, ProtectionType.NOTIFICATION_LISTENER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!PermissionUtils.canDrawOverlays(this)) {
            PermissionHelper.getInstance().requestOverlayPermission(this);
        } else {
            CommonUtils.putBoolean("red_envelope_open", openSwitch.isChecked());
        }
    }

    /**
     * resultCode is not read; each branch re-checks the actual permission instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from listener settings. Without listener access nothing changes; with it, overlay
        // permission decides the next step.
        if (requestCode == 20 && PermissionHelper.getInstance().isNotificationListenerEnabled()) {
            if (!PermissionUtils.canDrawOverlays(this)) {
                PermissionHelper.getInstance().requestOverlayPermission(this);
            } else {
                onPermissionGranted();
            }
        } else if (requestCode == 9) {
            if (PermissionUtils.canDrawOverlays(this)) {
                onPermissionGranted();
            }
        } else if (requestCode == 12) {
            if (PermissionHelper.getInstance().hasAutoStartPermission(this) ||
                    CommonUtils.getBooleanWithDefault("key_auto_start", false)) {
                autoStartButton.setVisibility(View.GONE);

                AppUtils.logEventWithCode(100042, "红包助手-完成“开启”自启动权限次数");
            } else {
                // Ignore stores key_auto_start as false and leaves the entry shown; accept stores
                // true, logs 100042 and hides it, which initView repeats on later visits.
                Dialog dialog = DialogHelper.getInstance().createDialog(this, R.layout.red_envelope_dialog_auto);
                dialog.findViewById(R.id.ignore).setOnClickListener(new DialogDismissListener(dialog));
                dialog.findViewById(R.id.accept).setOnClickListener(view -> {
                    dialog.dismiss();

                    CommonUtils.putBoolean("key_auto_start", true);
                    AppUtils.logEventWithCode(100042, "红包助手-完成“开启”自启动权限次数");

                    autoStartButton.setVisibility(View.GONE);
                });
                dialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both counts are the size of a loadRecords result, e.g. three stored records show 3 in
        // each; null shows DEFAULT_INT.
        List<RedEnvelopeRecord> openRecords = RedEnvelopeStore.loadRecords();
        openCountText.setText(String.valueOf(openRecords == null ? DEFAULT_INT : openRecords.size()));
        List<RedEnvelopeRecord> totalRecords = RedEnvelopeStore.loadRecords();
        totalCountText.setText(getString(R.string.this_acc_totoal, totalRecords == null ? DEFAULT_INT : totalRecords.size()));

        // Resetting the switch from red_envelope_open here discards any tap that was not saved.
        boolean isOpen = CommonUtils.getBooleanWithDefault("red_envelope_open", false);
        openSwitch.setChecked(isOpen);
    }
}
