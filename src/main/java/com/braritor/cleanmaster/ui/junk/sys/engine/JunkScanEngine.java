/*
 * Runs two background scans side by side on the shared pool and merges their results: a
 * system-junk scan that finds APK, log and temp files, and an app-cache scan. Each scan's
 * callbacks update the byte counters on the bridge's manager, push size text to the report
 * callback, and set that scan's own done flag. notifyIfDone waits until both flags are set. It
 * then turns the four item lists into selectable children and passes the one shared result set to
 * onResultReady. Every use of the listener casts it to ScanCallbackBridge, so setListener must
 * receive that type before startScan.
 */
package com.braritor.cleanmaster.ui.junk.sys.engine;

import android.content.Context;

import com.braritor.cleanmaster.event.EventBus;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.common.ThreadPoolHolder;
import com.braritor.cleanmaster.ui.junk.sys.callback.JunkGroupCallback;
import com.braritor.cleanmaster.ui.junk.sys.callback.JunkScanCallback;
import com.braritor.cleanmaster.ui.junk.sys.event.JunkEntry;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkChild;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkItem;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkResultSet;
import com.braritor.cleanmaster.ui.junk.sys.scan.AppCacheScanTask;
import com.braritor.cleanmaster.ui.junk.sys.scan.SystemJunkScanTask;

import java.math.BigDecimal;
import java.util.ArrayList;

public class JunkScanEngine {
    private static JunkScanEngine instance;
    /**
     * Holds the application context, so the singleton never keeps whichever Activity context was
     * passed in first.
     */
    private final Context context;

    private SystemJunkScanTask scanTask;
    private AppCacheScanTask sizeTask;

    /**
     * Set to true when the system-junk scan completes or finishes, or by finishScan. Cleared only
     * by that scan's onScanReset.
     */
    private boolean scanDone;
    /**
     * Set to true when the app-cache scan completes or finishes, or by finishScan. Cleared only by
     * that scan's onScanReset.
     */
    private boolean sizeDone;

    private ArrayList<JunkItem> apkItems;
    private ArrayList<JunkItem> logItems;
    private ArrayList<JunkItem> tempItems;
    /**
     * Stays null until the app-cache scan completes. buildResultItems treats null as an empty
     * group.
     */
    private ArrayList<JunkItem> cacheItems;

    /**
     * A single result set reused across scans. notifyIfDone overwrites all four of its lists each
     * time it delivers.
     */
    private JunkResultSet scanResult;
    private ScanStateListener listener;

    public interface ScanStateListener {
    }

    private JunkScanEngine(Context context) {
        this.context = context.getApplicationContext();
        this.apkItems = new ArrayList<>();
        this.logItems = new ArrayList<>();
        this.tempItems = new ArrayList<>();
        this.scanResult = new JunkResultSet();
    }

    /**
     * Only the context from the first call is kept. Contexts passed to later calls are ignored.
     */
    public static JunkScanEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (JunkScanEngine.class) {
                if (instance == null) {
                    instance = new JunkScanEngine(context);
                }
            }
        }

        return instance;
    }

    /**
     * Called from both scans' callbacks and from finishScan. It returns early until both flags are
     * true. The listener must already be set, because it is used without a null check. The type
     * numbers 0 to 3 match the report callback's group indices: cache, APK, temp, log.
     */
    private void notifyIfDone() {
        if (!scanDone || !sizeDone) return;

        JunkResultSet result = scanResult;
        result.setCacheFiles(buildResultItems(cacheItems, 0));
        result.setApkFiles(buildResultItems(apkItems, 1));
        result.setTempFiles(buildResultItems(tempItems, 2));
        result.setLogFiles(buildResultItems(logItems, 3));

        ScanCallbackBridge bridge = (ScanCallbackBridge) listener;
        bridge.callback.onResultReady(scanResult);
    }

    /**
     * Flattens one level. Each top-level item contributes its sub-items rather than itself, and
     * each child starts selected when its sub-item is enabled. For example, two items holding 3
     * and 0 sub-items produce 3 children.
     */
    private ArrayList<JunkChild> buildResultItems(ArrayList<JunkItem> items, int type) {
        ArrayList<JunkChild> result = new ArrayList<>();
        if (items == null || items.size() == 0) return result;

        for (JunkItem item : items) {
            for (int i = 0; i < item.getSubItems().size(); i++) {
                JunkItem sub = item.getSubItems().get(i);
                JunkChild child = new JunkChild(sub, type);
                child.setSelected(sub.isEnabled());
                result.add(child);
            }
        }
        return result;
    }

    /**
     * Cancels both tasks and leaves the done flags unchanged.
     */
    public void cancelTasks() {
        if (scanTask != null) scanTask.cancel(true);
        if (sizeTask != null) sizeTask.cancel(true);
    }


    /**
     * Stops both tasks and marks each created task as done, so notifyIfDone delivers whatever
     * lists are held now. A task that was never created keeps its flag as it was.
     */
    public void finishScan() {
        if (scanTask != null) {
            scanTask.cancel(true);
            scanDone = true;
        }
        if (sizeTask != null) {
            sizeTask.cancel(true);
            sizeDone = true;
        }
        notifyIfDone();
    }

    public void setListener(ScanStateListener listener) {
        this.listener = listener;
    }


    /**
     * Zeroes the manager's counters and clears sizesReady before starting any task. The done flags
     * are not reset here.
     */
    public void startScan() {
        ScanCallbackBridge bridge = (ScanCallbackBridge) listener;
        if (bridge != null) {
            bridge.callback.onReportDone();
            bridge.manager.scannedBytes = 0L;
            bridge.manager.totalBytes = 0L;
            bridge.manager.sizesReady = false;
        }

        scanTask = new SystemJunkScanTask(new JunkScanCallback() {
            @Override
            public void onCancel() {

            }

            public void onItemFound(JunkItem junkItem) {
                if (listener != null) {
                    ScanCallbackBridge bridge = (ScanCallbackBridge) listener;
                    // System-junk items count toward both totals. totalBytes is the combined
                    // figure shown as megabytes, and scannedBytes is the system-junk figure posted
                    // on the event bus.
                    bridge.manager.totalBytes += junkItem.getSize();
                    bridge.manager.scannedBytes += junkItem.getSize();

                    // Converts bytes to megabytes rounded half-up to two places. For example,
                    // 1,000,000 bytes is 0.9537 MB, which becomes 0.95.
                    BigDecimal bigDecimal = new BigDecimal(bridge.manager.totalBytes / 1024.0d / 1024.0d);
                    double megabytes = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    EventBus.getInstance().post(new JunkEntry(CommonUtils.formatSize(bridge.manager.scannedBytes).toString(), bridge.manager.scannedBytes));
                    // The text is the bare number with no unit, for example "0.95" or "5.0".
                    bridge.callback.onSizeTextChanged("" + megabytes);
                    CommonUtils.postDelayed(new ItemCallbackTask(bridge, junkItem), 16L);

                }
            }

            public void onScanFinished() {
                // Cancels both tasks, not only this one, before marking this scan done.
                cancelTasks();
                scanDone = true;
                notifyIfDone();
            }

            public void onScanReset() {
                scanDone = false;
            }

            public void onScanComplete(ArrayList<JunkItem> apkGroups, ArrayList<JunkItem> logGroups, ArrayList<JunkItem> tempGroups) {
                // The flag is set even without a listener, but in that case notifyIfDone is never
                // reached from this callback.
                scanDone = true;
                apkItems = apkGroups;
                logItems = logGroups;
                tempItems = tempGroups;
                if (listener != null) {
                    ScanCallbackBridge bridge = (ScanCallbackBridge) listener;
                    // Report indices: 1 is APKs, 3 is logs and 2 is temp files.
                    bridge.callback.onGroupStarted(1);
                    bridge.callback.onGroupStarted(3);
                    bridge.callback.onGroupStarted(2);
                    bridge.callback.onGroupSizeReady(1, JunkScanManager.groupSizeText(bridge.manager, apkItems));
                    bridge.callback.onGroupSizeReady(3, JunkScanManager.groupSizeText(bridge.manager, logItems));
                    bridge.callback.onGroupSizeReady(2, JunkScanManager.groupSizeText(bridge.manager, tempItems));
                    // From here on, app-cache items are forwarded to onItemDone. Items found
                    // before this point are never forwarded.
                    bridge.manager.sizesReady = true;
                    notifyIfDone();
                }
            }
        });
        scanTask.executeOnExecutor(ThreadPoolHolder.EXECUTOR, new Void[0]);

        sizeTask = new AppCacheScanTask(new JunkGroupCallback() {
            public void onCancel() {

            }

            public void onItemFound(JunkItem junkItem) {
                if (listener != null) {
                    ScanCallbackBridge bridge = (ScanCallbackBridge) listener;
                    // Items found before the system-junk scan has reported its groups still count
                    // toward the total, but they are not passed to onItemDone.
                    if (bridge.manager.sizesReady) {
                        CommonUtils.postDelayed(new GroupCallbackTask(bridge, junkItem), 16L);
                    }

                    // Only totalBytes grows here, so app-cache sizes show in the megabyte text but
                    // not in the event-bus figure.
                    bridge.manager.totalBytes += junkItem.getSize();
                    BigDecimal bigDecimal = new BigDecimal(bridge.manager.totalBytes / 1024.0d / 1024.0d);
                    double megabytes = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    bridge.callback.onSizeTextChanged("" + megabytes);
                }
            }

            // Cancels the system-junk task as well before marking this scan done.
            public void onScanFinished() {
                cancelTasks();
                sizeDone = true;
                notifyIfDone();
            }

            public void onScanReset() {
                sizeDone = false;
            }

            public void onScanComplete(ArrayList<JunkItem> cacheGroups) {
                sizeDone = true;
                // The cache list is stored even without a listener, but notifyIfDone only runs
                // when a listener is set.
                cacheItems = cacheGroups;
                if (listener != null) {
                    ScanCallbackBridge bridge = (ScanCallbackBridge) listener;
                    bridge.callback.onGroupStarted(0);
                    bridge.callback.onGroupSizeReady(0, JunkScanManager.groupSizeText(bridge.manager, cacheGroups));
                    notifyIfDone();
                }
            }
        });
        sizeTask.executeOnExecutor(ThreadPoolHolder.EXECUTOR, new Void[0]);

    }

}
