/*
 * Drives the file-manager screens under Robolectric and checks what each screen shows, which
 * screen it opens and what it deletes, using a fake media provider and shadowed permission,
 * package, app-op and storage services. Before each test, setUp clears the static media rows,
 * registers FakeMedia, grants storage permissions and clears FileProvider's cache. Helpers write
 * real files into the app's files dir and list them as provider rows, so a delete through the
 * provider removes both the row and the file. Screens fill their views after the test has built
 * them, so each test calls await, which polls while idling the main looper, before it reads text
 * or lays rows out with row.
 */
package com.braritor.cleanmaster.ui.home.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.ui.home.filemanager.app.AppActivity;
import com.braritor.cleanmaster.ui.home.filemanager.audio.AudioManagerActivity;
import com.braritor.cleanmaster.ui.home.filemanager.dialog.PopupHelper;
import com.braritor.cleanmaster.ui.home.filemanager.image.ImageFolderActivity;
import com.braritor.cleanmaster.ui.home.filemanager.image.ImageFolderDetailsActivity;
import com.braritor.cleanmaster.ui.home.filemanager.video.VideoManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    /** The media store: rows of "_data" paths per media type, newest first; delete also removes the file. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Keyed by media type and static, so the helper media() fills the same lists the provider
         * serves; it outlives each test, which is why setUp clears it.
         */
        static final Map<String, List<String>> rows = new HashMap<>();

        static List<String> rows(Uri uri) {
            return rows.computeIfAbsent(uri.getPathSegments().get(1), k -> new ArrayList<>());
        }

        @Override public boolean onCreate() { return true; }

        /**
         * Ignores projection, selection and sort order and returns every path of the type in the
         * order media() added them; synchronized so queries and deletes from other threads do not
         * interleave on the shared lists.
         */
        @Override public synchronized Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            for (String path : rows(uri)) cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override public synchronized int delete(Uri uri, String selection, String[] args) {
            // Accepts only a delete keyed on one exact path; any other selection fails the test
            // from inside the provider.
            assertEquals("_data = ?", selection);
            // Counts a delete only when the path was listed and its file was removed from disk; &&
            // short-circuits, so an unlisted path leaves the file alone and returns 0.
            return rows(uri).remove(args[0]) && new File(args[0]).delete() ? 1 : 0;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The storage stats service, failing for every app as for a volume it cannot read; notes the asking thread. */
    @Implements(StorageStatsManager.class)
    public static class FailingStats {
        /**
         * Set by each stats query so a test can compare it with the main looper's thread; static,
         * so a test resets it to null before checking a second screen.
         */
        static Thread caller;

        @Implementation
        protected StorageStats queryStatsForUid(UUID volume, int uid) throws IOException {
            caller = Thread.currentThread();
            // Every query fails, so any size taken from this service ends up at zero bytes in the
            // last test's assertions.
            throw new IOException("volume not readable");
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FakeMedia.rows.clear();
        // Registers the fake under the "media" authority, the one MediaStore URIs use, so the
        // screens' media queries reach FakeMedia.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        // Granted for every test; the permission test revokes them itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps the first test's data dir; the video list sets an animation off the main thread
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void tearDown() {
        // Puts view animations back to the shadow default so later tests do not inherit real
        // animations.
        ShadowView.setUseRealViewAnimations(false);
    }

    /**
     * Writes a zero-filled file of the given byte count under the files dir, creating its folders,
     * then appends its path to that type's rows so the screens list it and count its size; returns
     * the file so a test can check it was deleted.
     */
    private File media(String type, String path, int bytes) throws IOException {
        File file = new File(app.getFilesDir(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        FakeMedia.rows.computeIfAbsent(type, k -> new ArrayList<>()).add(file.getPath());
        return file;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times, 10 ms apart (about three seconds), idling the main looper each
        // round so results posted back from other threads are delivered; fails if the condition is
        // still false at the end.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) {
        // Lays the list out at 1080 by 8000 pixels so the rows these tests use get view holders;
        // without a layout findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String size(long bytes) {
        // Expected size text comes from the platform formatter with the app's context, so
        // assertions follow the test's locale.
        return Formatter.formatFileSize(app, bytes);
    }

    private static void confirmDialog() {
        // Clicks confirm on the most recent dialog; tests call it right after the button that
        // opens that dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
    }

    private void usageAccess(int mode) {
        // Sets the usage-stats app op for this package and uid; tests pass MODE_IGNORED so usage
        // access reads as not granted.
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private void installApp(String pkg, String label, int apkBytes) throws IOException {
        // The apk is a real file of apkBytes bytes, so the size shown for the app can be checked
        // against that count.
        File apk = media("apk", pkg + ".apk", apkBytes);
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        info.publicSourceDir = info.sourceDir = apk.getPath();
        info.nonLocalizedLabel = label;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = info;
        // One day in milliseconds times 365, plus half a day: noon UTC on 1 January 1971, so the
        // shown date stays 1971-01-01 in any time zone within twelve hours of UTC.
        packageInfo.lastUpdateTime = 86_400_000L * 365 + 43_200_000L;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
    }

    @Test
    public void overviewShowsMediaAndAppSizesAndOpensEachList() throws Exception {
        // Sizes 100, 2000, 300 and 5000 are all different, so a size shown on the wrong row fails.
        media("images", "DCIM/a.jpg", 100);
        media("video", "Movies/v.mp4", 2000);
        media("audio", "Music/s.mp3", 300);
        installApp("com.example.notes", "Notes", 5000);
        usageAccess(AppOpsManager.MODE_IGNORED);
        Activity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        TextView images = activity.findViewById(R.id.size_image);
        TextView apps = activity.findViewById(R.id.size_package);
        // Waits for both texts, since the image and app sizes may be filled at different times.
        await(() -> images.getText().length() > 0 && apps.getText().length() > 0);
        assertEquals(size(100), images.getText().toString());
        assertEquals(size(2000), ((TextView) activity.findViewById(R.id.size_video)).getText().toString());
        assertEquals(size(300), ((TextView) activity.findViewById(R.id.size_music)).getText().toString());
        assertEquals(size(5000), apps.getText().toString());

        ShadowActivity shadow = shadowOf(activity);
        int[] rows = {R.id.imgManagerLayout, R.id.videoManagerLayout, R.id.musicManagerLayout, R.id.receiverLayout};
        Class<?>[] screens = {ImageFolderActivity.class, VideoManagerActivity.class, AudioManagerActivity.class, AppActivity.class};
        // getNextStartedActivity consumes the intent it returns, so each click is checked against
        // only the screen it started.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void missingStoragePermissionAsksAndThePopupLinkAsksAgain() {
        // Revokes what setUp granted, so the activity takes its request path during setup.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<FileManagerActivity> controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        assertEquals("请允许权限，才能使用改功能！", ShadowToast.getTextOfLatestToast());
        // The request code is checked as it stands, here after setup and again after the popup
        // link.
        assertEquals(2456, shadow.getLastRequestedPermission().requestCode);

        controller.windowFocusChanged(true);
        // PopupHelper keeps the popup in a static field, read by reflection once the window has
        // focus.
        PopupWindow popup = ReflectionHelpers.getStaticField(PopupHelper.class, "popup");
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.popup_link_folder).performClick();
        // The link closes the popup and asks for the permissions again with the same code.
        assertFalse(popup.isShowing());
        assertEquals(2456, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void albumsListOneTilePerFolderAndOpenTheFolder() throws Exception {
        // Three images in two folders, Camera twice, give two tiles named by the last folder
        // segment, in the order the folders first appear.
        media("images", "DCIM/Camera/a.jpg", 10);
        media("images", "Pictures/Shots/b.png", 20);
        media("images", "DCIM/Camera/c.jpg", 30);
        Activity activity = Robolectric.buildActivity(ImageFolderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.images_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Camera", ((TextView) row(list, 0).findViewById(R.id.name_image_single)).getText().toString());
        assertEquals("Shots", ((TextView) row(list, 1).findViewById(R.id.name_image_single)).getText().toString());

        // The tile at position 1 passes that position as the extra, with request code 2182.
        row(list, 1).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2182, next.requestCode);
        assertEquals(1, next.intent.getIntExtra("KEY_FOLDER_2_DETAILS", -1));
        assertEquals(ImageFolderDetailsActivity.class.getName(), next.intent.getComponent().getClassName());
    }

    @Test
    public void albumGridKeepsFullSpacingOnItsOuterEdges() throws Exception {
        // Five folders give five tiles in two columns: rows hold tiles 0-1, 2-3 and 4 alone.
        for (String folder : new String[]{"A", "B", "C", "D", "E"}) media("images", folder + "/a.jpg", 10);
        Activity activity = Robolectric.buildActivity(ImageFolderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.images_list);
        await(() -> list.getAdapter().getItemCount() == 5);
        RecyclerView.LayoutManager grid = list.getLayoutManager();
        // two columns, the last row holding one tile: spacing 10 on the right edge and under the last row only
        assertEquals(10, grid.getRightDecorationWidth(row(list, 1)));
        // Tile 2 sits in a middle row, so it gets no bottom spacing; tile 4 is in the last row and
        // gets 10.
        assertEquals(0, grid.getBottomDecorationHeight(row(list, 2)));
        assertEquals(10, grid.getBottomDecorationHeight(row(list, 4)));
    }

    @Test
    public void albumDetailDeletesTheSelectedImageAndOpensAnother() throws Exception {
        File a = media("images", "DCIM/Camera/a.jpg", 10);
        File b = media("images", "Pictures/Shots/b.png", 20);
        File c = media("images", "DCIM/Camera/c.jpg", 30);
        // Folder 0 is Camera, the folder of the first row a, which holds a and c, hence two rows.
        Intent intent = new Intent(app, ImageFolderDetailsActivity.class).putExtra("KEY_FOLDER_2_DETAILS", 0);
        Activity activity = Robolectric.buildActivity(ImageFolderDetailsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.details_list);
        await(() -> list.getAdapter().getItemCount() == 2);

        // Selecting row 0, file a of 10 bytes, puts that size into the button's deselect text.
        row(list, 0).performClick();
        TextView button = activity.findViewById(R.id.details_delete_button);
        assertEquals(activity.getString(R.string.deselect, size(10)), button.getText().toString());
        button.performClick();
        confirmDialog();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(a.exists());
        // b and c keep their order, so only a's row left the shared provider rows.
        assertEquals(List.of(b.getPath(), c.getPath()), FakeMedia.rows.get("images"));

        row(list, 0).findViewById(R.id.thumbnail_image_single_single).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
    }

    @Test
    public void audioListSelectsAllDeletesAndOpens() throws Exception {
        File first = media("audio", "Music/one.mp3", 100);
        File second = media("audio", "Music/two.mp3", 200);
        Activity activity = Robolectric.buildActivity(AudioManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.audio_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Rows follow the provider order, so position 1 is the second file added.
        assertEquals("two.mp3", ((TextView) row(list, 1).findViewById(R.id.audio_item_name)).getText().toString());
        // The divider shows on every row but the last.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.line).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.line).getVisibility());
        // Rebinding the last row's holder to position 0 checks that binding makes the divider
        // visible again, not only hides it, as a reused row needs.
        RecyclerView.ViewHolder recycled = list.findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(recycled, 0);
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.line).getVisibility());

        row(list, 0).findViewById(R.id.audio_item_open).performClick();
        assertEquals("audio/*", shadowOf(activity).getNextStartedActivity().getType());

        // Select-all takes both files, 100 + 200 = 300 bytes, which the button shows.
        activity.findViewById(R.id.select_layout).performClick();
        TextView button = activity.findViewById(R.id.audio_delete_button);
        assertEquals(activity.getString(R.string.deselect, size(300)), button.getText().toString());
        button.performClick();
        confirmDialog();
        await(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(first.exists() || second.exists());
        assertTrue(FakeMedia.rows.get("audio").isEmpty());
    }

    @Test
    public void videoGridDeletesTheCheckedVideoAndOpensOne() throws Exception {
        File kept = media("video", "Movies/a.mp4", 100);
        File gone = media("video", "Movies/b.mp4", 400);
        Activity activity = Robolectric.buildActivity(VideoManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() == 2);

        // Only b, 400 bytes, is checked, so the button's delete text carries that size.
        row(list, 1).findViewById(R.id.checkbox).performClick();
        TextView button = activity.findViewById(R.id.action_button);
        assertEquals(activity.getString(R.string.delete, size(400)), button.getText().toString());
        button.performClick();
        confirmDialog();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(gone.exists());
        // Only a's path stays in the provider rows.
        assertEquals(List.of(kept.getPath()), FakeMedia.rows.get("video"));

        row(list, 0).findViewById(R.id.image_thumb).performClick();
        assertEquals("video/*", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void appsListUninstallsTheChosenAppAndDropsItsRowWhenRemoved() throws Exception {
        installApp("com.example.notes", "Notes", 3000);
        installApp("com.example.game", "Game", 7000);
        usageAccess(AppOpsManager.MODE_IGNORED);
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.appRecyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);

        // The test does not fix the order of the two apps, so the expected package and size follow
        // the label found on row 0.
        View first = row(list, 0);
        String label = ((TextView) first.findViewById(R.id.app_name_text)).getText().toString();
        String pkg = label.equals("Notes") ? "com.example.notes" : "com.example.game";
        assertEquals(size(label.equals("Notes") ? 3000 : 7000), ((TextView) first.findViewById(R.id.app_size_text)).getText().toString());
        // The version field shows the update date from installApp followed by a space.
        assertEquals("1971-01-01 ", ((TextView) first.findViewById(R.id.app_version_text)).getText().toString());
        first.performClick();
        activity.findViewById(R.id.deleteButton).performClick();
        confirmDialog();
        // Confirming starts ACTION_DELETE for the clicked app's package URI.
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + pkg, uninstall.getDataString());

        // The removal broadcast, not the uninstall intent, drops the row; once the main looper has
        // run, only the other app is left.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(label.equals(((TextView) row(list, 0).findViewById(R.id.app_name_text)).getText().toString()));
    }

    @Test
    @Config(shadows = FailingStats.class)
    public void appSizesFromUsageStatsAreAskedOffTheMainThreadAndAFailedQueryCountsNothing() throws Exception {
        installApp("com.example.notes", "Notes", 3000);
        // Gives StorageManager a mounted primary volume at the files dir; usage access is left
        // unset in this test, which expects the failing stats service to be asked.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", app.getFilesDir(), "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.appRecyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        // The failed query counts as zero bytes rather than the apk's 3000.
        assertEquals(size(0), ((TextView) row(list, 0).findViewById(R.id.app_size_text)).getText().toString());
        assertNotSame(Looper.getMainLooper().getThread(), FailingStats.caller);

        // Cleared so the next check reflects only the overview screen's query.
        FailingStats.caller = null;
        TextView apps = Robolectric.buildActivity(FileManagerActivity.class).setup().get().findViewById(R.id.size_package);
        await(() -> apps.getText().length() > 0);
        // The overview's app total is also zero when every stats query fails.
        assertEquals(size(0), apps.getText().toString());
        assertNotSame(Looper.getMainLooper().getThread(), FailingStats.caller);
    }
}
