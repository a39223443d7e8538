// Stand-in for the Baidu mobads ad SDK (com.baidu.mobads, not on Maven Central): events of a
// splash ad, with the close of its landing page.
package com.baidu.mobads;

public interface SplashLpCloseListener {

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();

    void onLpClosed();

    void onADLoaded();
}
