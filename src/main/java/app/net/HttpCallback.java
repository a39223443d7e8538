package app.net;

import app.prefs.MonitorUtil;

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
        MonitorUtil.runOnMainThread(new FailureRunnable(this, e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            String result = null;
            try {
                result = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            MonitorUtil.runOnMainThread(new SuccessRunnable(this, result));
        } else {
            MonitorUtil.runOnMainThread(new ErrorRunnable(this, response));
        }
    }
}
