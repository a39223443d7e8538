/*
 * When run, hands its transport exception to HttpClient.notifyFailure, which maps it to a negative
 * error code for the callback's listener.
 */
package app.net;

import java.io.IOException;

public class FailureRunnable implements Runnable {

    public final HttpCallback callback;

    public final IOException exception;

    public FailureRunnable(HttpCallback callback, IOException exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        HttpClient.notifyFailure(callback.client, callback.listener, exception);
    }
}
