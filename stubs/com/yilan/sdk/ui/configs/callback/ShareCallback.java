// Stand-in for the Yilan content SDK (not on Maven Central): asked to share a video.
package com.yilan.sdk.ui.configs.callback;

import android.content.Context;

import com.yilan.sdk.data.entity.MediaInfo;

public interface ShareCallback {
    void onShare(Context context, MediaInfo mediaInfo);
}
