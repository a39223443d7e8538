/*
 * Sits between the UI and the scan engine. It owns the byte counters and the sizesReady flag that
 * the engine updates through the bridge. startScan wraps the report callback in a bridge, installs
 * it on the engine and starts both scans. stopScan makes the engine finish early and deliver what
 * it has. It also formats group sizes and loads APK file icons through a bitmap cache keyed by
 * absolute path.
 */
package com.braritor.cleanmaster.ui.junk.sys.engine;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.ui.junk.sys.callback.JunkReportCallback;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkItem;

import java.io.File;
import java.util.ArrayList;

public class JunkScanManager {
    private static JunkScanManager instance;

    /**
     * Creating the manager also creates the engine with the application instance, if the engine
     * does not exist yet.
     */
    private final JunkScanEngine engine = JunkScanEngine.getInstance(CleanMasterApp.getInstance());
    /**
     * LruCache counts each entry as 1 unless sizeOf is overridden, so this limit is a number of
     * bitmaps, not bytes.
     */
    private final LruCache<Object, Bitmap> iconCache = new LruCache<>(524288);

    /**
     * Combined size in bytes of the items found by both scans. startScan resets it to zero.
     */
    long totalBytes;
    /**
     * Size in bytes of the system-junk items only. This is the figure posted on the event bus.
     */
    long scannedBytes;
    /**
     * Becomes true once the system-junk scan has reported its group sizes. It gates forwarding of
     * app-cache items to onItemDone.
     */
    boolean sizesReady;

    public static JunkScanManager getInstance() {
        if (instance == null) {
            synchronized (JunkScanManager.class) {
                if (instance == null) {
                    return instance = new JunkScanManager();
                }
            }
        }

        return instance;
    }

    public void stopScan() {
        engine.finishScan();
    }

    /**
     * Sums the item sizes and formats the total. For example, three items of 1,024 bytes give
     * formatSize(3072). An empty list formats 0.
     */
    static String groupSizeText(JunkScanManager manager, ArrayList<JunkItem> items) {
        long total = 0;
        for (JunkItem junkItem : items) {
            total += junkItem.getSize();
        }

        return CommonUtils.formatSize(total).toString();
    }

    /**
     * On a cache hit the bitmap is set at once. On a miss, loadApkIcon runs inside the Runnable
     * given to CommonUtils.runOnMainThread and also fills the cache.
     */
    public void showApkIcon(File file, ImageView imageView) {
        String absolutePath = file.getAbsolutePath();
        Bitmap bitmap = this.iconCache.get(absolutePath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            CommonUtils.runOnMainThread(new Runnable() {
                public void run() {
                    imageView.setImageBitmap(loadApkIcon(JunkScanManager.this, file));
                }
            });
        }
    }

    static Bitmap loadApkIcon(JunkScanManager manager, File file) {
        Bitmap apkBitmap;
        PackageManager packageManager = CleanMasterApp.getInstance().getPackageManager();
        String absolutePath = file.getAbsolutePath();
        // An archive that cannot be parsed, or has no application info, falls back to the generic
        // APK icon.
        PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(absolutePath, PackageManager.GET_ACTIVITIES);
        if (packageArchiveInfo != null) {
            ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
            if (applicationInfo != null) {
                // loadIcon resolves resources through these paths, so they must point at the
                // archive file itself.
                applicationInfo.sourceDir = absolutePath;
                applicationInfo.publicSourceDir = absolutePath;
                Drawable loadIcon = applicationInfo.loadIcon(packageManager);
                // Drawables that are not bitmap-backed fall back to the generic APK icon.
                if (loadIcon instanceof BitmapDrawable) {
                    apkBitmap = ((BitmapDrawable) loadIcon).getBitmap();
                } else {
                    apkBitmap = BitmapFactory.decodeResource(CleanMasterApp.getInstance().getResources(), R.drawable.ic_apk);
                }
            } else {
                apkBitmap = BitmapFactory.decodeResource(CleanMasterApp.getInstance().getResources(), R.drawable.ic_apk);
            }
        } else {
            apkBitmap = BitmapFactory.decodeResource(CleanMasterApp.getInstance().getResources(), R.drawable.ic_apk);
        }
        // Stores the bitmap only when no entry exists yet, so an icon already cached for this path
        // is kept.
        if (manager.iconCache.get(absolutePath) == null) {
            manager.iconCache.put(absolutePath, apkBitmap);
        }
        return apkBitmap;
    }


    /**
     * A new bridge replaces any earlier listener, so engine callbacks go to the latest report
     * callback.
     */
    public void startScan(JunkReportCallback junkReportCallback) {
        this.engine.setListener(new ScanCallbackBridge(this, junkReportCallback));
        this.engine.startScan();
    }
}
