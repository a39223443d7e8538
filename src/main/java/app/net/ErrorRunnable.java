/*
 * When run, wraps the response's HTTP status code in an HttpException and passes it to the
 * callback's listener.
 */
package app.net;

import okhttp3.Response;

public class ErrorRunnable implements Runnable {

    public final HttpCallback callback;
    public final Response response;

    public ErrorRunnable(HttpCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.listener.onError(new HttpException(response.code()));
    }
}
