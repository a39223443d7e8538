package app.report;

import java.util.List;

import app.prefs.MonitorUtil;
import app.report.store.ReportUploader;

/**
 * Hands the recorded ad events to the uploader; screens call it when they pause.
 */
public class ReportManager {

    private static volatile ReportManager instance;

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    public void uploadPending() {
        List<String> records = MonitorUtil.takePending();
        if (!records.isEmpty()) {
            ReportUploader.getInstance().uploadBatch(records);
        }
    }
}
