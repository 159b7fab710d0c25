/*
 * Drives the album flow across several activities under Robolectric, building each started
 * activity by hand from the intent the previous one recorded. A red JPEG written under the app's
 * external files, served as the only media row, gives the picker one item, so the saved file can
 * be told apart by its colour. tearDown undoes the static state these steps change, because later
 * tests run in the same process. The second test opens the editor directly and makes its save fail
 * by placing the album folder below a plain file.
 */
package com.garreza.beautyplus.albumimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.gallery.cache.MediaManager;
import com.garreza.beautyplus.gallery.ui.GalleryEntryUI;
import com.garreza.beautyplus.gallery.ui.GalleryEntryUITest;
import com.garreza.beautyplus.login.LoadingPageActivity;
import com.garreza.beautyplus.login.legal.LegalDeclareManager;
import com.garreza.beautyplus.liquify.LiquifyActivity;
import com.garreza.beautyplus.liquify.LiquifyCache;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.common.utils.CommonFileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

/**
 * An album deep link (snssdk150121://album/edit?mode=picture) is routed from the launcher to the
 * album picker for pictures; the picked picture opens in the editor on the link's edit tab, whose
 * liquify button hands the picture to the liquify page; an edit (adjust) value, which is free,
 * enables save, and save writes a JPEG of the user's picture into the album.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryEditorSaveTest {

    @After
    public void tearDown() throws Exception {
        MediaManager.release(true);
        new GalleryEntryUITest().forgetEarlierTaps();
        // the accepted terms live in the preference store the next test's app reads, and the
        // launcher keeps, per process, that it handled them
        PreferenceStore.getInstance().setInt("legal_accepted", 0);
        // sAgreementHandled is a private static flag, so it is reset through reflection, with null
        // as the receiver.
        java.lang.reflect.Field handled = LoadingPageActivity.class.getDeclaredField("sAgreementHandled");
        handled.setAccessible(true);
        handled.setBoolean(null, false);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Sleeps before each idle so that work from background threads can post to the main
        // looper; 500 rounds give at least five seconds, and the assert fails if the condition
        // never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The user's own (red) picture, not a plain grey frame. */
    private static void assertRed(Bitmap bitmap) {
        // Thresholds instead of an exact match, since JPEG compression shifts the colour; only the
        // centre pixel is read.
        int centre = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(Integer.toHexString(centre), Color.red(centre) > 200 && Color.green(centre) < 60);
    }

    private static int jpegCount(File dir) {
        // listFiles gives null when the folder does not exist yet, and that counts as no files.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        return files == null ? 0 : files.length;
    }

    @Test
    public void albumLinkOpensTheEditorOnItsTabAndSavesIntoTheAlbum() throws Exception {
        new GalleryEntryUITest().forgetEarlierTaps();
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Camera/picked.jpg");
        picture.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // One media row for the picture, so the picker's grid should show exactly one item.
        GalleryEntryUITest.MediaRows.rows = new Object[][]{{1L, picture.getPath(), "Camera", 100L}};
        Robolectric.setupContentProvider(GalleryEntryUITest.MediaRows.class, MediaStore.AUTHORITY);
        // Counted before saving, so files already in the album do not affect the check.
        File albumDir = new File(CommonFileUtils.getSaveDir(true));
        int before = jpegCount(albumDir);

        LegalDeclareManager.Companion.getInstance().acceptLegal();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("snssdk150121://album/edit?mode=picture"));
        Robolectric.buildActivity(LoadingPageActivity.class, link).setup();
        // Runs what the launcher has due within 1100 ms of looper time before its started intents
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent albumIntent;
        // Starts recorded before the album picker are skipped; running out of starts fails on
        // assertNotNull.
        do {
            albumIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(albumIntent);
        } while (!"com.garreza.beautyplus.open.GalleryEntryUI".equals(albumIntent.getAction()));
        // mode=picture is expected to reach the picker as media type 1.
        assertEquals(1, albumIntent.getIntExtra("query_media_type", 0));

        GalleryEntryUI picker = Robolectric.buildActivity(GalleryEntryUI.class, albumIntent).setup().get();
        RecyclerView grid = picker.findViewById(com.garreza.beautyplus.gallery.R.id.thumb_preview_list_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        // Measuring and laying out the grid makes it bind a child view; before that, getChildAt(0)
        // has nothing to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        // The tap must open the editor, as the next start the picker recorded.
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());

        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GalleryFragment editor = (GalleryFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_content_container);
        assertTrue(editor.tvEdit.isSelected());

        // liquify (which ignores taps in the editor's first 1.3 s) takes the picture to its own page
        Thread.sleep(1400);
        // Then 400 ms of looper time runs what fell due before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        editor.btnLiquify.performClick();
        waitFor(() -> LiquifyCache.getInstance().getBitmap() != null);
        assertRed(LiquifyCache.getInstance().getBitmap());
        Intent liquify;
        // Starts with no component, or of other classes, are skipped until the liquify page
        // appears.
        do {
            liquify = shadowOf(activity).getNextStartedActivity();
            assertNotNull(liquify);
        } while (liquify.getComponent() == null || !LiquifyActivity.class.getName().equals(liquify.getComponent().getClassName()));

        // Setting an edit value and rendering is what enables save, and the assert checks that
        // before the click.
        editor.setEditValue(1, 60);
        editor.requestRender();
        assertTrue(editor.btnSave.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        editor.btnSave.performClick();

        // Exactly one new JPEG is expected; the newest by modification time is taken as the one
        // just saved.
        waitFor(() -> jpegCount(albumDir) == before + 1);
        File[] saved = albumDir.listFiles((d, name) -> name.endsWith(".jpg"));
        Arrays.sort(saved, Comparator.comparingLong(File::lastModified));
        assertRed(BitmapFactory.decodeFile(saved[saved.length - 1].getPath()));
        // A successful save ends by finishing the editor.
        waitFor(activity::isFinishing);
    }

    @Test
    public void saveThatCannotWriteSaysSoAndKeepsTheEditorOpen() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Camera/picked.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A plain unfilled bitmap is enough here, since this test never reads the saved
            // colour.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Opens the editor straight from a file path, without the link or the picker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("file_path", picture.getPath());
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GalleryFragment editor = (GalleryFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_content_container);
        // the album folder would lie under a plain file, so it cannot be made
        File blocker = new File(picture.getParentFile(), "blocker");
        blocker.createNewFile();
        String albumDir = Constants.sdcardCameraDir;
        // A static field, so finally restores it whatever happens and later tests do not use the
        // blocked path.
        Constants.sdcardCameraDir = blocker.getPath() + "/album";
        try {
            editor.setEditValue(1, 60);
            editor.requestRender();
            editor.btnSave.performClick();
            // The progress view going away marks the end of the save attempt.
            waitFor(() -> editor.exportProgressView.getVisibility() == View.GONE);
        } finally {
            Constants.sdcardCameraDir = albumDir;
        }
        assertEquals(activity.getString(R.string.str_save_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
