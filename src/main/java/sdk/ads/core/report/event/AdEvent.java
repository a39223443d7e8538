package sdk.ads.core.report.event;

/**
 * The ad events the slot records.
 */
public enum AdEvent {
    Request, Filled, RequestFail, Click, Close, Show;

    public final String category = name();
}
