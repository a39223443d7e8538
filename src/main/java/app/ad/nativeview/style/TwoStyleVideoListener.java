/*
 * Receives the ad SDK's video playback callbacks for TwoStyleAdView, which passes a new instance
 * to bindMediaView for pattern-2 ads. Each callback here, from init and loading through pause,
 * completion, error and click, has an empty body, so playback events are ignored.
 */
package app.ad.nativeview.style;

import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;

public class TwoStyleVideoListener implements NativeADMediaListener {

    public TwoStyleVideoListener() {
    }

    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoReady() {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoCompleted() {
    }

    @Override
    public void onVideoError(AdError error) {
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onVideoClicked() {
    }

    @Override
    public void onVideoLoaded(int duration) {
    }
}
