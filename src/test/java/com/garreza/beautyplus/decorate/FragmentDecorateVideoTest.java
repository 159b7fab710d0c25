/*
 * Writes a small record.mp4 holding a fixed 12-byte header, then opens FragmentDecorateVideo as a
 * child of CameraPage with request code 21 and a DecorateVideoInfo that points at that file.
 * Sharing does not start an activity at once, so the test polls for the started intent before
 * reading it. Saving then waits for the save button's selected state and checks both that an .mp4
 * is in the album and that the album's file count grew. CameraPage is public and static so the
 * picture test reuses it as its host.
 */
package com.garreza.beautyplus.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mc.preview.decorate.DecorateVideoInfo;
import com.garreza.beautyplus.share.ShareListView;
import com.garreza.beautyplus.uimodule.base.FullScreenFragment;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lm.components.share.core.ShareManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The camera page hands a finished recording to the video decorate page (request 21, as the
 * bridge does); the page plays it in the editor, send shares it through the share panel's system
 * entry, and save compiles it into the album.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentDecorateVideoTest {

    /** The camera page's full-screen fragment that the decorate page opens in. */
    public static class CameraPage extends FullScreenFragment {
        /**
         * Builds no views; the page only has to exist as a host, and its layout comes from an
         * existing resource.
         */
        @Override
        protected void initViews(View rootView, Bundle savedInstanceState) {
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.layout_video_compile_progress;
        }
    }

    /**
     * Polls up to 500 rounds of a 10 ms sleep plus a main-looper drain, about 5 s in all, then
     * asserts the condition.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void savesTheRecordedVideoIntoTheAlbum() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "record.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CameraPage page = new CameraPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setInScreen(true);
        page.setFragmentVisible();
        // Drains main-thread work queued by adding the page before the child is started.
        shadowOf(Looper.getMainLooper()).idle();

        Bundle bundle = new Bundle();
        // Only the video path ties this info to the file written above; the other arguments are
        // fixed values.
        bundle.putParcelable("video_info", new DecorateVideoInfo(0, 0, 1, 0, 0, false, 0L,
                video.getPath(), "", 5, 5000, 0, false));
        page.startFragmentClassForResult(21, FragmentDecorateVideo.class, bundle);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentDecorateVideo decorate = (FragmentDecorateVideo) page.childFragment;
        assertNotNull(decorate);

        // send opens the share panel; its system entry compiles the share copy and shares it
        ShareManager.getInstance().init(new ShareManager.Builder()
                .setFileProviderAuthority("com.garreza.camera.plus.makeup.photo.sweetcamera.provider"));
        View root = decorate.getContentView();
        root.findViewById(R.id.btn_decorate_next).performClick();
        waitFor(() -> root.findViewById(R.id.share_list) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ShareListView list = root.findViewById(R.id.share_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 300);
        list.getChildAt(list.getChildCount() - 1).performClick();
        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The ACTION_SEND is read from the started intent's EXTRA_INTENT, not from the started
        // intent itself.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        File album = new File(CommonFileUtils.getSaveDir(true));
        // list() gives null when the folder does not exist yet, counted as 0; this counts every
        // file, not only videos.
        int before = album.list() == null ? 0 : album.list().length;

        DecorateSaveButton save = decorate.getContentView().findViewById(R.id.btn_decorate_save);
        save.performClick();
        // Bounded by the same 500 rounds of 10 ms; the album is checked only after the button
        // turns selected.
        waitFor(save::isSelected);
        String[] saved = album.list((dir, name) -> name.endsWith(".mp4"));
        // Requires both at least one .mp4 in the album and more entries than before, since an .mp4
        // already present would pass the first check alone.
        assertTrue(saved != null && saved.length > 0 && album.list().length > before);
    }
}
