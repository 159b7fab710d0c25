/*
 * Hosts the shared CameraPage fragment in a bare FragmentActivity, registers a JPEG with
 * CameraSaver, and opens FragmentDecoratePicture as the page's child with request code 20 and a
 * PictureInfo bundle. The test waits for one new .jpg in the album, then opens the share panel,
 * clicks its last entry, and checks that the chooser wraps an ACTION_SEND carrying a content Uri.
 * Finally it saves, checks that no second file was written, and checks that the child is gone
 * after 1.1 s. ShareManager is initialised first with the file-provider authority, which the
 * content-scheme assert relies on.
 */
package com.garreza.beautyplus.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mc.preview.decorate.PictureInfo;
import com.garreza.beautyplus.share.ShareListView;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lemon.faceu.plugin.camera.capture.CameraSaver;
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
 * The camera page hands a shot to the picture decorate page (request 20, as the bridge does): the
 * page saves it into the album on opening, send opens the share panel whose system entry shares
 * the picture, and save reports the saved picture and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentDecoratePictureTest {

    /**
     * Same polling as in the video test: up to 500 rounds, each a 10 ms sleep plus a main-looper
     * drain.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static int jpegCount(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        return files == null ? 0 : files.length;
    }

    @Test
    public void savesTheShotSharesItAndCloses() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "shot.jpg");
        // A 60 by 80 solid-blue bitmap compressed at quality 90 gives a real JPEG file for the
        // page to load.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShareManager.getInstance().init(new ShareManager.Builder()
                .setFileProviderAuthority("com.garreza.camera.plus.makeup.photo.sweetcamera.provider"));
        File album = new File(CommonFileUtils.getSaveDir(true));
        // Counted before the page opens, since the page saves on opening and the later checks
        // expect exactly one more.
        int before = jpegCount(album);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentDecorateVideoTest.CameraPage page = new FragmentDecorateVideoTest.CameraPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Marks the host page as on screen and visible before it starts a child fragment.
        page.setInScreen(true);
        page.setFragmentVisible();
        // The shot reaches the page through CameraSaver; the bundle itself carries only the
        // PictureInfo.
        CameraSaver.getInstance().save(shot.getPath());
        Bundle bundle = new Bundle();
        bundle.putParcelable("picture_info", new PictureInfo(0, 0, 1, 0, 0, 1f, 1f, 0, "3:4"));
        page.startFragmentClassForResult(20, FragmentDecoratePicture.class, bundle);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentDecoratePicture decorate = (FragmentDecoratePicture) page.childFragment;
        assertNotNull(decorate);
        waitFor(() -> jpegCount(album) == before + 1);

        View root = decorate.getContentView();
        root.findViewById(R.id.btn_decorate_next).performClick();
        waitFor(() -> root.findViewById(R.id.share_list) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ShareListView list = root.findViewById(R.id.share_list);
        // measure(0, 0) is UNSPECIFIED in both directions; the manual layout at 1000 by 300
        // creates the child views, so the last entry can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 300);
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        DecorateSaveButton save = root.findViewById(R.id.btn_decorate_save);
        save.performClick();
        waitFor(save::isSelected);
        // Still before + 1: saving after the automatic save on opening adds no second file.
        assertEquals(before + 1, jpegCount(album));
        // 1100 ms of fake time lets the page's delayed close run; afterwards the child is either
        // cleared or no longer added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(page.childFragment == null || !page.childFragment.isAdded());
    }
}
