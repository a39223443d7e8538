/*
 * Measures two WeChat storage amounts in doInBackground: the package cache of com.tencent.mm and
 * the xlog size. It keeps them in fields, and onPostExecute turns them into two JunkGroupItem rows
 * and passes those, with their sum in megabytes, to the listener.
 */
package com.braritor.cleanmaster.ui.junk.wechat.task;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseAsyncTask;
import com.braritor.cleanmaster.common.WeChatCacheUtil;
import com.braritor.cleanmaster.ui.junk.wechat.model.JunkGroupItem;
import com.braritor.cleanmaster.ui.junk.wechat.listener.ScanResultListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AppSizeTask extends BaseAsyncTask<Void, Void, Void> {
    private ScanResultListener callback;
    private long appSize;
    private long cacheSize;
    private long totalSize;

    public AppSizeTask(ScanResultListener callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        appSize = WeChatCacheUtil.getPackageCacheSize("com.tencent.mm");
        cacheSize = WeChatCacheUtil.getXlogSize();
        // The sum is used only for the megabyte figure; each row keeps its own byte count.
        totalSize = appSize + cacheSize;
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        ArrayList<JunkGroupItem> items = new ArrayList<>();

        items.add(new JunkGroupItem(R.mipmap.ic_w_miniapp, R.string.miniapp_cache, R.string.app_cache_hint, appSize));
        items.add(new JunkGroupItem(R.mipmap.ic_w_applet, R.string.log_cache, R.string.log_cache_hint, cacheSize));

        // Bytes become megabytes rounded half-up to two places, so 1,000,000 bytes, about 0.9537
        // MB, is reported as 0.95.
        BigDecimal decimal = new BigDecimal(totalSize / 1024.0 / 1024.0);
        double dataSize = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        callback.onSizeComputed(items, dataSize);
    }
}
