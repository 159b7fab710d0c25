package com.ss.android.medialib.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import com.ss.android.medialib.common.Common;

import org.recorder.callback.InitCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ByteDance media library (medialib, camera/recorder): MediaRecordPresenter, the
 * older recorder front. It keeps the duet (side-by-side) state and records plain segments: each
 * start/stop writes a segment file, concat joins them, a screen shot is a plain picture of the
 * asked size.
 */
public class MediaRecordPresenter {

    public interface OnFrameAvailableListener {

        void OnFrameAvailable(com.ss.android.medialib.model.PreviewFrame frame);

        boolean shouldFrameRendered();
    }

    private String duetVideoPath;
    private String duetAudioPath;
    private boolean swapDuetRegion;
    private boolean duetMicRecord;
    private boolean duetPaused;
    private Runnable duetCompleteCallback;

    public void initDuet(String videoPath, String audioPath, float x, float y, float alpha, boolean fitMode) {
        this.duetVideoPath = videoPath;
        this.duetAudioPath = audioPath;
    }

    public void setDuetVideoCompleteCallback(Runnable callback) {
        this.duetCompleteCallback = callback;
    }

    public void setSwapDuetRegion(boolean swap) {
        this.swapDuetRegion = swap;
    }

    public void enableDuetMicRecord(boolean enable) {
        this.duetMicRecord = enable;
    }

    /**
     * Starts the duet video's preview; false when no duet video was set.
     */
    public boolean previewDuetVideo() {
        return duetVideoPath != null;
    }

    public void setPreviewDuetVideoPaused(boolean paused) {
        this.duetPaused = paused;
    }

    private final List<File> segments = new ArrayList<>();
    private File segmentDir;
    private OnFrameAvailableListener frameAvailableListener;
    private String musicPath;
    private int useMusic;
    private long musicStart;
    private long recordStart;
    private long endFrameTime;
    private long lastAudioLength;
    private boolean recording;
    private boolean playing;

    public int initRecord(Context context, int mode, InitCallback callback) {
        segmentDir = new File(context.getCacheDir(), "medialib_segments");
        segmentDir.mkdirs();
        return 0;
    }

    public int reInitRecord(Context context, int mode, InitCallback callback) {
        segments.clear();
        return initRecord(context, mode, callback);
    }

    public int initFaceBeautyPlay(int width, int height, String path, int destWidth, int destHeight,
                                  String detectModelsDir, int useMusic, boolean enableEffectAmazing) {
        this.useMusic = useMusic;
        return 0;
    }

    /** Takes back the segments a previous session left in videoDir; 0 when all are there. */
    public int tryRestore(int segmentCount, String videoDir) {
        segments.clear();
        for (int i = 0; i < segmentCount; i++) {
            File file = new File(videoDir, i + ".mp4");
            if (!file.exists()) {
                return -1;
            }
            segments.add(file);
        }
        segmentDir = new File(videoDir);
        return 0;
    }

    public void setMusicPath(String path) {
        this.musicPath = path;
    }

    public void setUseMusic(int useMusic) {
        this.useMusic = useMusic;
    }

    public void setMusicTime(long start, long recordTime) {
        this.musicStart = start;
    }

    /**
     * Empty in this stub, so no microphone audio is captured, unlike the medialib recorder, which
     * records audio alongside the video.
     */
    public void startAudioRecorder() {
    }

    public void stopAudioRecorder() {
    }

    public void setOnFrameAvailableListener(OnFrameAvailableListener listener) {
        this.frameAvailableListener = listener;
    }

    public int startPlay(Surface surface, String device) {
        playing = true;
        return 0;
    }

    public void stopPlay() {
        playing = false;
    }

    /**
     * The surface change, preview ratio, shared texture, first-frame, quality, GPS, triple-buffer
     * and output-size settings down to changeOutputVideoSize are ignored in this stub, and
     * setSharedTextureStatus always reports false, whereas the library applies them to its preview
     * and encoder.
     */
    public void changeSurfaceImmediately(Surface surface) {
    }

    public void setPreviewSizeRatio(float ratio, int width, int height) {
    }

    public boolean setSharedTextureStatus(boolean status) {
        return false;
    }

    public void setCameraFirstFrameOptimize(boolean optimize) {
    }

    public void setVideoQuality(int quality) {
    }

    public void enableLandMarkGps(boolean enable) {
    }

    public void enable3buffer(boolean enable) {
    }

    public void changeOutputVideoSize(int width, int height) {
    }

    public int startRecord(double speed, boolean cpuEncode, float rate, int bitrateMode, int hwProfile, boolean vibe) {
        if (segmentDir == null || recording) {
            return -1;
        }
        recording = true;
        recordStart = System.currentTimeMillis();
        return 0;
    }

    /** Ends the segment: its file is written in the segment folder. */
    public void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        endFrameTime = (System.currentTimeMillis() - recordStart) * 1000L;
        lastAudioLength = useMusic != 0 ? endFrameTime : 0;
        File file = new File(segmentDir, segments.size() + ".mp4");
        try {
            // The segment is created as an empty file, so concat later joins zero-byte segments
            // and the output video holds no frames, while the medialib recorder writes encoded
            // video into each segment.
            file.createNewFile();
            segments.add(file);
        } catch (IOException e) {
            // the segment is lost; the recorded list stays as it was
        }
    }

    public boolean isStopRecording() {
        return !recording;
    }

    public long getEndFrameTime() {
        return endFrameTime;
    }

    public long getLastAudioLength() {
        return lastAudioLength;
    }

    public void deleteLastFrag() {
        if (!segments.isEmpty()) {
            segments.remove(segments.size() - 1).delete();
        }
    }

    /** Joins the segments into videoPath and writes the (silent) audio track to audioPath; 0 on success. */
    public int concat(String videoPath, String audioPath, String description, String comment) {
        try {
            try (FileOutputStream out = open(videoPath)) {
                for (File segment : segments) {
                    out.write(java.nio.file.Files.readAllBytes(segment.toPath()));
                }
            }
            open(audioPath).close();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public int shotScreen(String imagePath, int[] size, Common.IShotScreenCallback callback) {
        return shotScreen(imagePath, size, false, Bitmap.CompressFormat.PNG, callback);
    }

    public int shotScreen(String imagePath, int[] size, boolean notify, Bitmap.CompressFormat format,
                          Common.IShotScreenCallback callback) {
        int ret;
        try (FileOutputStream out = open(imagePath)) {
            ret = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888).compress(format, 100, out) ? 0 : -1;
        } catch (IOException e) {
            ret = -1;
        }
        if (callback != null) {
            callback.onShotScreen(ret);
        }
        return ret;
    }

    public void clearEnv() {
        segments.clear();
        frameAvailableListener = null;
    }

    public void finish() {
        recording = false;
        playing = false;
    }

    private static FileOutputStream open(String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return new FileOutputStream(file);
    }
}
