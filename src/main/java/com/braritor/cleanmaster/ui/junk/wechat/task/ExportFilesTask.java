/*
 * Copies the file behind every selected WeChatFile into DCIM/WechatExport on external storage
 * under the same name, then shows a toast whose text depends on whether any copy threw. The target
 * folder is created when first needed. A same-named file already there is overwritten, so two
 * selected files with one name from different folders leave only the one copied last.
 */
package com.braritor.cleanmaster.ui.junk.wechat.task;

import android.os.Environment;

import com.braritor.cleanmaster.base.BaseAsyncTask;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.ui.junk.wechat.model.WeChatFile;
import com.braritor.cleanmaster.ui.junk.wechat.fragment.ExportFilesCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

public class ExportFilesTask extends BaseAsyncTask<Void, Void, Void> {

    private List<WeChatFile> files;
    private ExportFilesCallback callback;
    private boolean failed;

    public ExportFilesTask(List<WeChatFile> files, ExportFilesCallback callback) {
        this.files = files;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (WeChatFile junk : files) {
            if (junk.isSelected()) {
                File file = new File(junk.getPath());
                File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/WechatExport");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File newFile = new File(dir, file.getName());
                try {
                    FileInputStream inputStream = new FileInputStream(file);
                    FileOutputStream outputStream = new FileOutputStream(newFile);

                    // Bytes move in 2048-byte chunks, and only the count actually read is written,
                    // so the last partial chunk is not padded.
                    byte[] buffer = new byte[2048];
                    int read = -1;

                    while ((read = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }
                    inputStream.close();
                    outputStream.close();
                } catch (Exception e) {
                    // An exception only sets the flag, and the loop goes on to the next selected
                    // file.
                    e.printStackTrace();
                    failed = true;
                }

            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Any copy that failed turns the message into a failure.
        CommonUtils.showToastText(callback.fragment.getContext(), failed ? "导出失败！" : "导出成功！");
    }
}
