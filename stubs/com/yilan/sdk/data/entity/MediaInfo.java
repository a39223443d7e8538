// Stand-in for the Yilan content SDK (not on Maven Central): a video of the feed.
package com.yilan.sdk.data.entity;

public class MediaInfo {
    private String share_url;

    public String getShare_url() {
        return share_url;
    }
}
