package com.braritor.cleanmaster.ui.junk.sys.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Carries four lists of scanned children, one per category, filled through chained setters. A list
 * that is never set stays null, and getFiles returns that null, which applyResults skips.
 */
public class JunkResultSet implements Serializable {

	private ArrayList<JunkChild> apkFiles;
	private ArrayList<JunkChild> cacheFiles;
	private ArrayList<JunkChild> tempFiles;
	private ArrayList<JunkChild> logFiles;

	/**
	 * 0 is cache, 1 is apk, 2 is temp and 3 is log; any other index gives null. The adapter
	 * passes group positions here.
	 */
	public ArrayList<JunkChild> getFiles(int type) {
		switch (type) {
		case 0:
			return cacheFiles;
		case 1:
			return apkFiles;
		case 2:
			return tempFiles;
		case 3:
			return logFiles;
		default:
			return null;
		}
	}

	public JunkResultSet setApkFiles(ArrayList<JunkChild> apkFiles) {
		this.apkFiles = apkFiles;
		return this;
	}

	public JunkResultSet setLogFiles(ArrayList<JunkChild> logFiles) {
		this.logFiles = logFiles;
		return this;
	}

	public JunkResultSet setCacheFiles(ArrayList<JunkChild> cacheFiles) {
		this.cacheFiles = cacheFiles;
		return this;
	}

	public JunkResultSet setTempFiles(ArrayList<JunkChild> tempFiles) {
		this.tempFiles = tempFiles;
		return this;
	}
}
