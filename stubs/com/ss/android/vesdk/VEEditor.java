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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ByteDance VE SDK editor (VEEditor): plays and compiles a timeline of videos or
 * pictures with effects. Here it keeps the timeline as state; playing moves a position,
 * "processed images" are plain bitmaps of the asked size and compiling writes the output file
 * (the first input's bytes, or an empty file for pictures) and reports through the listeners the
 * info codes the callers read (4105 progress, 4103 video done, 4113 audio done).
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

    private final Handler handler = new Handler(Looper.getMainLooper());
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

    public int setVolume(int trackIndex, int trackType, float volume) {
        return 0;
    }

    public int addTrackFilter(int trackType, int trackIndex, VEBaseFilterParam param) {
        return 0;
    }

    public int updateTrackClipFilter(int trackType, int trackIndex, VEBaseFilterParam param) {
        return 0;
    }

    // ---- playing ----

    public int prepare() {
        if (state != VEState.INITIALIZED && state != VEState.STOPPED) {
            return -105;
        }
        state = VEState.PREPARED;
        handler.post(() -> {
            if (infoListener != null) {
                infoListener.onCallback(INFO_PREPARED, 0, 0f, null);
            }
        });
        return 0;
    }

    public int play() {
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
        position = Math.max(0, duration > 0 ? Math.min(timestamp, duration) : timestamp);
        return 0;
    }

    public int seek(int timestamp, SEEK_MODE mode, VEListener.VEEditorSeekListener listener) {
        int ret = seek(timestamp, mode);
        if (listener != null) {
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

    public void setScaleMode(SCALE_MODE mode) {
    }

    public void setPreviewScaleMode(int mode) {
    }

    public void setPreviewFps(int fps) {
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

    public void enableEffectAmazing(boolean enable) {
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
        boolean ok = writeOutput(videoPath);
        handler.post(() -> {
            if (ok) {
                if (listener != null) {
                    listener.onCompileProgress(1f);
                    listener.onCompileDone();
                }
                if (infoListener != null) {
                    infoListener.onCallback(INFO_COMPILE_PROGRESS, 0, 1f, null);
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
        VEEditor editor = new VEEditor(resManager.getWorkspace());
        String input = params.videoFilePaths != null && params.videoFilePaths.length > 0 ? params.videoFilePaths[0] : null;
        int ret = input != null && editor.init(new String[]{input}, null, null, VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL) == 0
                && editor.writeOutput(resManager.getReverseVideoPath(input)) ? 0 : -1;
        if (listener != null) {
            editor.handler.post(() -> {
                listener.onReverseProgress(1.0);
                listener.onReverseDone(ret);
            });
        }
        return editor;
    }
}
