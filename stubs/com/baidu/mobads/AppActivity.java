// Stand-in for the Baidu mobads ad SDK (com.baidu.mobads, not on Maven Central): the settings of
// the SDK's landing page, only recorded (the placeholder ads open no landing page).
package com.baidu.mobads;

public class AppActivity {

    public enum ActionBarColorTheme {
        ACTION_BAR_GREEN_THEME
    }

    public static boolean lpShowWhenLocked;

    public static ActionBarColorTheme actionBarColorTheme;

    public static void canLpShowWhenLocked(boolean show) {
        lpShowWhenLocked = show;
    }

    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
        actionBarColorTheme = theme;
    }
}
