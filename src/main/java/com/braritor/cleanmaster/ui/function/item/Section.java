package com.braritor.cleanmaster.ui.function.item;

/**
 * Shape of one GroupedAdapter section: optional header and footer around its content items.
 */
class Section {
    private final boolean hasHeader;
    private final boolean hasFooter;
    private final int contentCount;

    Section(boolean hasHeader, boolean hasFooter, int contentCount) {
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
        this.contentCount = contentCount;
    }

    boolean hasHeader() {
        return hasHeader;
    }

    boolean hasFooter() {
        return hasFooter;
    }

    int getContentCount() {
        return contentCount;
    }
}
