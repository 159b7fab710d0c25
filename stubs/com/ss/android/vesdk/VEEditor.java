/*
 * Imitates the VE SDK editor as in-memory state. The init methods fill the path and picture lists
 * and set size, duration and state, prepare, play and pause step a small state machine, and seek
 * only clamps a position. compile and the reverse methods copy the first input file's bytes to the
 * output path and report on the handler's looper. Most effect, sticker and audio calls store
 * nothing and return 0 or a fresh number from one shared counter.
 */
package com.ss.android.vesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.android.vesdk.algorithm.VEAlgorithmRuntimeParamKey;
import com.ss.android.vesdk.filterparam.VEBaseFilterParam;
import com.ss.android.vesdk.filterparam.VEEffectFilterParam;
import com.ss.android.vesdk.runtime.VEEditorResManager;
import com.ss.android.vesdk.clipparam.VEAlgorithmPath;
import com.ss.android.vesdk.clipparam.VEClipSourceParam;
import com.ss.android.vesdk.clipparam.VEClipTimelineParam;
import com.ss.android.vesdk.filterparam.VECanvasFilterParam;
import com.ss.android.vesdk.filterparam.VETransitionFilterParam;
import java.nio.ByteBuffer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ByteDance VE SDK editor (VEEditor): plays and compiles a timeline of videos or
 * pictures with effects. Here it keeps the timeline as state; playing moves a position,
 * "processed images" are the timeline's picture (grey without one) at the asked size and
 * compiling writes the output file (the first input's bytes, or an empty file for pictures) and
 * reports through the listeners the info codes the callers read (4105 progress, 4103 video done,
 * 4113 audio done).
 */
public class VEEditor {

    public enum VIDEO_RATIO {
        VIDEO_OUT_RATIO_ORIGINAL, VIDEO_OUT_RATIO_1_1, VIDEO_OUT_RATIO_3_4, VIDEO_OUT_RATIO_9_16
    }

    public enum SEEK_MODE {
        EDITOR_SEEK_FLAG_OnGoing, EDITOR_SEEK_FLAG_LastSeek, EDITOR_SEEK_FLAG_Accurate
    }

    public enum SCALE_MODE {
        SCALE_MODE_CENTER_INSIDE, SCALE_MODE_CENTER_CROP
    }

    public enum SET_RANGE_MODE {
        EDITOR_TIMELINE, EDITOR_SEQUENCE
    }

    public enum GET_FRAMES_FLAGS {
        GET_FRAMES_MODE_NORMAL, GET_FRAMES_MODE_NOEFFECT
    }

    public enum VEState {
        ERROR, NOTHING, IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPPED, COMPILING
    }

    static final int INFO_COMPILE_DONE = 4103;
    static final int INFO_COMPILE_PROGRESS = 4105;
    static final int INFO_AUDIO_DONE = 4113;
    static final int INFO_PREPARED = 4116;

    private Handler handler = new Handler(Looper.getMainLooper());
    private final String workSpace;
    private final VEEditorResManager resManager;
    private final List<String> videoPaths = new ArrayList<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final List<String> audioPaths = new ArrayList<>();
    private final List<String> composerNodes = new ArrayList<>();
    private final List<VEEffectFilterParam> filterEffects = new ArrayList<>();
    private VECommonCallback infoListener;
    private VECommonCallback errorListener;
    private VEListener.VEEditorCompileListener compileListener;
    private VEState state = VEState.IDLE;
    private Bitmap reDrawBmp;
    private int width;
    private int height;
    private int duration;
    private int position;
    private boolean loopPlay;

    public VEEditor(String workSpace) {
        this.workSpace = workSpace;
        this.resManager = new VEEditorResManager(workSpace);
    }

    public VEEditor(String workSpace, SurfaceView surfaceView) {
        this(workSpace);
    }

    public VEEditor(String workSpace, SurfaceView surfaceView, Handler handler) {
        this(workSpace);
    }

    public VEEditor(String workSpace, TextureView textureView) {
        this(workSpace);
    }

    // ---- timeline ----

    public int init(String[] videoPaths, String[] transitions, String[] audioPaths, VIDEO_RATIO ratio) {
        return init2(videoPaths, null, null, transitions, audioPaths, null, null, ratio);
    }

    public int init2(String[] videoPaths, int[] vTrimIn, int[] vTrimOut, String[] transitions, String[] audioPaths,
                     int[] aTrimIn, int[] aTrimOut, VIDEO_RATIO ratio) {
        return init2(videoPaths, vTrimIn, vTrimOut, transitions, audioPaths, aTrimIn, aTrimOut, null, null, null, ratio);
    }

    public int init2(String[] videoPaths, int[] vTrimIn, int[] vTrimOut, String[] transitions, String[] audioPaths,
                     int[] aTrimIn, int[] aTrimOut, float[] speeds, float[] audioSpeeds, int[] rotations,
                     VIDEO_RATIO ratio) {
        // Rejected before anything is cleared, so a failed call keeps the earlier timeline.
        if (videoPaths == null || videoPaths.length == 0) {
            return -100;
        }
        this.videoPaths.clear();
        for (String path : videoPaths) {
            if (path != null) {
                this.videoPaths.add(path);
            }
        }
        if (audioPaths != null) {
            for (String path : audioPaths) {
                if (path != null) {
                    this.audioPaths.add(path);
                }
            }
        }
        // Duration is the sum of the positive trim ranges over the pairs both arrays have, and it
        // stays 0 without trims, which turns off the clamp in seek. Example: in {0, 500} and out
        // {1000, 400} give 1000, because the second pair is skipped.
        duration = 0;
        if (vTrimIn != null && vTrimOut != null) {
            for (int i = 0; i < Math.min(vTrimIn.length, vTrimOut.length); i++) {
                if (vTrimOut[i] > vTrimIn[i]) {
                    duration += vTrimOut[i] - vTrimIn[i];
                }
            }
        }
        state = VEState.INITIALIZED;
        return 0;
    }

    public int init2(Bitmap[] bitmaps, int[] vTrimIn, int[] vTrimOut, String[] transitions, String[] audioPaths,
                     int[] aTrimIn, int[] aTrimOut, float[] speeds, VIDEO_RATIO ratio) {
        return setBitmaps(bitmaps, vTrimIn, vTrimOut);
    }

    public int changeBitmapRes(Bitmap[] bitmaps, int[] vTrimIn, int[] vTrimOut, String[] transitions,
                               String[] audioPaths, int[] aTrimIn, int[] aTrimOut, float[] speeds, VIDEO_RATIO ratio) {
        return setBitmaps(bitmaps, vTrimIn, vTrimOut);
    }

    private int setBitmaps(Bitmap[] bitmaps, int[] vTrimIn, int[] vTrimOut) {
        if (bitmaps == null || bitmaps.length == 0 || bitmaps[0] == null) {
            return -100;
        }
        this.bitmaps.clear();
        for (Bitmap bitmap : bitmaps) {
            this.bitmaps.add(bitmap);
        }
        width = bitmaps[0].getWidth();
        height = bitmaps[0].getHeight();
        // Only the first clip's trim counts: out {3000} with in {1000} gives 2000, and an inverted
        // range gives 0.
        duration = vTrimOut != null && vTrimOut.length > 0 ? Math.max(0, vTrimOut[0] - vTrimIn[0]) : 0;
        state = VEState.INITIALIZED;
        return 0;
    }

    /**
     * Pictures are read from their files, scaled so that the longer side is at most maxSide.
     */
    public int initPictureWithMaxSide(Context context, String[] paths, int[] vTrimIn, int[] vTrimOut,
                                      String[] transitions, String[] audioPaths, int[] aTrimIn, int[] aTrimOut,
                                      float[] speeds, ROTATE_DEGREE[] rotations, VIDEO_RATIO ratio, int maxSide,
                                      VESize[] outSizes) {
        if (paths == null || paths.length == 0) {
            return -100;
        }
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(paths[0], options);
        // When the bounds cannot be read, the size falls back to a maxSide square. scale never
        // exceeds 1, so pictures are only shrunk: 4000x3000 with maxSide 1080 gives 0.27 and
        // 1080x810, while 800x600 stays as it is.
        int w = options.outWidth > 0 ? options.outWidth : maxSide;
        int h = options.outHeight > 0 ? options.outHeight : maxSide;
        float scale = Math.min(1f, maxSide / (float) Math.max(w, h));
        width = Math.max(1, Math.round(w * scale));
        height = Math.max(1, Math.round(h * scale));
        if (outSizes != null && outSizes.length > 0) {
            outSizes[0] = new VESize(width, height);
        }
        videoPaths.clear();
        for (String path : paths) {
            videoPaths.add(path);
        }
        bitmaps.clear();
        // Only the first picture is decoded and kept, and if decoding fails the list stays empty,
        // so processed images come out grey.
        Bitmap picture = android.graphics.BitmapFactory.decodeFile(paths[0]);
        if (picture != null) {
            bitmaps.add(Bitmap.createScaledBitmap(picture, width, height, true));
        }
        state = VEState.INITIALIZED;
        return 0;
    }

    public int updateSceneTime(VETimelineParams params) {
        if (params.vTrimIn != null && params.vTrimOut != null && params.vTrimIn.length > 0) {
            duration = Math.max(0, params.vTrimOut[0] - params.vTrimIn[0]);
        }
        return 0;
    }

    public int addAudioTrack(String path, int trimIn, int trimOut, boolean loop) {
        audioPaths.add(path);
        return audioPaths.size() - 1;
    }

    public int addAudioTrack(String path, int trimIn, int trimOut, int seqIn, int seqOut, boolean loop) {
        audioPaths.add(path);
        return audioPaths.size() - 1;
    }

    public boolean setVolume(int trackIndex, int trackType, float volume) {
        return true;
    }

    public int addTrackFilter(int trackType, int trackIndex, VEBaseFilterParam param) {
        return 0;
    }

    public int updateTrackClipFilter(int trackType, int trackIndex, VEBaseFilterParam param) {
        return 0;
    }

    // ---- playing ----

    public int prepare() {
        // prepare works only after an init or a finished compile (STOPPED), and a second prepare
        // in a row returns -105.
        if (state != VEState.INITIALIZED && state != VEState.STOPPED) {
            return -105;
        }
        state = VEState.PREPARED;
        // The prepared notice is posted, so it reaches the info listener only after prepare has
        // returned.
        handler.post(() -> {
            if (infoListener != null) {
                infoListener.onCallback(INFO_PREPARED, 0, 0f, null);
            }
        });
        return 0;
    }

    public int play() {
        // play is refused only while IDLE (new or released) or NOTHING (destroyed), and it does
        // not need prepare first.
        if (state == VEState.IDLE || state == VEState.NOTHING) {
            return -105;
        }
        state = VEState.STARTED;
        return 0;
    }

    public int pause() {
        if (state != VEState.STARTED) {
            return -105;
        }
        state = VEState.PAUSED;
        return 0;
    }

    public int seek(int timestamp, SEEK_MODE mode) {
        // With a known duration the time is clamped to 0..duration, so seek 5000 on a duration of
        // 3000 gives 3000. With duration 0, negative times are raised to 0 and others are kept.
        // Nothing plays, so this is the only way position changes.
        position = Math.max(0, duration > 0 ? Math.min(timestamp, duration) : timestamp);
        return 0;
    }

    public int seek(int timestamp, SEEK_MODE mode, VEListener.VEEditorSeekListener listener) {
        int ret = seek(timestamp, mode);
        if (listener != null) {
            // ret is taken now, but the listener receives it later on the handler's looper.
            handler.post(() -> listener.onSeekDone(ret));
        }
        return ret;
    }

    public int getCurPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public VEState getState() {
        return state;
    }

    public void setLoopPlay(boolean loop) {
        this.loopPlay = loop;
    }

    public void setWidthHeight(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int setScaleMode(SCALE_MODE mode) {
        return 0;
    }

    public void setPreviewScaleMode(int mode) {
    }

    public int setPreviewFps(int fps) {
        return 0;
    }

    public void setSurfaceReDraw(boolean reDraw) {
    }

    public Bitmap getReDrawBmp() {
        return reDrawBmp;
    }

    public void setReDrawBmp(Bitmap bitmap) {
        this.reDrawBmp = bitmap;
    }

    /**
     * The current picture, scaled to the asked size (grey when the timeline holds no picture).
     */
    public Bitmap getCurrProcessedImage(int width, int height) {
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        if (!bitmaps.isEmpty()) {
            return Bitmap.createScaledBitmap(bitmaps.get(0), w, h, true);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }

    public void setOnInfoListener(VECommonCallback listener) {
        this.infoListener = listener;
    }

    public void setOnErrorListener(VECommonCallback listener) {
        this.errorListener = listener;
    }

    public void setClientState(int state) {
    }

    public void destroy() {
        state = VEState.NOTHING;
        bitmaps.clear();
        videoPaths.clear();
        audioPaths.clear();
    }

    public void releaseEngine() {
        state = VEState.IDLE;
    }

    // ---- effects ----

    public int enableEffectAmazing(boolean enable) {
        return 0;
    }

    public void enableEffect(boolean enable) {
    }

    public void enableFaceDetect(boolean enable) {
    }

    public void enableImageEditor(boolean enable) {
    }

    public void pauseEffectAudio(boolean pause) {
    }

    public void setMaleMakeupState(boolean maleMakeup) {
    }

    public int setEffectHDRFilter(int mode, String filterPath, float intensity) {
        return 0;
    }

    public void setComposerMode(int mode, int value) {
    }

    public int setComposerNodes(String[] nodes) {
        // Replaces the whole list and keeps duplicates. appendComposerNodes skips names already
        // held, and removeComposerNodes drops one copy per name.
        composerNodes.clear();
        for (String node : nodes) {
            composerNodes.add(node);
        }
        return 0;
    }

    public int appendComposerNodes(String[] nodes) {
        for (String node : nodes) {
            if (!composerNodes.contains(node)) {
                composerNodes.add(node);
            }
        }
        return 0;
    }

    public int removeComposerNodes(String[] nodes) {
        for (String node : nodes) {
            composerNodes.remove(node);
        }
        return 0;
    }

    public int updateComposerNode(String node, String key, float value) {
        return composerNodes.contains(node) ? 0 : -1;
    }

    public int[] addFilterEffectsWithTag(int[] seqIn, int[] seqOut, String[] paths, int[] effectIds, int[] tags,
                                         String[] extras) {
        // The returned indexes are positions in filterEffects, numbered apart from the nextIndex
        // counter used by the other add methods.
        int[] indexes = new int[paths.length];
        for (int i = 0; i < paths.length; i++) {
            VEEffectFilterParam param = new VEEffectFilterParam();
            param.effectPath = paths[i];
            filterEffects.add(param);
            indexes[i] = filterEffects.size() - 1;
        }
        return indexes;
    }

    public int[] addFilterEffectsWithTagSync(int[] seqIn, int[] seqOut, VEEffectFilterParam[] params) {
        int[] indexes = new int[params.length];
        for (int i = 0; i < params.length; i++) {
            filterEffects.add(params[i]);
            indexes[i] = filterEffects.size() - 1;
        }
        return indexes;
    }

    public int deleteFilterEffects(int[] indexes) {
        for (int index : indexes) {
            if (index >= 0 && index < filterEffects.size()) {
                // Slots are set to null rather than removed, so later indexes keep pointing at the
                // same entries. Out-of-range indexes are ignored.
                filterEffects.set(index, null);
            }
        }
        return 0;
    }

    public int setEffectCacheInt(int index, String key, int value) {
        return index >= 0 && index < filterEffects.size() ? 0 : -1;
    }

    public int processTouchEvent(float x, float y) {
        return 0;
    }

    public boolean processTouchEvent(VETouchPointer pointer, int action) {
        return false;
    }

    public void setAlgorithmSyncAndNum(boolean sync, int num) {
    }

    public void updateAlgorithmRuntimeParam(VEAlgorithmRuntimeParamKey key, float value) {
    }

    // ---- compiling ----

    public void setCompileListener(VEListener.VEEditorCompileListener listener, Looper looper) {
        this.compileListener = listener;
    }

    public boolean compile(String videoPath, String audioPath, VEVideoEncodeSettings settings) {
        return compile(videoPath, audioPath, settings, compileListener);
    }

    /**
     * Writes the output and reports progress and the end, or an error when the output cannot be
     * written.
     */
    public boolean compile(String videoPath, String audioPath, VEVideoEncodeSettings settings,
                           VEListener.VEEditorCompileListener listener) {
        state = VEState.COMPILING;
        // The file is written synchronously, so the return value already gives the result while
        // the listeners hear it later. The state stays COMPILING until the posted callback sets
        // STOPPED.
        boolean ok = writeOutput(videoPath);
        handler.post(() -> {
            if (ok) {
                if (listener != null) {
                    listener.onCompileProgress(1f);
                    listener.onCompileDone();
                }
                if (infoListener != null) {
                    infoListener.onCallback(INFO_COMPILE_PROGRESS, 0, 1f, null);
                    // After a progress of 1, the two done codes carry the timeline duration in
                    // their float argument.
                    infoListener.onCallback(INFO_AUDIO_DONE, 0, duration, null);
                    infoListener.onCallback(INFO_COMPILE_DONE, 0, duration, null);
                }
            } else {
                if (listener != null) {
                    listener.onCompileError(-1, -1, 0f, "cannot write " + videoPath);
                }
                if (errorListener != null) {
                    errorListener.onCallback(-1, -1, 0f, "cannot write " + videoPath);
                }
            }
            state = VEState.STOPPED;
        });
        return ok;
    }

    private boolean writeOutput(String outputPath) {
        File out = new File(outputPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        // The output is created or truncated even when there is nothing to copy, so picture
        // timelines and missing inputs give an empty file that still counts as success. Only an
        // IOException makes it fail.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            if (!videoPaths.isEmpty() && new File(videoPaths.get(0)).isFile()) {
                stream.write(Files.readAllBytes(new File(videoPaths.get(0)).toPath()));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---- SDK-wide switches ----

    private static int optConfig;

    public static void setEnableEffectTransition(boolean enable) {
    }

    public static void setInfoStickerTransEnable(boolean enable) {
    }

    public static void setEnableEffectCanvas(boolean enable) {
    }

    public static void enableHighSpeed(boolean enable) {
    }

    public static void setAutoPrepare(boolean autoPrepare) {
    }

    public static void setMaxVideoReaderLimits(int maxReaders, int maxFree, int maxPreload, int maxHw) {
    }

    public static void setMaxAudioReaderLimits(int maxReaders) {
    }

    public static void openEditorFpsLog(boolean open) {
    }

    public static void setOptConfig(int config) {
        optConfig = config;
    }

    public static void setImageBufferLimit(int maxCount, int maxWidth, int maxHeight) {
    }

    public static void setForceDropFrameWithoutAudio(boolean enable) {
    }

    public static void setTexturePoolLimit(int maxCount, int cleanCount) {
    }

    /**
     * Reversing keeps the frames in place here: the reversed file is a copy of the input.
     */
    public static VEEditor genReverseVideo(VEEditorResManager resManager, VETimelineParams params, int startTime,
                                           int endTime, VEListener.VEEditorGenReverseListener listener) {
        return genReverseVideo2(resManager, params, null, startTime, endTime, listener);
    }

    public static VEEditor genReverseVideo2(VEEditorResManager resManager, VETimelineParams params,
                                            VEVideoEncodeSettings settings, int startTime, int endTime,
                                            VEListener.VEEditorGenReverseListener listener) {
        // A new editor is made so it can reuse init and writeOutput. The returned editor holds the
        // input path and is INITIALIZED.
        VEEditor editor = new VEEditor(resManager.getWorkspace());
        String input = params.videoFilePaths != null && params.videoFilePaths.length > 0 ? params.videoFilePaths[0] : null;
        // ret is 0 only when there is an input, init accepts it and the copy is written to the
        // workspace's reversed-file path. startTime and endTime are ignored.
        int ret = input != null && editor.init(new String[]{input}, null, null, VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL) == 0
                && editor.writeOutput(resManager.getReverseVideoPath(input)) ? 0 : -1;
        if (listener != null) {
            // Progress 1.0 and the result arrive together, posted on the new editor's main-looper
            // handler.
            editor.handler.post(() -> {
                listener.onReverseProgress(1.0);
                listener.onReverseDone(ret);
            });
        }
        return editor;
    }

    // ---- what the asve editor wrapper (ASVEEditor) forwards: state is kept, features answer 0 ----

    private int nextIndex = 1;
    private final java.util.Map<String, String> metadata = new java.util.HashMap<>();
    private String[] reverseVideoPaths;
    private String[] reverseAudioPaths;

    public VEEditor(String workSpace, SurfaceView surfaceView, long handler) {
        this(workSpace);
    }

    public int init(VERecordData data, boolean useConcatFile) {
        state = VEState.INITIALIZED;
        return 0;
    }

    public int updateSceneTime(VETimelineParams params, int startTime, int endTime) {
        return updateSceneTime(params);
    }

    public int addTrackFilter(int trackType, int trackIndex, VEBaseFilterParam param, int seqIn, int seqOut) {
        return addTrackFilter(trackType, trackIndex, param);
    }

    public int pause(boolean refreshFrame) {
        return pause();
    }

    public int addAudioTrack(String path, int trimIn, int trimOut, int seqIn, int seqOut, boolean loop,
                             boolean needPrepare) {
        return addAudioTrack(path, trimIn, trimOut, seqIn, seqOut, loop);
    }

    public int addAudioTrack(String path, int trimIn, int trimOut, int seqIn, int seqOut, boolean loop,
                             int cycleIn, int cycleOut) {
        return addAudioTrack(path, trimIn, trimOut, seqIn, seqOut, loop);
    }

    public int setEffectHDRFilter(String filterPath) {
        return setEffectHDRFilter(0, filterPath, 1f);
    }

    public int setEffectHDRFilter(String filterPath, float intensity) {
        return setEffectHDRFilter(0, filterPath, intensity);
    }

    /** Compiles as the video-only form; the audio output is the first audio track's bytes. */
    public boolean compile(String videoPath, String audioPath, VEVideoEncodeSettings settings,
                           VEAudioEncodeSettings audioSettings, VEListener.VEEditorCompileListener listener) {
        // The audio output is written first and synchronously, and if that fails the video is not
        // written at all. Without an audio path or any audio track, no audio file is made.
        if (audioPath != null && !audioPaths.isEmpty()) {
            File out = new File(audioPath);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            try (FileOutputStream stream = new FileOutputStream(out)) {
                File first = new File(audioPaths.get(0));
                if (first.isFile()) {
                    stream.write(Files.readAllBytes(first.toPath()));
                }
            } catch (IOException e) {
                handler.post(() -> {
                    if (listener != null) {
                        listener.onCompileError(-1, -1, 0f, "cannot write " + audioPath);
                    }
                });
                return false;
            }
        }
        return compile(videoPath, audioPath, settings, listener);
    }

    public void setFirstFrameListener(VEListener.VEFirstFrameListener listener) {
    }

    public Bitmap getCurrDecodeImage(int width, int clipIndex) {
        return Bitmap.createBitmap(Math.max(1, width > 0 ? width : this.width), Math.max(1, height), Bitmap.Config.ARGB_8888);
    }

    public boolean is2DBrushEmpty() {
        return true;
    }

    public int get2DBrushStrokeCount() {
        return 0;
    }

    public long getHandler() {
        return System.identityHashCode(this);
    }

    public VEEditorResManager getResManager() {
        return resManager;
    }

    public String[] getVideoPaths() {
        return videoPaths.toArray(new String[0]);
    }

    public void setVideoPaths(String[] paths) {
        videoPaths.clear();
        if (paths != null) {
            for (String path : paths) {
                videoPaths.add(path);
            }
        }
    }

    public VESize getInitSize() {
        return new VESize(width, height);
    }

    public VESize getVideoResolution() {
        return new VESize(width, height);
    }

    public com.ss.android.ttve.model.MVInfoBean getMvInfo() {
        return new com.ss.android.ttve.model.MVInfoBean();
    }

    public int getMvBackgroundAudioRid() {
        return -1;
    }

    public int getMvBackgroundAudioTrackIndex() {
        return -1;
    }

    public VEMVAudioInfo getMvOriginalBackgroundAudio() {
        return null;
    }

    public boolean isValid() {
        return state != VEState.ERROR;
    }

    public Bitmap getCurrDisplayImage() {
        return getCurrProcessedImage(width, height);
    }

    public String[] getReverseVideoPaths() {
        return reverseVideoPaths;
    }

    public String[] getReverseAudioPaths() {
        return reverseAudioPaths;
    }

    public List<com.ss.android.vesdk.clipparam.VEClipAlgorithmParam> getAllVideoRangeData() {
        return new ArrayList<>();
    }

    private int[] newIndexes(int count) {
        // Hands out count consecutive numbers from the shared counter, so the counter-based add
        // methods never repeat an index within one editor. After two stickers (1, 2),
        // addFilterEffects with three inputs gives {3, 4, 5}.
        int[] indexes = new int[count];
        for (int i = 0; i < count; i++) {
            indexes[i] = nextIndex++;
        }
        return indexes;
    }

    public void setDisplayPos(int x, int y, int width, int height) {
    }

    public VESize getInitSize(int surfaceWidth, int surfaceHeight) {
        return new VESize(width > 0 ? width : surfaceWidth, height > 0 ? height : surfaceHeight);
    }

    public void setDisplayState(float scaleW, float scaleH, float degree, int transX, int transY) {
    }

    public Bitmap getCurrDisplayImage(int width) {
        return Bitmap.createBitmap(Math.max(1, width), Math.max(1, width > 0 ? width * height / width : width), Bitmap.Config.ARGB_8888);
    }

    public void setBackgroundColor(int color) {
    }

    public void clearDisplay(int color) {
    }

    public void setVideoBackgroudColor(int color) {
    }

    public void invalidate() {
    }

    public int setInOut(int sceneIn, int sceneOut) {
        return 0;
    }

    public int setInOut(int sceneIn, int sceneOut, SET_RANGE_MODE mode) {
        return 0;
    }

    public int setTimeRange(int sceneIn, int sceneOut, SET_RANGE_MODE mode) {
        return 0;
    }

    public int setDestroyVersion(boolean old) {
        return 0;
    }

    public int setTrackDurationType(int trackType, int trackIndex, int durationType) {
        return 0;
    }

    public void setMaxWidthHeight(int width, int height) {
    }

    public void setExpandLastFrame(boolean expandLastFrame) {
    }

    public int updateMVBackgroundAudioTrack(String path, int trimIn, int trimOut) {
        return 0;
    }

    public int updateMVResources(String mvPath, String[] resourcesFilePaths, String[] resourcesTypes) {
        return 0;
    }

    public int updateSceneFileOrder(VETimelineParams sceneFileOrder) {
        return 0;
    }

    public int setFileRotate(int trackIndex, int fileIndex, ROTATE_DEGREE degree) {
        return 0;
    }

    public int insertClip(int trackType, int clipIndex, VEClipSourceParam clipSourceParam, VEClipTimelineParam clipTimelineParam) {
        return nextIndex++;
    }

    public int insertClips(int trackType, int clipIndex, ArrayList<VEClipSourceParam> clipSourceParams, ArrayList<VEClipTimelineParam> clipTimelineParams) {
        return nextIndex++;
    }

    public int moveClip(int trackType, int from, int to) {
        return 0;
    }

    public int replaceClip(int trackType, int clipIndex, VEClipSourceParam clipSourceParam, VEClipTimelineParam clipTimelineParam) {
        return 0;
    }

    public int deleteClip(int trackType, int clipIndex) {
        return 0;
    }

    public int updateClipsTimelineParam(int trackType, int[] clipIndexes, VEClipTimelineParam[] clipTimelineParams) {
        return 0;
    }

    public int updateClipSourceParam(int trackType, int[] clipIndexes, VEClipSourceParam[] clipSourceParams) {
        return 0;
    }

    public int updateCanvasResolutionParam(VECanvasFilterParam clipFilterParam) {
        return 0;
    }

    public int updateTrackFilterParam(int filterIndex, VEBaseFilterParam param) {
        return 0;
    }

    public int updateTrackFilterTime(int filterIndex, int sequenceIn, int sequenceOut) {
        return 0;
    }

    public int deleteFilters(int[] filterIndexes) {
        return 0;
    }

    public int changeTransitionAt(int transIndex, String transName) {
        return 0;
    }

    public int changeTransitionAt(int transIndex, VETransitionFilterParam param) {
        return 0;
    }

    public int setTransitionAt(long transTimePoint, String transName) {
        return 0;
    }

    public long getVideoClipEndTime(int clipIndex) {
        return duration;
    }

    public VEEditorModel save() {
        return new VEEditorModel();
    }

    public VEEditorModel saveModel() {
        return new VEEditorModel();
    }

    public boolean restore(VEEditorModel model) {
        return true;
    }

    public void setPageMode(int mode) {
    }

    public void enableSimpleProcessor(boolean enable) {
    }

    public void setCrop(int x, int y, int width, int height) {
    }

    public void stop() {
    }

    public void releaseResource() {
    }

    private boolean reversePlay;

    /** Reverse play needs the reversed files (genReverseVideo or setReverseVideoPaths): -1 without them. */
    public int enableReversePlay(boolean reverse) {
        // Only turning reverse on needs the reversed paths, and turning it off always succeeds.
        // The flag is read nowhere else.
        if (reverse && (reverseVideoPaths == null || reverseVideoPaths.length == 0)) return -1;
        reversePlay = reverse;
        return 0;
    }

    /** Writes each input's reversed file where the workspace keeps reversed files; -1 if one fails. */
    public int genReverseVideo() {
        if (videoPaths.isEmpty()) return -1;
        String[] out = new String[videoPaths.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = resManager.getReverseVideoPath(videoPaths.get(i));
            // A throwaway editor holding just this path lets writeOutput copy one input at a time.
            // On a failure the loop stops and reverseVideoPaths keeps its old value, though files
            // already written stay on disk.
            VEEditor single = new VEEditor(workSpace);
            single.videoPaths.add(videoPaths.get(i));
            if (!single.writeOutput(out[i])) return -1;
        }
        reverseVideoPaths = out;
        return 0;
    }

    public int cancelReverseVideo() {
        return 0;
    }

    public int setReverseVideoPaths(String[] reverseVideoPaths) {
        this.reverseVideoPaths = reverseVideoPaths;
        return 0;
    }

    public int setReverseMediaPaths(String[] reverseVideoPaths, String[] reverseAudioPaths) {
        this.reverseVideoPaths = reverseVideoPaths;
        this.reverseAudioPaths = reverseAudioPaths;
        return 0;
    }

    public int updateVideoClips(String[] videos, int[] trim_in, int[] trim_out) {
        return 0;
    }

    public int setCanvasMinDuration(int duration, boolean needPrepare) {
        return 0;
    }

    public int pauseSync() {
        return 0;
    }

    public int refreshCurrentFrame() {
        return 0;
    }

    public int lockSeekVideoClip(int clipIndex) {
        return 0;
    }

    public int setAudioOffset(int trackIndex, int offset) {
        return 0;
    }

    public int seekIFrame(int timestamp, SEEK_MODE flags) {
        return 0;
    }

    public int updateAudioTrack(int audioTrackIndex, int trimIn, int trimOut, boolean isCycle) {
        return 0;
    }

    public int updateAudioTrack(int audioTrackIndex, int trimIn, int trimOut, int sequenceIn, int sequenceOut, boolean isCycle) {
        return 0;
    }

    public int updateAudioTrack(int audioTrackIndex, int trimIn, int trimOut, int sequenceIn, int sequenceOut, boolean isCycle, boolean needPrepare) {
        return 0;
    }

    public int updateAudioTrack(int audioTrackIndex, int trimIn, int trimOut, int sequenceIn, int sequenceOut, boolean isCycle, int cycleIn, int cycleOut) {
        return 0;
    }

    public int deleteAudioTrack(int trackIndex) {
        return 0;
    }

    public int deleteAudioTrack(int trackIndex, boolean needPrepare) {
        return 0;
    }

    public int[] addSegmentVolume(int[] trackIndexes, int[] trackTypes, int[] seqIns, int[] seqOuts, float[] volumes) {
        return newIndexes(trackIndexes == null ? 0 : trackIndexes.length);
    }

    public int updateSegmentVolume(int segmentVolumeIndex, float volume) {
        return 0;
    }

    public int removeSegmentVolume(int segmentVolumeIndex) {
        return 0;
    }

    public float getVolume(int trackIndex, int trackType, int time) {
        return 0f;
    }

    public int setStickerAnimator(int index, VEStickerAnimator animator) {
        return 0;
    }

    public int addInfoSticker(String path, String[] params) {
        return nextIndex++;
    }

    public int addTextSticker(String json) {
        return nextIndex++;
    }

    public int updateTextSticker(int index, String json) {
        return 0;
    }

    public int addInfoStickerWithBuffer() {
        return nextIndex++;
    }

    public int setInfoStickerBufferCallback(VEListener.VEInfoStickerBufferListener listener) {
        return 0;
    }

    public int addImageSticker(String path, float x, float y, float width, float height) {
        return nextIndex++;
    }

    public int addImageStickerWithRatio(String path, float x, float y, float width, float ratio) {
        return nextIndex++;
    }

    public boolean isInfoStickerAnimatable(int index) {
        return false;
    }

    public int pauseInfoStickerAnimation(boolean pause) {
        return 0;
    }

    public int setInfoStickerPosition(int index, float offsetX, float offsetY) {
        return 0;
    }

    public int getInfoStickerPosition(int index, float[] pos) {
        return 0;
    }

    public int setInfoStickerRotation(int index, float degree) {
        return 0;
    }

    public int setInfoStickerTime(int index, int startTime, int endTime) {
        return 0;
    }

    public int setInfoStickerScale(int index, float scale) {
        return 0;
    }

    public float setInfoStickerScaleSync(int index, float scale) {
        return scale;
    }

    public int setInfoStickerAlpha(int index, float alpha) {
        return 0;
    }

    public int setInfoStickerLayer(int index, int layer) {
        return 0;
    }

    public int setInfoStickerFlip(int index, boolean flipX, boolean flipY) {
        return 0;
    }

    public int removeInfoSticker(int index) {
        return 0;
    }

    public float[] getInfoStickerBoundingBox(int index) {
        return new float[4];
    }

    public float[] getInfoStickerBoundingBoxWithoutRotate(int index) {
        return new float[4];
    }

    public int getInfoStickerFlip(int index, boolean[] flip) {
        return 0;
    }

    public int setInfoStickerEditMode(boolean enable) {
        return 0;
    }

    public int setStickerAnimation(int index, boolean loop, String inPath, int inDuration, String outPath, int outDuration) {
        return 0;
    }

    public int enableStickerAnimationPreview(int index, boolean enable) {
        return 0;
    }

    public int startStickerAnimationPreview(int duration, int mode) {
        return 0;
    }

    public int stopStickerAnimationPreview() {
        return 0;
    }

    public int begin2DBrush() {
        return nextIndex++;
    }

    public int end2DBrush(String brushImagePath) {
        return 0;
    }

    public int set2DBrushSize(float size) {
        return 0;
    }

    public int set2DBrushColor(int color) {
        return 0;
    }

    public int set2DBrushCanvasAlpha(float alpha) {
        return 0;
    }

    public int undo2DBrush() {
        return 0;
    }

    public int processTouchDownEvent(float x, float y, VEGestureType gestureType) {
        return 0;
    }

    public int processTouchMoveEvent(float x, float y) {
        return 0;
    }

    public int processTouchUpEvent(float x, float y, VEGestureType gestureType) {
        return 0;
    }

    public int processPanEvent(float x, float y, float deltaX, float deltaY, float factor) {
        return 0;
    }

    public int processScaleEvent(float scale, float factor) {
        return 0;
    }

    public int processRotationEvent(float rotation, float factor) {
        return 0;
    }

    public int processLongPressEvent(float x, float y) {
        return 0;
    }

    public int addSticker(String stickerPath, int sequenceIn, int sequenceOut, float displayWidth, float displayHeight, float offsetX, float offsetY) {
        return nextIndex++;
    }

    public int addSticker(String stickerPath, int sequenceIn, int sequenceOut, int trimIn, int trimOut, float displayWidth, float displayHeight, float offsetX, float offsetY) {
        return nextIndex++;
    }

    public int addExtRes(String Path, int sequenceIn, int sequenceOut, int trimIn, int trimOut, float displayWidth, float displayHeight, float offsetX, float offsetY) {
        return nextIndex++;
    }

    public int deleteSticker(int stickerIndex) {
        return 0;
    }

    public int addWaterMark(String filePath, double width, double height, double offsetX, double offsetY) {
        return nextIndex++;
    }

    public int addWaterMarkForGifHigh(String filePath, double width, double height, double offsetX, double offsetY) {
        return nextIndex++;
    }

    public void updatePreViewResolution(int width, int height, int percentX, int percentY) {
    }

    public int setMusicSrtEffect(VEMusicSRTEffectParam param) {
        return 0;
    }

    public int setColorFilter(String filterPath) {
        return 0;
    }

    public int setColorFilter(String filterPath, float intensity) {
        return 0;
    }

    public int setColorFilterNew(String filterPath, float intensity) {
        return 0;
    }

    public int setColorFilter(String leftFilterPath, String rightFilterPath, float position) {
        return 0;
    }

    public int setColorFilter(String leftFilterPath, String rightFilterPath, float position, float intensity) {
        return 0;
    }

    public int setColorFilterNew(String leftFilterPath, String rightFilterPath, float position, float leftIntensity, float rightIntensity) {
        return 0;
    }

    public int enableFilterEffect(int seqIn, String effectPath, boolean useAmazing, int stickerId, int reqId) {
        return 0;
    }

    public int enableFilterEffect(int seqIn, String effectPath) {
        return 0;
    }

    public int setEffectListener(VEListener.VEEditorEffectListener listener) {
        return 0;
    }

    public int removeEffectListener() {
        return 0;
    }

    public int disableFilterEffect(int effectIndex, int outPoint) {
        return 0;
    }

    public int[] addFilterEffects(int[] seqIns, int[] seqOuts, String[] effectPaths, boolean[] useAmazings, int[] stickerIds, int[] reqIds) {
        return newIndexes(seqIns == null ? 0 : seqIns.length);
    }

    public int[] addFilterEffects(int[] seqIns, int[] seqOuts, String[] effectPaths) {
        return newIndexes(seqIns == null ? 0 : seqIns.length);
    }

    public int enableAudioEffect(int trackIndex, int trackType, int seqIn, VEAudioEffectBean effectBean) {
        return 0;
    }

    public void setUseLargeMattingModel(boolean useLargeModel) {
    }

    public int addRepeatEffect(int trackIndex, int trackType, int seqIn, int repeatTime, int repeatDuration) {
        return nextIndex++;
    }

    public int deleteRepeatEffect(int filterIndexes) {
        return 0;
    }

    public int setSpeedRatio(float speed) {
        return 0;
    }

    public int setSpeedRatioAndUpdate(float speed) {
        return 0;
    }

    public int addSlowMotionEffect(int trackIndex, int trackType, int seqIn, int slowMotionDuration, float slowMotionSpeed, float fastMotionSpeed) {
        return nextIndex++;
    }

    public int deleteSlowEffect(int filterIndexes) {
        return 0;
    }

    public int[] addAudioEffects(int trackIndex, int trackType, int[] seqIns, int[] seqOuts, VEAudioEffectBean[] effectBeans) {
        return newIndexes(seqIns == null ? 0 : seqIns.length);
    }

    public int enableAudioEffect(int seqIn, VEAudioEffectBean effectBean) {
        return 0;
    }

    public int disableAudioEffect(int filterIndex, int outPoint) {
        return 0;
    }

    public int addEqualizer(int trackIndex, int trackType, int id, int seqIn, int seqOut) {
        return nextIndex++;
    }

    public int[] addCherEffect(int trackIndex, int trackType, VECherEffectParam param) {
        return new int[0];
    }

    public int addEqualizer(int trackIndex, VEEqualizerParams params, int seqIn, int seqOut) {
        return nextIndex++;
    }

    public int addFadeInFadeOut(int trackIndex, int trackType, int seqIn, int seqOut, int fadeInLength, int fadeOutLength) {
        return nextIndex++;
    }

    public int addReverb(int trackIndex, String params, int seqIn, int seqOut) {
        return nextIndex++;
    }

    public int addReverb2(int trackIndex, VEReverb2Params params, int seqIn, int seqOut) {
        return nextIndex++;
    }

    public int addPitchTempo(int trackIndex, int trackType, float pitchScale, float timeRatio, int seqIn, int seqOut) {
        return nextIndex++;
    }

    public int addFFmpegPitchTempo(int trackIndex, float pitchScale, float timeRatio, int seqIn, int seqOut) {
        return nextIndex++;
    }

    public int addAudioCleanFilter(int trackIndex, int trackType, int seqIn, int seqOut) {
        return nextIndex++;
    }

    public int addAudioDRCFilter(int trackIndex, float[] params, int seqIn, int seqOut) {
        return nextIndex++;
    }

    public int addAudioCommonFilter(int trackType, int trackIndex, String path, byte[] preprocessResult, int seqIn, int seqOut, VEListener.AudioCommonFilterListener preprocessListener) {
        return nextIndex++;
    }

    public int addLoudnessFilter(int trackIndex, float volume, int seqIn, int seqOut) {
        return nextIndex++;
    }

    public void updateLoudnessFilter(int filterIndex, float volume) {
    }

    public void setEnableMultipleAudioFilter(boolean enable) {
    }

    public int deleteAudioFilters(int[] filterIndexes) {
        return 0;
    }

    public float getColorFilterIntensity(String filterPath) {
        return 1f;
    }

    public int deleteWaterMark(int waterMarkIndex) {
        return 0;
    }

    public int addMetadata(String key, String value) {
        metadata.put(key, value);
        return 0;
    }

    public String getMetadata(String key) {
        return metadata.get(key);
    }

    public void setVEEncoderListener(VEListener.VEEncoderListener listener) {
    }

    /**
     * Hands the listener one plain frame (ARGB_8888 bytes of the asked size) per time stamp, then
     * null data to say the frames are done. -1 when the size is not positive.
     */
    public int getImages(int[] timeStamps, int width, int height, GET_FRAMES_FLAGS flags, VEListener.VEGetImageListener listener) {
        // These checks run before posting, so a bad size gives -1 at once with no callback.
        if (width <= 0 || height <= 0 || timeStamps == null) return -1;
        handler.post(() -> {
            for (int pts : timeStamps) {
                // Each frame is the pixels of a fresh blank bitmap, width*height*4 bytes, so 2x2
                // gives 16 bytes. The timestamps are passed back exactly as given.
                java.nio.ByteBuffer pixels = java.nio.ByteBuffer.allocate(width * height * 4);
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(pixels);
                listener.onGetImageData(pixels.array(), pts, width, height, 0f);
            }
            // A final call with null data and pts -1 marks the end.
            listener.onGetImageData(null, -1, width, height, 0f);
        });
        return 0;
    }

    public int cancelGetVideoFrames() {
        return 0;
    }

    public void setDleEnabled(boolean enabled) {
    }

    public void setDleEnabledPreview(boolean enabled) {
    }

    public void setDldEnabled(boolean enabled) {
    }

    public void setDldThrVal(int value) {
    }

    public void setMessageHandlerLooper(Looper looper) {
        // Replaces the handler used by every later post from this editor (prepare, seek, compile,
        // getImages). Callbacks already posted still run on the old looper.
        handler = new Handler(looper);
    }

    public int setClipReservePitch(int trackType, int trackIndex, int clipIndex, boolean isToneModify) {
        return 0;
    }

    public boolean testSerialization() {
        return true;
    }

    public int addVidoeClipWithAlgorithm(String[] path) {
        return nextIndex++;
    }

    public int deleteVideoClipWithAlgorithm(int index) {
        return 0;
    }

    public int moveVideoClipWithAlgorithm(int from, int to) {
        return 0;
    }

    public int setMusicAndResult(String audioFilePath, int trimIn, int trimOut, VEAlgorithmPath veAlgorithmPath) {
        return 0;
    }

    public int removeMusic(int index) {
        return 0;
    }

    public int beginGenVideoFrames(int index, int second, boolean hasHWDecode, VEListener.VEBeginVideoFrameListener veBeginVideoFrameListener) {
        return nextIndex++;
    }

    public int genRandomSolve() {
        return 0;
    }

    public int genSmartCutting() {
        return 0;
    }

    public int cancelGenVideoFrame(int index) {
        return 0;
    }

    public int updateAlgorithmFromNormal() {
        return 0;
    }

    public int enableFilterEffectWithTag(int seqIn, String effectPath, int stickerId, int reqId, String effectTag) {
        return 0;
    }

    public int setAIRotation(int videoIndex, ROTATE_DEGREE rotate) {
        return 0;
    }

    public int setSrtInfo(int index, int audioStartTime, String srt) {
        return 0;
    }

    public int setSrtColor(int index, int color) {
        return 0;
    }

    public int setSrtFont(int index, String fontPath) {
        return 0;
    }

    public int setSrtManipulateState(int index, boolean state) {
        return 0;
    }

    public int setSrtAudioInfo(int index, int audioIndex, int seqIn, int trimIn, int trimOut, boolean isCycle) {
        return 0;
    }

    public int setSrtInitialPosition(int index, float posX, float posY) {
        return 0;
    }

    public int getSrtInfoStickerInitPosition(int index, float[] pos) {
        return 0;
    }

    public int beginInfoStickerPin(int index) {
        return nextIndex++;
    }

    public void cancelInfoStickerPin(int index) {
    }

    public int getInfoStickerPinState(int index) {
        return 0;
    }

    public int getInfoStickerPinData(int index, ByteBuffer[] byteBuffer) {
        return 0;
    }

    public int restoreInfoStickerPinWithData(int index, ByteBuffer data) {
        return 0;
    }

    public int setInfoStickerRestoreMode(int mode) {
        return 0;
    }

    public float getInfoStickerScale(int index) {
        return 0f;
    }

    public float getInfoStickerRotate(int index) {
        return 0f;
    }

    public boolean getInfoStickerVisible(int index) {
        return true;
    }

    public int setExternalAlgorithmResult(String photoPath, String algorithmType, String filePath) {
        return 0;
    }

    public int setInterimScoresToFile(String filePath) {
        return 0;
    }

    public int checkScoresFile(String filePath) {
        return 0;
    }

}
