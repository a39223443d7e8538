/*
 * Scans four WeChat folders and builds a WeChatFile for each match, holding its name, path, byte
 * size, megabyte text and modification time. Each scan returns a map with the list under "list"
 * and the byte total under "size". Videos and pictures are read one folder level deep, voice and
 * emoji recursively. Voice and emoji totals collect in static fields that scanVoice and scanEmoji
 * zero before each walk, so two runs of the same scan must not overlap. A folder that does not
 * exist yields an empty map with neither key.
 */
package com.braritor.cleanmaster.ui.junk.wechat.util;

import android.os.Environment;

import com.braritor.cleanmaster.common.WeChatCacheUtil;
import com.braritor.cleanmaster.ui.junk.wechat.model.WeChatFile;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WechatFiles {

    public static final int NONE = 0;

    /**
     * Each subfolder name is appended directly to the path returned by
     * WeChatCacheUtil.getWeChatMsgPath, with no separator added here.
     */
    private static final String videoDir = WeChatCacheUtil.getWeChatMsgPath() + "video";
    private static final String picturesDir = Environment.getExternalStorageDirectory() + "/Pictures/WeiXin/";
    private static final String emojiDir = WeChatCacheUtil.getWeChatMsgPath() + "emoji";
    private static final String voiceDir = WeChatCacheUtil.getWeChatMsgPath() + "voice2";
    private static long emojiSize = 0;
    private static long voiceSize = 0;

    /**
     * A null list means the folder was absent, and the empty map makes ScanSizesTask read a size
     * of 0 and a null list.
     */
    private static HashMap<String, Object> buildResult(List<WeChatFile> list, long size) {
        HashMap<String, Object> result = new HashMap<>();
        if (list == null)
            return result;

        result.put("size", size);
        result.put("list", list);
        return result;
    }

    /**
     * Recurses through every subfolder and keeps files whose lowercased name ends in "amr".
     */
    private static void collectVoice(File file, List<WeChatFile> result) {
        // Voice files are matched on the last three letters only, so both "a.AMR" and "xamr" are
        // collected.
        File[] voiceFiles = file.listFiles();
        // listFiles gives null for a folder that cannot be read, which is skipped.
        if (voiceFiles == null) return;
        for (File voiceFile : voiceFiles) {
            if (voiceFile.isDirectory()) {
                collectVoice(voiceFile, result);
            } else {
                String name = voiceFile.getName();
                if (name.toLowerCase().endsWith("amr")) {
                    WeChatFile wechatFile = new WeChatFile();
                    wechatFile.setFileName(name);
                    wechatFile.setLastModified(voiceFile.lastModified());
                    wechatFile.setPath(voiceFile.getAbsolutePath());

                    long size = voiceFile.length();
                    // The total goes into the static field rather than a return value, so
                    // scanVoice must reset it before the walk and read it afterwards.
                    voiceSize += size;

                    wechatFile.setSizeText(formatSize(size));
                    wechatFile.setSize(size);
                    result.add(wechatFile);
                }
            }
        }
    }

    private static void collectEmoji(File emoji, List<WeChatFile> result) {
        File[] emojiFiles = emoji.listFiles();
        // listFiles gives null for a folder that cannot be read, which is skipped.
        if (emojiFiles == null) return;
        for (File emojiFile : emojiFiles) {
            if (emojiFile.isDirectory()) {
                String path = emojiFile.getPath();
                // The folder name is the text after the final slash; with no slash, lastIndexOf
                // gives -1 and the whole path is used.
                int slash = path.lastIndexOf("/");
                String folder = path.substring(slash + 1).toLowerCase();
                // Only subfolders whose lowercased name starts with this prefix are entered; other
                // folders at any level are skipped.
                if (folder.startsWith("com.tencent.xin.emoticon.person")) {
                    collectEmoji(emojiFile, result);
                }
            } else {
                // Plain files are counted at every visited level, with no name filter.
                WeChatFile wechatFile = new WeChatFile();
                wechatFile.setFileName(emojiFile.getName());

                long size = emojiFile.length();
                emojiSize += size;

                wechatFile.setSizeText(formatSize(size));
                wechatFile.setSize(size);
                wechatFile.setPath(emojiFile.getAbsolutePath());
                wechatFile.setLastModified(emojiFile.lastModified());
                result.add(wechatFile);
            }
        }
    }

    private static String formatSize(long total) {
        BigDecimal decimal = new BigDecimal(total / 1024.0 / 1024.0);
        // ROUND_UP rounds any fraction upward, so a 1-byte file shows as 0.01MB, and 1,048,576
        // bytes print as 1.0MB because the double keeps one decimal.
        double dataSize = decimal.setScale(2, BigDecimal.ROUND_UP).doubleValue();
        return dataSize + "MB";
    }


    public static HashMap<String, Object> scanVoice() {
        voiceSize = 0L;
        File wechatVoice = new File(voiceDir);
        List<WeChatFile> result = null;
        if (wechatVoice.exists()) {
            result = new ArrayList<>();
            collectVoice(wechatVoice, result);
        }
        // voiceSize is read only after collectVoice returns, because every recursive call adds to
        // it.
        return buildResult(result, voiceSize);
    }

    public static HashMap<String, Object> scanEmoji() {
        emojiSize = 0L;
        File wechatEmoji = new File(emojiDir);
        List<WeChatFile> result = null;
        if (wechatEmoji.exists()) {
            result = new ArrayList<>();
            collectEmoji(wechatEmoji, result);
        }
        return buildResult(result, emojiSize);
    }

    public static HashMap<String, Object> scanPictures() {
        File wechatImages = new File(picturesDir);
        List<WeChatFile> result = null;
        // Pictures and videos keep their totals in a local, so these two scans share no state.
        long imageSize = 0;
        if (wechatImages.exists()) {
            result = new ArrayList<>();
            // Only direct children are listed; subfolders are not entered.
            File[] jpgFiles = wechatImages.listFiles();
            // listFiles gives null for a folder that cannot be read, which counts as empty.
            for (File jpgFile : jpgFiles != null ? jpgFiles : new File[0]) {
                // Names match on a lowercase ending of jpg, with or without a dot before it.
                String name = jpgFile.getName();
                if (name.toLowerCase().endsWith("jpg")) {
                    WeChatFile wechatFile = new WeChatFile();
                    wechatFile.setFileName(name);

                    wechatFile.setPath(jpgFile.getAbsolutePath());
                    long size = jpgFile.length();
                    imageSize += size;
                    wechatFile.setSizeText(formatSize(size));
                    wechatFile.setSize(size);
                    wechatFile.setLastModified(jpgFile.lastModified());
                    result.add(wechatFile);
                }
            }
        }
        return buildResult(result, imageSize);
    }

    public static HashMap<String, Object> scanVideos() {
        File wechatVideo = new File(videoDir);
        List<WeChatFile> result = null;
        long videoSize = 0;
        if (wechatVideo.exists()) {
            result = new ArrayList<>();
            File[] mp4Files = wechatVideo.listFiles();
            // listFiles gives null for a folder that cannot be read, which counts as empty.
            for (File mp4File : mp4Files != null ? mp4Files : new File[0]) {
                // Same flat listing as scanPictures, matching names that end in mp4 in any case.
                String name = mp4File.getName();
                if (name.toLowerCase().endsWith("mp4")) {
                    WeChatFile wechatFile = new WeChatFile();
                    wechatFile.setFileName(name);

                    wechatFile.setPath(mp4File.getAbsolutePath());

                    long size = mp4File.length();
                    videoSize += size;
                    wechatFile.setSizeText(formatSize(size));
                    wechatFile.setSize(size);
                    wechatFile.setLastModified(mp4File.lastModified());
                    result.add(wechatFile);
                }
            }
        }
        return buildResult(result, videoSize);
    }
}
