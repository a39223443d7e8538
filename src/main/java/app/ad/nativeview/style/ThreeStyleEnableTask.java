/*
 * Runnable posted by ThreeStyleAdView.isReady; running it re-enables the card's parts and
 * reapplies the tap mask.
 */
package app.ad.nativeview.style;

public class ThreeStyleEnableTask implements Runnable {

    public final ThreeStyleAdView cardView;

    public ThreeStyleEnableTask(ThreeStyleAdView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void run() {
        ThreeStyleAdView.enableClickable(cardView, true);
    }
}
