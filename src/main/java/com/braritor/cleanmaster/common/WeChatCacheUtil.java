/*
 * Measures cache usage on external storage by recursively summing file lengths under a directory,
 * either a package's Android/data cache folder or the xlog folder inside WeChat's MicroMsg
 * directory. loadFirstEntry picks the longest-named entry in MicroMsg and remembers it for
 * getWeChatMsgPath. Until that succeeds, the path is built with an empty entry name.
 */
package com.braritor.cleanmaster.common;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WeChatCacheUtil {

    public static final int ZERO = 0;
    private static final String WECHAT_MSG_DIR =
            Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/MicroMsg/";

    /**
     * Empty until loadFirstEntry finds an entry; it keeps its last value when a later load finds
     * nothing.
     */
    private static String firstEntryName = "";

    /**
     * 获取指定包名对应应用的缓存
     *
     * @param packageName 包名
     * @return 对应缓存
     */
    public static long getPackageCacheSize(String packageName) {
        File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + packageName + "/cache");
        if (cacheDir.exists()) {
            return getDirectorySize(cacheDir);
        }
        return ZERO;
    }

    /**
     * 递归获取目录下的所有文件大小
     *
     * @param dir 目录
     * @return 目录下的文件大小
     */
    private static long getDirectorySize(File dir) {
        long size = ZERO;
        // listFiles returns null for an unreadable directory, and that or any other exception is
        // caught, so the sum gathered up to that point is returned.
        try {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size += getDirectorySize(files[i]);
                } else {
                    size += files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取微信消息模块的缓存
     *
     * @return 缓存
     */
    public static long getXlogSize() {
        File cacheDir = new File(WECHAT_MSG_DIR, "xlog");
        if (cacheDir.exists()) {
            return getDirectorySize(cacheDir);
        }
        return ZERO;
    }

    public static String getWeChatMsgPath() {
        // With no entry loaded yet, this yields the MicroMsg path followed by an extra slash.
        return WECHAT_MSG_DIR + firstEntryName + "/";
    }


    /**
     * 获取微信消息下层目录
     */
    public static void loadFirstEntry() {
        File mm = new File(WECHAT_MSG_DIR);
        if (mm.exists()) {
            String[] entries = mm.list();
            if (null == entries) {
                return;
            }
            // Arrays.asList is backed by the array and is fixed-size, which is enough here because
            // sorting only reorders it. For example, entries x, ab and abcdef sort to abcdef, ab,
            // x, and abcdef is kept.
            List<String> resultList = Arrays.asList(entries);
            if (resultList.isEmpty()) {
                return;
            }
            Collections.sort(resultList, LengthDescComparator.INSTANCE);
            firstEntryName = resultList.get(ZERO);
        }
    }
}
