/*
 * Declares the media half of a recorder. ASRecorder builds it as a VEMediaController over its
 * VERecorder plus the camera's settings and capture. Most operations come in pairs: a blocking
 * form that returns the SDK result code, and an Async form that passes that code to a callback. A
 * caller on a thread that must not block can use the Async form.
 */
package com.ss.android.ugc.asve.recorder.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import com.garreza.beautyplus.libgame.model.RecorderConcatResult;
import com.ss.android.ugc.asve.recorder.ASMediaSegment;
import com.ss.android.vesdk.VEListener;
import com.ss.android.vesdk.VERecorder;

import org.recorder.callback.InitCallback;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The recorder's media side: preview surface, recording segments, background music, concat and
 * screen shots. Callbacks are Kotlin functions given the SDK's result code (0 = success).
 */
public interface IMediaController {

    /**
     * The async form of concat adds isFastConcat and mode, and hands its RecorderConcatResult to
     * the callback instead of returning it.
     */
    void concatAsync(String videoPath, String audioPath, boolean isFastConcat, int mode, String description,
                     String coment, Function1<RecorderConcatResult, Unit> callback);

    RecorderConcatResult concat(String videoPath, String audioPath, String description, String coment);

    /**
     * Reports through the SDK's VECallListener rather than a Kotlin function; the blocking
     * tryRestore returns the result code instead.
     */
    void tryRestoreAsync(List<ASMediaSegment> mediaSegments, String videoDir, String musicPath, int trimIn,
                         VEListener.VECallListener listener);

    int tryRestore(List<ASMediaSegment> mediaSegments, String videoDir, String musicPath, int trimIn);

    void setMusicTime(String bgmPaths, long musicStartTime, long recordTime);

    void setMusicPath(String bgmPaths);

    void useMusic(boolean useMusic);

    void startAudioRecorder();

    void stopAudioRecorder();

    long getEndFrameTime();

    long getEndFrameTimeUS();

    void setOnFrameAvailableListener(VERecorder.OnFrameAvailableListener listener);

    long getSegmentAudioLength();

    boolean setSharedTextureStatus(boolean status);

    void finish();

    void setVideoQuality(int videoQuality);

    void setCameraFirstFrameOptimize(boolean status);

    /**
     * The general screen shot: the caller picks mirroring and the compression format, and the
     * callback receives the result code and the saved path.
     */
    void shotScreen(int width, int height, boolean flip, Bitmap.CompressFormat format,
                    Function2<Integer, String, Unit> callback);

    /**
     * A shot of the preview at the given size, saved as a JPEG in the photo folder; the callback
     * gets the result code and the file's path.
     */
    default void shotScreen(int width, int height, Function2<Integer, String, Unit> callback) {
        // Example: shotScreen(720, 1280, cb) becomes shotScreen(720, 1280, false, JPEG, cb), a
        // shot that is not flipped.
        shotScreen(width, height, false, Bitmap.CompressFormat.JPEG, callback);
    }

    /**
     * These two forms take the image path from the caller, so their callbacks get only the result
     * code; this one also returns a code at once.
     */
    int shotScreen(String strImagePath, int width, int height, Function1<Integer, Unit> callback);

    void shotScreen(String strImagePath, int width, int height, boolean flip, Bitmap.CompressFormat format,
                    Function1<Integer, Unit> callback);

    void stopRecordAsync(Function1<Integer, Unit> callback);

    void deleteLastFrag();

    void stopRecord();

    void stopPreviewAsync(Function1<Integer, Unit> callback);

    void stopPreview();

    void stopPlay();

    int startPreview(Surface surface, String deviceName);

    void startPreviewAsync(Surface surface, String deviceName, Function1<Integer, Unit> callback);

    void preStartPreviewAsync(Surface surface, String deviceName, Function1<Integer, Unit> callback);

    void startPlay(Surface surface, String device);

    /**
     * Blocking start of a recording segment that returns the result code; startRecordAsync takes
     * the same values plus a callback.
     */
    int startRecord(double speed, boolean isCPUEncode, float rate, int bitrateMode, int hwEncoderProfile,
                    boolean isVibe);

    void startRecordAsync(double speed, boolean isCPUEncode, float rate, int bitrate, int hwEncoderProfile,
                          boolean isVibe, Function1<Integer, Unit> callback);

    int initFaceBeautyPlay(int width, int height, String path, int destWidth, int destHeight,
                           String strDetectModelsDir, int useMusic, boolean enableEffectAmazing);

    boolean isStopRecording();

    int initRecord(Context context, InitCallback callback);

    int reInitRecord(Context context, InitCallback callback);

    /**
     * ASRecorder.release calls this after the camera controller's release and before the VE
     * recorder's.
     */
    void release();

    void enableLandMarkGps(boolean canUseGps);

    void enableAudioRecord(boolean enable);

    void changeVideoOutputSize(int desWidth, int desHeight);

    void changeSurface(Surface surface);

    void enableThreeBuffer(boolean enable);

    void changeSurfaceImmediately(Surface surface);

    void setPreviewSizeRatio(float ratio);

    void setPreviewSizeRatio(float ratio, int width, int height);
}
