/*
 * Shows the permission-protection screen: a one-column list of permission rows from
 * ProtectionAdapter, a count of unset permissions, and two dialogs that send the user through
 * PermissionHelper's permission sequence. Each request is started with requestNextPermission, and
 * the answer comes back in onActivityResult. Some answers are handled right away; others set
 * pending flags that onResume clears later. onResume rebuilds the list, updates the count, picks
 * which dialog to show, and closes the screen once hasAllPermissions is true. initData uses
 * protectionList, which initView assigns, so initView must run first.
 */
package com.braritor.cleanmaster.ui.protection;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launch.AppUtils;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.floatwindow.FloatWindowManager;
import com.braritor.cleanmaster.manager.CleanNotificationManager;
import com.braritor.cleanmaster.manager.DialogHelper;
import com.braritor.cleanmaster.permission.PermissionHelper;
import com.braritor.cleanmaster.permission.util.PermissionUtils;
import com.braritor.cleanmaster.ui.protection.adapter.ProtectionAdapter;
import com.braritor.cleanmaster.common.CommonUtils;

public class ProtectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows adapter.getUnsetCount(); it is rewritten on every onResume and on the auto-start
     * dialog's open button.
     */
    private TextView countText;
    private RecyclerView protectionList;
    private ProtectionAdapter adapter;
    /**
     * One prompt dialog reused for several messages; the five fields below are its child views,
     * and their text and icon are set again before each show().
     */
    private Dialog floatWindowDialog;
    private TextView titleText;
    private TextView messageText;
    private ImageView iconImage;
    private TextView confirmButton;
    private ImageView closeIcon;
    private Dialog autoStartDialog;
    /**
     * Set by every onActivityResult and never cleared, so refreshPermissionState and the
     * auto-start dialog only appear after the user has come back from at least one request.
     */
    private boolean resultReceived = false;
    /**
     * Set instead of continuing at once when AppUtils.shouldDeferPermissionCheck() is true;
     * onResume continues the sequence and clears it.
     */
    private boolean pendingBackgroundPopupCheck = false;
    private boolean pendingAutoStartCheck = false;
    /**
     * Wall-clock millis stamped when a check is deferred; onResume continues only when more than
     * 20 ms have passed since then.
     */
    private long lastSettingsTime = 0L;
    /**
     * Set by the deferred notification branch; cleared only after onResume sees notifications
     * enabled.
     */
    private boolean pendingNotificationCheck = false;
    /**
     * Set in onPause only while a notification check is pending, so the check in onResume waits
     * until the screen has left the foreground at least once.
     */
    private boolean resumedFromNotification = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_item_protection;
    }

    @Override
    protected void initData() {
        // Button clicks, plus the dialog buttons wired in initView, all go to onClick and are told
        // apart by view id.
        findViewById(R.id.tvPerformOneClick).setOnClickListener(this);
        findViewById(R.id.tvInstantRepair).setOnClickListener(this);
        findViewById(R.id.tvAddTimeMultiply).setOnClickListener(this);
        CommonUtils.putLong("s_p_s_t", System.currentTimeMillis());
        CommonUtils.putBoolean("s_p_i_o", true);
        adapter = new ProtectionAdapter(this);
        // A grid with span count 1 lays the rows out as a single column.
        protectionList.setLayoutManager(new GridLayoutManager(this, 1));
        protectionList.setAdapter(adapter);
        // The tapped row's type is ignored: any row restarts the permission sequence, the same
        // reset-then-request pair used by the confirm and tvInstantRepair buttons.
        adapter.listener = new ProtectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProtectionType protectionType) {
                PermissionHelper.getInstance().reset();
                PermissionHelper.getInstance().requestNextPermission(ProtectionActivity.this);
            }
        };
    }

    @Override
    protected void initView() {
        countText = this.findViewById(R.id.tvProtectionNumber);
        TextView unsetCountText = this.findViewById(R.id.tvUnsetNumber);
        protectionList = this.findViewById(R.id.protectionList);
        unsetCountText.setText(R.string.unprotected);
        // Built once here and reused; initView therefore has to run before refreshPermissionState
        // or onClick touch its child views.
        floatWindowDialog = DialogHelper.getInstance().createDialog(this, R.layout.dialog_floating_window);
        titleText = floatWindowDialog.findViewById(R.id.tvDialogTitle);
        messageText = floatWindowDialog.findViewById(R.id.message);
        iconImage = floatWindowDialog.findViewById(R.id.ivDialogIcon);
        confirmButton = floatWindowDialog.findViewById(R.id.confirm);
        closeIcon = floatWindowDialog.findViewById(R.id.close);
        confirmButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        // Shown right away on open when any permission is missing, with the "_new" title and
        // button text.
        if (!PermissionHelper.getInstance().hasAllPermissions(this)) {
            iconImage.setImageResource(R.drawable.ic_warn);
            messageText.setText(R.string.float_window_open_desc_new);
            confirmButton.setText(R.string.turn_on_new);
            titleText.setText(R.string.float_window_open_title_new);
            closeIcon.setVisibility(View.VISIBLE);
            floatWindowDialog.show();
        }
        // Only created here; onResume decides when to show it.
        autoStartDialog = DialogHelper.getInstance().createDialog(this, R.layout.dialog_auto_start_new);
        autoStartDialog.findViewById(R.id.cancel).setOnClickListener(this);
        autoStartDialog.findViewById(R.id.open).setOnClickListener(this);
    }

    /**
     * Needs both a missing permission and a received result; unlike initView it uses the
     * non-"_new" title and button strings.
     */
    public void refreshPermissionState() {
        if (!PermissionHelper.getInstance().hasAllPermissions(this) && resultReceived) {
            iconImage.setImageResource(R.drawable.ic_warn);
            messageText.setText(R.string.float_window_open_desc_new);
            closeIcon.setVisibility(View.VISIBLE);
            confirmButton.setText(R.string.turn_on);
            titleText.setText(R.string.float_window_open_title);
            floatWindowDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before the request code is checked, so unmatched codes also count as a received
        // result.
        resultReceived = true;
        if (requestCode == 16) {
            // Either re-check later in onResume or move on to the next permission right away
            if (AppUtils.shouldDeferPermissionCheck()) {
                // The stamp and flag hand the step to onResume, which calls requestNextPermission
                // once more than 20 ms have passed.
                lastSettingsTime = System.currentTimeMillis();
                pendingBackgroundPopupCheck = true;
            } else {
                PermissionHelper.getInstance().requestNextPermission(this);
            }
        } else if (requestCode == 9) {
            // requestNextPermission below runs whether or not the overlay check passes, so a
            // refusal does not stop the sequence; the flag and the delayed float window only
            // follow a grant.
            if (PermissionUtils.canDrawOverlays(this)) {
                AppUtils.logEventWithCode(200011, "权限-“悬浮窗”权限授予成功次数");
                CommonUtils.putBoolean("KEY_FLOATING_WINDOW", true);
                FloatWindowManager.getInstance().scheduleDelayedShow();
            }
            PermissionHelper.getInstance().requestNextPermission(this);
        } else if (requestCode == 12) {
            if (AppUtils.shouldDeferPermissionCheck()) {
                lastSettingsTime = System.currentTimeMillis();
                pendingAutoStartCheck = true;
            } else {
                PermissionHelper.getInstance().requestNextPermission(this);
            }
        } else if (requestCode == 11) {
            // Both the overlay and the usage-access checks must pass before
            // KEY_FLOATING_WINDOW_AND_DESKTOP is stored.
            if (PermissionUtils.canDrawOverlays(this) && PermissionHelper.getInstance().isUsageAccessGranted()) {
                AppUtils.logEventWithCode(200013, "权限-“使用情况访问”权限授予成功次数");
                CommonUtils.putBoolean("KEY_FLOATING_WINDOW_AND_DESKTOP", true);
            }
            PermissionHelper.getInstance().requestNextPermission(this);
        } else if (requestCode == 10) {
            // This branch never calls requestNextPermission. When deferred, onResume repeats the
            // same grant handling once notifications are enabled.
            if (AppUtils.shouldCheckNotificationOnResume()) {
                pendingNotificationCheck = true;
            } else if (PermissionUtils.areNotificationsEnabled(this)) {
                AppUtils.logEventWithCode(200017, "权限-“通知栏”权限授予成功次数");
                CleanNotificationManager.getInstance(this).showRandomNotification();
                CommonUtils.putBoolean("KEY_NOTIFICATION", true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPerformOneClick:
                finish();
                break;
            // Storing false keeps the onResume condition true, so the auto-start dialog comes back
            // on the next resume while permissions are missing; meanwhile the float prompt may
            // show.
            case R.id.cancel:
                if (autoStartDialog != null) {
                    autoStartDialog.dismiss();
                }
                CommonUtils.putBoolean("key_auto_start", false);
                refreshPermissionState();
                break;
            case R.id.confirm:
                AppUtils.logEventWithCode(100020, "实时保护-点击提示框上“立即修复”按钮次数");
                PermissionHelper.getInstance().reset();
                PermissionHelper.getInstance().requestNextPermission(this);
                if (floatWindowDialog != null) {
                    floatWindowDialog.dismiss();
                }
                break;
            // Storing true stops onResume from showing this dialog again. The list and count are
            // refreshed before deciding whether to close the screen.
            case R.id.open:
                AppUtils.logEventWithCode(200015, "权限-“自启动”权限授予成功次数");
                if (autoStartDialog != null) {
                    autoStartDialog.dismiss();
                }
                CommonUtils.putBoolean("key_auto_start", true);
                if (adapter != null) {
                    adapter.refresh();
                }
                countText.setText("" + adapter.getUnsetCount());
                // Closes when everything is granted or when no request result has come back yet.
                if (PermissionHelper.getInstance().hasAllPermissions(this) || !resultReceived) {
                    finish();
                }
                break;
            // Shows the prompt unconditionally, with the same "_new" texts initView uses.
            case R.id.tvAddTimeMultiply:
                iconImage.setImageResource(R.drawable.ic_warn);
                messageText.setText(R.string.float_window_open_desc_new);
                closeIcon.setVisibility(View.VISIBLE);
                confirmButton.setText(R.string.turn_on_new);
                titleText.setText(R.string.float_window_open_title_new);
                floatWindowDialog.show();
                break;
            // Does the same as the confirm button but logs a different event code.
            case R.id.tvInstantRepair:
                AppUtils.logEventWithCode(100021, "实时保护-点击界面底部“立即修复”按钮次数");
                PermissionHelper.getInstance().reset();
                PermissionHelper.getInstance().requestNextPermission(this);
                if (floatWindowDialog != null) {
                    floatWindowDialog.dismiss();
                }
                break;
            case R.id.close:
                if (floatWindowDialog != null) {
                    floatWindowDialog.dismiss();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the prompt from outliving the activity's window.
        super.onDestroy();
        if (floatWindowDialog != null) {
            floatWindowDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // Marks that the activity left the foreground while a notification check is pending, which
        // lets the next onResume run the check.
        super.onPause();
        if (pendingNotificationCheck) {
            resumedFromNotification = true;
        }
    }

    @Override
    protected void onResume() {
        // Order matters: deferred results are handled first, then the list and count are rebuilt,
        // then a dialog is chosen, and finally the screen may close.
        super.onResume();
        // Both flags are cleared once the grant is seen, so it is handled once per deferred result.
        if (pendingNotificationCheck && resumedFromNotification) {
            if (PermissionUtils.areNotificationsEnabled(this)) {
                AppUtils.logEventWithCode(200017, "权限-“通知栏”权限授予成功次数");
                CleanNotificationManager.getInstance(this).showRandomNotification();
                CommonUtils.putBoolean("KEY_NOTIFICATION", true);
                pendingNotificationCheck = false;
                resumedFromNotification = false;
            }
        }
        // If less than 20 ms have passed, the flag stays set and a later resume retries. For
        // example, stamped at t and resumed at t+5 is skipped; resumed at t+50 it proceeds and
        // clears.
        if (pendingBackgroundPopupCheck && System.currentTimeMillis() - lastSettingsTime > 20L) {
            PermissionHelper.getInstance().requestNextPermission(this);
            pendingBackgroundPopupCheck = false;
        }
        if (pendingAutoStartCheck && System.currentTimeMillis() - lastSettingsTime > 20L) {
            PermissionHelper.getInstance().requestNextPermission(this);
            pendingAutoStartCheck = false;
        }
        if (adapter != null) {
            adapter.refresh();
        }
        countText.setText("" + adapter.getUnsetCount());
        // The auto-start dialog takes priority over the float prompt. Both need a missing
        // permission and a received result; key_auto_start defaults to false, so it shows until
        // the open button stores true.
        if (!CommonUtils.getBooleanWithDefault("key_auto_start", false) && !PermissionHelper.getInstance().hasAllPermissions(this) && resultReceived) {
            autoStartDialog.show();
        } else {
            refreshPermissionState();
        }
        // Once every permission is granted, neither dialog branch above shows anything, and the
        // screen closes.
        if (PermissionHelper.getInstance().hasAllPermissions(this)) {
            finish();
        }
    }
}
