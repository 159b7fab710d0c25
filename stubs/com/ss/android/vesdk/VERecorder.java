/*
 * The init methods post a success callback to the main looper. onCameraOpened starts a daemon
 * render thread. About every 33 ms, while unpaused and some listener is set, that thread fills a
 * bitmap with sceneColor at renderSize (else outputSize) and runs detectFrame on it. It then posts
 * the frame callback and waits until the main looper runs a posted latch before sleeping.
 * stopRenderThread nulls the field, which ends the loop. stopRecord creates an empty file at
 * genSegmentVideoPath of the segment count and keeps its length. concat appends the segment bytes,
 * and concatAsync reports their summed ms, or -1 on failure.
 */
package com.ss.android.vesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.EGLContext;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Surface;

import com.bef.effectsdk.message.MessageCenter;
import com.ss.android.ttve.model.VEFrame;
import com.ss.android.vesdk.algorithm.VEFaceBeautifyDetectExtParam;
import com.ss.android.vesdk.algorithm.VEFaceBeautyDetectExtParam;
import com.ss.android.vesdk.algorithm.VEFaceDetectExtParam;
import com.ss.android.vesdk.camera.ICameraCapture;
import com.ss.android.vesdk.camera.ICameraPreview;
import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo;
import com.ss.android.vesdk.faceinfo.VEFaceDetect;
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo;
import com.ss.android.vesdk.faceinfo.VESkeletonInfo;
import com.ss.android.vesdk.faceinfo.VESmartBeauty;
import com.ss.android.vesdk.faceinfo.VESmartBeautyInfo;
import com.ss.android.vesdk.render.VERenderSurfaceView;
import com.ss.android.vesdk.runtime.VERecorderResManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ByteDance VE SDK recorder (VERecorder): a camera + effect renderer + segment
 * recorder. Here it is a plain device: opening reports success and a first frame at once, screen
 * shots and captures hand back plain bitmaps of the asked sizes, recording writes one (empty)
 * segment file per start/stop and concat joins the segment files. While the camera is open, a
 * render thread renders a plain preview frame (of the preview ratio's render size) about 30 times
 * a second, hands each to the frame listener (on the main thread, with the output size, as at
 * opening) and runs a plain face detector on it (see detectFrame), calling the face-info and
 * smart-beauty callbacks on that thread as the SDK does. Effects, composer nodes and other
 * algorithm settings are kept as state and otherwise have no visible result.
 */
public class VERecorder {

    public interface VESlamDetectListener {
        void onSlam(boolean slam);
    }

    public interface VEFaceInfoCallback {
        void onResult(VEFaceAttributeInfo info, VEFaceDetectInfo detectInfo);
    }

    public interface VESATZoomListener {
        void onChange(int level, float ratio);
    }

    public interface VEPreviewRadioListener {
        void onInfo(VEPreviewRadio radio, int state);
    }

    public interface VEEffectAlgorithmCallback {
        void onResult(SparseArray<Long> algorithmTimes, float count);
    }

    public interface OnFrameAvailableListener {
        void OnFrameAvailable(EGLContext context, int texID, int format, int width, int height, long timestamp);

        boolean shouldFrameRendered();
    }

    public interface OnARTextCallback {
        void onContentResult(String[] result);

        void onLimitCountResult(int result);
    }

    public interface VESmartBeautyCallback {
        void onResult(VESmartBeautyInfo info);
    }

    public interface VECameraZoomListener {
        void onZoomSupport(int cameraType, boolean supportZoom, boolean supportSmooth, float maxZoom, List<Integer> ratios);

        boolean enableSmooth();

        void onChange(int cameraType, float zoomValue, boolean stopped);
    }

    public interface ILightSoftCallback {
        void increaseLight();
    }

    public interface IShotScreenCallback {
        void onShotScreen(int ret);
    }

    public interface IBitmapShotScreenCallback {
        void onShotScreen(Bitmap bitmap, int ret);
    }

    public interface VESkeletonDetectCallback {
        void onResult(VESkeletonInfo info);
    }

    public interface VEFrameRenderCallback {
        void onState(int ret);

        void onResult(Bitmap bitmap);
    }

    public interface IVEFrameShotScreenCallback {
        void onShotScreen(VEFrame frame, int ret);
    }

    public interface ITakePictureListener {
        void onResult(int type, int width, int height);
    }

    public interface IBitmapCaptureCallback {
        void onImage(Bitmap bitmap, VEFrame rawImage);

        void onResult(int state, int ret);
    }

    public enum VERotation {
        Rotation_0, Rotation_90, Rotation_180, Rotation_270
    }

    public enum VEMirrorMode {
        NO_MIRROR, X_MIRROR, Y_MIRROR
    }

    private static final int DEFAULT_WIDTH = 720;
    private static final int DEFAULT_HEIGHT = 1280;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VERecorderResManager resManager;
    private final VERenderSurfaceView renderView;
    private VECameraCapture cameraCapture;
    private VECameraSettings cameraSettings;
    private VEListener.VERecorderStateListener recorderStateListener;
    private VEListener.VECameraStateExtListener cameraStateListener;
    private OnFrameAvailableListener frameAvailableListener;
    private VEPreviewRadioListener previewRadioListener;
    private ITakePictureListener takePictureListener;
    private VECameraZoomListener zoomListener;
    private MessageCenter.Listener effectMessageListener;
    private final List<VEFaceInfoCallback> faceInfoCallbacks = new CopyOnWriteArrayList<>();
    private volatile VESmartBeautyCallback smartBeautyCallback;
    private volatile boolean smartBeautyEnabled;
    private volatile Thread renderThread;
    private VESkeletonDetectCallback skeletonDetectCallback;
    private VEEffectAlgorithmCallback algorithmCallback;
    private VEPreviewRadio previewRadio = VEPreviewRadio.RADIO_FULL;
    private VESize previewSize = new VESize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    private VESize outputSize = new VESize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    private volatile VESize renderSize;
    private VEWatermarkParam waterMark;
    private final List<String> segments = new ArrayList<>();
    private final List<Long> segmentLengthsMs = new ArrayList<>();
    private final List<String> composerNodes = new ArrayList<>();
    private String currentEffect;
    private boolean recording;
    private boolean previewing;
    private volatile boolean renderPaused;
    private long recordStart;
    private long segmentFrameTimeUS;
    private float zoom = 1f;

    public VERecorder(String workSpace, Context context, VERenderSurfaceView renderView) {
        this.resManager = new VERecorderResManager(workSpace);
        this.renderView = renderView;
    }

    public VERecorder(VERecorderResManager resManager, Context context) {
        this.resManager = resManager;
        this.renderView = null;
    }

    // ---- set up and life cycle ----

    public int init(VECameraSettings cameraSettings, VEVideoEncodeSettings videoSettings,
                    VEAudioEncodeSettings audioSettings, VEPreviewSettings previewSettings) {
        this.cameraSettings = cameraSettings;
        if (cameraSettings != null && cameraSettings.getPreviewSize() != null) {
            previewSize = cameraSettings.getPreviewSize();
        }
        if (videoSettings != null && videoSettings.getVideoRes() != null) {
            outputSize = videoSettings.getVideoRes();
        }
        cameraCapture = new VECameraCapture();
        cameraCapture.init(null, cameraSettings);
        cameraCapture.attachRecorder(this);
        cameraCapture.open();
        handler.post(() -> {
            if (recorderStateListener != null) {
                recorderStateListener.onNativeInit(0, "");
            }
        });
        return 0;
    }

    /**
     * Set up with a camera of the caller's own (or none yet: see attachCameraCapture).
     */
    public int init(ICameraCapture capture, VEVideoEncodeSettings videoSettings,
                    VEAudioEncodeSettings audioSettings, VEPreviewSettings previewSettings) {
        if (videoSettings != null && videoSettings.getVideoRes() != null) {
            outputSize = videoSettings.getVideoRes();
        }
        if (capture instanceof VECameraCapture) {
            attachCameraCapture((VECameraCapture) capture);
        }
        handler.post(() -> {
            if (recorderStateListener != null) {
                recorderStateListener.onNativeInit(0, "");
            }
        });
        return 0;
    }

    public void attachCameraSettings(VECameraSettings cameraSettings) {
        this.cameraSettings = cameraSettings;
    }

    public void attachCameraCapture(VECameraCapture capture) {
        this.cameraCapture = capture;
        if (capture != null) {
            capture.attachRecorder(this);
        }
    }

    public void detachCameraCapture() {
        this.cameraCapture = null;
    }

    public VECameraCapture getCurrentCameraCapture() {
        return cameraCapture;
    }

    public VERenderSurfaceView getRenderView() {
        return renderView;
    }

    public VERecorderResManager getResManager() {
        return resManager;
    }

    public void onResume() {
        renderPaused = false;
    }

    public void onPause() {
        renderPaused = true;
    }

    public void onDestroy() {
        stopPreview();
        stopRenderThread();
        faceInfoCallbacks.clear();
        cameraCapture = null;
    }

    public void release() {
        onDestroy();
    }

    public void setRecorderStateListener(VEListener.VERecorderStateListener listener) {
        this.recorderStateListener = listener;
    }

    public void setCameraStateListener(VEListener.VECameraStateExtListener listener) {
        this.cameraStateListener = listener;
    }

    public void setCameraZoomListener(VECameraZoomListener listener) {
        this.zoomListener = listener;
    }

    public void setOnFrameAvailableListener(OnFrameAvailableListener listener) {
        this.frameAvailableListener = listener;
    }

    public void setPreviewRadioListener(VEPreviewRadioListener listener) {
        this.previewRadioListener = listener;
    }

    public void setTakePictureListener(ITakePictureListener listener) {
        this.takePictureListener = listener;
    }

    public void setEffectMessageListener(MessageCenter.Listener listener) {
        this.effectMessageListener = listener;
    }

    /**
     * Called by the camera capture once it is open: tells the camera listener and sends the
     * first-frame (3) and preview-size (50, "WxH") infos, then one frame to the frame listener.
     */
    void onCameraOpened(int cameraType) {
        startRenderThread();
        handler.post(() -> {
            if (cameraStateListener != null) {
                cameraStateListener.cameraOpenSuccess();
                cameraStateListener.onInfo(50, 0, previewSize.width + "x" + previewSize.height);
                cameraStateListener.onInfo(3, 0, "first frame");
            }
            if (frameAvailableListener != null) {
                frameAvailableListener.OnFrameAvailable(null, 0, 0, outputSize.width, outputSize.height,
                        System.nanoTime());
            }
            if (previewRadioListener != null) {
                previewRadioListener.onInfo(previewRadio, 0);
            }
        });
    }

    void onCameraOpenFailed(int cameraType) {
        handler.post(() -> {
            if (cameraStateListener != null) {
                cameraStateListener.cameraOpenFailed(cameraType);
            }
        });
    }

    void onCameraClosed() {
        stopRenderThread();
        if (cameraStateListener != null) {
            cameraStateListener.onInfo(5, 0, "camera closed");
        }
    }

    // ---- preview frames and the face detector ----

    private static final long FRAME_INTERVAL_MS = 33;

    private synchronized void startRenderThread() {
        if (renderThread != null) {
            return;
        }
        Thread thread = new Thread(() -> {
            while (renderThread == Thread.currentThread()) {
                OnFrameAvailableListener frameListener = frameAvailableListener;
                boolean detecting = smartBeautyCallback != null || !faceInfoCallbacks.isEmpty();
                if (!renderPaused && (detecting || frameListener != null)) {
                    VESize size = renderSize != null ? renderSize : outputSize;
                    if (detecting) {
                        detectFrame(plainBitmap(size.width, size.height));
                    }
                    if (frameListener != null) {
                        VESize output = outputSize;
                        handler.post(() -> frameListener.OnFrameAvailable(null, 0, 0, output.width, output.height,
                                System.nanoTime()));
                    }
                    // The next frame waits until the main thread has handled what this one's
                    // callbacks posted, so frames never pile up behind a busy main thread (a test
                    // idling the main looper would otherwise never find it idle).
                    if (!awaitMainThread()) {
                        return;
                    }
                }
                try {
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "VERenderThread");
        thread.setDaemon(true);
        renderThread = thread;
        thread.start();
    }

    private boolean awaitMainThread() {
        java.util.concurrent.CountDownLatch handled = new java.util.concurrent.CountDownLatch(1);
        handler.post(handled::countDown);
        try {
            handled.await();
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private synchronized void stopRenderThread() {
        if (renderThread != null) {
            renderThread.interrupt();
            renderThread = null;
        }
    }

    /**
     * The stand-in's face detector, on one rendered frame: a frame bright enough to see (mean
     * luma of a sample grid at least 0.2) holds one frontal face, centred, its box sized from the
     * frame (30% of its width, 38% of its height, in render pixels). The smart-beauty features are
     * measured from that box and the frame's brightness, each with a confidence that falls as the
     * brightness leaves mid-grey. Smart beauty is sent first, as the SDK does, and only while it
     * is enabled.
     */
    private void detectFrame(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        float luma = 0f;
        int samples = 0;
        for (int y = height / 32; y < height; y += Math.max(1, height / 16)) {
            for (int x = width / 32; x < width; x += Math.max(1, width / 16)) {
                int color = frame.getPixel(x, y);
                luma += (0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color)) / 255f;
                samples++;
            }
        }
        luma /= Math.max(1, samples);
        VEFaceDetect[] faces;
        if (luma < 0.2f) {
            faces = new VEFaceDetect[0];
        } else {
            int faceWidth = width * 30 / 100;
            int faceHeight = height * 38 / 100;
            Rect box = new Rect((width - faceWidth) / 2, (height - faceHeight) / 2,
                    (width + faceWidth) / 2, (height + faceHeight) / 2);
            faces = new VEFaceDetect[]{new VEFaceDetect(box, 0f, 0f, 0f)};
        }
        VESmartBeautyCallback beautyCallback = smartBeautyCallback;
        if (smartBeautyEnabled && beautyCallback != null && faces.length > 0) {
            beautyCallback.onResult(new VESmartBeautyInfo(new VESmartBeauty[]{measure(faces[0].getRect(), width, height, luma)}));
        }
        for (VEFaceInfoCallback callback : faceInfoCallbacks) {
            callback.onResult(new VEFaceAttributeInfo(faces.length), new VEFaceDetectInfo(faces));
        }
    }

    private static VESmartBeauty measure(Rect box, int frameWidth, int frameHeight, float luma) {
        float w = box.width() / (float) frameWidth;
        float h = box.height() / (float) frameHeight;
        float ratio = box.width() / (float) box.height();
        float score = 1f - Math.abs(luma - 0.5f) * 0.1f;
        VESmartBeauty beauty = new VESmartBeauty();
        beauty.face = ratio;
        beauty.faceLong = h;
        beauty.eye = luma / 2f;
        beauty.jaw = w;
        beauty.faceWidth = w;
        beauty.faceSmooth = luma;
        beauty.noseWidth = w / 3f;
        beauty.foreHead = h / 3f;
        beauty.chin = h / 4f;
        beauty.age = 20f + 20f * luma;
        beauty.gender = luma >= 0.5f ? 1f : 0f;
        beauty.lwrinkle = 1f - luma;
        beauty.rwrinkle = 1f - luma;
        beauty.leyebag = 1f - luma;
        beauty.reyebag = 1f - luma;
        beauty.faceratio = ratio;
        beauty.mouthwidth = w / 2f;
        beauty.eyeshape = ratio / 2f;
        beauty.eyedist = w / 2.5f;
        beauty.eyebrowdist = h / 5f;
        beauty.faceScore = beauty.faceLongScore = beauty.eyeScore = beauty.jawScore = beauty.faceWidthScore = score;
        beauty.faceSmoothScore = beauty.noseWidthScore = beauty.foreHeadScore = beauty.chinScore = score;
        beauty.lwrinkleScore = beauty.rwrinkleScore = beauty.leyebagScore = beauty.reyebagScore = score;
        beauty.faceratioScore = beauty.mouthwidthScore = beauty.eyeshapeScore = beauty.eyedistScore = score;
        beauty.eyebrowdistScore = score;
        return beauty;
    }

    // ---- preview ----

    public int startPreview(Surface surface) {
        previewing = true;
        return 0;
    }

    public void startPreviewAsync(Surface surface, VEListener.VECallListener listener) {
        previewing = true;
        if (listener != null) {
            handler.post(() -> listener.onDone(0));
        }
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public void stopPreviewAsync(VEListener.VECallListener listener) {
        previewing = false;
        if (listener != null) {
            handler.post(() -> listener.onDone(0));
        }
    }

    public int startCameraPreview(ICameraPreview cameraPreview) {
        previewing = true;
        return 0;
    }

    public int stopCameraPreview() {
        previewing = false;
        return 0;
    }

    public void changeSurface(Surface surface) {
    }

    public void preventTextureRender(boolean prevent) {
        renderPaused = prevent;
    }

    public void setPreviewRatio(VEPreviewRadio radio, VESize previewSize, VESize renderSize, VESize fullScreenSize,
                                int flags, Context context) {
        this.previewRadio = radio;
        if (previewSize != null) {
            this.previewSize = previewSize;
        }
        if (renderSize != null) {
            this.outputSize = renderSize;
            this.renderSize = renderSize;
        }
        handler.post(() -> {
            if (previewRadioListener != null) {
                previewRadioListener.onInfo(radio, 0);
            }
        });
    }

    public int changeVideoOutputSize(int width, int height) {
        outputSize = new VESize(width, height);
        return 0;
    }

    public void setPaddingBottomInRatio34(float paddingBottom) {
    }

    public void setDropFrame(int frames) {
    }

    public void setCameraFirstFrameOptimize(boolean optimize) {
    }

    public boolean setSharedTextureStatus(boolean status) {
        return true;
    }

    public VECameraSettings.CAMERA_FACING_ID getCameraFacing() {
        return cameraSettings != null ? cameraSettings.getCameraFacing() : VECameraSettings.CAMERA_FACING_ID.FACING_FRONT;
    }

    public int changeCamera(VECameraSettings.CAMERA_FACING_ID facing) {
        if (cameraSettings != null) {
            cameraSettings.setCameraFacing(facing);
        }
        if (cameraCapture != null) {
            cameraCapture.switchCamera(cameraSettings);
        }
        return 0;
    }

    public float getCameraFps() {
        return 30f;
    }

    public void queryZoomAbility() {
        if (zoomListener != null) {
            zoomListener.onZoomSupport(0, true, false, 8f, null);
        }
    }

    public int setFocus(VEFocusSettings focusSettings) {
        return 0;
    }

    public int setFocusWithFaceDetect() {
        return 0;
    }

    public int setFocusWithFaceDetect(VEFocusSettings focusSettings) {
        return 0;
    }

    public void setImageExposure(float exposureRatio) {
    }

    public void setCaptureMirror(VEMirrorMode mirrorMode) {
    }

    public void setClientState(int state) {
    }

    public void updateRotation(float yaw, float pitch, float roll) {
    }

    public void setDeviceRotation(float[] quaternion, long timeStampNano) {
    }

    public void setDeviceRotation(float[] quaternion, double timeStampNano) {
        setDeviceRotation(quaternion, (long) timeStampNano);
    }

    // ---- pictures ----

    /**
     * How the last picture was taken, as a device's picture records it: by the camera ("capture")
     * or from the preview ("shot"), and the camera's flash mode then.
     */
    private String lastPicture;

    public String getLastPicture() {
        return lastPicture;
    }

    private void recordPicture(String source) {
        lastPicture = source + " " + (cameraCapture != null ? cameraCapture.flashMode : VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_OFF);
    }

    /** What the stand-in camera sees, in every frame and picture: grey, unless a test's own call sets another colour. */
    public static int sceneColor = Color.GRAY;

    private static Bitmap plainBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(sceneColor);
        return bitmap;
    }

    public int shotScreen(int width, int height, boolean notify, IBitmapShotScreenCallback callback,
                          boolean needWaterMark, IVEFrameShotScreenCallback frameCallback, boolean sync) {
        recordPicture("shot");
        Bitmap bitmap = plainBitmap(width, height);
        if (callback != null) {
            callback.onShotScreen(bitmap, 0);
        }
        if (frameCallback != null) {
            frameCallback.onShotScreen(VEFrame.createIntArrayFrame(width, height), 0);
        }
        return 0;
    }

    public int shotScreen(String imagePath, int width, int height, boolean notify, boolean flip,
                          Bitmap.CompressFormat format, IShotScreenCallback callback) {
        int ret = writeBitmap(plainBitmap(width, height), imagePath, format, 100) ? 0 : -1;
        if (callback != null) {
            callback.onShotScreen(ret);
        }
        return ret;
    }

    static boolean writeBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    public void capture(int captureType, boolean needFrame, boolean needWaterMark, ILightSoftCallback lightSoftCallback,
                        IBitmapCaptureCallback callback) {
        recordPicture("capture");
        VESize size = previewSize;
        if (takePictureListener != null) {
            takePictureListener.onResult(captureType, size.width, size.height);
        }
        handler.post(() -> {
            if (callback != null) {
                callback.onImage(plainBitmap(size.width, size.height),
                        needFrame ? VEFrame.createIntArrayFrame(size.width, size.height) : null);
                callback.onResult(0, 0);
            }
        });
    }

    public void renderFrame(VEFrame frame, int width, int height, VERotation rotation, boolean sync,
                            VEFrameRenderCallback callback) {
        if (callback != null) {
            callback.onState(0);
            callback.onResult(plainBitmap(width, height));
        }
    }

    // ---- recording ----

    public int startRecord(float speed) {
        recording = true;
        recordStart = System.currentTimeMillis();
        return 0;
    }

    public void startRecordAsync(float speed, VEListener.VECallListener listener) {
        int ret = startRecord(speed);
        if (listener != null) {
            handler.post(() -> listener.onDone(ret));
        }
    }

    /**
     * Ends the segment: its file is written under the res manager's segment path.
     */
    public int stopRecord() {
        if (!recording) {
            return -1;
        }
        recording = false;
        segmentFrameTimeUS = (System.currentTimeMillis() - recordStart) * 1000L;
        String path = resManager.genSegmentVideoPath(segments.size());
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            return -1;
        }
        segments.add(path);
        segmentLengthsMs.add(segmentFrameTimeUS / 1000L);
        return 0;
    }

    public void stopRecordAsync(VEListener.VECallListener listener) {
        int ret = stopRecord();
        if (listener != null) {
            handler.post(() -> listener.onDone(ret));
        }
    }

    public int getRecordStatus() {
        return recording ? 3 : 2;
    }

    /**
     * Length of the current segment: growing while it records, the finished one's after.
     */
    public long getSegmentFrameTimeUS() {
        return recording ? (System.currentTimeMillis() - recordStart) * 1000L : segmentFrameTimeUS;
    }

    public long getSegmentAudioLength() {
        return segmentFrameTimeUS;
    }

    public String[] getRecordedVideoPaths() {
        return segments.toArray(new String[0]);
    }

    public int deleteLastFrag() {
        if (segments.isEmpty()) {
            return -1;
        }
        new File(segments.remove(segments.size() - 1)).delete();
        segmentLengthsMs.remove(segmentLengthsMs.size() - 1);
        return 0;
    }

    /**
     * Joins the segments into the res manager's concat video path; returns {video, audio}.
     */
    public String[] concat() {
        String video = resManager.getConcatSegmentVideoPath();
        String audio = resManager.getConcatSegmentAudioPath();
        joinFiles(getRecordedVideoPaths(), video);
        return new String[]{video, audio};
    }

    public String[] concat(int mode, String description, String comment) {
        return concat();
    }

    /** Reports the joined video's length in ms (the time of its last frame), or -1 when joining failed. */
    public void concatAsync(VEListener.VEConcatListener listener) {
        String[] paths = concat();
        long length = 0;
        for (long segment : segmentLengthsMs) {
            length += segment;
        }
        int ret = new File(paths[0]).isFile() ? (int) length : -1;
        if (listener != null) {
            handler.post(() -> listener.onDone(ret, paths[0], paths[1]));
        }
    }

    public void concatAsync(int mode, String description, String comment, VEListener.VEConcatListener listener) {
        concatAsync(listener);
    }

    static int joinFiles(String[] sources, String target) {
        File out = new File(target);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            for (String source : sources) {
                stream.write(java.nio.file.Files.readAllBytes(new File(source).toPath()));
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public int tryRestore(List<VETimeSpeedModel> segments, String musicPath, int trimIn, int mode) {
        return 0;
    }

    public void tryRestoreAsync(List<VETimeSpeedModel> segments, String musicPath, int trimIn, int mode,
                                VEListener.VECallListener listener) {
        if (listener != null) {
            handler.post(() -> listener.onDone(0));
        }
    }

    public void enableRecordingMp4(boolean enable) {
    }

    public void setRecordBGM(String path, int startTime, int endTime, int mode) {
    }

    public void useMusic(boolean useMusic) {
    }

    public void enableAudio(boolean enable) {
    }

    public int startAudioRecorder() {
        return 0;
    }

    public int stopAudioRecorder() {
        return 0;
    }

    public void setWaterMark(VEWatermarkParam param) {
        this.waterMark = param;
    }

    public void enableWaterMark(boolean enable) {
        if (!enable) {
            waterMark = null;
        }
    }

    public void enableLandMarkGps(boolean enable) {
    }

    // ---- effects ----

    public void enableEffectAmazing(boolean enable) {
    }

    public void setComposerMode(int mode, int pattern) {
    }

    public int setComposerNodes(String[] nodes, int tags) {
        composerNodes.clear();
        for (String node : nodes) {
            composerNodes.add(node);
        }
        return 0;
    }

    public int appendComposerNodes(String[] nodes, int tags) {
        for (String node : nodes) {
            if (!composerNodes.contains(node)) {
                composerNodes.add(node);
            }
        }
        return 0;
    }

    public int removeComposerNodes(String[] nodes, int tags) {
        for (String node : nodes) {
            composerNodes.remove(node);
        }
        return 0;
    }

    public int replaceComposerNodes(String[] originalNodes, int originalCount, String[] targetNodes, int targetCount) {
        removeComposerNodes(originalNodes, 0);
        return appendComposerNodes(targetNodes, 0);
    }

    public int updateComposerNode(String node, String key, float intensity) {
        return composerNodes.contains(node) ? 0 : -1;
    }

    public int switchEffectWithTag(String path, int index, int value, int valueInDict, String tag) {
        currentEffect = path;
        return 0;
    }

    public int switchEffectWithTagSync(String path, int index, int value, String tag, String[] removeTags,
                                       float[] intensity) {
        currentEffect = path;
        return 0;
    }

    public void setEffectMaxMemoryCache(int size) {
    }

    public int setFilter(String filterPath) {
        return 0;
    }

    public int setBeautyFace(int type, String resPath) {
        return 0;
    }

    public int setBeautyFaceIntensity(float smoothIntensity, float whiteIntensity) {
        return 0;
    }

    public int setBeautyIntensity(int type, float intensity) {
        return 0;
    }

    public int setFaceReshape(String resPath, float eyeIntensity, float cheekIntensity) {
        return 0;
    }

    public int setReshapeParam(String resPath, Map<Integer, Float> intensityDict) {
        return 0;
    }

    public int setFaceMakeUp(String resPath, float lipIntensity, float blusherIntensity) {
        return 0;
    }

    public void setMaleMakeupState(boolean maleMakeup) {
    }

    public void setEffectBgmEnable(boolean enable) {
    }

    public void pauseEffectAudio(boolean pause) {
    }

    public void handleEffectAudio(boolean op, long flags) {
    }

    /**
     * Messages sent to the effect are echoed back to the effect message listener.
     */
    public int sendEffectMsg(int msgId, long arg1, long arg2, String arg3) {
        if (effectMessageListener != null) {
            effectMessageListener.onMessageReceived(msgId, (int) arg1, (int) arg2, arg3);
        }
        return 0;
    }

    public void processTouchEvent(float x, float y) {
    }

    public boolean processTouchEvent(VETouchPointer pointer, int effectId) {
        return false;
    }

    public int slamProcessTouchEvent(float x, float y) {
        return 0;
    }

    public int slamProcessTouchEventByType(int type, float x, float y, int deviceId) {
        return 0;
    }

    public int slamProcessPanEvent(float x, float y, float dx, float dy, float factor) {
        return 0;
    }

    public int slamProcessScaleEvent(float scale, float factor) {
        return 0;
    }

    public int slamProcessRotationEvent(float degrees, float factor) {
        return 0;
    }

    public int slamSetInputText(String text, int arg1, int arg2, String arg3) {
        return 0;
    }

    public int slamNotifyHideKeyBoard(boolean hide) {
        return 0;
    }

    public int slamGetTextParagraphContent(OnARTextCallback callback) {
        if (callback != null) {
            callback.onContentResult(new String[0]);
        }
        return 0;
    }

    public int slamGetTextLimitCount(OnARTextCallback callback) {
        if (callback != null) {
            callback.onLimitCountResult(0);
        }
        return 0;
    }

    // ---- algorithms (faces: see detectFrame) ----

    public void initFaceDetectExtParam(VEFaceDetectExtParam param) {
    }

    public void initFaceBeautifyDetectExtParam(VEFaceBeautifyDetectExtParam param) {
    }

    public void initFaceBeautyDetectExtParam(VEFaceBeautyDetectExtParam param) {
    }

    public void enableFaceBeautifyDetect(int flag) {
    }

    public void enableSmartBeauty(boolean enable) {
        smartBeautyEnabled = enable;
    }

    public void setAlgorithmPreConfig(int key, int value) {
    }

    public void updateAlgorithmRuntimeParam(com.ss.android.vesdk.algorithm.VEAlgorithmRuntimeParamKey key, float value) {
    }

    public void regFaceInfoCallback(VEFaceInfoCallback callback) {
        if (callback != null && !faceInfoCallbacks.contains(callback)) {
            faceInfoCallbacks.add(callback);
        }
    }

    public void removeFaceInfoCallback(VEFaceInfoCallback callback) {
        faceInfoCallbacks.remove(callback);
    }

    public void unregFaceInfoCallback() {
        faceInfoCallbacks.clear();
    }

    public void regSmartBeautyCallback(VESmartBeautyCallback callback) {
        this.smartBeautyCallback = callback;
    }

    public void unRegSmartBeautyCallback() {
        this.smartBeautyCallback = null;
    }

    public void regSkeletonDetectCallback(VESkeletonDetectCallback callback) {
        this.skeletonDetectCallback = callback;
    }

    public void regEffectAlgorithmCallback(VEEffectAlgorithmCallback callback) {
        this.algorithmCallback = callback;
    }

    public void unregEffectAlgorithmCallback() {
        this.algorithmCallback = null;
    }

    // ---- duet ----

    public void initDuet(VEDuetSettings settings) {
    }

    public void enableDuetMicRecord(boolean enable) {
    }

    public void setDuetVideoCompleteCallback(Runnable callback) {
    }

    public void setSwapDuetRegion(boolean swap) {
    }

    public boolean previewDuetVideo() {
        return true;
    }

    public void setPreviewDuetVideoPaused(boolean paused) {
    }
}
