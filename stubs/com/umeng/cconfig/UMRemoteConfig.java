// Stand-in for the Umeng remote-config SDK (not on Maven Central): values come only from a fetch,
// and there is no server here, so like a fresh install it holds no value until one is put.
package com.umeng.cconfig;

import java.util.concurrent.ConcurrentHashMap;

public class UMRemoteConfig {
    private static final UMRemoteConfig instance = new UMRemoteConfig();
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static UMRemoteConfig getInstance() {
        return instance;
    }

    /** The fetched value of the key, or null when none was fetched. */
    public String getConfigValue(String key) {
        return values.get(key);
    }
}
