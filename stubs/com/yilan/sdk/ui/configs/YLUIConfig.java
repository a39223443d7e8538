// Stand-in for the Yilan content SDK (not on Maven Central): holds the app's share callback.
package com.yilan.sdk.ui.configs;

import com.yilan.sdk.ui.configs.callback.ShareCallback;

public class YLUIConfig {
    private static final YLUIConfig INSTANCE = new YLUIConfig();
    /**
     * This field is never read here, so onShare never runs, unlike in the SDK.
     */
    private ShareCallback shareCallback;

    public static YLUIConfig getInstance() {
        return INSTANCE;
    }

    public YLUIConfig registerShareCallBack(ShareCallback callback) {
        shareCallback = callback;
        return this;
    }

    public void unRegisterShareCallBack() {
        shareCallback = null;
    }
}
