/*
 * Computes how many bytes an installed package uses, as the sum of its cache, data and app or code
 * sizes, through a lazily created singleton. From Android O it resolves the package's uid and asks
 * StorageStatsManager for that uid's stats. Below O it invokes getPackageSizeInfo by reflection
 * and blocks on a latch until a PackageStatsCallback writes legacySize. The method is synchronized
 * because the legacy path shares legacySize across calls.
 */
package com.braritor.cleanmaster.common;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import android.content.pm.IPackageStatsObserver;

public class StorageSizeHelper {

    /**
     * Written by PackageStatsCallback on a binder thread and read once the latch releases; it is
     * reset to 0 before each legacy query so that a failed call returns 0.
     */
    long legacySize;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile StorageSizeHelper instance;

    private StorageSizeHelper() {
    }

    public static StorageSizeHelper getInstance() {
        if (instance == null) {
            synchronized (StorageSizeHelper.class) {
                if (instance == null) {
                    instance = new StorageSizeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * On the legacy path this blocks the calling thread until the stats callback arrives.
     */
    public synchronized long getAppStorageSize(Context context, String packageName) {
        long size = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
            // Every path through the loop body ends in break, so only the first volume from
            // getStorageVolumes is queried.
            for (StorageVolume item : storageVolumes) {

                String uuidStr = item.getUuid();
                // A volume without a UUID string is primary storage, which StorageStatsManager
                // addresses as UUID_DEFAULT.
                UUID uuid = uuidStr == null ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidStr);

                StorageStats storageStats = null;
                // If the package lookup or the stats query fails, nothing is counted and size
                // stays 0.
                int uid = -1;
                try {
                    uid = context.getPackageManager().getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA).uid;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
                try {
                    storageStats = storageStatsManager.queryStatsForUid(uuid, uid);
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }

                long cacheSize = storageStats.getCacheBytes();
                long dataSize = storageStats.getDataBytes();
                long appSize = storageStats.getAppBytes();

                // Example: 2000 bytes of cache, 10000 of data and 30000 of app give 42000.
                size = cacheSize + dataSize + appSize;
                break;
            }
        } else {
            /*
             * API 26以下通过反射调用getPackageSizeInfo来获取
             */
            legacySize = 0;
            // The result comes back on another thread through PackageStatsCallback writing
            // legacySize, and the latch waits for it. If the reflective call fails, size stays 0.
            CountDownLatch done = new CountDownLatch(1);
            try {
                PackageManager.class.getMethod("getPackageSizeInfo", new Class[]{String.class
                        , IPackageStatsObserver.class}).invoke(context.getPackageManager(),
                        packageName, new PackageStatsCallback(this) {
                            @Override
                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                                // super stores legacySize before countDown, so once await returns
                                // the stored value is visible to the waiting thread.
                                super.onGetStatsCompleted(pStats, succeeded);
                                done.countDown();
                            }
                        });
                done.await();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Still 0 if the reflective call threw before the callback ran.
            size = legacySize;
        }
        return size;
    }
}
