/*
 * Runnable posted by MultiPatternAdView.isReady; running it re-enables the view's parts and
 * reapplies the tap mask.
 */
package app.ad.nativeview.style;

public class MultiPatternEnableTask implements Runnable {

    public final MultiPatternAdView adView;

    public MultiPatternEnableTask(MultiPatternAdView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        MultiPatternAdView.enableClickable(adView, true);
    }
}
