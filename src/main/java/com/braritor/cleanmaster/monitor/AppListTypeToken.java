package com.braritor.cleanmaster.monitor;

import com.google.gson.reflect.TypeToken;
import com.braritor.cleanmaster.model.AppBrief;

import java.util.List;

/**
 * Subclassing keeps the generic type so Gson can build a List of AppBrief.
 */
class AppListTypeToken extends TypeToken<List<AppBrief>> {
    AppListTypeToken(CMonitor cMonitor) {

    }
}
