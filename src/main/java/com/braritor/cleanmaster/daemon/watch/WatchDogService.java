package com.braritor.cleanmaster.daemon.watch;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.braritor.cleanmaster.connection.ConnectionListener;
import com.braritor.cleanmaster.lock.HyService;

import app.launch.AppUtils;

/**
 * 守护 HyService 的服务：工作服务绑定它，它也绑定工作服务，连接断开时重新拉起对方。
 */
public class WatchDogService extends Service {

    /**
     * Rebinds (and so restarts) the work service each time its connection drops.
     */
    private final ConnectionListener workConnection = new ConnectionListener() {
        @Override
        public void onDisconnected(ComponentName name) {
            AppUtils.bindDaemonService(WatchDogService.this, HyService.class, workConnection);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.bindDaemonService(this, HyService.class, workConnection);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (workConnection.connected) {
            unbindService(workConnection);
        }
    }
}
