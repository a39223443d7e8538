/*
 * Receives OkHttp results and re-posts each outcome through CommonUtils.runOnMainThread as a
 * SuccessRunnable, ErrorRunnable or FailureRunnable, so listener methods run where that helper
 * sends them.
 */
package app.net;

import com.braritor.cleanmaster.common.CommonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HttpCallback implements Callback {

    public final HttpListener listener;

    public final HttpClient client;

    public HttpCallback(HttpClient client, HttpListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CommonUtils.runOnMainThread(new FailureRunnable(this, e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            String result = null;
            try {
                // If reading the body throws, the trace is printed and onSuccess still runs with a
                // null result, so a success can carry null.
                result = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            CommonUtils.runOnMainThread(new SuccessRunnable(this, result));
        } else {
            // ErrorRunnable reads only the status code, which stays readable after close.
            response.close();
            CommonUtils.runOnMainThread(new ErrorRunnable(this, response));
        }
    }
}
