package com.braritor.cleanmaster.ui.junk.sys.callback;

/**
 * A tap on a group header's select-all area, with the group's expansion state and position.
 */
public interface GroupHeaderCallback {

    void onHeaderClicked(boolean isExpanded, int groupPosition);
}
