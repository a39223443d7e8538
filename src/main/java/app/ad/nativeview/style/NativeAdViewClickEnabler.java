/*
 * Runnable posted by NativeAdViewSmall.isReady once the click delay has passed; running it turns
 * the view's clicks back on.
 */
package app.ad.nativeview.style;

public class NativeAdViewClickEnabler implements Runnable {
    public final NativeAdViewSmall host;

    public NativeAdViewClickEnabler(NativeAdViewSmall host) {
        this.host = host;
    }

    @Override
    public void run() {
        NativeAdViewSmall.enableClicks(host, true);
    }
}
