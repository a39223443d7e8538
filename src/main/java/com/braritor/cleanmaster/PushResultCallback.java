package com.braritor.cleanmaster;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * Push result callbacks. Every result is ignored, and the app argument is not kept.
 */
class PushResultCallback implements ICallBackResultService {

    PushResultCallback(CleanMasterApp app) {

    }

    @Override
    public void onRegister(int i, String s) {

    }

    @Override
    public void onUnRegister(int i) {

    }

    @Override
    public void onSetPushTime(int i, String s) {

    }

    @Override
    public void onGetPushStatus(int i, int i1) {

    }

    @Override
    public void onGetNotificationStatus(int i, int i1) {

    }
}
