/*
 * Describes one junk entry with a label, package, file path, byte size, nested sub-items and an
 * enabled flag that starts true. Setters return the item, so they can be chained.
 */
package com.braritor.cleanmaster.ui.junk.sys.model;

import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.R;

import java.io.Serializable;
import java.util.ArrayList;

public class JunkItem implements Comparable, Serializable {

	private String label;
	private String packageName;
	private String path;
	private long size;
	private ArrayList<JunkItem> subItems = new ArrayList<JunkItem>();
	private boolean enabled = true;

	public ArrayList<JunkItem> getSubItems() {
		return subItems;
	}

	public String getLabel() {
		return label;
	}

	public String getPackageName() {
		return packageName;
	}

	@Override
	public int compareTo(Object another) {
		JunkItem item = (JunkItem) another;
		String appCacheLabel = CleanMasterApp.getInstance().getString(R.string.category_app_cache);
		if (label != null && label.equals(appCacheLabel))
			return 1;
		if (item.label != null && item.label.equals(appCacheLabel))
			return -1;
		if (size > item.size)
			return 1;
		else if (size < item.size)
			return -1;
		else
			return 0;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public JunkItem setSubItems(ArrayList<JunkItem> subItems) {
		this.subItems = subItems;
		return this;
	}

	public JunkItem setLabel(String label) {
		this.label = label;
		return this;
	}

	public JunkItem setPackageName(String packageName) {
		this.packageName = packageName;
		return this;
	}

	public JunkItem setPath(String path) {
		this.path = path;
		return this;
	}

	public JunkItem setSize(long size) {
		this.size = size;
		return this;
	}
}
