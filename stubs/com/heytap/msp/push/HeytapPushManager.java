// Stand-in for the Heytap (OPPO) push SDK (not on Maven Central): there is no push service on this
// device, so, as on a phone without one, nothing registers and the callback is never called.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static void init(Context context, boolean needLog) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
    }

    /** The push service asks for the notification permission; without one nothing is shown. */
    public static void requestNotificationPermission() {
    }
}
