/*
 * Drives the WeChat clean screens under Robolectric against real files laid out on the emulated
 * storage before each test. Setup takes the storage root from the app's own WeChat message path.
 * It then writes a cache file, a log file and media files into the folders WechatFiles scans, and
 * grants storage access. Each test opens the overview through overview(), or reaches a browser tab
 * through browse(), which taps an overview tile and starts the activity that tap asked for.
 * Helpers find day groups and file cells by their visible titles and size labels, tick them and
 * confirm dialogs, so every asserted number follows from the file sizes written in setup.
 */
package com.braritor.cleanmaster.ui.junk.wechat;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common.WeChatCacheUtil;
import com.braritor.cleanmaster.ui.function.FunctionResultNewActivity;
import com.braritor.cleanmaster.ui.home.HomeFeature;
import com.braritor.cleanmaster.ui.junk.wechat.fragment.WeChatFileFragment;
import com.braritor.cleanmaster.ui.junk.wechat.util.WechatFiles;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static com.braritor.cleanmaster.ui.function.FunctionPagesTest.file;
import static com.braritor.cleanmaster.ui.function.FunctionPagesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat clean from the screen the Home card opens: sizes of WeChat's folders on the emulated
 * storage, the file browser, delete and export.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatCleanTest {
    /**
     * Bytes in one megabyte; the asserted labels divide file lengths by this, so a file of MB / 4
     * bytes shows as 0.25MB.
     */
    private static final int MB = 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Files written in setup that the tests tick, delete or export and then check on disk.
     */
    private File video;
    private File oldVideo;
    private File picture;

    /**
     * Runs main-looper work due within the given time, so posted UI updates and delayed callbacks
     * land before the next assertion.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The folder a WechatFiles scan reads, fixed when that class loaded. */
    private static File scanned(String field) throws Exception {
        // The field is static, hence get(null), and holds a path string; files created under that
        // path are the ones the browser lists.
        Field dir = WechatFiles.class.getDeclaredField(field);
        dir.setAccessible(true);
        return new File((String) dir.get(null));
    }

    /**
     * Lays out WeChat's folders under an account folder, which the app loads at start. The app
     * keeps the storage root it first saw (in an earlier test of this JVM), as on a device: the
     * emulated storage is pointed back there, and FileProvider forgets roots of earlier tests.
     */
    @Before
    public void layOutWeChat() throws Exception {
        String msgPath = WeChatCacheUtil.getWeChatMsgPath();
        // Cuts the path just after its MicroMsg segment: for root/x/MicroMsg/y it keeps
        // root/x/MicroMsg, the folder that receives the account folder and xlog.
        File microMsg = new File(msgPath.substring(0, msgPath.indexOf("/MicroMsg/") + "/MicroMsg".length()));
        // The folder four levels above MicroMsg is taken as the storage root, so Environment and
        // the app resolve the same place as in earlier tests of this JVM.
        ShadowEnvironment.setExternalStorageDirectory(microMsg.getParentFile().getParentFile().getParentFile().getParentFile().toPath());
        // FileProvider keeps its path roots in a static cache; clearing it makes the next lookup
        // build them again for the storage root set just above.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The account folder must exist before loadFirstEntry runs, so that call has an entry to
        // find.
        new File(microMsg, "0a1b2c3d4e5f60718293a4b5c6d7e8f9").mkdirs();
        WeChatCacheUtil.loadFirstEntry();

        // The cache and xlog files make up the 1.5MB the overview offers to clean: 1MB plus 0.5MB.
        file(new File(Environment.getExternalStorageDirectory(), "Android/data/com.tencent.mm/cache/a.bin"), MB);
        file(new File(microMsg, "xlog/b.xlog"), MB / 2);
        // The media folders add up to the 2.25MB other size: 1MB + 0.25MB of video, 0.5MB of
        // pictures, and 0.25MB each of voice and emoji.
        video = file(new File(scanned("videoDir"), "v.mp4"), MB);
        oldVideo = file(new File(scanned("videoDir"), "old.mp4"), MB / 4);
        // A fixed time long past puts the old video in a day group of its own, apart from the
        // today group of the video just written.
        oldVideo.setLastModified(1577966400000L);
        picture = file(new File(scanned("picturesDir"), "p.jpg"), MB / 2);
        file(new File(scanned("voiceDir"), "chat/y.amr"), MB / 4);
        file(new File(scanned("emojiDir"), "e.gif"), MB / 4);
        // Granted last, after every file exists, so each screen a test opens starts with storage
        // access.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private WechatCleanActivity overview() throws Exception {
        WechatCleanActivity activity = Robolectric.buildActivity(WechatCleanActivity.class,
                new Intent(app, WechatCleanActivity.class)).setup().get();
        // The other-size label starts at 0.0MB and the bottom bar appears later, so together they
        // mark the end of the scan; waitFor is the shared polling helper of the function page
        // tests.
        waitFor(() -> !"0.0MB".equals(text(activity, R.id.tv_other_size))
                && activity.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a tile of the overview and opens the browser tab it asks for. */
    private WeChatFileFragment browse(int tile) throws Exception {
        WechatCleanActivity overview = overview();
        overview.findViewById(tile).performClick();
        // The tile's click only records an intent here; that intent is taken and run by hand, so
        // its extras pick the tab.
        Intent intent = shadowOf(overview).getNextStartedActivity();
        WechatFileActivity browser = Robolectric.buildActivity(WechatFileActivity.class, intent).setup().get();
        // Gives the pager's fragments 100ms to load their file lists.
        idle(100);
        ViewPager pager = browser.findViewById(R.id.viewpager);
        // The page at the current item is the tab that the tile's intent selected.
        return (WeChatFileFragment) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem());
    }

    private static RecyclerView groups(WeChatFileFragment fragment) {
        return fragment.getView().findViewById(R.id.rv_file_list);
    }

    /** The row of the day group with the given title. */
    private static View day(WeChatFileFragment fragment, String title) {
        // Searches the laid-out child rows, not the adapter, so a group outside the visible rows
        // is not found and fails the test with an AssertionError.
        RecyclerView groups = groups(fragment);
        for (int g = 0; g < groups.getChildCount(); g++) {
            View group = groups.getChildAt(g);
            if (title.equals(((TextView) group.findViewById(R.id.date_group_text)).getText().toString())) {
                return group;
            }
        }
        throw new AssertionError("no group " + title);
    }

    /** The cell of the file, found by the size its label shows, in the day group of the file. */
    private static View cell(WeChatFileFragment fragment, File file) {
        // Rebuilds the cell's size label as the length in MB, rounded up to two places and printed
        // as a double: MB / 4 gives 0.25MB and MB gives 1.0MB. Two files of equal size in one day
        // would match the first cell.
        String size = new BigDecimal(file.length() / 1024.0 / 1024.0).setScale(2, RoundingMode.UP).doubleValue() + "MB";
        RecyclerView cells = day(fragment, dayOf(file)).findViewById(R.id.date_group_recycler);
        for (int c = 0; c < cells.getChildCount(); c++) {
            View cell = cells.getChildAt(c);
            // Video cells and image cells use different layouts, so whichever name view exists
            // holds the label.
            TextView name = cell.findViewById(R.id.videoName) != null ? cell.findViewById(R.id.videoName) : cell.findViewById(R.id.imageNameView);
            if (name.getText().toString().equals(size)) {
                return cell;
            }
        }
        throw new AssertionError("no cell for " + file);
    }

    private static String dayOf(File file) {
        // Titles a file by the local calendar day of its modification time and uses 今天 (today) for
        // the current day, as the browser's group titles do; the default time zone and locale
        // decide both.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String day = format.format(new Date(file.lastModified()));
        return day.equals(format.format(new Date())) ? "今天" : day;
    }

    private static void tick(View cell) {
        // As in cell(), the video or the image layout decides which checkbox exists.
        View box = cell.findViewById(R.id.video_checkbox) != null ? cell.findViewById(R.id.video_checkbox) : cell.findViewById(R.id.image_checkbox);
        box.performClick();
        // Selection changes post their label updates, so idling lets them run before assertions.
        idle(100);
    }

    private static void confirm(View button) {
        button.performClick();
        // The button click must open its dialog at once; the newest dialog is then confirmed with
        // its positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_positive).performClick();
    }

    @Test
    public void overviewShowsTheSizesOfWeChatsFoldersAndOpensTheResult() throws Exception {
        WechatCleanActivity activity = overview();
        // The clean size counts only the cache and xlog files (1 + 0.5) and has no unit; the other
        // labels sum the media folders.
        assertEquals("1.5", text(activity, R.id.tv_clean_size));
        assertEquals("1.25MB", text(activity, R.id.tv_video_size));
        assertEquals("0.5MB", text(activity, R.id.tv_pic_size));
        assertEquals("0.25MB", text(activity, R.id.tv_audio_size));
        assertEquals("0.25MB", text(activity, R.id.tv_emoji_size));
        assertEquals("2.25MB", text(activity, R.id.tv_other_size));
        // Three rows: the header and the two cleanable folders.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_content)).getAdapter().getItemCount());

        // Cleaning hands the same 1.5 figure and the feature type to the result screen.
        activity.findViewById(R.id.tv_clean).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(FunctionResultNewActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("1.5", result.getStringExtra("key_clean_size"));
        assertEquals(HomeFeature.WECHAT_CLEAN, result.getSerializableExtra("key_function_result_type"));
    }

    @Test
    public void overviewHeaderSelectsBothRowsAgainAfterOneIsUnticked() throws Exception {
        WechatCleanActivity activity = overview();
        RecyclerView rows = activity.findViewById(R.id.rv_content);
        // Unticking row 2 leaves 1.5 − 0.5 = 1.0, so that row carries the xlog folder; tapping
        // header row 0 then ticks both again.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.center_view).performClick();
        idle(100);
        assertEquals("1.0", text(activity, R.id.tv_clean_size));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(100);
        assertEquals("1.5", text(activity, R.id.tv_clean_size));
    }

    @Test
    public void browserGroupsFilesByDayAndCountsTheSelection() throws Exception {
        WeChatFileFragment videos = browse(R.id.layout_video);
        SmartTabLayout tabs = videos.getActivity().findViewById(R.id.viewpagertab);
        // The selected first tab shows its underline; tab 3 is not selected and keeps the
        // underline invisible.
        assertEquals(View.VISIBLE, tabs.getTabAt(0).findViewById(R.id.iv_tab_line).getVisibility());
        assertEquals(View.INVISIBLE, tabs.getTabAt(3).findViewById(R.id.iv_tab_line).getVisibility());
        // Two groups: today's video and the old video's day.
        assertEquals(2, groups(videos).getChildCount());
        assertEquals("今天", dayOf(video));

        // With the 1MB video ticked, the label counts one file and the delete button shows 1.0MB.
        tick(cell(videos, video));
        TextView label = videos.getView().findViewById(R.id.tv_select_all);
        assertEquals("已选1个", label.getText().toString());
        assertEquals("删除(1.0MB)", ((TextView) videos.getView().findViewById(R.id.btn_delete)).getText().toString());

        // Checking the old video's whole day adds its single file to the count.
        day(videos, dayOf(oldVideo)).findViewById(R.id.check_all).performClick();
        idle(100);
        assertEquals("已选2个", label.getText().toString());
        // Once the select-all box is clicked, the label reads 全部 in place of a count.
        videos.getView().findViewById(R.id.cb_select_all).performClick();
        idle(100);
        assertEquals("全部", label.getText().toString());

        // Tapping a cell's body, not its box, opens the file in a viewer with ACTION_VIEW.
        cell(videos, oldVideo).performClick();
        Intent viewer = shadowOf(videos.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
    }

    @Test
    public void browserPutsTodaysFilesUnderTodayByTheLocalDay() throws Exception {
        // Saved here and restored in finally, since the default zone is JVM-wide and would shift
        // the day titles of every later test.
        TimeZone zone = TimeZone.getDefault();
        // A zone twelve hours off UTC, on the side where the local day and the UTC day part today.
        boolean morningUtc = System.currentTimeMillis() % 86400000L < 43200000L;
        // For example, at 06:00 UTC the zone is GMT+12, so local time is 18:00 and local midnight
        // fell at 12:00 UTC the day before.
        TimeZone.setDefault(TimeZone.getTimeZone(morningUtc ? "GMT+12:00" : "GMT-12:00"));
        // Both 0.125MB files go into the scanned video folder and are removed in finally, because
        // the storage root is kept across tests.
        File afterMidnight = file(new File(scanned("videoDir"), "after.mp4"), MB / 8);
        File beforeMidnight = file(new File(scanned("videoDir"), "before.mp4"), MB / 8);
        try {
            // Calendar uses the zone just set, so this is local midnight of today.
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            // One minute on each side of local midnight puts after.mp4 in today and before.mp4 in
            // yesterday.
            afterMidnight.setLastModified(midnight.getTimeInMillis() + 60_000L);
            beforeMidnight.setLastModified(midnight.getTimeInMillis() - 60_000L);
            // Today (two files), yesterday and the old video's day.
            assertEquals(3, groups(browse(R.id.layout_video)).getAdapter().getItemCount());
        } finally {
            TimeZone.setDefault(zone);
            afterMidnight.delete();
            beforeMidnight.delete();
        }
    }

    @Test
    public void deleteRemovesTheChosenFilesFromDiskAndList() throws Exception {
        WeChatFileFragment videos = browse(R.id.layout_video);
        tick(cell(videos, video));
        confirm(videos.getView().findViewById(R.id.btn_delete));
        // The toast marks the end of the delete; the extra idle lets the list rebuild.
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        idle(100);
        // Only the ticked file leaves the disk; the old video stays, and its day becomes the only
        // group.
        assertFalse(video.exists());
        assertTrue(oldVideo.exists());
        assertEquals(1, groups(videos).getChildCount());
        // The empty view stays hidden while any group remains.
        assertEquals(View.GONE, videos.getView().findViewById(R.id.empty_view).getVisibility());

        tick(cell(videos, oldVideo));
        confirm(videos.getView().findViewById(R.id.btn_delete));
        // No toast is awaited here; the file's disappearance marks the end of the delete.
        waitFor(() -> !oldVideo.exists());
        idle(100);
        // With the last file gone, the empty view shows.
        assertEquals(View.VISIBLE, videos.getView().findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void exportCopiesTheChosenFilesToDcim() throws Exception {
        // The pictures tile opens the browser on the pictures tab.
        WeChatFileFragment pictures = browse(R.id.fl_pictures);
        tick(cell(pictures, picture));
        confirm(pictures.getView().findViewById(R.id.btn_export));
        waitFor(() -> "导出成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Export writes a copy under DCIM/WechatExport with the same name and length and leaves
        // the original in place.
        File copy = new File(Environment.getExternalStorageDirectory(), "DCIM/WechatExport/p.jpg");
        assertEquals(picture.length(), copy.length());
        assertTrue(picture.exists());
    }

    @Test
    public void exportOfAFileGoneFromDiskIsNotReportedAsDone() throws Exception {
        WeChatFileFragment pictures = browse(R.id.fl_pictures);
        tick(cell(pictures, picture));
        // The file is removed after it was ticked, so export still tries to copy it and must
        // report failure.
        assertTrue(picture.delete());
        confirm(pictures.getView().findViewById(R.id.btn_export));
        waitFor(() -> "导出失败！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
