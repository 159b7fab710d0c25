/*
 * Puts a PureCameraFragment in a bare FragmentActivity, wraps it in a CameraApiController, and
 * gives the controller a bridge that collects picture results. onResume opens the camera; once the
 * main looper idles, the fragment has a preview surface and the controller reports ready. A
 * capture then yields exactly one result whose picture file is non-empty. Saving that path through
 * CameraSaver must give a bitmap as wide as the result's frame. Last, the flash toggles on and
 * switchCamera flips the camera id.
 */
package com.garreza.beautyplus.mc.preview.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.garreza.beautyplus.mc.preview.bridge.IBridgeController;
import com.lemon.faceu.plugin.camera.basic.PureCameraFragment;
import com.lemon.faceu.plugin.camera.basic.data.VideoRecordResult;
import com.lemon.faceu.plugin.camera.basic.data.CaptureResult;
import com.lemon.faceu.plugin.camera.capture.CameraSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera page's camera control over the camera fragment: the (stand-in) camera opens into the
 * fragment's surface, a shot is written to a picture file that reaches the bridge, and flash and
 * facing switch.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraApiControllerTest {

    @Test
    public void takesAPictureToTheBridgeAndSwitchesFlashAndCamera() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PureCameraFragment camera = new PureCameraFragment();
        // commitNow attaches the fragment synchronously, so its views exist before the controller
        // is built around it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, camera).commitNow();
        CameraApiController control = new CameraApiController(camera);
        List<CaptureResult> pictures = new ArrayList<>();
        // The bridge is a field set directly; the video callback does nothing because this test
        // records no video.
        control.bridge = new IBridgeController() {
            @Override
            public void onVideoComposeFinish(VideoRecordResult result) {
            }

            @Override
            public void onPicComposeFinish(boolean isSuccess, CaptureResult result) {
                assertTrue(isSuccess);
                pictures.add(result);
            }
        };

        control.onResume();
        // Opening the camera finishes on the main looper, so the looper is idled before the
        // surface is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(camera.getPreviewSurface());
        assertTrue(control.isCameraReady());

        control.onCapturePhoto();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one result is expected, so the capture must call the bridge once.
        assertEquals(1, pictures.size());
        File picture = new File(pictures.get(0).getPicturePath());
        assertTrue(picture.length() > 0);
        CameraSaver.getInstance().save(picture.getPath());
        assertEquals(pictures.get(0).getFrame().getBitmap().getWidth(), CameraSaver.getInstance().getBitmap().getWidth());

        control.onFlashToggle();
        assertTrue(control.isFlashOn());
        int cameraId = control.getCameraId();
        control.switchCamera();
        // 1 - cameraId maps 0 to 1 and 1 to 0, so the ids are expected to swap between 0 and 1.
        assertEquals(1 - cameraId, control.getCameraId());
    }
}
