/*
 * Watches posted notifications and, while the feature switch is on, turns envelope notifications
 * from two chat packages into the on-screen banner. The banner's button fires the notification's
 * contentIntent, so notifications without one are ignored. One package matches when its text
 * equals a string resource exactly, the other when its text contains a different resource. In both
 * cases the notification title supplies the sender.
 */
package com.braritor.cleanmaster.ui.redenvelope.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.ui.redenvelope.overlay.RedEnvelopeOverlay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RedHelperService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        super.onNotificationPosted(notification);

        // The switch defaults to false, so nothing is shown until it has been turned on and
        // stored.
        if (!CommonUtils.getBooleanWithDefault("red_envelope_open", false)) {
            return;
        }

        if (notification == null) {
            return;
        }
        Bundle extras = notification.getNotification().extras;
        Notification n = notification.getNotification();
        if (extras == null) {
            return;
        }
        if (n == null) {
            return;
        }
        // Without a contentIntent the banner would have nothing to open, so such notifications are
        // dropped here.
        PendingIntent pendingIntent = n.contentIntent;
        if (pendingIntent == null) {
            return;
        }
        String title = extras.getString(Notification.EXTRA_TITLE);
        String content = extras.getString(Notification.EXTRA_TEXT);
        String packageName = notification.getPackageName();

        // The whole text must match, so a message with any extra words does not trigger the banner
        // for this package.
        if ("com.tencent.mobileqq".equals(packageName) && getString(R.string.message_qq_text).equals(content)) {
            RedEnvelopeOverlay overlay = RedEnvelopeOverlay.getInstance(RedHelperService.this);
            String sender = title;
            if (!TextUtils.isEmpty(title)) {

                Pattern pattern = Pattern.compile("");
                Matcher m = pattern.matcher(title);
                if (m.find()) {
                    sender = m.group(1);
                }
            }

            overlay.showOverlay(packageName, sender, pendingIntent);
        }
        // Unlike the exact match above, this only needs the text to contain the resource. The
        // title is passed through unchanged as the sender.
        if ("com.tencent.mm".equals(packageName) && !TextUtils.isEmpty(content) && content.contains(getString(R.string.message_wx_text))) {
            RedEnvelopeOverlay.getInstance(RedHelperService.this).showOverlay(packageName, title, pendingIntent);
        }
    }
}
