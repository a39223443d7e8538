package com.braritor.cleanmaster.ui.junk.sys.model;

/**
 * Package name and version code read from an .apk file found by the scan.
 */
public class ApkInfo {
	private String packageName;
	private int versionCode;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
