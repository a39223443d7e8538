// Stand-in for the Baidu mobads ad SDK (com.baidu.mobads, not on Maven Central): the permissions
// the app grants the SDK, only recorded.
package com.baidu.mobads;

public class MobadsPermissionSettings {

    public static boolean readDeviceID;

    public static boolean appList;

    public static boolean location;

    public static boolean storage;

    public static void setPermissionReadDeviceID(boolean allow) {
        readDeviceID = allow;
    }

    public static void setPermissionAppList(boolean allow) {
        appList = allow;
    }

    public static void setPermissionLocation(boolean allow) {
        location = allow;
    }

    public static void setPermissionStorage(boolean allow) {
        storage = allow;
    }
}
