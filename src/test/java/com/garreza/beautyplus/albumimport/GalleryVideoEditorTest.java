/*
 * Drives the album video-edit flow end to end under Robolectric. A small file is written to the
 * app's external files folder, its duration and frame size are registered with the metadata
 * shadow, and the shared MediaRows provider is given one video row, so the picker grid shows
 * exactly one item. The test clicks from the home screen into the picker and taps that item,
 * checks that the started intent names GalleryActivity, then sets an edit value and saves. It then
 * polls until the album holds one more .mp4 than before. tearDown clears the shared rows and media
 * state so later tests start empty.
 */
package com.garreza.beautyplus.albumimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.gallery.cache.MediaManager;
import com.garreza.beautyplus.gallery.ui.GalleryEntryUI;
import com.garreza.beautyplus.gallery.ui.GalleryEntryUITest;
import com.garreza.beautyplus.mainpage.MainBeauty6;
import com.lemon.faceu.common.utils.CommonFileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The home screen's editor button opens the album; a tapped video opens the album video editor
 * (a video longer than 60 s is cut to its first 60 s); an edit (adjust) value enables save, and
 * save compiles the video into the album.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryVideoEditorTest {

    @After
    public void tearDown() throws Exception {
        // MediaRows keeps its rows in static fields shared with other test classes, so emptying
        // the video rows stops this test's single video from appearing in another test's picker.
        GalleryEntryUITest.MediaRows.videoRows = new Object[0][];
        MediaManager.release(true);
        new GalleryEntryUITest().forgetEarlierTaps();
    }

    /**
     * Polls up to 500 times, each round sleeping 10 ms and then running pending main-looper tasks,
     * which gives background work about 5 s to post its results; the final assert fails the test
     * if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Counts .mp4 files directly inside dir; listFiles gives null when dir is missing or
     * unreadable, which counts as 0 so the before/after comparison still holds.
     */
    private static int mp4Count(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".mp4"));
        return files == null ? 0 : files.length;
    }

    @Test
    public void homeEditorOpensAPickedVideoAndSavesItIntoTheAlbum() throws Exception {
        new GalleryEntryUITest().forgetEarlierTaps();
        // the start-up init (LaunchInitTask, run once the terms are accepted) hands the helpers the app
        com.lm.components.utils.Utils.init(RuntimeEnvironment.getApplication());
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Camera/long.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // 90000 ms is 90 s, past the 60 s limit, so the editor takes its cut-to-the-first-60-s
        // path; 640 by 360 supplies the frame size it reads.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "90000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        GalleryEntryUITest.MediaRows.rows = new Object[0][];
        // Images are emptied and one video row is given, so the grid's expected count of 1 can
        // only be this video; the row's last value repeats the 90000 ms duration.
        GalleryEntryUITest.MediaRows.videoRows = new Object[][]{{7L, video.getPath(), "Camera", 100L, 90000L}};
        Robolectric.setupContentProvider(GalleryEntryUITest.MediaRows.class, MediaStore.AUTHORITY);
        File album = new File(CommonFileUtils.getSaveDir(true));
        // Counted before any UI runs, so the final wait checks for exactly one new .mp4.
        int before = mp4Count(album);

        MainBeauty6 home = Robolectric.buildActivity(MainBeauty6.class).setup().get();
        home.findViewById(R.id.btn_editor).performClick();
        Intent pickerIntent = shadowOf(home).getNextStartedActivity();
        GalleryEntryUI picker = Robolectric.buildActivity(GalleryEntryUI.class, pickerIntent).setup().get();
        RecyclerView grid = picker.findViewById(com.garreza.beautyplus.gallery.R.id.thumb_preview_list_view);
        // The adapter fills asynchronously from the provider, so the test waits for the single row
        // before laying out the grid.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        // Robolectric does no real layout pass here, so the grid is measured and laid out at 1080
        // by 1920 by hand; without this, getChildAt(0) would have no view to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        Intent editorIntent = shadowOf(picker).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), editorIntent.getComponent().getClassName());

        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, editorIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GalleryFragment editor = (GalleryFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_content_container);
        assertTrue(editor instanceof GalleryVideoFragment);
        // The assert below checks that an edit value followed by a render is what enables the save
        // button.
        editor.setEditValue(1, 60);
        editor.requestRender();
        assertTrue(editor.btnSave.isEnabled());
        // Advancing the fake clock by 400 ms lets delayed main-thread work posted by the editor
        // run before save is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        editor.btnSave.performClick();

        waitFor(() -> mp4Count(album) == before + 1);
    }
}
