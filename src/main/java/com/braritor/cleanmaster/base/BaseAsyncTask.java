/*
 * AsyncTask base whose doInBackground throws AbstractMethodError, so each subclass must override
 * it.
 */
package com.braritor.cleanmaster.base;

import android.os.AsyncTask;

public class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected Result doInBackground(Params[] params) {
        throw new AbstractMethodError();
    }

}
