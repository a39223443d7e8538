/*
 * Pairs a report callback with the manager whose counters and sizesReady flag the engine updates.
 * The engine casts its listener to this type to reach both.
 */
package com.braritor.cleanmaster.ui.junk.sys.engine;

import com.braritor.cleanmaster.ui.junk.sys.callback.JunkReportCallback;

class ScanCallbackBridge implements JunkScanEngine.ScanStateListener {
    final JunkReportCallback callback;
    final JunkScanManager manager;


    ScanCallbackBridge(JunkScanManager manager, JunkReportCallback junkReportCallback) {
        this.manager = manager;
        this.callback = junkReportCallback;
    }
}
