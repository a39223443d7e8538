/*
 * When run, delivers a response body string, possibly null, to the listener of its HttpCallback.
 */
package app.net;

public class SuccessRunnable implements Runnable {

    public final HttpCallback callback;
    public final String body;

    public SuccessRunnable(HttpCallback callback, String body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        callback.listener.onSuccess(body);
    }
}
