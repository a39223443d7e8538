/*
 * Shows how much storage images, video, audio and installed apps use, and opens a per-type screen
 * from each row. initView requests storage permissions, wires the toolbar and starts the size
 * lookups. onResume repeats the lookups, and the first window focus may show a permission popup
 * that later focus changes dismiss once read access is granted.
 */
package com.braritor.cleanmaster.ui.home.filemanager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.common.MediaFileUtil;
import com.braritor.cleanmaster.permission.util.PermissionUtils;
import com.braritor.cleanmaster.ui.home.filemanager.app.AppActivity;
import com.braritor.cleanmaster.ui.home.filemanager.audio.AudioManagerActivity;
import com.braritor.cleanmaster.ui.home.filemanager.image.ImageFolderActivity;
import com.braritor.cleanmaster.ui.home.filemanager.dialog.PopupHelper;
import com.braritor.cleanmaster.ui.home.filemanager.video.VideoManagerActivity;

import java.io.File;
import java.util.List;

public class FileManagerActivity extends BaseActivity implements View.OnClickListener {
    private TextView imageSizeView;
    private TextView videoSizeView;
    private TextView audioSizeView;
    private TextView appSizeView;  //应用占
    /**
     * True until the first window focus, so the popup check runs once per activity instance.
     */
    private boolean permissionChecked = true;

    /**
     * permissions[0], the read permission, is the one the focus handler checks before dismissing
     * the popup.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_manager;
    }

    @Override
    protected void initView() {
        // 检查存储权限是否授权
        for (String permission : permissions) {
            // Each missing permission shows a toast and requests the whole array under code 2456,
            // the same code handed to the popup.
            if (!PermissionUtils.isPermissionGranted(this, permission)) {
                Toast.makeText(this, "请允许权限，才能使用改功能！", Toast.LENGTH_SHORT).show();

                ActivityCompat.requestPermissions(this, permissions, 2456);
            }
        }
        ImageView backView = findViewById(R.id.main_bar_left);
        TextView titleView = findViewById(R.id.main_bar_title);

        backView.setImageResource(R.drawable.ic_back_white_24dp);
        backView.setOnClickListener(new FinishClickListener(this));

        titleView.setText(getString(R.string.app_name));
        titleView.setTextColor(getResources().getColor(R.color.color_FF010000));
        imageSizeView = findViewById(R.id.size_image);
        videoSizeView = findViewById(R.id.size_video);
        audioSizeView = findViewById(R.id.size_music);
        appSizeView = findViewById(R.id.size_package);

        // The worker thread only posts; the three media size lookups run inside the posted
        // runnable on the main thread.
        new Thread(() -> imageSizeView.post(() -> {
            imageSizeView.setText(MediaFileUtil.getImageSizeText(this));
            audioSizeView.setText(MediaFileUtil.getAudioSizeText(this));
            videoSizeView.setText(MediaFileUtil.getVideoSizeText(this));
        })).start();

        // With usage-stats access the helper's figure is read on the thread and then shown,
        // otherwise computeAppSize sums APK file sizes.
        if (MediaFileUtil.hasUsageStatsPermission(this)) {
            new Thread(() -> {
                // Only this lookup runs on the worker thread; the text is set through a post
                // because views must be touched on the main thread.
                String size = MediaFileUtil.getThirdPartyAppsSize(this);
                imageSizeView.post(() -> appSizeView.setText(size));
            }).start();
        } else
            new Thread(() -> appSizeView.post(this::computeAppSize)).start();

        findViewById(R.id.imgManagerLayout).setOnClickListener(this);
        findViewById(R.id.videoManagerLayout).setOnClickListener(this);
        findViewById(R.id.musicManagerLayout).setOnClickListener(this);
        findViewById(R.id.receiverLayout).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each of the four rows opens its own screen; receiverLayout opens the installed-apps
        // screen.
        switch (v.getId()) {
            case R.id.imgManagerLayout:
                startActivityWithAnim(new Intent(FileManagerActivity.this, ImageFolderActivity.class));
                break;
            case R.id.videoManagerLayout:
                startActivityWithAnim(new Intent(FileManagerActivity.this, VideoManagerActivity.class));
                break;
            case R.id.musicManagerLayout:
                startActivityWithAnim(new Intent(FileManagerActivity.this, AudioManagerActivity.class));
                break;
            case R.id.receiverLayout:
                startActivityWithAnim(new Intent(FileManagerActivity.this, AppActivity.class));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Grant results are not read here; the popup is closed from onWindowFocusChanged once read
        // access shows as granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The app size is refreshed here only with usage-stats access; without it the value stays
        // at what computeAppSize set in initView.
        if (MediaFileUtil.hasUsageStatsPermission(this)) {
            new Thread(() -> {
                String size = MediaFileUtil.getThirdPartyAppsSize(this);
                appSizeView.post(() -> appSizeView.setText(size));
            }).start();
        }

        new Thread(() -> imageSizeView.post(() -> {
            imageSizeView.setText(MediaFileUtil.getImageSizeText(this));
            audioSizeView.setText(MediaFileUtil.getAudioSizeText(this));
            videoSizeView.setText(MediaFileUtil.getVideoSizeText(this));
        })).start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (permissionChecked) {
            permissionChecked = false;
            // The popup appears only if neither permission wants a rationale.
            // shouldShowRequestPermissionRationale is false before any denial and after a
            // permanent one.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                PopupHelper.showPopup(this, this, 2456, findViewById(R.id.videoManagerLayout));
            }
        }
        // 成功授权则关闭弹窗
        if (PermissionUtils.isPermissionGranted(this, permissions[0]))
            PopupHelper.dismissPopup();
    }

    /**
     * Sums the base APK file sizes of non-system packages other than this app; data and cache are
     * not counted. It writes the view directly, so it must run on the main thread. For example,
     * APKs of 20 MB and 5 MB give about 25 MB, formatted by Formatter.
     */
    public void computeAppSize() {
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> applications = packageManager.getInstalledPackages(0);
        long totalSize = 0;
        for (PackageInfo application : applications) {
            if ((application.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 &&
                    (!this.getPackageName().equals(application.packageName)))
                totalSize += new File(application.applicationInfo.publicSourceDir).length();
        }
        appSizeView.setText(Formatter.formatFileSize(this, totalSize));
    }

}
