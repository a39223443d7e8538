// Stand-in for the Tencent GDT ad SDK (com.qq.e, not on Maven Central): the SDK's init entry,
// which only records what it is given.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    public Context appContext;

    public String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appContext = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        return true;
    }
}
