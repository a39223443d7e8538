// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not on Maven Central): constants
// the app passes to the SDK.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public static final int VERTICAL = 1;

    /** The kind of interaction reported with a click or show: the ad opens a page. */
    static final int INTERACTION_TYPE_BROWSER = 2;

    /** The scene a full-screen ad is shown in. */
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
