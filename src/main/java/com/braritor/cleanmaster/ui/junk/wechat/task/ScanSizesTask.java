/*
 * Runs the four WechatFiles scans in a fixed order, storing each file list in groups and each byte
 * total in sizes, then hands both to the activity held by the WechatActivityHolder. groups holds
 * the video, picture, voice and emoji lists at indices 0 to 3. sizes begins with their sum, so
 * sizes[i + 1] belongs to groups[i].
 */
package com.braritor.cleanmaster.ui.junk.wechat.task;

import com.braritor.cleanmaster.base.BaseAsyncTask;
import com.braritor.cleanmaster.ui.junk.wechat.WechatActivityHolder;
import com.braritor.cleanmaster.ui.junk.wechat.model.WeChatFile;
import com.braritor.cleanmaster.ui.junk.wechat.util.WechatFiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScanSizesTask extends BaseAsyncTask<Void, Void, Void> {

    private WechatActivityHolder activityHolder;
    private List<Long> sizes;
    private List<List<WeChatFile>> groups;

    public ScanSizesTask(WechatActivityHolder activityHolder) {
        this.activityHolder = activityHolder;
        this.sizes = new ArrayList<>();
        this.groups = new ArrayList<>();
    }

    /**
     * A scan whose folder is missing returns a map with no keys, so its size reads as 0; a value
     * that is not a Long also gives 0.
     */
    private long readSize(HashMap<String, Object> map) {
        Object size = map.get("size");
        if (size == null) return 0;

        return size instanceof Long ? (long) size : 0;
    }

    /**
     * A missing list key adds a null entry, which keeps the index pairing with sizes intact.
     */
    private void addGroup(HashMap<String, Object> map) {
        List<WeChatFile> value = (List<WeChatFile>) map.get("list");
        groups.add(value);
    }

    private void addSize(long size) {
        if (sizes != null) {
            sizes.add(size);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        HashMap<String, Object> videoResult = WechatFiles.scanVideos();
        addGroup(videoResult);
        long videoSize = readSize(videoResult);// 视频

        HashMap<String, Object> imagesResult = WechatFiles.scanPictures();
        addGroup(imagesResult);
        long imageSize = readSize(imagesResult);// 图片

        HashMap<String, Object> voiceResult = WechatFiles.scanVoice();
        addGroup(voiceResult);
        long voiceSize = readSize(voiceResult);// 声音

        HashMap<String, Object> emojiResult = WechatFiles.scanEmoji();
        addGroup(emojiResult);
        long emojiSize = readSize(emojiResult);// emoji大小

        // For example, video 300, pictures 200, voice 0 and emoji 50 bytes give sizes [550, 300,
        // 200, 0, 50].
        long totalSize = videoSize + imageSize + voiceSize + emojiSize;

        addSize(totalSize); // 总共
        addSize(videoSize); // 视频
        addSize(imageSize); // 图片
        addSize(voiceSize); // 声音
        addSize(emojiSize); // emoji
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        activityHolder.activity.showCategorySizes(sizes, groups);
    }
}
