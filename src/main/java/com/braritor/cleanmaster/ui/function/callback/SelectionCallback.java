package com.braritor.cleanmaster.ui.function.callback;

/**
 * Reports a list's all or partial selection state and its selected size.
 */
public interface SelectionCallback {
    public void updateSelectState(boolean isAllSelected,boolean isSomeSelected);
    public void onSizeChanged(double size  );

}
