/*
 * Runs the launch screen: it shows either a first-run agreement dialog or a splash ad, then moves
 * on to MainActivity. Message 1 on handler starts showAgreement. It is sent at once if startup is
 * done and otherwise after 2 seconds, and it is sent early when an EmptySelection event arrives.
 * The started flag lets showAgreement run only once. Message 2 is a 10-second timeout that
 * goToMain also removes. Ad callbacks and the agreement buttons in WelcomeClickListener end in
 * goToMain or finish, and onDestroy clears and nulls the handler so late callbacks skip their
 * handler calls.
 */
package com.braritor.cleanmaster;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads.AdUtils;
import app.launch.AppUtils;
import ad.view.BaseAdView;
import ad.view.bind.BindAdView;
import app.ads.slot.AdSlot;
import app.ads.slot.AdSlotListener;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.common.ThreadPoolHolder;
import com.braritor.cleanmaster.event.EventBus;
import com.braritor.cleanmaster.event.EventSubscriber;
import com.braritor.cleanmaster.manager.DialogHelper;
import com.braritor.cleanmaster.selection.EmptySelection;
import com.braritor.cleanmaster.permission.util.PermissionUtils;
import com.braritor.cleanmaster.applist.UploadAppListTask;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The agreement dialog and the views below are package-visible for WelcomeClickListener; all
     * stay null once the agreement has been accepted on an earlier launch.
     */
    Dialog agreementDialog;
    FrameLayout splashContainer;
    TextView cancelButton;
    TextView agreeButton;
    ProgressBar progressBar;
    /**
     * Checked and set by showAgreement so that the delayed message and the event cannot both run
     * it.
     */
    private boolean started;
    private BindAdView splashAd;
    private AdSlot adHandle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData() {
        splashContainer = findViewById(R.id.splash_container);
        AdUtils.adContainer = splashContainer;
    }

    @Override
    protected void initView() {
        // Errors from this report are printed and ignored, so startup continues.
        try {
            CommonUtils.reportBinderTransactions();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        started = false;
        // When startup is already done, the agreement step runs at once; otherwise it waits up to
        // 2000 ms, which splashReadyListener can cut short.
        if (CleanMasterApp.isStartupDone()) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessageDelayed(1 , 2000);
        }
        EventBus.getInstance().register(splashReadyListener, true);
    }

    private EventSubscriber<EmptySelection> splashReadyListener = new EventSubscriber<EmptySelection>() {
        @Override
        public void onEvent(EmptySelection selection) {
            // handler is null after onDestroy, so a late event does nothing.
            if (handler != null) {
                // Removing the delayed message first means message 1 is queued only once, not
                // twice.
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            }
        }
    };

    // 1: show the agreement or the splash ad, 2: go on to the main screen
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showAgreement();
                    break;
                case 2:
                    goToMain();
                    break;
            }
        }
    };

    /**
     * onLoaded, onError and onClose all cancel the 10-second timeout. After a bound splash,
     * leaving depends on onClose.
     */
    public void loadSplashAd() {
        // Callbacks may arrive after onDestroy, so each one checks handler for null, and goToMain
        // also checks isFinishing.
        adHandle = AppUtils.createAdInstance(this, 600001, new AdSlotListener() {
            @Override
            public void onLoaded(BaseAdView ad) {
                if (handler != null) {
                    handler.removeMessages(2);
                }
                // Only a BindAdView is bound. Any other type cannot show here, so the screen goes
                // on to the main screen.
                if (ad instanceof BindAdView) {
                    splashAd = (BindAdView) ad;
                    if (splashAd != null) {
                        splashAd.bindTo(splashContainer);
                    }
                } else {
                    goToMain();
                }
            }

            @Override
            public void onError(int errCode) {
                if (handler != null) {
                    handler.removeMessages(2);
                }
                goToMain();
            }

            @Override
            public void onClose() {
                if (handler != null) {
                    handler.removeMessages(2);
                }
                goToMain();
            }

            @Override
            public void onShown() {

            }
        });
        // Fall back to the main screen if the ad does not respond in time
        if (handler != null) {
            handler.sendEmptyMessageDelayed(2, 10000);
        }
        // A null slot sends the screen on at once; goToMain also removes the timeout that was just
        // queued.
        if (adHandle == null) {
            goToMain();
        }
    }

    public void showAgreement() {
        // Runs once per activity instance, whichever of the delayed message and the event arrives
        // first.
        if (started) {
            return;
        }
        started = true;
        AppUtils.refreshCacheIfStale(true);
        AppUtils.initUpdateConfig();
        AppUtils.logEventWithCode(100010, "从手机桌面打开“安卓清理专家”次数");
        // key_start_app is set by the confirm button in WelcomeClickListener, so the dialog
        // appears until the user agrees once, and later launches go straight to the splash ad.
        boolean isStart = CommonUtils.getBooleanWithDefault("key_start_app", false);
        if (!isStart) {
            // While finishing, no dialog is built and no splash ad loads; only the app-list upload
            // below still runs.
            if (!isFinishing()) {
                AppUtils.logEventWithCode(100037, "新增用户首次启动app");
                agreementDialog = DialogHelper.getInstance().createDialog(this, R.layout.layout_permission_dialog_new);
                TextView textView = agreementDialog.findViewById(R.id.dialog_content);
                cancelButton = agreementDialog.findViewById(R.id.cancel);
                agreeButton = agreementDialog.findViewById(R.id.confirm);
                progressBar = agreementDialog.findViewById(R.id.progress_bar);
                WelcomeClickListener clickListener = new WelcomeClickListener(this);
                cancelButton.setOnClickListener(clickListener);
                agreeButton.setOnClickListener(clickListener);
                String content = textView.getText().toString();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                // The text must contain 《; otherwise indexOf gives -1 and setSpan rejects the
                // range. The span covers 8 characters, so 《 at 10 gives 10 to 18.
                int agreementStart = content.indexOf("《");
                spannableStringBuilder.setSpan(new UserAgreementSpan(this), agreementStart, agreementStart + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The privacy span starts one character after the first 和 and covers 6 characters,
                // so 和 at 20 gives 21 to 27.
                int andIndex = content.indexOf("和");
                spannableStringBuilder.setSpan(new PrivacyPolicySpan(this), andIndex + 1, andIndex + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A transparent highlight hides the tint that would otherwise show while a span is
                // pressed.
                textView.setHighlightColor(Color.TRANSPARENT);
                textView.setText(spannableStringBuilder);
                // Without LinkMovementMethod, taps on the text would not reach the spans' onClick.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                agreementDialog.show();
                if (PermissionUtils.areNotificationsEnabled(this)) {
                    AppUtils.logEventWithCode(200018, "权限-“通知栏”权限自动授予成功");
                }
            }
        } else {
            loadSplashAd();
        }
        // Runs on every call that passes the started check, in both branches.
        new UploadAppListTask().executeOnExecutor(ThreadPoolHolder.EXECUTOR);
    }

    /**
     * Dialog clicks go to WelcomeClickListener instead, so nothing calls this.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Back does nothing here; the screen is left only by the cancel button or goToMain.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(splashReadyListener);
        // Removes pending messages 1 and 2 so neither runs after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    private void goToMain() {
        if (handler != null) {
            handler.removeMessages(2);
        }
        // A second call, from a late callback or the timeout, stops here and does not start
        // MainActivity twice.
        if (isFinishing()) {
            return;
        }
        Intent mainIntent = new Intent(WelcomeActivity.this, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityWithAnim(mainIntent);
        finish();
    }
}
