package com.braritor.cleanmaster.lock;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;

import androidx.annotation.NonNull;

import com.braritor.cleanmaster.daemon.work.AbsWorkService;

public class HyService extends AbsWorkService {
    private boolean running;

    @Override
    public Boolean isRunning() {
        return running;
    }

    @Override
    public Boolean isEnabled() {
        return Boolean.TRUE;
    }

    @NonNull
    @Override
    public IBinder createBinder(Intent intent, Void v) {
        // The plain Handler has no handleMessage, so messages sent to this binder are dropped.
        return new Messenger(new Handler()).getBinder();
    }

    @Override
    public void releaseResources() {
        running = false;
    }

    @Override
    public void startWork() {
        running = true;
    }

    @Override
    public void stopWork() {
        running = false;
    }
}
