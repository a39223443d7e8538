// Stand-in for the Baidu content-feed SDK (not on Maven Central): one item of the feed. The
// placeholder items log their first impression and report clicks to the manager's listener.
package com.baidu.mobads.nativecpu;

import android.view.View;

public interface IBasicCPUData {
    String getTitle();

    String getAuthor();

    String getUpdateTime();

    void onImpression(View view);

    void handleClick(View view);
}
