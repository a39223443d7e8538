/*
 * Reads the cache sizes of four app packages on a background thread. On completion it builds four
 * CleanItems in a fixed order and passes them, with their total, to the ScanCallback. The size
 * fields are written in doInBackground and read in onPostExecute, which runs after it, so they
 * carry the results between the two phases.
 */
package com.braritor.cleanmaster.ui.junk.shortvideo.scan;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseAsyncTask;
import com.braritor.cleanmaster.common.WeChatCacheUtil;
import com.braritor.cleanmaster.model.CleanItem;
import com.braritor.cleanmaster.ui.function.callback.ScanCallback;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * <pre>
 *   ClassName   : com.braritor.cleanmaster.ui.junk.shortvideo.scan.ScanAppSizeTask
 *   Description : 获取短视频应用缓存大小
 * </pre>
 */
public class ScanAppSizeTask extends BaseAsyncTask<Void, Void, Void> {

    private long douyinSize;
    private long kuaishouSize;
    private long xiguaSize;
    private long huoshanSize;
    private long totalSize;
    private ScanCallback callback;

    public ScanAppSizeTask(ScanCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        douyinSize = WeChatCacheUtil.getPackageCacheSize("com.ss.android.ugc.aweme");
        kuaishouSize = WeChatCacheUtil.getPackageCacheSize("com.smile.gifmaker");
        xiguaSize = WeChatCacheUtil.getPackageCacheSize("com.ss.android.article.video");
        huoshanSize = WeChatCacheUtil.getPackageCacheSize("com.ss.android.ugc.live");

        // Sizes are treated as bytes. For example, a total of 3,145,728 bytes is reported as 3.0
        // after the MB conversion below.
        totalSize = douyinSize + kuaishouSize + xiguaSize + huoshanSize;

        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);

        // Built on the main thread. Each CleanItem gets a drawable id, a label and the size read
        // for its package.
        ArrayList<CleanItem> items = new ArrayList<>();

        items.add(new CleanItem(R.drawable.douyin, "抖音", douyinSize));
        items.add(new CleanItem(R.drawable.kuaishou, "快手", kuaishouSize));
        items.add(new CleanItem(R.drawable.xigua, "西瓜视频", xiguaSize));
        items.add(new CleanItem(R.drawable.huoshan, "抖音火山版", huoshanSize));

        // Bytes to MB, rounded half up to two decimal places.
        callback.onScanComplete(items, new BigDecimal((double) totalSize / 1024 / 1024).
                setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    }
}
