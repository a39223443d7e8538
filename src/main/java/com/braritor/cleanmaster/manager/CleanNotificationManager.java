package com.braritor.cleanmaster.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.notify.NotifyShowTimer;
import com.braritor.cleanmaster.ui.function.FunctionActivity;
import com.braritor.cleanmaster.ui.function.FunctionResultActivity;
import com.braritor.cleanmaster.ui.home.HomeFeature;
import com.braritor.cleanmaster.ui.junk.shortvideo.ShortVideoActivity;

import java.util.Random;

import app.launch.AppUtils;

/**
 * Posts the cleaning notifications under one id, 10005, so each new one replaces the previous one.
 */
public class CleanNotificationManager {

    private static CleanNotificationManager instance;
    private Context context;
    private NotificationManager manager;
    private int notifyType;

    /**
     * Keeps the application context so the singleton does not hold an activity.
     */
    public CleanNotificationManager(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * On O and later the "clean_noty" channel is created on every build with lights, vibration and
     * sound off; once a channel exists, re-creating it does not change those settings. Both paths
     * give an ongoing notification with a custom view.
     */
    private Notification buildNotification(RemoteViews contentView) {
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("clean_noty", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            // A single-zero pattern together with enableVibration(false) keeps the channel silent.
            long[] vibrationPattern = {0};
            channel.setVibrationPattern(vibrationPattern);
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setLightColor(Color.BLUE);
            manager.createNotificationChannel(channel);
            notification = new NotificationCompat.Builder(context, "clean_noty")
                    .setSmallIcon(R.drawable.iv_flag)
                    .setCustomContentView(contentView)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setOngoing(true)
                    .setChannelId(channel.getId())
                    .build();
        } else {
            notification = new NotificationCompat.Builder(context, "clean_noty")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.iv_flag)
                    .setCustomContentView(contentView)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setOngoing(true)
                    .build();
        }
        return notification;
    }

    /**
     * The context from the first call is kept; later arguments are ignored.
     */
    public static CleanNotificationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CleanNotificationManager.class) {
                if (instance == null) {
                    instance = new CleanNotificationManager(context);
                }
            }
        }
        return instance;
    }

    private void setResultClick(RemoteViews contentView, boolean isLeft) {
        Intent clearJunkIntent = new Intent(context, FunctionResultActivity.class);
        clearJunkIntent.putExtra("key_function_result_type", HomeFeature.JUNK_CLEAN);
        clearJunkIntent.putExtra("key_is_open_for_notifiy", true);
        // Request code 0 with FLAG_UPDATE_CURRENT: pending intents to the same activity class
        // share one slot, so the latest extras replace earlier ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clearJunkIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The left slot is cancel_action2 in both helpers; on the right, results use cancel_action
        // and booster uses cancel_action3.
        if (isLeft) {
            contentView.setOnClickPendingIntent(R.id.cancel_action2, pendingIntent);
        } else {
            contentView.setOnClickPendingIntent(R.id.cancel_action, pendingIntent);
        }

    }

    private void setBoosterClick(RemoteViews contentView, boolean isLeft) {
        Intent clearIntent = new Intent(context, FunctionActivity.class);
        clearIntent.putExtra("key_function_page_type", HomeFeature.PHONE_BOOSTER);
        clearIntent.putExtra("key_is_open_for_notifiy", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clearIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (isLeft) {
            contentView.setOnClickPendingIntent(R.id.cancel_action2, pendingIntent);
        } else {
            contentView.setOnClickPendingIntent(R.id.cancel_action3, pendingIntent);
        }
    }

    /**
     * Picks type 0 to 2 and stores it first, because showRandomNotification reads the type from
     * storage, then reschedules the timer.
     */
    public void randomizeAndShow() {
        notifyType = new Random().nextInt(3);
        CommonUtils.putInt("notify_type", notifyType);
        showRandomNotification();
        //重置定时器
        NotifyShowTimer.getInstance(context).scheduleNotify();
    }

    /**
     * Below O nothing is posted and startForeground is not called. Id 111 is kept apart from the
     * 10005 used by the other notifications.
     */
    public void startForegroundNotice(Service service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel("SERVICE_CHANNEL", " SERVICE_CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            long[] vibrationPattern = {0};
            channel.setVibrationPattern(vibrationPattern);
            channel.setSound(null, null);

            manager.createNotificationChannel(channel);
            RemoteViews contentView = new RemoteViews(service.getPackageName(), R.layout.notification_service);
            Notification notification = new NotificationCompat.Builder(service, "SERVICE_CHANNEL")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.iv_flag)
                    .setContent(contentView)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setTicker("")
                    .setContentTitle("")
                    .setOngoing(true)
                    .build();
            service.startForeground(111, notification);
        }

    }

    public void showRandomNotification() {

        // The type comes from storage, default 0, not from the field.
        notifyType = CommonUtils.getInt("notify_type", 0);
        // The random view shows only when the timer says it is not yet time and is_show_random was
        // set by an earlier type notification; otherwise the flag is set and the type view shown,
        // so the first call always gets the type view.
        if (!NotifyShowTimer.getInstance(context).isTimeToNotify() && CommonUtils.getBooleanWithDefault("is_show_random", false)) {
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_random_view);
            // Random size from 200 to 1000 MB: nextInt(801) gives 0 to 800.
            contentView.setTextViewText(R.id.desc_alert2, new Random().nextInt(801) + 200 + "MB");
            setResultClick(contentView, false);
            setBoosterClick(contentView, false);
            Intent newsIntent = new Intent(context, ShortVideoActivity.class);
            newsIntent.putExtra("key_is_open_for_notifiy", true);
            contentView.setOnClickPendingIntent(R.id.cancel_action6, PendingIntent.getActivity(context, 0, newsIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            Notification notification = buildNotification(contentView);
            manager.notify(10005, notification);
        } else {
            CommonUtils.putBoolean("is_show_random", true);
            showTypeNotification();
        }
        // Recorded in both branches.
        CommonUtils.putLong("notify_show_time", System.currentTimeMillis());
    }

    public void showTypeNotification() {
        String about = "";
        // Types are 0 boost, 1 battery, 2 junk. Values come from nextInt(3) or the stored default
        // 0, so one of the branches below always sets contentView.
        if (notifyType == 0) {
            about = "手机加速";
        } else if (notifyType == 1) {
            about = "超强省电";
        } else {
            about = "垃圾清理";
        }
        AppUtils.logEventWithLabel(about, "900001");

        RemoteViews contentView = null;

        if (notifyType == 2) {
            contentView = new RemoteViews(context.getPackageName(), R.layout.notification_junk_view);
            setResultClick(contentView, true);
        } else if (notifyType == 1) {
            contentView = new RemoteViews(context.getPackageName(), R.layout.notification_battery_view);
            Intent coolDownIntent = new Intent(context, FunctionActivity.class);
            coolDownIntent.putExtra("key_function_page_type", HomeFeature.COOL_DOWN);
            coolDownIntent.putExtra("key_is_open_for_notifiy", true);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, coolDownIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            contentView.setOnClickPendingIntent(R.id.cancel_action2, pendingIntent);
        } else if (notifyType == 0) {
            contentView = new RemoteViews(context.getPackageName(), R.layout.notification_boost_view);
            // Percentage from 50 to 94: nextInt(45) gives 0 to 44.
            contentView.setTextViewText(R.id.desc_alert, "手机垃圾占用内存达" + (50 + new Random().nextInt(45)) + "%");
            setBoosterClick(contentView, true);
        }

        Notification notification = buildNotification(contentView);
        manager.notify(10005, notification);
    }


}
