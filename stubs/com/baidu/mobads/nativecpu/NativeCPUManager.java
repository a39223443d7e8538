// Stand-in for the Baidu content-feed SDK (not on Maven Central): there is no content service
// here, so loadAd answers on the main looper with one page of placeholder items numbered by
// channel and page; an item logs its first impression and reports a click to the listener.
package com.baidu.mobads.nativecpu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeCPUManager {

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String message, int code);

        void onAdClick();

        void onAdStatusChanged(String status);

        void onNoAd(String message, int code);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    private final CPUAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int pageSize = 10;

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.listener = listener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    // The placeholder feed answers at once: request options and the timeout change nothing.
    public void setRequestParameter(CPUAdRequest request) {
    }

    public void setRequestTimeoutMillis(int millis) {
    }

    public void loadAd(final int page, final int channel, boolean refresh) {
        final List<IBasicCPUData> items = new ArrayList<>();
        for (int i = 1; i <= pageSize; i++) {
            items.add(new Item(channel, page, i));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(items);
            }
        });
    }

    private class Item implements IBasicCPUData {
        private final String title;
        private final String author;
        private final long time = System.currentTimeMillis();
        private boolean shown;

        Item(int channel, int page, int index) {
            title = "频道 " + channel + " 第 " + page + " 页 第 " + index + " 条";
            author = "频道 " + channel;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getAuthor() {
            return author;
        }

        @Override
        public String getUpdateTime() {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(time);
        }

        @Override
        public void onImpression(View view) {
            if (!shown) {
                shown = true;
                Log.d("NativeCPUManager", "impression: " + title);
            }
        }

        @Override
        public void handleClick(View view) {
            listener.onAdClick();
        }
    }
}
