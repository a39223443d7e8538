/*
 * Posts a news notification built from a Baidu content feed item at 10:00 and 20:00. After
 * register is called, a minute-tick receiver starts a one-item feed load at those times. The
 * listener stores the first item in CpuAdManager, then builds and posts the notification, whose
 * title is read back from CpuAdManager. The singleton keeps only the application context, so it
 * holds no reference to any activity.
 */
package com.braritor.cleanmaster.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RemoteViews;

import com.baidu.mobads.nativecpu.CPUAdRequest;
import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.baidu.mobads.nativecpu.NativeCPUManager;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.feed.CpuAdManager;
import com.braritor.cleanmaster.notify.NotificationHelper;

import app.launch.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PushNotificationManager {
    private static PushNotificationManager instance;
    /**
     * Application context, used for the feed request, the notification and the receiver
     * registration so that each outlives any single screen.
     */
    private Context appContext;

    private PushNotificationManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls get the existing instance no matter which
     * context they pass.
     */
    public static PushNotificationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushNotificationManager.class) {
                if (instance == null) {
                    instance = new PushNotificationManager(context);
                }
            }
        }
        return instance;
    }

    private class CpuAdListener implements NativeCPUManager.CPUAdListener {

        @Override
        public void onAdLoaded(List<IBasicCPUData> list) {
            // The same event code is logged on load and on error, so it counts every feed attempt
            // that got an answer.
            AppUtils.logEventWithCode(900003, "客户端PUSH资讯通知次数");
            // A null or empty list posts nothing. Only the first item is used, which matches the
            // page size of 1.
            if (list != null && !list.isEmpty()) {
                IBasicCPUData feedAd = list.get(0);
                CpuAdManager.getInstance().setCpuData(feedAd);
                showPushNotification(PushNotificationManager.this);
            }
        }

        @Override
        public void onNoAd(String msg, int code) {

        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdError(String msg, int code) {
            AppUtils.logEventWithCode(900003, "客户端PUSH资讯通知次数");
        }

        @Override
        public void onAdStatusChanged(String status) {

        }

        @Override
        public void onVideoDownloadSuccess() {

        }

        @Override
        public void onVideoDownloadFailed() {

        }
    }

    /**
     * Every call builds a new NativeCPUManager and listener, and the result arrives asynchronously
     * in CpuAdListener.
     */
    static void loadCpuAd(PushNotificationManager manager) {
        NativeCPUManager cpuManager = new NativeCPUManager(
                manager.appContext, "YOUR_CPU_APP_ID", manager.new CpuAdListener());
        cpuManager.setPageSize(1);
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        CPUAdRequest request = builder.build();
        cpuManager.setRequestParameter(request);
        cpuManager.loadAd(1, 1081, false);
    }

    /**
     * 显示资讯推送通知
     */
    static void showPushNotification(PushNotificationManager manager) {
        // Inflates the notify_push layout, fills in the current time as HH:mm in the default
        // locale and the stored item's title, then shows it with id 10006 and notify_push.
        AppUtils.logEventWithCode(900004, "显示客户端PUSH的资讯通知次数");
        NotificationHelper notificationHelper = new NotificationHelper(manager.appContext);
        notificationHelper.setLayoutId(R.layout.notify_push);
        RemoteViews remoteViews = notificationHelper.getRemoteViews();
        // 当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String dateString = sdf.format(new Date());
        remoteViews.setTextViewText(R.id.notify_time, dateString);
        // Title
        remoteViews.setTextViewText(R.id.notify_title, CpuAdManager.getInstance().getTitle());
        // 发送通知
        notificationHelper.showNotification(10006, "notify_push");
    }

    /**
     * Must be called before anything is scheduled. ACTION_TIME_TICK reaches only receivers
     * registered at runtime, never ones declared in the manifest.
     */
    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        appContext.registerReceiver(timeTickReceiver, intentFilter);
    }

    /**
     * 每天10:00和20:00整点加载资讯
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ticks come once a minute, so the hour and minute test matches one tick per slot,
            // 10:00 and 20:00. That gives at most two feed loads a day.
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 10
                        || Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 20) {
                    if (Calendar.getInstance().get(Calendar.MINUTE) == 0) {
                        loadCpuAd(PushNotificationManager.this);
                    }
                }
            }
        }
    };
}
