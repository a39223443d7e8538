// Stand-in for the Yilan content SDK (not on Maven Central): holds the app's player callback for
// the little-video feed.
package com.yilan.sdk.ui.configs;

import com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack;

public class LittleVideoConfig {
    private static final LittleVideoConfig INSTANCE = new LittleVideoConfig();
    private OnPlayerCallBack playerCallBack;

    public static LittleVideoConfig getInstance() {
        return INSTANCE;
    }

    public void registerPlayerCallBack(OnPlayerCallBack callBack) {
        playerCallBack = callBack;
    }

    public void unRegisterPlayerCallback() {
        playerCallBack = null;
    }

    public OnPlayerCallBack getPlayerCallBack() {
        return playerCallBack;
    }
}
