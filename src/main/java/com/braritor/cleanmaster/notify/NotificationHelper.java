package com.braritor.cleanmaster.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.WelcomeActivity;

/**
 * One notification with a custom view: set the layout, fill its RemoteViews, then show it. A tap
 * opens the app.
 */
public class NotificationHelper {
    private final Context context;
    private RemoteViews remoteViews;

    public NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLayoutId(int layoutId) {
        remoteViews = new RemoteViews(context.getPackageName(), layoutId);
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public void showNotification(int id, String channelId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, WelcomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.iv_flag)
                .setCustomContentView(remoteViews)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        manager.notify(id, notification);
    }
}
