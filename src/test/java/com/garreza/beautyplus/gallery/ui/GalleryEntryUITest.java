/*
 * Runs the album screen under Robolectric against a fake MediaStore provider, whose picture and
 * video rows each test puts in static fields before registering it. Each test writes real JPEG or
 * video files under the app's external files directory and opens the album screen. It then polls
 * with waitFor until the grid's adapter shows the expected count. After that it taps views and
 * checks started intents, activity results, the item list and the files on disk. The tap guards
 * keep a static last-tap time, so it is cleared before and after each test, and tearDown also
 * empties the video rows and calls MediaManager.release.
 */
package com.garreza.beautyplus.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.content.pm.ResolveInfo;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.basisplatform.appsetting.AppSettingsActivity;
import com.garreza.beautyplus.gallery.R;
import com.garreza.beautyplus.gallery.cache.MediaManager;
import com.lemon.faceu.common.utils.FileUriUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The album picker opened by its action lists the MediaStore pictures newest first and by folder; a long press
 * starts multi-select, select all shares every picture at once, and deleting the selection removes
 * the file and its cell.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryEntryUITest {

    /** MediaStore's picture table holding the test's rows. */
    public static class MediaRows extends ContentProvider {
        /**
         * Picture rows are ordered _ID, DATA, BUCKET_DISPLAY_NAME, DATE_MODIFIED. This field has
         * no initial value, so every test assigns it before the provider is queried, and it is not
         * reset between tests.
         */
        public static Object[][] rows;
        /**
         * Video rows add a fifth DURATION column. The field starts empty and tearDown empties it
         * again, so only a test that fills it lists a video.
         */
        public static Object[][] videoRows = new Object[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A video query gets its own cursor with the extra duration column, a picture-table
            // query gets the four-column cursor, and any other URI gets null.
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                MatrixCursor videos = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.DURATION});
                for (Object[] row : videoRows) {
                    videos.addRow(row);
                }
                return videos;
            }
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATE_MODIFIED});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Every delete reports one row removed, whatever the selection. The file on disk is
            // not touched here; the delete test shows it removed by the screen itself.
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The tap guards keep their last tap in static fields; each test starts and ends with none. */
    @org.junit.Before
    public void forgetEarlierTaps() throws Exception {
        // Both guard classes keep lastClickTime as a static long. Reflection sets it to 0 so a tap
        // left over from an earlier test does not affect the first tap of the next one.
        for (Class<?> c : new Class<?>[]{com.lm.components.utils.ClickUtils.class, CropImageFragment.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        }
    }

    @After
    public void tearDown() throws Exception {
        MediaRows.videoRows = new Object[0][];
        MediaManager.release(true);
        forgetEarlierTaps();
    }

    /**
     * Writes a 40 by 30 JPEG at quality 90, creating the folder first, so a row's DATA path names
     * a file that decodes.
     */
    private File picture(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Lays the grid out until its first cell is there. */
    private static View firstCell(RecyclerView grid) throws InterruptedException {
        waitFor(() -> {
            // Forces an exact 1080 by 1920 measure and layout on every poll, because the
            // RecyclerView adds child views only during layout. The poll stops as soon as a child
            // exists; if none appears, getChildAt(0) returns null.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
            return grid.getChildCount() > 0;
        });
        return grid.getChildAt(0);
    }

    private static <T> T find(androidx.fragment.app.FragmentManager fm, Class<T> type) {
        // Searches depth first: each fragment is checked, then its child fragments, before its
        // next sibling. Returns null when no fragment of the type exists at any depth.
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks the condition first, then sleeps 10 ms and drains the main looper, for at most
        // 1000 rounds (about ten seconds of sleep). On timeout it returns without failing and
        // leaves the following assertion to report it.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsPicturesAndDeletesTheSelection() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File root = app.getExternalFilesDir(null);
        File older = picture(new File(root, "Camera"), "a.jpg");
        File newer = picture(new File(root, "Download"), "b.jpg");
        // Three rows. b.jpg has the newest DATE_MODIFIED (200) and a.jpg has 100. Row 3 points at
        // gone.jpg, which is never written, so the grid is expected to hold two cells with b.jpg
        // first.
        MediaRows.rows = new Object[][]{{1L, older.getPath(), "Camera", 100L}, {2L, newer.getPath(), "Download", 200L},
                {3L, new File(root, "gone.jpg").getPath(), "Camera", 300L}};
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);

        // Resolving the album's action through the package manager checks that the manifest maps
        // it to GalleryEntryUI. The activity is then built directly from the same intent.
        Intent intent = new Intent("com.garreza.beautyplus.open.GalleryEntryUI").addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(GalleryEntryUI.class.getName(), target.activityInfo.name);
        intent.putExtra("query_media_type", 1).putExtra("query_biz_type", 0);
        ActivityController<GalleryEntryUI> controller = Robolectric.buildActivity(GalleryEntryUI.class, intent).setup();
        GalleryEntryUI activity = controller.get();

        RecyclerView grid = activity.findViewById(R.id.thumb_preview_list_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        assertEquals(2, activity.getItems().size());
        assertEquals(newer.getPath(), activity.getItems().get(0).getPath());

        // the title opens the folder list; a folder shows its own pictures, the first entry all again
        MediaFolderListView folders = activity.findViewById(R.id.media_folder_view);
        // Folder index 0 is the all-pictures entry, so the search for the Camera folder starts at
        // 1.
        int camera = 1;
        while (!"Camera".equals(folders.getAdaptor().getFolder(camera).folderName)) {
            camera++;
        }
        // Opens Camera first, then entry 0. Camera holds only a.jpg, so one item is expected,
        // a.jpg. The all entry brings back both pictures with b.jpg first. Each open and pick
        // advances the looper a second so posted and delayed work can run.
        for (int folder : new int[]{camera, 0}) {
            activity.findViewById(R.id.tv_title).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
            folders.folderListView.performItemClick(null, folder, folder);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
            waitFor(() -> activity.getItems().size() == (folder == 0 ? 2 : 1));
            assertEquals(folder == 0 ? newer.getPath() : older.getPath(), activity.getItems().get(0).getPath());
        }

        // The long press starts multi-select. Select all then marks both cells, and share sends
        // them through one chooser whose inner intent is ACTION_SEND_MULTIPLE with two stream
        // URIs.
        firstCell(grid).performLongClick();
        activity.findViewById(R.id.tv_select_all).performClick();
        activity.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // select all again clears the selection; a tap then selects one cell only
        activity.findViewById(R.id.tv_select_all).performClick();
        // The clock moves 1.1 s before the next tap. That single tap selects only the first cell,
        // b.jpg, since the all entry was left open.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        firstCell(grid).performClick();
        activity.findViewById(R.id.iv_delete).performClick();
        // Confirming is expected to delete b.jpg from disk and drop its cell, while a.jpg and the
        // folder view remain.
        activity.findViewById(R.id.tv_confirm_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, activity.getItems().size());
        assertEquals(older.getPath(), activity.getItems().get(0).getPath());
        assertNotNull(activity.findViewById(R.id.media_folder_view));
    }

    @Test
    public void cropModeSavesTheCroppedPictureAndReturnsItsPath() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File root = app.getExternalFilesDir(null);
        File source = picture(new File(root, "Camera"), "c.jpg");
        File saveDir = new File(root, "crop");
        saveDir.mkdirs();
        // One picture row is enough. With crop_mode and a save folder, a tap on the cell leads to
        // the crop view looked up below.
        MediaRows.rows = new Object[][]{{1L, source.getPath(), "Camera", 100L}};
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);

        Intent intent = new Intent(app, GalleryEntryUI.class).putExtra("crop_mode", true)
                .putExtra("query_biz_type", 1).putExtra("crop_save_folder", saveDir.getPath());
        GalleryEntryUI activity = Robolectric.buildActivity(GalleryEntryUI.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.thumb_preview_list_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        firstCell(grid).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        CropOperateImageView cropView = activity.findViewById(R.id.civ_crop_image_view);
        // The crop view's private mBitmap is polled by reflection, so the save tap comes only
        // after a picture has been loaded into it.
        java.lang.reflect.Field loaded = CropOperateImageView.class.getDeclaredField("mBitmap");
        loaded.setAccessible(true);
        waitFor(() -> {
            try {
                return loaded.get(cropView) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        activity.findViewById(R.id.tv_save_crop_result).performClick();
        // Saving finishes the activity. The result must be RESULT_OK with a file_path extra naming
        // a non-empty file directly inside saveDir.
        waitFor(activity::isFinishing);

        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File saved = new File(shadowOf(activity).getResultIntent().getStringExtra("file_path"));
        assertEquals(saveDir, saved.getParentFile());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void previewSharesAndDeletesTheShownPicture() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File shown = picture(new File(app.getExternalFilesDir(null), "Camera"), "p.jpg");
        MediaRows.rows = new Object[][]{{1L, shown.getPath(), "Camera", 100L}};
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);

        // the settings screen's album entry opens the album for browsing
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        // The settings screen's album entry starts an intent. The test resolves it to
        // GalleryEntryUI and builds that activity from the very same intent.
        settings.findViewById(com.garreza.beautyplus.basisplatform.R.id.tv_setting_gallery).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(GalleryEntryUI.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        GalleryEntryUI activity = Robolectric.buildActivity(GalleryEntryUI.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.thumb_preview_list_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        firstCell(grid).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Sharing in the preview starts a chooser. Its inner ACTION_SEND intent must carry the
        // content URI that FileUriUtils gives for this file, plus a read-permission grant.
        activity.findViewById(R.id.gallery_image_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(FileUriUtils.getUriForFile(app, shown), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        activity.findViewById(R.id.gallery_image_footer).findViewById(R.id.iv_delete).performClick();
        // The confirm button is looked up under the parent of image_previews, so the tap reaches
        // the preview page's own confirm button.
        View preview = (View) activity.findViewById(R.id.image_previews).getParent();
        preview.findViewById(R.id.tv_confirm_delete).performClick();
        waitFor(() -> activity.getItems().isEmpty());
        assertFalse(shown.exists());
    }

    @Test
    public void aVideoOpensFromThePreviewAndPlaysAndPauses() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getExternalFilesDir(null), "v.mp4");
        video.createNewFile();
        // The video file is empty. ShadowMediaPlayer is given a 5000 ms duration for its path so
        // the player can prepare it. The picture table is left empty, so the grid shows only the
        // video row.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MediaRows.rows = new Object[0][];
        MediaRows.videoRows = new Object[][]{{7L, video.getPath(), "Camera", 100L, 5000L}};
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);

        Intent intent = new Intent(app, GalleryEntryUI.class).putExtra("query_biz_type", 0);
        GalleryEntryUI activity = Robolectric.buildActivity(GalleryEntryUI.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.thumb_preview_list_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        firstCell(grid).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.iv_video_play_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The video page sits somewhere in nested fragment managers, so find walks them. The test
        // then waits until its player exists and is playing, and checks the 5000 ms duration set
        // above.
        FragmentGalleryVideo videoPage = find(activity.getSupportFragmentManager(), FragmentGalleryVideo.class);
        waitFor(() -> videoPage.player != null && videoPage.player.isPlaying());
        assertTrue(videoPage.player.isPlaying());
        assertEquals(5000, videoPage.player.getDuration());

        // A tap on the page's play button while the video is playing is expected to pause the
        // player.
        activity.findViewById(R.id.gallery_video_play_btn).performClick();
        assertFalse(videoPage.player.isPlaying());
    }
}
