package com.braritor.cleanmaster.feed;

import com.baidu.mobads.nativecpu.IBasicCPUData;

/**
 * Holds the content-feed item that the news push shows.
 */
public class CpuAdManager {
    private static final CpuAdManager instance = new CpuAdManager();
    private IBasicCPUData cpuData;

    public static CpuAdManager getInstance() {
        return instance;
    }

    public void setCpuData(IBasicCPUData cpuData) {
        this.cpuData = cpuData;
    }

    public String getTitle() {
        return cpuData == null ? "" : cpuData.getTitle();
    }
}
