/*
 * Walks external storage in the background, sorting .apk, .log, .tmp and .temp files into three
 * group items and reporting each match to the callback as it is found. doInBackground runs the
 * walk and keeps only groups with a non-zero total, and onPostExecute hands the three per-type
 * lists to onScanComplete. A 30-second timer started in onPreExecute calls onScanFinished unless a
 * completed task has already cleared the static promptPending flag.
 */
package com.braritor.cleanmaster.ui.junk.sys.scan;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.base.BaseAsyncTask;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.ui.junk.sys.callback.JunkScanCallback;
import com.braritor.cleanmaster.ui.junk.sys.model.ApkInfo;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkItem;

import app.launch.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class SystemJunkScanTask extends BaseAsyncTask {
    /**
     * Private and only set to false by this class, so after the first completed scan the 30-second
     * prompt is skipped for every later task in the process.
     */
    private static boolean promptPending = true;
    private final JunkItem apkGroup;
    /**
     * Each per-type list ends up holding its one group, or nothing when that group's total is
     * zero.
     */
    private final ArrayList<JunkItem> apkGroups;
    private final ArrayList<JunkItem> tempGroups;
    private final ArrayList<JunkItem> logGroups;

    private final ArrayList<JunkItem> allGroups;
    private final JunkItem logGroup;
    private final JunkScanCallback callback;
    private final JunkItem tempGroup;

    public SystemJunkScanTask(JunkScanCallback callback) {
        super();
        this.callback = callback;
        apkGroup = new JunkItem();
        logGroup = new JunkItem();
        tempGroup = new JunkItem();
        this.allGroups = new ArrayList<>();
        this.apkGroups = new ArrayList<>();
        this.logGroups = new ArrayList<>();
        this.tempGroups = new ArrayList<>();
    }

    private JunkItem createJunkItem(File file) {
        JunkItem item = new JunkItem();
        // Each item starts selected with the file's byte length; the caller adds that same length
        // to its group total.
        item.setSize(file.length());
        item.setLabel(file.getName());
        item.setPath(file.getAbsolutePath());
        item.setEnabled(true);
        return item;
    }

    /**
     * Depth 0 is the storage root and subdirectories are entered only while depth is below 5, so
     * files down to level 5 are read and nothing deeper. Cancellation is checked before listing
     * and before each child, so a cancelled task stops mid-directory.
     */
    private void scanDirectory(File file, int depth) {
        if (!file.exists() || depth > 5 || this.isCancelled()) {
            return;
        }
        File[] listFiles = file.listFiles();
        // listFiles gives null for unreadable paths or non-directories, which ends this branch
        // without error.
        if (listFiles == null) {
            return;
        }
        for (File child : listFiles) {
            if (this.isCancelled()) {
                return;
            }
            JunkItem item;
            if (child.isFile()) {
                item = null;
                // Extensions are tested in the order apk, log, then tmp/temp, so a file joins at
                // most one group; any other file leaves item null and is not reported.
                if (AppUtils.getFileName(child).endsWith(".apk")) {
                    item = this.createJunkItem(child);
                    this.apkGroup.getSubItems().add(item);
                    this.apkGroup.setSize(this.apkGroup.getSize() + item.getSize());
                    ApkInfo apkInfo = null;
                    PackageInfo archiveInfo = CleanMasterApp.getInstance().getPackageManager()
                            .getPackageArchiveInfo(child.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                    if (archiveInfo != null) {
                        apkInfo = new ApkInfo();
                        apkInfo.setPackageName(archiveInfo.applicationInfo.packageName);
                        apkInfo.setVersionCode(archiveInfo.versionCode);
                    }
                    // Selection is set on the whole apk group, not the item, so the last apk with
                    // a readable package name decides it: an apk at version 12 with version 10
                    // installed deselects the group, and a later apk at or below its installed
                    // version selects it again.
                    if (apkInfo != null && !TextUtils.isEmpty(apkInfo.getPackageName())) {
                        // the apk group stays selected unless the apk is newer than the installed app or not installed
                        boolean selected = true;
                        try {
                            if (apkInfo.getVersionCode() > CleanMasterApp.getInstance().getPackageManager()
                                    .getPackageInfo(apkInfo.getPackageName(), 0).versionCode) {
                                selected = false;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            selected = false;
                        }
                        this.apkGroup.setEnabled(selected);
                    }
                } else {
                    if (AppUtils.getFileName(child).endsWith(".log")) {
                        item = this.createJunkItem(child);
                        this.logGroup.getSubItems().add(item);
                        this.logGroup.setSize(this.logGroup.getSize() + item.getSize());
                    } else {
                        String fileName = AppUtils.getFileName(child);
                        if (fileName.endsWith(".tmp") || fileName.endsWith(".temp")) {
                            item = this.createJunkItem(child);
                            this.tempGroup.getSubItems().add(item);
                            this.tempGroup.setSize(this.tempGroup.getSize() + item.getSize());
                        }
                    }
                }

                if (item != null) {
                    this.callback.onItemFound(item);
                }
            } else {
                if (depth < 5) {
                    this.scanDirectory(child, depth + 1);
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        this.callback.onScanReset();
        if (this.isCancelled()) {
            this.callback.onCancel();
        } else {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                this.scanDirectory(file, 0);
            }

            // Groups with a zero total are dropped, so zero-length matches alone create no group;
            // a null storage directory leaves every total at zero and all three lists empty.
            if (this.apkGroup.getSize() > 0L) {
                this.allGroups.add(apkGroup);
                this.apkGroups.add(apkGroup);
            }

            if (this.logGroup.getSize() > 0L) {
                this.allGroups.add(logGroup);
                this.logGroups.add(logGroup);
            }

            if (this.tempGroup.getSize() > 0L) {
                this.allGroups.add(tempGroup);
                this.tempGroups.add(tempGroup);
            }

        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        CommonUtils.postDelayed(new Runnable() {
            public void run() {
                if (promptPending) {
                    callback.onScanFinished();
                }
            }
        }, 30L * 1000L);

    }

    @Override
    protected void onPostExecute(Object object) {
        this.callback.onScanComplete(this.apkGroups, this.logGroups, this.tempGroups);
        // Cleared after onScanComplete so the 30-second fallback does not also call onScanFinished
        // if it has not run yet.
        promptPending = false;
        super.onPostExecute(object);
    }
}
