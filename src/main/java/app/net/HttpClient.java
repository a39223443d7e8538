/*
 * Sends asynchronous requests through one shared OkHttp client with 20-second timeouts.
 * sendRequest puts query parameters in the URL and device plus request data in a header encrypted
 * by AdUtils.encryptDes, then enqueues an HttpCallback. notifyFailure turns transport exceptions
 * into negative codes.
 */
package app.net;

import app.ads.AdUtils;
import app.config.StringDecoder;
import app.net.device.DeviceInfo;
import app.prefs.UrlBuilder;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClient {

    public OkHttpClient client;

    public static volatile HttpClient instance;

    public HttpClient() {
        this.client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the second check stops two racing threads from both creating one.
     */
    public static HttpClient getInstance() {
        if (null == instance) {
            synchronized (HttpClient.class) {
                if (null == instance) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * queryParams must be non-null because it is iterated directly; a null requestParams is
     * replaced by an empty map.
     */
    public void sendRequest(String url, Map<String, String> requestParams, Map<String, String> queryParams, HttpListener listener) {
        UrlBuilder urlBuilder = new UrlBuilder();
        urlBuilder.parse(url);
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            urlBuilder.addParam(entry.getKey(), entry.getValue());
        }

        if (null == requestParams) {
            requestParams = new HashMap<>();
        }

        DeviceInfo deviceInfo = new DeviceInfo();
        String jsonData = deviceInfo.toJson(requestParams);
        Request.Builder builder = new Request.Builder()
                .url(urlBuilder.toString())
                .header("Connection", "close")
                .header(StringDecoder.decode(""), AdUtils.encryptDes(jsonData));

        Request request = builder.build();
        client.newCall(request).enqueue(new HttpCallback(this, listener));
    }

    /**
     * Maps by exception type: ConnectException gives -2, SocketTimeoutException -3,
     * UnknownHostException -4 and any other IOException -1. For example, an unresolvable host
     * reports -4. Negative values keep these apart from HTTP status codes.
     */
    public static void notifyFailure(HttpClient client, HttpListener listener, IOException e) {
        if (e instanceof ConnectException) {
            listener.onError(new HttpException(-2, e));
        } else if (e instanceof SocketTimeoutException) {
            listener.onError(new HttpException(-3, e));
        } else if (e instanceof UnknownHostException) {
            listener.onError(new HttpException(-4, e));
        } else {
            listener.onError(new HttpException(-1, e));
        }
    }
}
