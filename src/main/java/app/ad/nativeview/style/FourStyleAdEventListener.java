/*
 * Receives FourStyleAdView's native ad events and ignores them. The click, error, exposure and
 * status-change callbacks all have empty bodies.
 */
package app.ad.nativeview.style;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

public class FourStyleAdEventListener implements NativeADEventListener {

    public FourStyleAdEventListener() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADError(AdError error) {
    }

    @Override
    public void onADExposed() {
    }

    @Override
    public void onADStatusChanged() {
    }
}
