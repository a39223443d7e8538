// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not on Maven Central): makes the
// loaders of ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
