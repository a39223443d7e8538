/*
 * Sets up the main screen: it places the tab fragment, builds the exit dialog with a banner slot,
 * starts an update check and a share hook, and handles the phone-state permission. Results of the
 * runtime permission request come back in onRequestPermissionsResult and are posted on the
 * EventBus as a PathSelection. permissionListener turns a READ_PHONE_STATE entry into
 * handlePhoneStatePermission, which saves the hashed IMEI and starts the attribution check.
 * onBackPressed and onClick both use the dialog, which is only assigned in initData. onDestroy
 * removes the bus listener and the share callback.
 */
package com.braritor.cleanmaster;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yilan.sdk.common.util.MD5Util;
import com.yilan.sdk.data.entity.MediaInfo;
import com.yilan.sdk.ui.configs.YLUIConfig;
import com.yilan.sdk.ui.configs.callback.ShareCallback;
import com.braritor.cleanmaster.attribution.AttributionManager;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.common.MediaFileUtil;
import com.braritor.cleanmaster.event.EventBus;
import com.braritor.cleanmaster.event.EventSubscriber;
import com.braritor.cleanmaster.manager.CleanNotificationManager;
import com.braritor.cleanmaster.manager.DialogHelper;
import com.braritor.cleanmaster.selection.PathSelection;
import com.braritor.cleanmaster.permission.util.PermissionUtils;
import com.braritor.cleanmaster.ui.tabs.pager.MainTabFragment;
import com.braritor.cleanmaster.update.UpdateManager;

import app.launch.AppUtils;
import ad.view.attach.AttachedAdView;

import java.util.Arrays;
import java.util.List;

/**
 * Main screen. It hosts the tab host MainTabFragment under the tag "MAIN_TAG", and a back press
 * opens an exit dialog instead of closing the screen.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Exit dialog, built once in initData and shown again on each back press; it stays null until
     * initData has run.
     */
    private Dialog dialog;
    /**
     * Written by BannerAdCallback each time a banner loads, so a later load replaces the earlier
     * ad.
     */
    AttachedAdView bannerAd;
    /**
     * Ad slot inside the exit dialog where BannerAdCallback attaches each loaded banner.
     */
    FrameLayout container;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        Fragment homeFragment = new MainTabFragment();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // The tag is what onActivityResult later uses to find this fragment again.
        transaction.replace(R.id.root_layout, homeFragment, "MAIN_TAG");
        // commitAllowingStateLoss lets the commit go through even after state has been saved; the
        // transaction can then be lost on restore.
        transaction.commitAllowingStateLoss();
        CleanNotificationManager.getInstance(this).showRandomNotification();
        dialog = DialogHelper.getInstance().createDialog(this, R.layout.dialog_exiting);
        container = dialog.findViewById(R.id.ad_view);
        TextView cancelButton = dialog.findViewById(R.id.cancel);
        TextView confirmButton = dialog.findViewById(R.id.confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The banner is requested here, before the dialog is first shown; the cancel button
        // requests the same slot again.
        AppUtils.createAdInstance(this, 600020, new BannerAdCallback(this));
        UpdateManager.getInstance().checkUpdate(this, false);
        // Shares the media item's share URL as plain text; onDestroy unregisters this callback.
        YLUIConfig.getInstance().registerShareCallBack(new ShareCallback() {
            @Override
            public void onShare(Context context, MediaInfo mediaInfo) {
                MediaFileUtil.shareText(MainActivity.this, mediaInfo.getShare_url());
            }
        });
    }

    @Override
    protected void initView() {
        // A permission already granted on an earlier run is handled here directly, while the
        // listener handles results from the request below.
        if (PermissionUtils.isPermissionGranted(this, Manifest.permission.READ_PHONE_STATE)) {
            handlePhoneStatePermission();
        }
        EventBus eventBus = EventBus.getInstance();
        synchronized (eventBus) {
            eventBus.register(permissionListener, false);
        }
        // Request code 1 is the only code onRequestPermissionsResult acts on.
        PermissionUtils.requestRuntimePermissions(this, 1);
    }

    /**
     * Created during field initialisation, so initView registers and onDestroy unregisters the
     * same instance.
     */
    private EventSubscriber<PathSelection> permissionListener = new EventSubscriber<PathSelection>() {
        @Override
        public void onEvent(PathSelection selection) {
            // The granted flag is not read, only whether READ_PHONE_STATE is in the list.
            String[] paths = selection.getPaths();
            if (paths != null) {
                List<String> pathList = Arrays.asList(paths);
                if (pathList.contains(Manifest.permission.READ_PHONE_STATE)) {
                    handlePhoneStatePermission();
                }
            }
        }
    };

    @SuppressLint("MissingPermission")
    private void handlePhoneStatePermission() {
        String imei;
        try {
            // If getImei returns null or an empty string, that value is stored as it is, without
            // hashing.
            imei = CommonUtils.getImei();
            // Only the lower-case MD5 of the IMEI is stored
            if (!TextUtils.isEmpty(imei)) {
                imei = MD5Util.getMD5(imei).toLowerCase();
            }
        } catch (Exception exception) {
            // Any failure while reading or hashing stores an empty string instead.
            exception.printStackTrace();
            imei = "";
        }
        CommonUtils.putString("key_attribution_imei", imei);
        // Marks the phone-state step as done, whatever IMEI value was stored.
        CommonUtils.putBoolean("KEY_REQUEST_PERMISSION_READ_PHONE_STATE", true);
        // Runs only after the IMEI value has been written.
        AttributionManager.getInstance().checkAttribution();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result decides the flag, yet the whole permissions array is posted; for
        // results [DENIED, GRANTED] on [READ_PHONE_STATE, another] the event carries false, and
        // the listener still handles the phone state. An empty results array, as for an
        // interrupted request, posts nothing.
        if (requestCode == 1
                && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBus.getInstance().post(new PathSelection(true, permissions));
            } else {
                EventBus.getInstance().post(new PathSelection(false, permissions));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Forwards every activity result to the tab fragment; this relies on initData having added
        // it under MAIN_TAG.
        Fragment mainFragment = supportFragmentManager.findFragmentByTag("MAIN_TAG");
        mainFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back only opens the dialog; the confirm button is what calls finish.
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Cancelling requests a new banner, which BannerAdCallback attaches to the same
                // container once it loads.
                AppUtils.createAdInstance(this, 600020, new BannerAdCallback(this));
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.confirm:
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When both checks pass, a notification is shown again on every resume, in addition to the
        // one shown from initData.
        if (AppUtils.isOppoDevice() && PermissionUtils.areNotificationsEnabled(this)) {
            CleanNotificationManager.getInstance(this).showRandomNotification();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(permissionListener);
        YLUIConfig.getInstance().unRegisterShareCallBack();
        // Clears the first-open flag when the main screen is destroyed.
        CommonUtils.putBoolean("open_first", false);
    }
}
