/*
 * Drives the home screen: it binds the header scan controls and two feature grids, runs a junk
 * scan through JunkScanManager with this fragment as the report callback, and plays SVGA
 * animations whose frame steps count the shown size up toward the scanned total. scanState goes to
 * scanning in startScanPhase, to scan finished at frame 300 or on a tap mid-animation, and to
 * cleaned once the button hands junkGroups to JunkCleaner; onResume maps junk-clean cooldown
 * status back onto the header. Screens launched here return through onActivityResult, where
 * request codes chain permission requests through PermissionHelper, some deferred to onResume via
 * pending flags on Vivo and Oppo devices. PathSelection events from EventBus can restart the scan
 * and fade in an overlay; that listener is registered in initData and removed in onDestroy.
 */
package com.braritor.cleanmaster.ui.home;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.msp.push.HeytapPushManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.umeng.cconfig.UMRemoteConfig;
import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseFragment;
import com.braritor.cleanmaster.event.EventBus;
import com.braritor.cleanmaster.event.EventSubscriber;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.selection.PathSelection;
import com.braritor.cleanmaster.floatwindow.FloatWindowManager;
import com.braritor.cleanmaster.manager.CleanNotificationManager;
import com.braritor.cleanmaster.manager.CleanStatsHelper;
import com.braritor.cleanmaster.manager.DialogHelper;
import com.braritor.cleanmaster.model.JunkData;
import com.braritor.cleanmaster.permission.PermissionHelper;
import com.braritor.cleanmaster.permission.util.PermissionUtils;
import com.braritor.cleanmaster.ui.WebActivity;
import com.braritor.cleanmaster.ui.function.FunctionActivity;
import com.braritor.cleanmaster.ui.function.FunctionResultActivity;
import com.braritor.cleanmaster.ui.function.FunctionResultNewActivity;
import com.braritor.cleanmaster.ui.function.JunkCleanerResultActivity;
import com.braritor.cleanmaster.ui.function.NetworkAccelerationActivity;
import com.braritor.cleanmaster.ui.home.feature.BoosterAdapter;
import com.braritor.cleanmaster.ui.home.feature.FeatureAdapter;
import com.braritor.cleanmaster.ui.home.filemanager.FileManagerActivity;
import com.braritor.cleanmaster.ui.home.filemanager.app.AppActivity;
import com.braritor.cleanmaster.ui.junk.shortvideo.ShortVideoActivity;
import com.braritor.cleanmaster.ui.junk.sys.JunkCleanActivity;
import com.braritor.cleanmaster.ui.junk.sys.callback.JunkReportCallback;
import com.braritor.cleanmaster.ui.junk.sys.engine.JunkCleaner;
import com.braritor.cleanmaster.ui.junk.sys.engine.JunkScanManager;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkChild;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkGroup;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkItem;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkResultSet;
import com.braritor.cleanmaster.ui.junk.wechat.WechatCleanActivity;
import com.braritor.cleanmaster.ui.protection.ProtectionActivity;
import com.braritor.cleanmaster.ui.redenvelope.RedEnvelopeActivity;
import app.launch.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

/**
 * Implements JunkReportCallback so startScanPhase can pass the fragment itself to JunkScanManager;
 * onSizeTextChanged, onGroupSizeReady and onResultReady fill junkData and junkGroups as reports
 * arrive, and the remaining callbacks are empty.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, JunkReportCallback {

    private RecyclerView topList;
    private RecyclerView bottomList;
    private BoosterAdapter topAdapter;
    private FeatureAdapter bottomAdapter;

    View overlayView;
    private TextView sizeText, unitText;
    /**
     * Scanned total parsed in onSizeTextChanged; ScanProgressCallback scales it by frame for the
     * counting text, and a tap during scanning writes it out directly.
     */
    private double junkSizeMb = 0;
    private TextView scanButton;
    private TextView scanTip;
    private TextView statusText;
    private SVGAImageView scanAnimView;
    private LinearLayout scanBackground;

    private RelativeLayout headerLayout;
    private SVGAImageView protectionIcon;
    SVGAImageView triggerIcon;

    private View progressView;

    private Dialog permissionDialog;
    private TextView permissionTitle;
    private TextView permissionSubtitle;
    private ImageView permissionIcon;
    private TextView permissionAction;
    private ImageView permissionClose;

    /**
     * Built in onResultReady, one group per collection title; it stays null until a result arrives
     * and is handed to JunkCleaner when the button is tapped in state 2.
     */
    private ArrayList<JunkGroup> junkGroups;

    /**
     * Read from remote config in initView; when empty the trigger icon is hidden, otherwise it is
     * passed to WebActivity on each trigger tap.
     */
    private String triggerUrl;

    private Dialog autoStartDialog;
    /**
     * Set when request code 12 returns; onResume clears it and shows the auto-start dialog only
     * while key_auto_start is false and not all permissions are held.
     */
    private boolean autoStartPending = false;
    // 0: idle, 1: scanning, 2: scan finished, 3: cleaned
    private int scanState = 0;
    /**
     * Oppo path for request code 10: the notification check is not done in onActivityResult but
     * waits for a pause followed by a resume.
     */
    private boolean pendingNotificationResult = false;
    /**
     * Set in onPause only while a notification result is pending, so onResume checks notifications
     * only after the fragment has actually been paused since the request.
     */
    private boolean notificationPaused = false;
    /**
     * Looping animation decoded from zy2.svga; restoreScanAnimation switches to it after the
     * one-shot scan animation, and does nothing while this is still null.
     */
    private SVGAVideoEntity loopScanVideo;
    /**
     * True once the one-shot scan animation has finished; openJunkClean acts only after that, and
     * startScanPhase resets it for each new scan.
     */
    private boolean scanFinished;
    /**
     * Alternates between the two asset names on each trigger tap, starting from triger_1.svga so
     * the first tap loads triger_2.svga.
     */
    private String triggerSvgaName = "triger_1.svga";
    /**
     * On Vivo devices request codes 16 and 12 set these flags with lastResumeTime, and onResume
     * continues the permission chain once more than 20 ms have passed since that stamp.
     */
    private boolean pendingFloatResult = false;
    private boolean pendingUsageResult = false;
    private long lastResumeTime = 0;

    /**
     * Created in initData before the first scan starts, since the scan reports write into it;
     * hasJunkData turns true in onResultReady and tells showJunkFound whether the scan still needs
     * stopping.
     */
    private JunkData junkData;
    private boolean hasJunkData;

    /**
     * Looks up the views from rootView and builds the auto-start dialog, with this fragment's
     * onClick serving both of its buttons; initData and the callbacks rely on these fields being
     * set.
     */
    @Override
    public void initView() {
        topList = rootView.findViewById(R.id.top_list);
        bottomList = rootView.findViewById(R.id.bottom_list);
        headerLayout = rootView.findViewById(R.id.layout_root);

        scanButton = rootView.findViewById(R.id.btn_scan);
        scanTip = rootView.findViewById(R.id.tv_header_text);
        statusText = rootView.findViewById(R.id.status_txt);
        scanAnimView = rootView.findViewById(R.id.ac_inside_action_btn);
        protectionIcon = rootView.findViewById(R.id.iv_protection);
        triggerIcon = rootView.findViewById(R.id.iv_trigger);

        scanBackground = rootView.findViewById(R.id.img_bg_scan_btn);
        sizeText = rootView.findViewById(R.id.tv_size);
        progressView = rootView.findViewById(R.id.lav_start_scan);
        unitText = rootView.findViewById(R.id.tv_unit);
        sizeText.setText("0");
        unitText.setText("MB");
        overlayView = rootView.findViewById(R.id.v_overlay);

        autoStartDialog = DialogHelper.getInstance().createDialog(getActivity(), R.layout.dialog_auto_start);
        autoStartDialog.findViewById(R.id.btn_negative).setOnClickListener(this);
        autoStartDialog.findViewById(R.id.btn_positive).setOnClickListener(this);

        // The stored flag keeps the Oppo notification request from being repeated on later calls
        // once it has been made.
        if (AppUtils.isOppoDevice() && !CommonUtils.getBoolean("oppo_request_notification")) {
            HeytapPushManager.requestNotificationPermission();
            CommonUtils.putBoolean("oppo_request_notification", true);
        }

        // Tapping the animation goes through openJunkClean, which opens the detail screen only
        // after the one-shot scan animation has finished.
        scanAnimView.setOnClickListener(this::openJunkClean);

        triggerUrl = UMRemoteConfig.getInstance().getConfigValue("trigger_url");
        if (TextUtils.isEmpty(triggerUrl)) {
            triggerIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Every screen this fragment launches uses request code 6, so returning from any of them can
     * bring up the permission dialog; the other codes come back from permission screens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The dialog is built lazily on the first code 6 result and then reused, and nothing is
        // created or shown while the activity is finishing.
        if (requestCode == 6 && !getActivity().isFinishing()) {
            if (permissionDialog == null) {
                permissionDialog = DialogHelper.getInstance().createDialog(getActivity(), R.layout.layout_dialog);
                permissionTitle = permissionDialog.findViewById(R.id.dialog_title);
                permissionSubtitle = permissionDialog.findViewById(R.id.dialog_subtitle);
                permissionIcon = permissionDialog.findViewById(R.id.dialog_icon);
                permissionAction = permissionDialog.findViewById(R.id.dialog_action);
                permissionClose = permissionDialog.findViewById(R.id.dialog_close);

                permissionAction.setOnClickListener(this);
                permissionClose.setOnClickListener(this);
                permissionDialog.setOnShowListener(new PermissionDialogShowListener(this));
            }

            // The two branches differ only in auto-start permission: without it the title reads
            // "permission enabled", with it "recommended permission". Neither shows once all
            // permissions are held or shouldShowPermissionDialog() is false.
            if (!PermissionHelper.getInstance().hasAllPermissions(getActivity())
                    && !PermissionHelper.getInstance().hasAutoStartPermission(getActivity())
                    && CleanStatsHelper.getInstance().shouldShowPermissionDialog()) {
                permissionIcon.setImageResource(R.drawable.ic_security);
                permissionSubtitle.setText(R.string.risky_state);
                permissionAction.setText(R.string.permission_enable);
                permissionTitle.setText(R.string.permission_enabled);
                permissionClose.setVisibility(View.VISIBLE);
                permissionDialog.show();
            } else if (!PermissionHelper.getInstance().hasAllPermissions(getActivity())
                    && PermissionHelper.getInstance().hasAutoStartPermission(getActivity())
                    && CleanStatsHelper.getInstance().shouldShowPermissionDialog()) {
                permissionIcon.setImageResource(R.drawable.ic_security);
                permissionSubtitle.setText(R.string.risky_state);
                permissionClose.setVisibility(View.VISIBLE);
                permissionAction.setText(R.string.permission_enable);
                permissionTitle.setText(R.string.recommended_permission);
                permissionDialog.show();
            }
        }

        // Each permission code records success when its check now passes and then asks
        // PermissionHelper for the next permission, so the requests run as a chain; on Vivo, codes
        // 16 and 12 defer that next request to onResume.
        if (requestCode == 16) {
            if (AppUtils.isVivoDevice()) {
                lastResumeTime = System.currentTimeMillis();
                pendingFloatResult = true;
            } else {
                PermissionHelper.getInstance().requestNextPermission(getActivity());
            }
        } else if (requestCode == 9) {
            // The float-window success event, KEY_FLOATING_WINDOW and the delayed float window
            // happen only if overlay permission is now granted; the chain continues whether or not
            // it was.
            if (PermissionUtils.canDrawOverlays(getActivity())) {
                AppUtils.logEventWithCode(200011, "权限-“悬浮窗”权限授予成功次数");
                CommonUtils.putBoolean("KEY_FLOATING_WINDOW", true);
                FloatWindowManager.getInstance().scheduleDelayedShow();
            }
            PermissionHelper.getInstance().requestNextPermission(getActivity());
        } else if (requestCode == 12) {
            // Set before the device branch so the auto-start dialog can appear on the next resume
            // on Vivo and on other devices alike.
            autoStartPending = true;
            if (AppUtils.isVivoDevice()) {
                lastResumeTime = System.currentTimeMillis();
                pendingUsageResult = true;
            } else {
                PermissionHelper.getInstance().requestNextPermission(getActivity());
            }
        } else if (requestCode == 11) {
            // Code 11 counts as granted only when both overlay permission and usage access are
            // held.
            if (PermissionUtils.canDrawOverlays(getActivity())
                    && PermissionHelper.getInstance().isUsageAccessGranted()) {
                AppUtils.logEventWithCode(200013, "权限-“使用情况访问”权限授予成功次数");
                CommonUtils.putBoolean("KEY_FLOATING_WINDOW_AND_DESKTOP", true);
            }
            PermissionHelper.getInstance().requestNextPermission(getActivity());
        } else if (requestCode == 10) {
            // On Oppo the check moves to onResume; elsewhere it runs now, and if notifications are
            // still disabled nothing is stored and no further permission is requested.
            if (AppUtils.isOppoDevice()) {
                pendingNotificationResult = true;
            } else if (PermissionUtils.areNotificationsEnabled(getActivity())) {
                AppUtils.logEventWithCode(200017, "权限-“通知栏”权限授予成功次数");
                CleanNotificationManager.getInstance(getActivity()).showRandomNotification();
                CommonUtils.putBoolean("KEY_NOTIFICATION", true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves the two auto-start dialog buttons, the permission dialog's action
        // and close, the scan button and both header icons, dispatching on view id.
        switch (v.getId()) {
            case R.id.btn_negative:
                if (autoStartDialog != null) {
                    autoStartDialog.dismiss();
                }
                // Storing false keeps onResume able to show the auto-start dialog again, while the
                // positive button below stores true and stops it.
                CommonUtils.putBoolean("key_auto_start", false);
                break;
            case R.id.btn_positive:
                AppUtils.logEventWithCode(200015, "权限-“自启动”权限授予成功次数");
                if (autoStartDialog != null) {
                    autoStartDialog.dismiss();
                }
                CommonUtils.putBoolean("key_auto_start", true);
                // If auto-start completes the permission set, the protection icon and list item
                // are hidden at once instead of waiting for the next resume.
                if (PermissionHelper.getInstance().hasAllPermissions(getActivity())) {
                    protectionIcon.setVisibility(View.GONE);
                    bottomAdapter.removeProtectionItem();
                }
                break;
            case R.id.dialog_close:
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                break;
            case R.id.dialog_action:
                AppUtils.logEventWithCode(200020, "权限-返回主界面弹窗，点击“立即修复”按钮次数");
                // Resets PermissionHelper and then asks it for the next permission, re-entering
                // the chain that onActivityResult carries on.
                PermissionHelper.getInstance().reset();
                PermissionHelper.getInstance().requestNextPermission(getActivity());
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                break;
            case R.id.btn_scan:
                AppUtils.logEventWithCode(100013, "首页-点击“立即扫描”按钮次数");
                // While the junk-clean cooldown has not passed, no scan runs: a random 0 to 799 is
                // added to key_clean_size and the result screen opens directly; isCooldownPassed
                // is called with false for checks like this and with true only right after
                // cleaning below.
                if (!CleanStatsHelper.getInstance().isCooldownPassed(HomeFeature.JUNK_CLEAN, false)) {
                    CommonUtils.putLong("key_clean_size", CommonUtils.getLong("key_clean_size") + new Random().nextInt(800));
                    Intent intent = new Intent(getActivity(), JunkCleanerResultActivity.class);
                    intent.putExtra("key_function_result_type", HomeFeature.JUNK_CLEAN);
                    startActivityForResult(intent, 6);
                    getActivity().overridePendingTransition(R.anim.act_enter, R.anim.act_exit);
                    break;
                }
                // State 0 starts a scan, state 2 cleans, and state 1 with the animation still
                // running skips ahead; state 3, or state 1 after the animation stopped, does
                // nothing.
                if (scanState == 0) {
                    loadScanAnimation();
                } else if (scanState == 2) {
                    scanState = 3;
                    // 获取已选择的垃圾项并执行清理
                    JunkCleaner.getInstance().cleanCaches(junkGroups);

                    // 记录清理大小
                    CommonUtils.putLong("key_clean_size", CommonUtils.getLong("key_clean_size") + new Random().nextInt(600));
                    // The true call follows a clean, and its return value is ignored.
                    CleanStatsHelper.getInstance().isCooldownPassed(HomeFeature.JUNK_CLEAN, true);

                    // 显示清理完成结果
                    Intent cleanResult = new Intent(getActivity(), JunkCleanerResultActivity.class);
                    // Passes the text currently shown, so "35.20" and "MB" become "35.20MB".
                    cleanResult.putExtra("key_clean_size", sizeText.getText().toString() + unitText.getText().toString());
                    cleanResult.putExtra("key_function_result_type", HomeFeature.JUNK_CLEAN);
                    startActivityForResult(cleanResult, 6);
                    getActivity().overridePendingTransition(R.anim.act_enter, R.anim.act_exit);
                } else if (scanState == 1 && scanAnimView.isAnimating()) {
                    // Stopping the one-shot animation early marks junk as found and writes the raw
                    // double, so a total of 35.2 shows as "35.2" rather than the two-decimal form
                    // onStep uses.
                    scanAnimView.stopAnimation();
                    showJunkFound();
                    sizeText.setText(String.valueOf(junkSizeMb));
                }
                break;
            case R.id.iv_protection:
                AppUtils.logEventWithCode(100033, "首页-点击右上角“实时保护”次数");
                openProtection();
                break;
            case R.id.iv_trigger:
                AppUtils.logEventWithCode(100045, "首页-点击右上角“抽奖”次数");
                Intent webIntent = new Intent(getActivity(), WebActivity.class);
                webIntent.putExtra("trigger_url", triggerUrl);
                startActivity(webIntent);
                getActivity().overridePendingTransition(R.anim.act_enter, R.anim.act_exit);
                // The name toggles before decoding, so successive taps alternate between the two
                // trigger animations.
                if ("triger_1.svga".equals(triggerSvgaName)) {
                    triggerSvgaName = "triger_2.svga";
                } else {
                    triggerSvgaName = "triger_1.svga";
                }
                SVGAParser.shareParser().decodeFromAssets(triggerSvgaName, new SvgaLoadCallback(this));
                break;
            default:
                break;
        }
    }

    /**
     * With all permissions held it shows a new layout_dialog each time whose action button only
     * dismisses it; otherwise it opens ProtectionActivity.
     */
    private void openProtection() {
        if (PermissionHelper.getInstance().hasAllPermissions(getActivity())) {
            Dialog dialog = DialogHelper.getInstance().createDialog(getActivity(), R.layout.layout_dialog);
            dialog.show();
            dialog.findViewById(R.id.dialog_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            Intent protectionIntent = new Intent(getActivity(), ProtectionActivity.class);
            startActivity(protectionIntent);
            getActivity().overridePendingTransition(R.anim.act_enter, R.anim.act_exit);
        }
    }

    /**
     * Returns early when requestRuntimePermissions returns true or the junk-clean cooldown has not
     * passed; otherwise two asset decodes start, zy.svga to play once and begin the scan, zy2.svga
     * to be kept for looping. If zy.svga fails to decode, onError does nothing and no scan starts.
     */
    private void loadScanAnimation() {
        if (PermissionUtils.requestRuntimePermissions(getActivity(), 1)) {
            return;
        }
        if (!CleanStatsHelper.getInstance().isCooldownPassed(HomeFeature.JUNK_CLEAN, false)) {
            return;
        }
        SVGAParser.shareParser().decodeFromAssets("zy.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                // Plays once at 1.75 scale; onResume sets the scale back to 1 when showing the
                // cooldown state.
                scanAnimView.setLoops(1);
                scanAnimView.setVideoItem(videoItem);
                scanAnimView.setScaleY(1.75f);
                scanAnimView.setScaleX(1.75f);
                // Current playback stops without clearing before the progress callback is attached
                // and the new run starts.
                scanAnimView.stopAnimation(false);
                scanAnimView.setCallback(new ScanProgressCallback());
                scanAnimView.startAnimation();
                // The scan starts only once the animation is ready, so the counting and the scan
                // reports begin together.
                startScanPhase(HomeFragment.this);
            }

            @Override
            public void onError() {

            }
        });
        SVGAParser.shareParser().decodeFromAssets("zy2.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                // Decoded independently of zy.svga; if the one-shot run ends before this arrives,
                // restoreScanAnimation finds null and no loop starts.
                loopScanVideo = videoItem;
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Can run twice, at frame 300 and on a mid-scan tap; the scan is stopped only when no result
     * set has arrived yet, so a scan that already reported is left alone.
     */
    private void showJunkFound() {
        scanButton.setText(R.string.start_clean);
        scanState = 2;
        statusText.setVisibility(View.VISIBLE);
        if (!hasJunkData) JunkScanManager.getInstance().stopScan();
    }

    /**
     * Resets scanFinished for the new run, shows the progress view and hands the fragment to
     * JunkScanManager as its report callback.
     */
    static void startScanPhase(HomeFragment homeFragment) {
        homeFragment.scanFinished = false;
        homeFragment.progressView.setVisibility(View.VISIBLE);
        homeFragment.scanState = 1;
        homeFragment.scanButton.setText(R.string.big_scan_string);
        JunkScanManager.getInstance().startScan(homeFragment);
    }

    /**
     * Attached only for the one-shot run; restoreScanAnimation removes it so the looping animation
     * no longer drives the size text.
     */
    private class ScanProgressCallback implements SVGACallback {

        @Override
        public void onFinished() {
            scanFinished = true;
            restoreScanAnimation(HomeFragment.this);
        }

        @Override
        public void onStep(int frame, double percentage) {
            // The constant is about 1/300, so the text reaches junkSizeMb at frame 300: with a
            // total of 120, frame 150 shows "60.00". Later frames leave the text unchanged, and if
            // no size report has arrived yet the text stays at "0.00".
            if (frame <= 300) {
                sizeText.setText(String.format(Locale.getDefault(), "%.2f", junkSizeMb * 0.0033333334140479565 * frame));
            }
            if (frame == 300) {
                showJunkFound();
            }
            unitText.setText("MB");
        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onPause() {

        }
    }

    /**
     * Swaps in the cached looping video with loops set to 0 and no callback, so onStep no longer
     * rewrites the size text.
     */
    static void restoreScanAnimation(HomeFragment homeFragment) {
        SVGAVideoEntity video = homeFragment.loopScanVideo;
        if (video != null) {
            homeFragment.scanAnimView.setVideoItem(video);
            homeFragment.scanAnimView.setLoops(0);
            homeFragment.scanAnimView.setCallback(null);
            homeFragment.scanAnimView.startAnimation();
        }
    }

    /**
     * Creates junkData before loadScanAnimation so the scan has somewhere to write, registers the
     * PathSelection listener, then sets up a three-column top grid and a one-column bottom list.
     */
    @Override
    public void initData() {
        junkData = new JunkData();
        loadScanAnimation();
        EventBus.getInstance().register(cleanEventListener, false);

        topAdapter = new BoosterAdapter();
        topList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        topList.setAdapter(topAdapter);
        topAdapter.clickListener = new BoosterAdapter.OnBoosterClickListener() {
            @Override
            public void onItemClick(HomeFeature item) {
                switch (item) {
                    case PHONE_BOOSTER:
                        // Adds a random 0 to 1023 to key_clean_size before opening the booster
                        // page.
                        CommonUtils.putLong("key_clean_size", CommonUtils.getLong("key_clean_size") + new Random().nextInt(1024));
                        AppUtils.logEventWithCode(100015, "首页-点击“手机加速”按钮次数");
                        startFunctionPage(HomeFragment.this, item);
                        break;
                    case WECHAT_CLEAN:
                        AppUtils.logEventWithCode(100017, "首页-点击“微信专清”按钮次数");
                        Intent intent = new Intent(getActivity(), WechatCleanActivity.class);
                        startActivityForResult(intent, 6);
                        getActivity().overridePendingTransition(R.anim.act_enter, R.anim.act_exit);
                        break;
                    case COOL_DOWN:
                        AppUtils.logEventWithCode(100026, "首页-点击“手机降温”按钮次数");
                        startFunctionPage(HomeFragment.this, item);
                        break;
                    case BATTERY:
                        AppUtils.logEventWithCode(100024, "首页-点击“超强省电”按钮次数");
                        startFunctionPage(HomeFragment.this, item);
                        break;
                    case NETWORK_ACCELERATION:
                        AppUtils.logEventWithCode(100028, "首页-点击“网络加速”按钮次数");
                        Intent intentNet = new Intent(getActivity(), NetworkAccelerationActivity.class);
                        intentNet.putExtra("key_function_result_type", HomeFeature.NETWORK_ACCELERATION);
                        // The key_network_acceleration extra carries whether this feature's
                        // cooldown has passed; the UNINSTALL case below uses the same key for its
                        // own cooldown.
                        if (CleanStatsHelper.getInstance().isCooldownPassed(HomeFeature.NETWORK_ACCELERATION, false))
                            intentNet.putExtra("key_network_acceleration", true);
                        else
                            intentNet.putExtra("key_network_acceleration", false);
                        startActivityForResult(intentNet, 6);
                        getActivity().overridePendingTransition(R.anim.act_enter, R.anim.act_exit);
                        break;
                    case SHORT_VIDEO_CLEAN:
                        AppUtils.logEventWithCode(100022, "首页-点击“短视频专清”按钮次数");
                        Intent intentShortVideo = new Intent(getActivity(), ShortVideoActivity.class);
                        startActivityForResult(intentShortVideo, 6);
                        getActivity().overridePendingTransition(R.anim.act_enter, R.anim.act_exit);
                        break;
                    default:
                        break;
                }
            }
        };

        bottomAdapter = new FeatureAdapter(getContext());
        bottomList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        bottomList.setAdapter(bottomAdapter);
        bottomAdapter.clickListener = new FeatureAdapter.OnFeatureClickListener() {
            @Override
            public void onItemClick(HomeFeature feature) {
                switch (feature) {
                    case PROTECTION:
                        AppUtils.logEventWithCode(100019, "首页-点击“实时保护”按钮次数");
                        openProtection();
                        break;
                    case RED_ENVELOPE:
                        AppUtils.logEventWithCode(100038, "点击“红包助手”次数");
                        // While red_envelope_unlock is false, an ad instance is created with
                        // RedEnvelopeCallback instead of opening the screen.
                        if (CommonUtils.getBooleanWithDefault("red_envelope_unlock", false)) {
                            Intent redEnvelope = new Intent(getActivity(), RedEnvelopeActivity.class);
                            startActivity(redEnvelope);
                            getActivity().overridePendingTransition(R.anim.act_enter, R.anim.act_exit);
                        } else {
                            AppUtils.createAdInstance(getActivity(), 600027, new RedEnvelopeCallback(HomeFragment.this));
                        }
                        break;
                    case FILE_MANAGER:
                        AppUtils.logEventWithCode(100032, "首页-点击“文件管理”按钮次数");
                        Intent fileManager = new Intent(getActivity(), FileManagerActivity.class);
                        startActivity(fileManager);
                        getActivity().overridePendingTransition(R.anim.act_enter, R.anim.act_exit);
                        break;
                    case APP_MANAGER:
                        Intent appManager = new Intent(getActivity(), AppActivity.class);
                        startActivity(appManager);
                        getActivity().overridePendingTransition(R.anim.act_enter, R.anim.act_exit);
                        break;
                    case UNINSTALL:
                        AppUtils.logEventWithCode(100030, "首页-点击“卸载残留”按钮次数");
                        Intent uninstall = new Intent(getActivity(), FunctionResultActivity.class);
                        uninstall.putExtra("key_function_result_type", feature);
                        if (CleanStatsHelper.getInstance().isCooldownPassed(feature, false))
                            uninstall.putExtra("key_network_acceleration", true);
                        else
                            uninstall.putExtra("key_network_acceleration", false);
                        startActivityForResult(uninstall, 6);
                        getActivity().overridePendingTransition(R.anim.act_enter, R.anim.act_exit);
                        break;
                    default:
                        break;
                }
            }
        };

        // Walks the installed packages; the name checks have no effect
        List<PackageInfo> installedPackages = getActivity().getPackageManager().getInstalledPackages(0);
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                String packageName = installedPackages.get(i).packageName;
                if (!packageName.equals("com.tencent.mm") && (!packageName.equals("com.ss.android.ugc.aweme")
                        && !packageName.equals("com.smile.gifmaker"))) {
                    packageName.equals("com.ss.android.article.video");
                }
            }
        }

        // The scan button and header icons get their listeners here, after the adapters are built,
        // because onClick and onResume use bottomAdapter.
        scanButton.setOnClickListener(this);

        protectionIcon.setOnClickListener(this);
        triggerIcon.setOnClickListener(this);
    }

    /**
     * A selected event runs loadScanAnimation again, under the same permission and cooldown early
     * returns; every event, selected or not, tries fadeInOverlay.
     */
    private EventSubscriber<PathSelection> cleanEventListener = new EventSubscriber<PathSelection>() {

        @Override
        public void onEvent(PathSelection event) {
            if (event.isSelected()) {
                loadScanAnimation();
            }
            fadeInOverlay(HomeFragment.this);
        }
    };

    /**
     * Past the cooldown it opens FunctionActivity with a page type, otherwise
     * FunctionResultNewActivity with a result type; both use request code 6, so returning checks
     * the permission dialog.
     */
    static void startFunctionPage(HomeFragment homeFragment, HomeFeature feature) {
        if (CleanStatsHelper.getInstance().isCooldownPassed(feature, false)) {
            Intent intent = new Intent(homeFragment.getActivity(), FunctionActivity.class);
            intent.putExtra("key_function_page_type", feature);
            homeFragment.startActivityForResult(intent, 6);
            homeFragment.getActivity().overridePendingTransition(R.anim.act_enter, R.anim.act_exit);
        } else {
            Intent intent = new Intent(homeFragment.getActivity(), FunctionResultNewActivity.class);
            intent.putExtra("key_function_result_type", feature);
            homeFragment.startActivityForResult(intent, 6);
            homeFragment.getActivity().overridePendingTransition(R.anim.act_enter, R.anim.act_exit);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(cleanEventListener);
    }

    /**
     * Runs only while open_first is true, which is also its default; it fades the overlay from its
     * current alpha to 1 over 500 ms, and the listener is added after start().
     */
    static void fadeInOverlay(HomeFragment homeFragment) {
        if (CommonUtils.getBooleanWithDefault("open_first", true)) {
            View overlay = homeFragment.overlayView;
            ObjectAnimator animator = ObjectAnimator.ofFloat(overlay, "alpha", overlay.getAlpha(), 1f);
            animator.setDuration(500L);
            animator.start();
            animator.addListener(new FirstOpenAnimatorListener(homeFragment, animator));
        }
    }

    /**
     * Fades the overlay from its current alpha to 0 over 500 ms and attaches
     * AnimatorCleanupListener with the animator.
     */
    static void fadeOutOverlay(HomeFragment homeFragment) {
        View overlay = homeFragment.overlayView;
        ObjectAnimator animator = ObjectAnimator.ofFloat(overlay, "alpha", overlay.getAlpha(), 0f);
        animator.setDuration(500L);
        animator.start();
        animator.addListener(new AnimatorCleanupListener(homeFragment, animator));
    }

    /**
     * Does nothing until the one-shot scan animation has finished; junkData is passed under the
     * "GroupBean" key.
     */
    public void openJunkClean(View view) {
        Intent intent = new Intent(getContext(), JunkCleanActivity.class);
        if (null != junkData && scanFinished) {
            intent.putExtra("GroupBean", junkData);
            startActivityForResult(intent, 6);
            getActivity().overridePendingTransition(R.anim.act_enter, R.anim.act_exit);
        }
    }

    /**
     * The parameter hides the field of the same name; parseDouble throws NumberFormatException on
     * non-numeric text, and "35.2" gives 35.2 with the same string as the title.
     */
    @Override
    public void onSizeTextChanged(String sizeText) {
        junkSizeMb = Double.parseDouble(sizeText);
        junkData.setTitle(sizeText);
    }

    @Override
    public void onGroupStarted(int index) {

    }

    @Override
    public void onItemProgress(JunkItem item) {

    }

    @Override
    public void onItemDone(JunkItem item) {

    }

    /**
     * Stores the size text for each group index as it is reported.
     */
    @Override
    public void onGroupSizeReady(int index, String sizeText) {
        junkData.putExtra(index, sizeText);
    }

    /**
     * Builds a fresh list on every call, replacing any earlier one, with every group selected;
     * titles and the four icons are paired by index, so collection_title_list must not have more
     * than four entries. Indexes whose getFiles returns null keep an empty group.
     */
    @Override
    public void onResultReady(JunkResultSet result) {
        hasJunkData = true;
        junkData.setCategory(result);
        String[] collectionTitles = CleanMasterApp.getInstance().getResources().getStringArray(R.array.collection_title_list);
        int[] collectionIcons = {R.drawable.ic_app_cache, R.drawable.ic_residual, R.drawable.ic_advertise, R.drawable.ic_redundant};
        junkGroups = new ArrayList<>();
        for (int k = 0; k < collectionTitles.length; k++) {
            JunkGroup group = new JunkGroup();
            group.setName(collectionTitles[k]);
            group.setSelected(true);
            group.setSizeText("");
            group.setIconResId(collectionIcons[k]);
            junkGroups.add(group);
        }
        for (int i = 0; i < junkGroups.size(); i++) {
            JunkGroup group = junkGroups.get(i);
            ArrayList<JunkChild> items = result.getFiles(i);
            if (items == null) {
                continue;
            }
            for (int j = 0; j < items.size(); j++) {
                JunkChild item = items.get(j);
                group.addChild(item);
            }
            // Writes back the same group object already held at that index.
            junkGroups.set(i, group);
        }
    }

    @Override
    public void onReportDone() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onPause() {
        // Only marks the pause when an Oppo notification result is waiting, which lets onResume
        // know the settings screen was visited.
        super.onPause();
        if (pendingNotificationResult) {
            notificationPaused = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // bottomAdapter comes from initData, so this needs initData to have run first.
        bottomAdapter.refreshRedEnvelopeOrder();
        if (PermissionHelper.getInstance().hasAllPermissions(getActivity())) {
            protectionIcon.setVisibility(View.GONE);
            bottomAdapter.removeProtectionItem();
        }

        // Applies only once a junk clean has been recorded: inside the cooldown the header shows
        // the cleaned state with scanState 2, and once it has passed a state-3 header is reset to
        // idle.
        if (CleanStatsHelper.getInstance().getLastCleanTime(HomeFeature.JUNK_CLEAN) != 0) {
            if (!CleanStatsHelper.getInstance().isCooldownPassed(HomeFeature.JUNK_CLEAN, false)) {
                scanState = 2;
                progressView.setVisibility(View.GONE);
                scanAnimView.setScaleY(1f);
                scanAnimView.setScaleX(1f);
                scanButton.setText(R.string.start_clean);
                scanBackground.setBackgroundResource(R.drawable.bg_scan);
                headerLayout.setBackgroundResource(R.color.red_orange);
                scanButton.setBackgroundResource(R.drawable.bg_button);
                scanTip.setText(R.string.clean_tip_text);
                scanAnimView.setImageResource(R.drawable.ic_junk_garbage);
            } else if (scanState == 3) {
                scanState = 0;
                scanBackground.setBackgroundResource(R.drawable.img_bg_fan);
                headerLayout.setBackgroundResource(R.color.blue_sky);
                scanButton.setBackground(null);
                scanTip.setText(R.string.clean_tip_text_garbage);
                scanButton.setText(R.string.big_scan_string_home);
                scanAnimView.setImageResource(R.drawable.ic_phone);
            }
        }

        // Needs both flags, so the check runs on the resume after the settings screen; if
        // notifications are still off the flags stay set and later resumes try again.
        if (pendingNotificationResult && notificationPaused && PermissionUtils.areNotificationsEnabled(getActivity())) {
            AppUtils.logEventWithCode(200017, "权限-“通知栏”权限授予成功次数");
            CleanNotificationManager.getInstance(getActivity()).showRandomNotification();
            CommonUtils.putBoolean("KEY_NOTIFICATION", true);
            pendingNotificationResult = false;
            notificationPaused = false;
        }
        // The 20 ms gap is measured from the stamp set in onActivityResult before the next
        // permission is requested.
        if (pendingFloatResult && System.currentTimeMillis() - lastResumeTime > 20L) {
            PermissionHelper.getInstance().requestNextPermission(getActivity());
            pendingFloatResult = false;
        }
        if (pendingUsageResult && System.currentTimeMillis() - lastResumeTime > 20L) {
            PermissionHelper.getInstance().requestNextPermission(getActivity());
            pendingUsageResult = false;
        }

        // The flag is cleared before showing, so the dialog appears at most once per code 12
        // result.
        if (!CommonUtils.getBooleanWithDefault("key_auto_start", false) && !PermissionHelper.getInstance().hasAllPermissions(getActivity()) && autoStartPending) {
            autoStartPending = false;
            autoStartDialog.show();
        }
    }
}
