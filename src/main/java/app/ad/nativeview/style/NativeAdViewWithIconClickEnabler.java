/*
 * Runnable posted by NativeAdViewWithIcon.isReady that, when the delay ends, re-enables the held
 * view's clicks via enableClicks.
 */
package app.ad.nativeview.style;

public class NativeAdViewWithIconClickEnabler implements Runnable {
    public final NativeAdViewWithIcon host;
    
    public NativeAdViewWithIconClickEnabler(NativeAdViewWithIcon host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        NativeAdViewWithIcon.enableClicks(host, true);
    }
}
