package com.braritor.cleanmaster.ui.junk.wechat.task;

import com.braritor.cleanmaster.base.BaseAsyncTask;
import com.braritor.cleanmaster.ui.junk.wechat.model.WeChatFile;
import com.braritor.cleanmaster.ui.junk.wechat.fragment.DeleteFilesCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the file behind every selected entry off the main thread, then drops the entries whose
 * file is gone from the list the caller passed in.
 */
public class ClearJunkTask extends BaseAsyncTask<Void, Void, Void> {

    private List<WeChatFile> removed;
    private List<WeChatFile> files;
    private DeleteFilesCallback callback;
    private boolean failed;

    public ClearJunkTask(List<WeChatFile> files, DeleteFilesCallback callback) {
        this.files = files;
        this.callback = callback;
        this.removed = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (WeChatFile junk : files) {
            if (junk.isSelected()) {
                removed.add(junk);
                File file = new File(junk.getPath());
                if (file.exists() && !file.delete()) {
                    // A file that could not be deleted stays listed, and the result says so.
                    removed.remove(junk);
                    failed = true;
                }
            }
        }

        // Removal runs after the loop because removing during the for-each would throw
        // ConcurrentModificationException. It mutates the caller's own list.
        files.removeAll(removed);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        callback.fragment.onDeleteFinished(failed);
    }
}
