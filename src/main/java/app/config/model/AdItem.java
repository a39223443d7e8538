/*
 * Holds one waterfall entry as parsed from the config: the network, placement and style as text,
 * and the retry, priority, count and timing values as numbers.
 */
package app.config.model;

/**
 * One entry of a scene's waterfall: which network, which placement, and how its ad behaves.
 */
public class AdItem {

    public String kind;
    public String namespace;
    public String placementId;
    public String style;
    public String flags;
    public String source;
    public String flag;
    public int retryCount;
    public int priority;
    public int loadCount;
    public int errorCode;
    public int lastLoadTime;
    public int interval;
    public double ratio;
}
