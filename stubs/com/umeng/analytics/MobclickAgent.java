// Stand-in for the Umeng analytics SDK (not on Maven Central): keeps the reported page and custom
// events in memory in the order they come; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** One line per report: "resume <page>", "pause <page>" or "<event id> <attributes>". */
    private static final List<String> records = Collections.synchronizedList(new ArrayList<>());

    public static void onResume(Context context) {
        records.add("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        records.add("pause " + context.getClass().getName());
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
        records.add(eventId + " " + attributes);
    }
}
