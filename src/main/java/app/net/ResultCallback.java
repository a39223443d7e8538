/*
 * Passes OkHttp outcomes straight to an HttpListener on the calling thread, without the re-posting
 * that HttpCallback does. Failures go through HttpClient.notifyFailure, so the error codes match.
 */
package app.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ResultCallback implements Callback {
    /**
     * HttpClient实例（HTTP请求客户端对象）
     */
    public final HttpClient owner;
    /**
     * HttpListener实例（HTTP请求监听器）
     */
    public final HttpListener listener;

    /**
     * 构建方法，初始化成员变量
     * @param client
     * @param listener
     */
    public ResultCallback(HttpClient client, HttpListener listener) {
        this.owner = client;
        this.listener = listener;
    }


    /**
     * 当请求失败时调用。
     * @param call
     * @param e
     */
    @Override
    public void onFailure(Call call, IOException e) {
        HttpClient.notifyFailure(owner, listener, e);
    }

    /**
     * 当收到响应时调用。
     * @param call
     * @param response
     * @throws IOException
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if(response.isSuccessful()) {
            // If reading the body throws, the IOException propagates out of onResponse and neither
            // listener method runs.
            String result = response.body().string();
            listener.onSuccess(result);
        } else {
            response.close();
            listener.onError(new HttpException(response.code()));
        }
    }
}
