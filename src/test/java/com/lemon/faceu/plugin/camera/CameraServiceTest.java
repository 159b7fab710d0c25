/*
 * Drives CameraService under Robolectric. setUp builds it with a default recorder config, a
 * 720×1280 render surface and an EngineCallback that appends named events to a list. It then
 * initialises the camera for the full-screen ratio and idles the main looper so queued callbacks
 * fire before each test. The tests read that event list, take a picture, and record, stop and
 * concatenate one segment into a video file.
 */
package com.lemon.faceu.plugin.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.SurfaceView;

import com.lemon.faceu.plugin.camera.basic.sub.veeffect.VeCameraRecorderConfig;
import com.ss.android.ttve.model.VEFrame;
import com.ss.android.vesdk.VEPreviewRadio;
import com.ss.android.vesdk.VESize;
import com.ss.android.vesdk.render.VERenderSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraServiceTest {

    /**
     * Log of callback events, filled during setUp and printed in assertion messages.
     */
    private final List<String> events = new ArrayList<>();
    private Context context;
    private CameraService service;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        EngineCallback callback = new EngineCallback() {
            public void onRecorderReady() { events.add("ready"); }
            public void onDetectFinish(long detectTimeCost) { }
            public void onCameraOpenSuccess() { events.add("opened"); }
            public void onCameraOpenFailed() { events.add("failed"); }
            public void onPreviewStarted() { events.add("first frame"); }
            public void onFrameAvailable() { }
            public void onPreviewSizeChanged(VESize previewSize) { events.add("size " + previewSize); }
            public VESize selectPictureSize(List<? extends VESize> pictureSizes, List<? extends VESize> previewSizes) { return null; }
        };
        // The fourth argument is the app's files directory path; the surface is 720 wide and 1280
        // tall.
        service = new CameraService(new VeCameraRecorderConfig(), callback, context, context.getFilesDir().getAbsolutePath(),
                new VERenderSurfaceView(720, 1280, new SurfaceView(context)));
        CameraParams params = new CameraParams.CameraParamsBuilder().previewRadio(VEPreviewRadio.RADIO_FULL).build();
        // initCamera reports success as 0; any other value stops setUp before the tests run.
        assertEquals(0, service.initCamera(params));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensThePreviewAndCapturesAtTheCameraSizeForTheAskedRatio() {
        assertTrue(events.toString(), events.contains("opened"));
        assertTrue(events.toString(), events.contains("first frame"));
        // The preview size is expected in landscape order, 1280x720, although the surface is
        // 720×1280.
        assertTrue(events.toString(), events.contains("size 1280x720"));

        final Bitmap[] taken = new Bitmap[1];
        // No looper idle follows, so the bitmap is expected before takePicture returns.
        service.takePicture(1080, 1920, 0, true, new RecorderCallback() {
            public void onBitmapCaptured(Bitmap bitmap, boolean isUseBitmapPool) { taken[0] = bitmap; }
            public void onFrameCaptured(VEFrame frame, int i) { }
            public void onCaptureSize(int width, int height) { }
            public void onCaptureFailed() { }
            public void increaseLight() { }
        });
        // The camera's long side (1280) is kept and the width follows the asked 1080:1920 ratio.
        assertNotNull(taken[0]);
        // Worked numbers: width = 1280 × 1080 / 1920 = 720, height = 1280.
        assertEquals(720, taken[0].getWidth());
        assertEquals(1280, taken[0].getHeight());
    }

    @Test
    public void recordsASegmentAndCopiesTheOnlySegmentAsTheVideo() {
        final int[] started = {-1};
        // These callbacks are value-returning functional types, hence the return null; 0 is the
        // expected start result.
        service.startRecording(0f, ret -> { started[0] = ret; return null; });
        service.deleteLastFragment(); // refused while recording
        final boolean[] stopped = {false};
        service.stopRecording(() -> { stopped[0] = true; return null; });
        // Both results are checked only after idling, so they may arrive through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, started[0]);
        assertTrue(stopped[0]);

        String[] paths = service.concatRecordedSegments(context);
        assertNotNull(paths);
        assertTrue(new File(paths[0]).isFile());
        // With one segment, the first path is expected to name an existing file and the second to
        // be empty.
        assertEquals("", paths[1]);
    }
}
