package com.braritor.cleanmaster.selection;

/**
 * 选中路径
 */
public class PathSelection {

    private String[] paths;

    private boolean selected;

    /**
     * The selected argument becomes the flag returned by isSelected.
     */
    public PathSelection(boolean selected, String[] paths) {
        this.selected = selected;
        this.paths = paths;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * 路径
     */
    public String[] getPaths() {
        return paths;
    }
}
