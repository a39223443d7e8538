package com.braritor.cleanmaster.ui.junk.sys.callback;

/**
 * Single progress notification carrying a completion flag and an integer value.
 */
public interface ProgressCallback {

    void onProgress(boolean isComplete, int percentLog);
}
