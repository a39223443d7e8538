package ad.stub;

/**
 * Posted on the EventBus when a full-screen ad (an interstitial or a full-screen video) closes.
 */
public class AdClosedEvent {
}
