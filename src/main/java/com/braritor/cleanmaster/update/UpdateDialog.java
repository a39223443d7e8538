/*
 * Dialog that shows a new version's name and change log and lets the user install the downloaded
 * APK. onCreate inflates dialog_update, sizes the window, fills a vertical RecyclerView with the
 * logs through TextListAdapter, and wires the close button to DismissClickListener and the update
 * button to installApk. installApk passes the file to the system with an ACTION_VIEW intent.
 */
package com.braritor.cleanmaster.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.ui.about.adapter.TextListAdapter;

import app.launch.AppUtils;

import java.io.File;
import java.util.List;

/**
 * 有新的更新
 */
public class UpdateDialog extends AppCompatDialog {
    private Activity activity;
    private String content;
    private List<String> logs;
    private String apkPath;

    public UpdateDialog(Activity activity, String content, List<String> logs, String apkPath) {
        // Applies the Dialog style; the stored fields are read later in onCreate and installApk.
        super(activity, R.style.Dialog);
        this.activity = activity;
        this.content = content;
        this.logs = logs;
        this.apkPath = apkPath;
    }

    // Opens the downloaded APK in the system installer.
    public void installApk(View v) {
        Context context = activity;
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.braritor.cleanmaster.fileprovider", file),
                    "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // startActivity failures, such as no matching installer, are only logged, and the dialog
        // stays open.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Leaves a 30 dp margin in total; for example, a 1080 px screen at density 3 gives 1080 -
        // 90 = 990 px.
        lp.width = AppUtils.getScreenWidth(activity) - AppUtils.dpToPx(30.0F);
        window.setAttributes(lp);

        // Outside taps don't close it, but back can still cancel, since setCancelable is left at
        // its default.
        this.setCanceledOnTouchOutside(false);

        TextView txtUpdateContent = findViewById(R.id.txt_update_content);
        Button btnUpdate = findViewById(R.id.btn_update);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        TextListAdapter adapter = new TextListAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setItems(this.logs);

        findViewById(R.id.btn_close).setOnClickListener(new DismissClickListener(this));
        // installApk matches onClick(View), so it can serve directly as the listener.
        btnUpdate.setOnClickListener(this::installApk);

        // content holds the version name that DownloadUpdateTask passes in.
        txtUpdateContent.setText(this.content);

    }
}
