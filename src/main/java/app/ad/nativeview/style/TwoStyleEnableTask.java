/*
 * Runnable posted by TwoStyleAdView.isReady; running it re-enables the card's parts and reapplies
 * the tap mask.
 */
package app.ad.nativeview.style;

public class TwoStyleEnableTask implements Runnable {

    public final TwoStyleAdView cardView;

    public TwoStyleEnableTask(TwoStyleAdView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void run() {
        TwoStyleAdView.enableClickable(cardView, true);
    }
}
