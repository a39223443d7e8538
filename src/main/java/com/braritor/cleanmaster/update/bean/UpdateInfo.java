/*
 * Data holder for one offered update, filled by AppUtils.parseUpdateInfo from the config JSON and
 * read by DownloadUpdateTask and UpdateDialog.
 */
package com.braritor.cleanmaster.update.bean;

import java.util.List;

public class UpdateInfo {

    /**
     * 版本名称
     */
    private String versionName;

    /**
     * 版本号
     */
    private int versionCode;

    /**
     * 下载地址
     */
    private String apkUrl;

    /**
     * 是否强制更新
     */
    private boolean force;

    /**
     * 更新日志
     */
    private List<String> updateLogs;

    /**
     * Used unchanged as the OkHttp request URL for the APK download.
     */
    public String getApkUrl() {
        return apkUrl;
    }

    public List<String> getUpdateLogs() {
        return updateLogs;
    }

    /**
     * Only a value above this build's code starts a download, and the same value names the local
     * APK file.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setUpdateLogs(List<String> updateLogs) {
        this.updateLogs = updateLogs;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // The label reads UpdateBean; force has no getter, so this string is the only place its
        // value appears.
        return "UpdateBean{" +
                "versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", apkUrl='" + apkUrl + '\'' +
                ", force=" + force +
                ", updateLogs=" + updateLogs +
                '}';
    }
}
