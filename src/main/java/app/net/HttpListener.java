/*
 * Receives a request's outcome: the body text on success or an HttpException on failure.
 */
package app.net;

public interface HttpListener {

    void onSuccess(String result);

    void onError(HttpException httpException);
}
