package app.report.store;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects JSON records for the report server. The server's address is not part of this build,
 * so the records stay here.
 */
public class ReportUploader {

    private static volatile ReportUploader instance;

    public final List<String> pending = new ArrayList<>();

    public static ReportUploader getInstance() {
        if (instance == null) {
            synchronized (ReportUploader.class) {
                if (instance == null) {
                    instance = new ReportUploader();
                }
            }
        }
        return instance;
    }

    public synchronized void uploadBatch(List<String> records) {
        pending.addAll(records);
    }
}
