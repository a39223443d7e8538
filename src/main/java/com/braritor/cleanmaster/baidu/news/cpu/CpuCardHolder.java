package com.braritor.cleanmaster.baidu.news.cpu;

import com.baidu.mobads.nativecpu.IBasicCPUData;

import ad.view.list.ListAdItem;

/**
 * One row of the news list: kind 0 holds a news item, kind 1 a list ad. The kind doubles as the
 * row's view type.
 */
public class CpuCardHolder {
    private final int kind;
    private final Object data;

    public CpuCardHolder(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    public int getKind() {
        return kind;
    }

    public ListAdItem getCard() {
        return (ListAdItem) data;
    }

    public IBasicCPUData getCpuData() {
        return (IBasicCPUData) data;
    }
}
