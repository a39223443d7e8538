/*
 * Robolectric tests for the pages Home opens for boost, battery, cooling, network and short-video
 * cleaning, and for the result pages they lead to. Inputs are faked at platform level: sized files
 * on disk, packages installed into the shadow PackageManager with APK files of chosen length, and
 * a battery broadcast. Each test opens a page through open(), which sets the target class on an
 * intent carrying the feature extra. It lets the page's background work and animations run through
 * waitFor or idle, then checks the text shown and the intent the next button starts. waitFor and
 * file are public because HomeTabTest reuses them.
 */
package com.braritor.cleanmaster.ui.function;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.manager.CleanStatsHelper;
import com.braritor.cleanmaster.ui.home.HomeFeature;
import com.braritor.cleanmaster.ui.junk.shortvideo.ShortVideoActivity;
import com.braritor.cleanmaster.widget.bannerview.TextBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The boost, power, cool, network and short-video pages as Home and the notification open them,
 * through to their result pages.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionPagesTest {
    /**
     * One mebibyte; sizes built from it read as whole or half megabytes on the pages, so 1 MB plus
     * 2 MB shows as "3.0MB".
     */
    private static final int MB = 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances only simulated main-looper time; threads in a pool are not driven by it.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the pool threads work and main-looper time pass until the condition holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 5 ms real sleep plus 50 ms of looper time, which is about 1.5 s of
        // wall clock and 15 s of simulated time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            idle(50);
        }
        // Checked again so that a timeout fails with an AssertionError instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    public static File file(File file, long length) throws IOException {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its exact length without writing the bytes, so large sizes
            // are cheap to create.
            out.setLength(length);
        }
        return file;
    }

    private void install(String packageName, long apkLength) throws IOException {
        // The pages report the APK file's length as the app's size, so apkLength sets the expected
        // totals.
        File apk = file(new File(app.getCacheDir(), packageName + ".apk"), apkLength);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Both source paths point at the same fake APK, so whichever one a page reads gives the
        // same length.
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass fills in the component and keeps the extras, so one intent can be reused to
        // open another page.
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Returns null when nothing was started, and the next line then throws a
        // NullPointerException; the intent is also removed from the shadow's queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Intent page(HomeFeature feature) {
        // HomeFeature is passed as a Serializable extra under the page-type key.
        return new Intent().putExtra("key_function_page_type", feature);
    }

    @Test
    public void boostPageListsUserAppsWithApkSizesAndOpensBoostResult() throws Exception {
        install("com.example.one", MB);
        install("com.example.two", 2 * MB);
        FunctionActivity activity = open(FunctionActivity.class, page(HomeFeature.PHONE_BOOSTER));
        RecyclerView list = activity.findViewById(R.id.result_rv);

        // A count of 3 is the header row plus the two installed apps; the list fills from a
        // background scan, hence waitFor.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // 1 MB plus 2 MB makes the total "3.0MB", and the large number shows "3.0".
        assertEquals("3.0MB", text(activity, R.id.memory_size));
        assertEquals("3.0", text(activity, R.id.unit_clean));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.up_button).getVisibility());

        activity.findViewById(R.id.up_button).performClick();
        Intent result = next(activity, PhoneBoosterResultActivity.class);
        assertEquals("3.0MB", result.getStringExtra("key_clean_size"));
        assertEquals(HomeFeature.PHONE_BOOSTER, result.getSerializableExtra("key_function_result_type"));
        // Starting the boost records its time, so the cooldown check now reports it has not
        // passed.
        assertFalse(CleanStatsHelper.getInstance().isCooldownPassed(HomeFeature.PHONE_BOOSTER, false));
    }

    @Test
    public void boostHeaderSelectsEveryAppAgainAfterOneIsUnticked() throws Exception {
        install("com.example.one", MB);
        install("com.example.two", 2 * MB);
        FunctionActivity activity = open(FunctionActivity.class, page(HomeFeature.PHONE_BOOSTER));
        RecyclerView list = activity.findViewById(R.id.result_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // Unticking app row 1 removes its size from the total.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_root).performClick();
        idle(100);
        assertFalse("3.0MB".equals(text(activity, R.id.memory_size)));
        // Tapping the header row selects every app again, which restores the 3.0MB total.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(100);
        assertEquals("3.0MB", text(activity, R.id.memory_size));
    }

    @Test
    public void powerAndCoolPagesShowTheBatteryBroadcast() throws Exception {
        install("com.example.one", MB);
        // Level 20 of scale 100, and a temperature of 365 in tenths of a degree; the pages are
        // expected to show "20" and "36.5".
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 20)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 365);

        FunctionActivity power = open(FunctionActivity.class, page(HomeFeature.BATTERY));
        // Sent after the page is set up, so its receiver is registered to get the values.
        app.sendBroadcast(battery);
        // The button appears only after the page has taken the broadcast and finished its work.
        waitFor(() -> power.findViewById(R.id.up_button).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.app_cleaner_title), text(power, R.id.back_layout_title));
        assertEquals("20", text(power, R.id.unit_clean));
        assertEquals(app.getString(R.string.app_optimize_good_hint), text(power, R.id.prompt_text));
        power.findViewById(R.id.up_button).performClick();
        assertEquals(HomeFeature.BATTERY, next(power, FunctionResultActivity.class).getSerializableExtra("key_function_result_type"));

        FunctionActivity cool = open(FunctionActivity.class, page(HomeFeature.COOL_DOWN));
        // Sent again after the cool page is open so its own receiver gets the values.
        app.sendBroadcast(battery);
        idle(100);
        assertEquals(app.getString(R.string.app_cool_title), text(cool, R.id.back_layout_title));
        assertEquals("36.5", text(cool, R.id.unit_clean));
        assertEquals(app.getString(R.string.haveCleared), text(cool, R.id.prompt_text));
    }

    @Test
    public void openedFromTheNotificationShowsTheNotificationAgain() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared first, so any notification found afterwards was posted by opening the page with
        // the notification flag.
        manager.cancelAll();
        open(FunctionActivity.class, page(HomeFeature.COOL_DOWN).putExtra("key_is_open_for_notifiy", true));
        assertFalse(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void boostResultCountsDownThenShowsTheFreedMemory() {
        PhoneBoosterResultActivity activity = open(PhoneBoosterResultActivity.class, new Intent()
                .putExtra("key_function_result_type", HomeFeature.PHONE_BOOSTER).putExtra("key_clean_size", "3.0MB"));
        // 4.1 s covers the countdown; the top text then reads "0", and the size from the extra
        // appears in the tips.
        idle(4100);
        assertEquals("0", text(activity, R.id.tv_top_tips));
        assertEquals("已释放3.0MB内存", text(activity, R.id.tv_module_tips));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_view).getVisibility());
        assertEquals("3.0MB" + app.getString(R.string.app_boostred), text(activity, R.id.tv_speed_value));
    }

    @Test
    public void networkPageRotatesTheBannerThenShowsTheSpeedOrAlreadyFast() {
        Intent intent = new Intent().putExtra("key_function_result_type", HomeFeature.NETWORK_ACCELERATION);
        // With the flag true the page shows a speed figure; the second page below sets it false
        // and gets the already-fast text.
        NetworkAccelerationActivity fast = open(NetworkAccelerationActivity.class, intent.putExtra("key_network_acceleration", true));
        TextBannerView banner = fast.findViewById(R.id.banner_view);
        assertTrue(banner.isFlipping());

        idle(3200);
        assertFalse(banner.isFlipping());
        assertEquals(View.VISIBLE, fast.findViewById(R.id.content_view).getVisibility());
        // The speed number varies, so only its form is checked: the prefix string, then three or
        // four digits and KB/S.
        assertTrue(text(fast, R.id.tv_speed_value).matches(app.getString(R.string.app_network_speed_up) + "\\d{3,4}KB/S"));
        // Running the acceleration records its time, so the cooldown has not passed.
        assertFalse(CleanStatsHelper.getInstance().isCooldownPassed(HomeFeature.NETWORK_ACCELERATION, false));

        // The same intent is reused; putExtra overwrites the flag with false.
        NetworkAccelerationActivity already = open(NetworkAccelerationActivity.class, intent.putExtra("key_network_acceleration", false));
        idle(3200);
        assertEquals(app.getString(R.string.app_already_high_speed), text(already, R.id.tv_status_content));
        assertEquals(View.GONE, already.findViewById(R.id.tv_speed_value).getVisibility());
    }

    @Test
    public void resultPagesShowTheirContentOnlyAfterTheAnimation() {
        FunctionResultActivity video = open(FunctionResultActivity.class, new Intent()
                .putExtra("key_function_result_type", HomeFeature.SHORT_VIDEO_CLEAN).putExtra("key_clean_size", "1.5MB"));
        // The text view is null at setup because the content views appear only after the
        // animation.
        assertNull(video.findViewById(R.id.tv_result_text));
        idle(3200);
        assertEquals("共节约1.5MB空间", text(video, R.id.tv_result_text));
        assertEquals(app.getString(R.string.function_short_clean), text(video, R.id.tv_result_title));

        // This page gets "1.5" with no unit and adds MB itself, so both result pages show the same
        // 1.5MB text.
        FunctionResultNewActivity wechat = open(FunctionResultNewActivity.class, new Intent()
                .putExtra("key_function_result_type", HomeFeature.WECHAT_CLEAN).putExtra("key_clean_size", "1.5"));
        idle(3200);
        assertEquals("共节约1.5MB空间", text(wechat, R.id.tv_result_text));
        assertEquals(View.VISIBLE, wechat.findViewById(R.id.content_layout).getVisibility());
    }

    @Test
    public void networkAndResidueResultPagesShowTheirText() {
        // Without a size extra, each page falls back to its empty-result string.
        FunctionResultNewActivity network = open(FunctionResultNewActivity.class, new Intent()
                .putExtra("key_function_result_type", HomeFeature.NETWORK_ACCELERATION));
        JunkCleanerResultActivity residue = open(JunkCleanerResultActivity.class, new Intent()
                .putExtra("key_function_result_type", HomeFeature.UNINSTALL));
        idle(4100);
        assertEquals(app.getString(R.string.not_run_wifi_speed), text(network, R.id.tv_result_text));
        assertEquals(app.getString(R.string.garbage_empty_tips), text(residue, R.id.tv_result_text));
    }

    @Test
    public void junkResultCountsDownAndNamesTheCleanedSize() {
        JunkCleanerResultActivity activity = open(JunkCleanerResultActivity.class, new Intent()
                .putExtra("key_function_result_type", HomeFeature.JUNK_CLEAN).putExtra("key_clean_size", "4.77MB"));
        idle(4100);
        // The counter runs down to "0 MB", while the 4.77MB from the extra appears in both texts.
        assertEquals("0 MB", text(activity, R.id.tv_clean_title));
        assertEquals("已清理4.77MB垃圾", text(activity, R.id.tv_extra_msg));
        assertEquals("4.77MB" + app.getString(R.string.junk_clean_done), text(activity, R.id.tv_result_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_layout).getVisibility());
    }

    @Test
    public void shortVideoPageSumsTheAppCachesAndOpensTheResult() throws Exception {
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        // Cache files in two package folders under Android/data, 1 MB and 0.5 MB, the second
        // nested one level deeper, so the scan must walk subfolders; together they make 1.5 MB.
        file(new File(data, "com.smile.gifmaker/cache/a.tmp"), MB);
        file(new File(data, "com.ss.android.ugc.aweme/cache/video/b.tmp"), MB / 2);
        ShortVideoActivity activity = open(ShortVideoActivity.class, new Intent());
        RecyclerView apps = activity.findViewById(R.id.rv_video_list);
        // Three app entries are listed before any scan time passes.
        assertEquals(3, apps.getAdapter().getItemCount());

        // Two seconds of animation run first, then waitFor lets the scan threads finish until the
        // clean button appears.
        idle(2000);
        waitFor(() -> activity.findViewById(R.id.tv_clean_button).getVisibility() == View.VISIBLE);
        assertEquals("1.5", text(activity, R.id.tv_found_size));
        // Five result rows are expected for this input.
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.rv_result_list)).getAdapter().getItemCount());
        assertEquals("1.5MB", text(activity, R.id.tv_clean_size));

        activity.findViewById(R.id.tv_clean_button).performClick();
        Intent result = next(activity, FunctionResultActivity.class);
        // The found size reaches FunctionResultActivity as a string with its unit.
        assertEquals("1.5MB", result.getStringExtra("key_clean_size"));
        assertEquals(HomeFeature.SHORT_VIDEO_CLEAN, result.getSerializableExtra("key_function_result_type"));
    }
}
