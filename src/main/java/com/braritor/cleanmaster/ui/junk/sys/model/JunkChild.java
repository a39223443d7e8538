/*
 * Wraps one scanned item with a selection flag and a type code; the adapter reads the type to
 * choose how the row's icon and name are loaded.
 */
package com.braritor.cleanmaster.ui.junk.sys.model;

import java.io.Serializable;

public class JunkChild implements Serializable {
	private JunkItem item;
	private boolean selected;
	private int type;

	public JunkChild(JunkItem item, int type) {
		this.item = item;
		this.type = type;
	}

	public JunkItem getItem() {
		return item;
	}

	public int getType() {
		return type;
	}

	public boolean isSelected() {
		return selected;
	}

	public JunkChild setSelected(boolean selected) {
		this.selected = selected;
		return this;
	}

}
