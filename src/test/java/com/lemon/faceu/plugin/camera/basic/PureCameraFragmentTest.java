package com.lemon.faceu.plugin.camera.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.lemon.faceu.plugin.camera.basic.data.CaptureResult;
import com.lemon.faceu.plugin.camera.basic.model.CaptureConfig;
import com.lemon.faceu.plugin.camera.basic.sub.TakePictureListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera fragment opens the (stand-in) camera into its surface, takes a picture of the
 * preview's size and switches between the front and back cameras.
 */
@RunWith(RobolectricTestRunner.class)
public class PureCameraFragmentTest {

    @Test
    public void opensTakesAPictureAndSwitchesCamera() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PureCameraFragment camera = new PureCameraFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, camera).commitNow();

        camera.onResumeFragment(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(camera.getPreviewSurface());
        assertTrue(camera.isCameraReady());

        List<CaptureResult> results = new ArrayList<>();
        boolean[] finished = new boolean[1];
        camera.takePhoto(new CaptureConfig(false, false, false, true), new TakePictureListener() {
            @Override
            public void onStateChanged(CaptureResult result) {
                results.add(result);
            }

            @Override
            public void onCaptureFinished() {
                finished[0] = true;
            }

            @Override
            public void onCaptureFailed() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finished[0]);
        assertEquals(1, results.size());
        CaptureResult picture = results.get(0);
        assertTrue(picture.isSuccess());
        assertTrue(picture.getFrame().getBitmap().getWidth() > 0);

        boolean front = camera.isFrontCamera();
        camera.switchCamera();
        assertEquals(!front, camera.isFrontCamera());
    }
}
