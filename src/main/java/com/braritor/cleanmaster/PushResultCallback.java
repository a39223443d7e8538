/*
 * Result listener for a push service in which all five callbacks, registration and status replies
 * included, are empty. The application passed to the constructor is not stored.
 */
package com.braritor.cleanmaster;

import com.heytap.msp.push.callback.ICallBackResultService;

class PushResultCallback implements ICallBackResultService {

    PushResultCallback(CleanMasterApp app) {

    }

    @Override
    public void onRegister(int responseCode, String registerId) {

    }

    @Override
    public void onUnRegister(int responseCode) {

    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {

    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {

    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {

    }
}
