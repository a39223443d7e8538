/*
 * A single callback, told how many milliseconds a config request took once it returns.
 */
package ad.callback;

/**
 * Told when a config request has come back, with the time it took.
 */
public interface ConfigRequestListener {

    void onTick(long costMs);
}
