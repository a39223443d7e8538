/*
 * Checks the file rules behind the system-junk, short-video and WechatFiles scans and the
 * percentage hint on the battery page, using files made on Robolectric's external storage. Scan
 * tasks run their work on the test's thread through Runnable::run and report through callbacks.
 * The main looper is then idled so results posted to it are delivered. WechatFiles folders are
 * taken from its static fields and emptied before and after each test that fills them.
 */
package com.braritor.cleanmaster.ui.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.model.CleanItem;
import com.braritor.cleanmaster.ui.function.FunctionActivity;
import com.braritor.cleanmaster.ui.function.FunctionResultActivity;
import com.braritor.cleanmaster.ui.function.callback.ScanCallback;
import com.braritor.cleanmaster.ui.home.HomeFeature;
import com.braritor.cleanmaster.ui.junk.shortvideo.ShortVideoActivity;
import com.braritor.cleanmaster.ui.junk.shortvideo.scan.ScanAppSizeTask;
import com.braritor.cleanmaster.ui.junk.sys.callback.JunkScanCallback;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkItem;
import com.braritor.cleanmaster.ui.junk.sys.scan.SystemJunkScanTask;
import com.braritor.cleanmaster.ui.junk.wechat.util.WechatFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.launch.AppUtils;

/** The file rules under the junk, short-video and WeChat scans, and the power page's hint. */
@RunWith(RobolectricTestRunner.class)
public class CleaningRulesTest {
    private static final int MB = 1024 * 1024;

    /**
     * Creates the parent folders and sets the file's length without writing its bytes, so
     * megabyte-sized files are cheap to make; reopening an existing file resizes it.
     */
    private static File file(File file, long length) throws IOException {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return file;
    }

    private static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    private static void idle(long millis) {
        // Runs main-looper tasks that fall due within the given time, so delayed posts fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void systemScanMatchesLowerCaseNamesOnlyAndDropsEmptyGroups() throws IOException {
        // Upper-case .APK is not matched, and the empty .log counts for nothing, so both of those
        // groups come back empty.
        file(storage("Download/OLD.APK"), 100);
        file(storage("logs/empty.log"), 0);
        // .temp and .tmp both count as temp: 300 + 200 = 500 bytes in one group with two
        // sub-items.
        file(storage("cache/a.temp"), 300);
        file(storage("cache/b.tmp"), 200);
        List<ArrayList<JunkItem>> groups = new ArrayList<>();
        // Runs the background work on this thread; the result reaches the callback through the
        // main looper, hence the idle below.
        new SystemJunkScanTask(new JunkScanCallback() {
            @Override public void onCancel() { }
            @Override public void onItemFound(JunkItem junkItem) { }
            @Override public void onScanFinished() { }
            @Override public void onScanReset() { }

            @Override
            public void onScanComplete(ArrayList<JunkItem> apk, ArrayList<JunkItem> log, ArrayList<JunkItem> temp) {
                groups.add(apk);
                groups.add(log);
                groups.add(temp);
            }
        }).executeOnExecutor(Runnable::run, new Void[0]);
        idle(10);

        assertTrue(groups.get(0).isEmpty());
        assertTrue(groups.get(1).isEmpty());
        assertEquals(1, groups.get(2).size());
        assertEquals(500, groups.get(2).get(0).getSize());
        assertEquals(2, groups.get(2).get(0).getSubItems().size());
    }

    @Test
    public void shortVideoSumsEachAppsCacheFolderUnderItsName() throws IOException {
        // Each known package's cache folder is summed, nested files such as x/b included; the 8 MB
        // in files/ is left out.
        file(storage("Android/data/com.ss.android.ugc.aweme/cache/a"), MB);
        file(storage("Android/data/com.smile.gifmaker/cache/x/b"), 2 * MB);
        file(storage("Android/data/com.ss.android.article.video/cache/c"), 3 * MB);
        file(storage("Android/data/com.ss.android.ugc.live/cache/d"), 4 * MB);
        file(storage("Android/data/com.ss.android.ugc.live/files/e"), 8 * MB);
        Map<String, Long> sizes = new HashMap<>();
        double[] total = {0};
        new ScanAppSizeTask(new ScanCallback() {
            @Override public void onProgress(double size) { }

            @Override
            public void onScanComplete(ArrayList<CleanItem> results, double totalSize) {
                for (CleanItem item : results) sizes.put(item.getTitle(), item.getSize());
                total[0] = totalSize;
            }
        }).executeOnExecutor(Runnable::run);
        idle(10);

        // Titles are the display names the task gives each package, each with its own cache size
        // in bytes.
        assertEquals(Map.of("抖音", (long) MB, "快手", 2L * MB, "西瓜视频", 3L * MB, "抖音火山版", 4L * MB), sizes);
        // 1 + 2 + 3 + 4 = 10, so totalSize is in megabytes and leaves out the files folder.
        assertEquals(10.0, total[0], 0);
    }

    @Test
    public void shortVideoWithNothingCachedOpensTheResultAtOnce() throws InterruptedException {
        ShortVideoActivity activity = Robolectric.buildActivity(ShortVideoActivity.class).setup().get();
        // Idles past two seconds so the delayed scan starts; with nothing cached it should finish
        // and open the result page.
        idle(2000);
        // Polls up to 200 rounds, 5 ms apart, since the scan's result arrives on the main looper
        // only after its work is done.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(5);
            idle(10);
        }
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(FunctionResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(HomeFeature.SHORT_VIDEO_CLEAN, result.getSerializableExtra("key_function_result_type"));
    }

    @Test
    public void shortVideoLeftWithinTwoSecondsStartsNoScan() throws InterruptedException {
        ActivityController<ShortVideoActivity> controller = Robolectric.buildActivity(ShortVideoActivity.class).setup();
        // Back is pressed and the activity destroyed before two seconds pass; the loop then runs
        // 100 × 50 ms = 5 s of looper time, and no result page may start.
        controller.get().findViewById(R.id.back).performClick();
        controller.pause().stop().destroy();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(5);
            idle(50);
        }
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    private static File scanned(String field) {
        // Reads the folder paths from WechatFiles' static fields so files land where the scans
        // look.
        return new File(ReflectionHelpers.<String>getStaticField(WechatFiles.class, field));
    }

    private static long size(HashMap<String, Object> scan) {
        // Each scan's map keeps its byte total as a Long under "size".
        return (Long) scan.get("size");
    }

    @Test
    public void weChatScansKeepTheirKindOfFileInTheirFolders() throws IOException {
        File voice = scanned("voiceDir");
        File emoji = scanned("emojiDir");
        File pictures = scanned("picturesDir");
        File videos = scanned("videoDir");
        // The folders are fixed when WechatFiles loads; another test may have filled them.
        for (File dir : new File[]{voice, emoji, pictures, videos}) AppUtils.deleteRecursively(dir.getPath());
        try {
            // Voice counts .AMR case-insensitively in nested folders but not .txt: total 1.
            file(new File(voice, "chat/a/x.AMR"), 1);
            file(new File(voice, "chat/note.txt"), 2);
            // Emoji counts top.gif (4) and the sticker folder's file (8) but not other/o.gif (16):
            // total 12.
            file(new File(emoji, "top.gif"), 4);
            file(new File(emoji, "com.tencent.xin.emoticon.person.stiker_1/s"), 8);
            file(new File(emoji, "other/o.gif"), 16);
            // Pictures counts only top-level .jpg, any case: 32; q.png and sub/r.jpg are left out.
            file(new File(pictures, "p.JPG"), 32);
            file(new File(pictures, "q.png"), 64);
            file(new File(pictures, "sub/r.jpg"), 128);
            // Videos counts only top-level .mp4, any case: 256; sub/w.mp4 is left out.
            file(new File(videos, "v.Mp4"), 256);
            file(new File(videos, "sub/w.mp4"), 512);

            assertEquals(1, size(WechatFiles.scanVoice()));
            assertEquals(12, size(WechatFiles.scanEmoji()));
            assertEquals(32, size(WechatFiles.scanPictures()));
            assertEquals(256, size(WechatFiles.scanVideos()));
            AppUtils.deleteRecursively(voice.getPath());
            // With the voice folder gone, the scan returns an empty map, not a size of 0.
            assertTrue(WechatFiles.scanVoice().isEmpty());
        } finally {
            for (File dir : new File[]{voice, emoji, pictures, videos}) AppUtils.deleteRecursively(dir.getPath());
        }
    }

    @Test
    public void weChatScansOfFoldersThatCannotBeListedFindNothing() throws IOException {
        File[] dirs = {scanned("voiceDir"), scanned("emojiDir"), scanned("picturesDir"), scanned("videoDir")};
        for (File dir : dirs) AppUtils.deleteRecursively(dir.getPath());
        try {
            // A plain file where the folder should be: it exists, but listing it gives null.
            for (File dir : dirs) file(dir, 1);
            // A folder that exists but cannot be listed gives a size of 0 rather than an empty
            // map.
            assertEquals(0, size(WechatFiles.scanVoice()));
            assertEquals(0, size(WechatFiles.scanEmoji()));
            assertEquals(0, size(WechatFiles.scanPictures()));
            assertEquals(0, size(WechatFiles.scanVideos()));
        } finally {
            for (File dir : dirs) AppUtils.deleteRecursively(dir.getPath());
        }
    }

    @Test
    public void powerPageHintTurnsBadFrom31Percent() {
        FunctionActivity page = Robolectric.buildActivity(FunctionActivity.class,
                new Intent().putExtra("key_function_page_type", HomeFeature.BATTERY)).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 31).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle(100);
        assertEquals("31", ((TextView) page.findViewById(R.id.unit_clean)).getText().toString());
        // At 31 percent the prompt already shows the bad hint.
        assertEquals(page.getString(R.string.app_optimize_bad_hint), ((TextView) page.findViewById(R.id.prompt_text)).getText().toString());
    }
}
