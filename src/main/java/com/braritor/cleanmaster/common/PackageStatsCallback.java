/*
 * Binder observer for StorageSizeHelper's legacy path: when package stats arrive, it stores the
 * sum of the cache, data and code sizes in the helper's legacySize, whether or not succeeded is
 * true.
 */
package com.braritor.cleanmaster.common;

import android.content.pm.PackageStats;

import android.content.pm.IPackageStatsObserver;

class PackageStatsCallback extends IPackageStatsObserver.Stub {

    final StorageSizeHelper owner;

    PackageStatsCallback(StorageSizeHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        owner.legacySize = pStats.cacheSize + pStats.dataSize + pStats.codeSize;
    }
}
