/*
 * Carries a numeric error code: an HTTP status or a negative transport code from
 * HttpClient.notifyFailure.
 */
package app.net;

public class HttpException extends Exception {

    public int code;
    public Throwable cause;

    /**
     * Returns the field, not the superclass cause, so it is null after the code-only constructor.
     */
    @Override
    public Throwable getCause() {
        return cause;
    }

    public HttpException(int code) {
        super(new RuntimeException(""));
        this.code = code;
    }

    public HttpException(int code, Throwable cause) {
        super(cause);
        this.code = code;
        this.cause = cause;
    }
}
