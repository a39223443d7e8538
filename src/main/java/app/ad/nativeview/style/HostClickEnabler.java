/*
 * Runnable that, when run, passes its held view and true to FourStyleAdView.enableClickable.
 */
package app.ad.nativeview.style;

public class HostClickEnabler implements Runnable {
  public final FourStyleAdView host;

  public HostClickEnabler(FourStyleAdView host) {
    this.host = host;
  }

  @Override
  public void run() {
    FourStyleAdView.enableClickable(host, true);
  }
}
