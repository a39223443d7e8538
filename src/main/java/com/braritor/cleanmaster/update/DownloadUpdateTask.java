/*
 * Checks a remote config entry for a newer app version and, if one exists, downloads its APK into
 * the app's external files folder, then offers to install it. doInBackground reads config item
 * 400002, parses its label into an UpdateInfo and compares the version code with this build's. It
 * then either reuses a file that was already downloaded or fetches the APK, counting attempts per
 * version in stored ints. onPostExecute shows an UpdateDialog when the file is present and then
 * clears UpdateManager's task so that a later check can start, and toasts go back to the main
 * thread via CommonUtils.post.
 */
package com.braritor.cleanmaster.update;

import android.app.Activity;
import android.text.TextUtils;

import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.base.BaseAsyncTask;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.update.bean.UpdateInfo;

import ext.base.util.io.FileUtils;
import app.launch.AppUtils;
import app.cache.AdConfigManager;
import app.config.model.ConfigItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载更新任务
 */
public class DownloadUpdateTask extends BaseAsyncTask<Void, Void, UpdateInfo> {
    /**
     * Package-visible so the toast runnables can read it; onPostExecute sets it to null.
     */
    Activity activity;
    private boolean showNoUpdateLog;
    /**
     * Static, so every task and every version writes its APK into this one folder.
     */
    private static final File apkDir = CleanMasterApp.getInstance().getExternalFilesDir("newApkPath");

    public DownloadUpdateTask(Activity activity, boolean showNoUpdateLog) {
        this.activity = activity;
        this.showNoUpdateLog = showNoUpdateLog;
    }

    /**
     * Builds a version's path and creates the folder first if needed; for example, version 105030
     * gives apkDir/cleaner105030.apk.
     */
    private String getApkPath(int versionCode) {
        if (!apkDir.exists()) {
            apkDir.mkdirs();
        }
        return apkDir.getAbsolutePath() + "/cleaner" + versionCode + ".apk";
    }

    @Override
    protected UpdateInfo doInBackground(Void... voids) {
        ConfigItem configItem = AdConfigManager.getConfig(400002);
        if (null == configItem) {
            return null;
        }
        String jsonString = configItem.label;
        // With no label there is no update info, so the task returns without a toast, though
        // onPostExecute still resets UpdateManager.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        // version code of this build
        int versionCode = 105022;

        // parse
        UpdateInfo bean = AppUtils.parseUpdateInfo(jsonString);
        // Only a strictly higher version code counts as an update; an equal code goes on to the
        // no-update path.
        if (null != bean && bean.getVersionCode() > versionCode) {// 有新版本
            String file = getApkPath(bean.getVersionCode());
            // The final file only appears after the .temp file is renamed, so its presence means
            // an earlier download finished.
            if (FileUtils.fileExists(file)) {
                // return it if file exists
                return bean;
            } else if (this.showNoUpdateLog) {
                CommonUtils.post(new DownloadFailedToastRunnable(this));
            }
            try {
                // give up after three download attempts of the same version
                int downloadVersion = CommonUtils.getInt("download_version", 0);
                // The stored count only applies to the version it was recorded for, so a new
                // version starts again at zero. Example: stored version 105030 with 2 attempts and
                // the same offer gives 3 and the download runs, while the next call returns null.
                int downloadTimes = downloadVersion == bean.getVersionCode() ? CommonUtils.getInt("download_times", 0) : 0;

                // Returning here skips the no-update toast as well.
                if (downloadVersion == bean.getVersionCode() && downloadTimes >= 3) {
                    return null;
                } else {
                    CommonUtils.putInt("download_version", bean.getVersionCode());
                    CommonUtils.putInt("download_times", ++downloadTimes);
                }
                // downloadApk throws only for a non-2xx response and logs other failures itself,
                // so the bean is returned even with no file; onPostExecute checks the file again.
                downloadApk(bean.getApkUrl(), file);
                return bean;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 没有新版本, or the download failed
        if (this.showNoUpdateLog) {
            CommonUtils.post(new NoUpdateToastRunnable(this));
        }
        return null;
    }

    /**
     * Streams the response body into a sibling .temp file and then renames it, so the final path
     * never holds a partly written APK.
     */
    private void downloadApk(String url, String fileName) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Connection", "close")
                .build();
        Response response = new OkHttpClient().newCall(request).execute();
        // An error answer's body is not the APK, so nothing is saved.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code());
        }

        int len;
        final int bufLength = 2048;

        byte[] buf = new byte[bufLength];

        File tempTarget = new File(FileUtils.withSuffix(fileName, ".temp"));

        InputStream is = null;
        FileOutputStream fos = null;

        try {
            is = response.body().byteStream();
            fos = new FileOutputStream(tempTarget);

            // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }

            fos.flush();
            // Closed before the rename; closing it again in finally has no effect on an already
            // closed FileOutputStream.
            fos.close();
            // rename
            tempTarget.renameTo(new File(fileName));
        } catch (Exception e) {
            // Copy failures are only logged: the .temp file stays behind and no final file is
            // created.
            e.printStackTrace();
        } finally {
            if (is != null) try {
                is.close();
            } catch (IOException ignore) {
            }
            if (fos != null) try {
                fos.close();
            } catch (IOException ignore) {
            }
        }
    }

    @Override
    protected void onPostExecute(UpdateInfo bean) {
        if (bean != null) {
            // The dialog needs a live activity; when it is finishing, no dialog is shown for this
            // check.
            if (null != this.activity && !this.activity.isFinishing()) {
                // install dialog
                String localApkPath = getApkPath(bean.getVersionCode());
                // Checked again because doInBackground can return the bean even when no file was
                // written.
                if (FileUtils.fileExists(localApkPath)) {
                    new UpdateDialog(this.activity, bean.getVersionName(), bean.getUpdateLogs(), localApkPath).show();
                }
            }
        }
        // Runs in every case, so UpdateManager accepts a new checkUpdate after a failure too;
        // clearing activity drops the task's reference to it.
        UpdateManager.getInstance().reset();
        this.activity = null;
    }


}
