/*
 * Holds static SDK properties, currently only a fixed version string, in a map shared by the whole
 * process. getProperties initialises SdkContext on each call and returns that same map, not a
 * copy.
 */
package com.alibaba.mtl.appmonitor;

import analytics.sdk.core.common.SdkContext;

import java.util.HashMap;
import java.util.Map;

public class SdkInfo {
    /**
     * One map for the whole process; callers get this instance, so their changes to it are seen by
     * every later caller.
     */
    private static final Map<String, String> properties = new HashMap();

    static {
        properties.put("sdk-version", "2.6.4.11_for_bc");
    }

    public static Map<String, String> getProperties() {
        // Runs on every call, so asking for properties also makes sure SdkContext has been
        // initialised.
        SdkContext.init();
        // Because callers hold the live map, the version entry may have been removed; it is put
        // back before the map is returned.
        if (!properties.containsKey("sdk-version")) {
            properties.put("sdk-version", "2.6.4.11_for_bc");
        }
        return properties;
    }
}
