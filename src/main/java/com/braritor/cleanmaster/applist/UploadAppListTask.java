/*
 * Runs off the main thread, loads brief records of the installed apps through AppInfoLoader, and
 * saves them as one JSON array string under the key "key_app_package_list" via
 * CommonUtils.putString.
 */
package com.braritor.cleanmaster.applist;

import com.google.gson.Gson;
import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.manager.AppInfoLoader;
import com.braritor.cleanmaster.base.BaseAsyncTask;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.model.AppBrief;

import java.util.ArrayList;

/**
 * Stores the list of installed apps as JSON.
 */
public class UploadAppListTask extends BaseAsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... voids) {
        ArrayList<AppBrief> list = AppInfoLoader.getInstance(CleanMasterApp.getInstance()).loadAppBriefs();
        // An empty list leaves any earlier stored value in place instead of overwriting it with an
        // empty array.
        if (list.size() != 0) {
            CommonUtils.putString("key_app_package_list", new Gson().toJson(list));
        }
        return null;
    }
}
