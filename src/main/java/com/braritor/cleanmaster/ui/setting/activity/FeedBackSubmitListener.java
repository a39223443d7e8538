/*
 * Checks the feedback form and uploads it as a single JSON report. Both fields are trimmed and
 * must be non-empty. Subject and content are joined with a newline and packed into a JSONObject
 * with a fixed type value and a timestamp in seconds. The report is sent as a one-item batch, and
 * then the form closes.
 */
package com.braritor.cleanmaster.ui.setting.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.braritor.cleanmaster.common.CommonUtils;

import app.launch.AppUtils;
import app.report.ReportManager;
import app.report.store.ReportUploader;
import app.config.StringDecoder;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public final class FeedBackSubmitListener implements View.OnClickListener {

    public final FeedBackActivity activity;
    public final EditText subjectInput;
    public final EditText contentInput;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(activity);
        String subject = subjectInput.getText().toString().trim();
        String content = contentInput.getText().toString().trim();
        // After trimming, whitespace-only input counts as empty, so the form stays open and only
        // shows a toast.
        if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(content)) {
            CommonUtils.showToastText(activity, "内容不能为空");
            return;
        }
        String message = AppUtils.concat(subject, "\n", content);
        Objects.requireNonNull(ReportManager.getInstance());
        // Converts to seconds, not milliseconds: for example, 12345678 ms becomes 12345.
        long eventSeconds = System.currentTimeMillis() / 1000;
        ArrayList<String> reports = new ArrayList<>();
        JSONObject payload = new JSONObject();
        // If any put throws, the remaining puts are skipped, but the partly filled payload is
        // still uploaded below.
        try {
            payload.put(StringDecoder.decode(""), message);
            payload.put(StringDecoder.decode(""), "feedback");
            payload.put(StringDecoder.decode(""), "feedback");
            payload.put(StringDecoder.decode(""), eventSeconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reports.add(payload.toString());
        ReportUploader.getInstance().uploadBatch(reports);
        activity.finish();
        CommonUtils.showToastText(activity, "");
    }

    public FeedBackSubmitListener(FeedBackActivity feedBackActivity, EditText subjectInput, EditText contentInput) {
        this.activity = feedBackActivity;
        this.subjectInput = subjectInput;
        this.contentInput = contentInput;
    }
}
