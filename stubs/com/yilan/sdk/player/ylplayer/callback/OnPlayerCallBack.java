// Stand-in for the Yilan content SDK (not on Maven Central): player state callback
// (scene, video id, source name).
package com.yilan.sdk.player.ylplayer.callback;

public interface OnPlayerCallBack {
    void onStart(String scene, String vid, String sourceName);

    void onResume(String scene, String vid, String sourceName);

    void onPause(String scene, String vid, String sourceName);

    void onStuckStart(String scene, String vid, String sourceName);

    void onStuckEnd(String scene, String vid, String sourceName);

    void onStop(String scene, String vid, String sourceName);

    void onError(String scene, String vid, String sourceName);

    void onComplete(String scene, String vid, String sourceName);

    void onLoopComplete(String scene, String vid, String sourceName, int loopNum);
}
