/*
 * Holds one list section: its title, icon resource, size text, selection flag and an untyped child
 * list. The list stays null until the first addChild, so callers must test getChildren for null.
 */
package com.braritor.cleanmaster.ui.junk.sys.model;

import java.util.ArrayList;
import java.util.List;

public class JunkGroup {

	protected List children;
    private String sizeText;
	private int iconResId;
	private String name;
	private boolean selected;

	public void addChild(Object child) {
		if (this.children == null) {
			this.children = new ArrayList();
		}
		this.children.add(child);
	}

	public int getIconResId() {
		return this.iconResId;
	}

	/**
	 * Returns null when there are no children or the index is past the end; a negative index still
	 * reaches List.get and throws.
	 */
	public Object getChild(int childLocation) {
		return this.children != null && this.children.size() > 0
				&& childLocation < this.children.size() ? this.children
				.get(childLocation) : null;
	}

	public List getChildren() {
		return this.children;
	}

	public String getName() {
		return this.name;
	}

    public String getSizeText() {
        return sizeText;
    }

    public boolean isSelected() {
		return this.selected;
	}

	public JunkGroup setSelected(boolean selected) {
		this.selected = selected;
		return this;
	}

	public JunkGroup setIconResId(int iconResId) {
		this.iconResId = iconResId;
		return this;
	}

	public JunkGroup setName(String name) {
		this.name = name;
		return this;
	}

    public JunkGroup setSizeText(String sizeText) {
        this.sizeText = sizeText;
        return this;
    }
}
