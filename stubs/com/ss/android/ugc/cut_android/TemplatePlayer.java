/*
 * Keeps playback as a wall-clock start time plus a saved position, and runs in one of two modes
 * chosen by clipMode, which setDataSource(VideoData) and addVideo turn on and no call turns off.
 * timeScale makes the same millisecond clock count microseconds for a template and milliseconds
 * for a clip project, so start, pause, the seeks and getCurrentPosition stay in the unit
 * getDuration answers. The edit calls only record values in the clip, sticker and filter
 * collections. Drawing reads the main track's paths, trims, speeds, scale, translation, alpha and
 * colour canvases, plus the stickers. Filters, effects, audio, sub videos, masks, rotation,
 * mirroring, clip crops and display state are stored but never drawn. compile and getSpecificImage
 * each render on a new thread, and compile checks the cancel flag only once, after drawing its
 * frame.
 */
package com.ss.android.ugc.cut_android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;
import android.view.SurfaceView;

import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.view.Surface;

import com.ss.android.ugc.cutsame.model.autogen.Crop;
import com.ss.android.ugc.cutsame.model.autogen.VeConfig;
import com.ss.android.ugc.veadapter.TemplatePlayerStatusListener;
import com.ss.android.ugc.veadapter.VideoData;
import com.ss.android.vesdk.VEEditor;
import com.ss.android.vesdk.VEListener;
import com.ss.android.vesdk.VEUtils;
import com.ss.android.vesdk.filterparam.VECanvasFilterParam;
import com.ss.android.vesdk.filterparam.VETransitionFilterParam;
import com.ss.android.vesdk.filterparam.VEVideoTransformFilterParam;

import org.json.JSONException;
import org.json.JSONObject;
import com.ss.android.ugc.cutsame.model.autogen.TemplateModel;
import com.ss.android.ugc.cutsame.model.autogen.VideoCompileParam;
import com.ss.android.ugc.cutsame.model.autogen.VideoPreviewConfig;
import com.ss.android.ugc.cutsame.model.autogen.VideoSegment;
import com.ss.android.ugc.veadapter.CompileListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the CutSame template SDK: TemplatePlayer, the renderer that plays and compiles a
 * template filled with the user's media. It keeps the play state and position and draws plain
 * frames: the first slot's photo (or the single-play media when it is a photo), cropped as set,
 * fitted into the asked size, on black. compile writes one such frame of the asked size as a JPEG
 * at the output path in place of an encoded video.
 * <p>
 * It also takes a project built from clips (setDataSource(VideoData), as the video-edit facade
 * does; times in ms there): it keeps the main track, sub videos, audio tracks, canvases,
 * transitions, filters and stickers as the edit calls set them, answers the timeline duration
 * (clips cut to their trims and speeds, less the transitions' overlaps) and draws a frame as the
 * clip under the position on its canvas colour with the stickers shown at that time.
 */
public class TemplatePlayer {

    public enum State { UNKNOWN, PREPARED, PLAYING, PAUSED, STOPPED, DESTROYED }

    public interface ImageCallback {
        void onImage(Bitmap bitmap);
    }

    private Context context;
    private SurfaceView surface;
    private TemplateSource source;
    private PrepareListener prepareListener;
    private VideoPreviewConfig previewConfig = new VideoPreviewConfig();
    private final Map<String, Crop> crops = new HashMap<>();
    private final Map<String, String> singleSources = new HashMap<>();
    private String[] epilogue = new String[0];
    private volatile State state = State.UNKNOWN;
    private volatile boolean compileCanceled;
    private long startTime;
    private long position;

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setSurface(SurfaceView surface) {
        this.surface = surface;
    }

    public void setVideoPreviewConfig(VideoPreviewConfig config) {
        this.previewConfig = config;
    }

    public void setDataSource(TemplateSource source) {
        this.source = source;
    }

    public TemplateSource getSource() {
        return source;
    }

    public TemplateModel getTemplateModel() {
        return source == null ? null : source.getTemplateModel();
    }

    /** Plays only the slot materialId, filled with the media at path. */
    public void setSinglePlayerSource(String materialId, String path) {
        singleSources.put(materialId, path);
    }

    public void setEpilogueResource(String videoPath, String fontPath, String textAnimPath) {
        epilogue = new String[]{videoPath, fontPath, textAnimPath};
    }

    public void setVideoCrop(String materialId, Crop crop) {
        crops.put(materialId, crop);
    }

    public void setPrepareListener(PrepareListener listener) {
        this.prepareListener = listener;
    }

    public void prepareAsync() {
        if (source == null) {
            if (prepareListener != null) prepareListener.onError(-13, "no data source");
            return;
        }
        source.addPrepareListener(new PrepareListener() {
            @Override public void onPreSuccess(TemplateModel model) {
                if (prepareListener != null) prepareListener.onPreSuccess(model);
            }
            @Override public void onSuccess(TemplateModel model) {
                state = State.PREPARED;
                if (prepareListener != null) prepareListener.onSuccess(model);
            }
            @Override public void onError(int errorCode, String msg) {
                if (prepareListener != null) prepareListener.onError(errorCode, msg);
            }
            @Override public void onProgress(float progress, String status) {
                if (prepareListener != null) prepareListener.onProgress(progress, status);
            }
        });
        source.prepareAsync();
    }

    public void start() {
        if (state == State.DESTROYED) return;
        startTime = System.currentTimeMillis() - position / timeScale();
        state = State.PLAYING;
        if (statusListener != null) statusListener.onPlay();
    }

    public void pause() {
        if (state == State.PLAYING) {
            position = getCurrentPosition();
            state = State.PAUSED;
            if (statusListener != null) statusListener.onPause();
        }
    }

    public void stop() {
        position = 0;
        if (state != State.DESTROYED) state = State.STOPPED;
        if (statusListener != null) statusListener.onStop();
    }

    public State getState() {
        return state;
    }

    /** Duration in microseconds (a template), or in ms (a project of clips). */
    public long getDuration() {
        if (clipMode) return timelineDuration();
        TemplateModel model = getTemplateModel();
        return model == null ? 0 : model.getDuration();
    }

    /** Position in the duration's unit; wraps when the preview loops. */
    public long getCurrentPosition() {
        if (state != State.PLAYING) return position;
        long now = (System.currentTimeMillis() - startTime) * timeScale();
        long duration = getDuration();
        if (duration <= 0) return now;
        return previewConfig.getLoop() ? now % duration : Math.min(now, duration);
    }

    public Size getConfigCanvasSize() {
        TemplateModel model = getTemplateModel();
        if (model == null) return null;
        return new Size(model.getCanvasWidth(), model.getCanvasHeight());
    }

    public void getSpecificImage(long time, int width, int height, ImageCallback callback) {
        new Thread(() -> callback.onImage(renderFrame(width, height)), "TemplatePlayer-image").start();
    }

    public void compile(String path, VideoCompileParam param, CompileListener listener) {
        compileCanceled = false;
        new Thread(() -> {
            int width = param.getWidth();
            int height = param.getHeight();
            if (width <= 0 || height <= 0 || (clipMode ? mainTrack.isEmpty() : getTemplateModel() == null)) {
                listener.onCompileError(-1, 0, 0f, "bad compile size " + width + "x" + height);
                return;
            }
            listener.onCompileProgress(0.5f);
            Bitmap frame = renderFrame(width, height);
            if (compileCanceled) {
                listener.onCompileError(-2, 0, 0.5f, "canceled");
                return;
            }
            File out = new File(path);
            if (out.getParentFile() != null) out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } catch (Exception e) {
                listener.onCompileError(-3, 0, 0.5f, e.getMessage());
                return;
            }
            listener.onCompileProgress(1f);
            listener.onCompileDone();
        }, "TemplatePlayer-compile").start();
    }

    public void cancelCompile() {
        compileCanceled = true;
    }

    public void destroy() {
        state = State.DESTROYED;
        surface = null;
    }

    public void destroyPlayer() {
        destroy();
    }

    public void releaseObject() {
        if (source != null) source.releaseObject();
        source = null;
    }

    private static Bitmap decode(String path) {
        if (path == null || !new File(path).isFile()) return null;
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(new File(path).toPath());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private Bitmap renderFrame(int width, int height) {
        if (clipMode) return renderClipFrame(width, height, getCurrentPosition());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        String materialId = null;
        String path = null;
        Crop segmentCrop = null;
        if (!singleSources.isEmpty()) {
            Map.Entry<String, String> e = singleSources.entrySet().iterator().next();
            materialId = e.getKey();
            path = e.getValue();
        } else {
            List<VideoSegment> segments = source == null ? null : source.getVideoSegment();
            if (segments != null && !segments.isEmpty()) {
                materialId = segments.get(0).getMaterialId();
                path = segments.get(0).getPath();
                File dir = source == null ? null : source.getTemplateDir();
                if (path != null && !new File(path).isAbsolute() && dir != null) path = new File(dir, path).getPath();
                segmentCrop = segments.get(0).getCrop();
            }
        }
        Bitmap media = decode(path);
        if (media != null) {
            Crop crop = crops.containsKey(materialId) ? crops.get(materialId) : segmentCrop;
            Rect src = crop == null ? new Rect(0, 0, media.getWidth(), media.getHeight())
                    : new Rect((int) (crop.getUpperLeftX() * media.getWidth()), (int) (crop.getUpperLeftY() * media.getHeight()),
                    (int) (crop.getLowerRightX() * media.getWidth()), (int) (crop.getLowerRightY() * media.getHeight()));
            if (src.width() > 0 && src.height() > 0) {
                float scale = Math.min(width / (float) src.width(), height / (float) src.height());
                float w = src.width() * scale, h = src.height() * scale;
                canvas.drawBitmap(media, src, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
            }
        }
        return bitmap;
    }

    // ---- projects built from clips (the video-edit facade); times in ms ----

    /** A media file cut to [trimIn, trimOut] ms at a speed; sub videos and audio also have a place. */
    private static class Clip {
        String segmentId;
        String path;
        String fileInfo;
        int trimIn;
        int trimOut;
        float speed = 1f;
        int sequenceIn;
        int layer;
        float alpha = 1f, scale = 1f, rotation, transX, transY;
        boolean mirror;
        float[] crop;
        float volume = 1f;
        String voice = "";
        long fadeIn, fadeOut;
        boolean reservePitch;
        String maskPath = "";
        String animPath = "";
        VECanvasFilterParam canvas;

        Clip(String segmentId, String path, int trimIn, int trimOut, float speed) {
            this.segmentId = segmentId;
            this.path = path;
            this.trimIn = trimIn;
            this.trimOut = trimOut;
            this.speed = speed > 0 ? speed : 1f;
        }

        int duration() {
            return Math.max(0, Math.round((trimOut - trimIn) / speed));
        }
    }

    /** A text or image sticker shown from sequenceIn to sequenceOut. */
    private static class Sticker {
        String segmentId;
        String text;
        String path;
        int layer;
        long sequenceIn, sequenceOut;
        float x, y, scale = 1f, rotate, alpha = 1f;
        boolean flipX, flipY;
        String enterAnim = "", exitAnim = "";
        long enterDuration, exitDuration;
        boolean animationPreview;
    }

    /** A filter, adjustment or effect on a segment (or the whole timeline) over [tIn, tOut]. */
    private static class Filter {
        String key;
        String segmentId;
        String filterSegmentId;
        String path;
        float intensity;
        long tIn, tOut;
    }

    private boolean clipMode;
    private VeConfig veConfig = new VeConfig();
    private TemplatePlayerStatusListener statusListener;
    private final List<Clip> mainTrack = new ArrayList<>();
    private final Map<String, Clip> subVideos = new LinkedHashMap<>();
    private final Map<String, Clip> audioTracks = new LinkedHashMap<>();
    private final List<VETransitionFilterParam> transitions = new ArrayList<>();
    private final Map<String, Sticker> stickers = new LinkedHashMap<>();
    private final List<Filter> filters = new ArrayList<>();
    private final Map<String, Filter> segmentEffects = new HashMap<>();
    private int backgroundColor = Color.BLACK;
    private int canvasWidth, canvasHeight;
    private Size initSize;
    private float[] displayState = {1f, 1f, 0f, 0f, 0f, 0f};
    private int miniCanvasDuration;
    private boolean miniCanvasEnabled;
    private String lockedSegment;
    private boolean infoStickerCallSync;
    private String usageType = "";
    private Surface outputSurface;
    private int surfaceWidth, surfaceHeight;

    private long timeScale() {
        return clipMode ? 1 : 1000;
    }

    public void init(Context context, VeConfig config) {
        init(context);
        this.veConfig = config;
    }

    public void setPlayerStatusListener(TemplatePlayerStatusListener listener) {
        this.statusListener = listener;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /**
     * Builds the main track from the clips (ids, paths, trims and speeds must match in number),
     * the audio tracks, the canvas of each clip and the transitions between clips. Answers 0, -1
     * when the lists do not match, -2 when a clip's file is missing.
     */
    public int setDataSource(VideoData data) {
        int n = data.getSegmentIds().length;
        if (n == 0 || data.getVideoFilePaths().length != n || data.getVTrimIn().length != n || data.getVTrimOut().length != n) {
            return -1;
        }
        for (String path : data.getVideoFilePaths()) {
            if (!new File(path).isFile()) return -2;
        }
        clipMode = true;
        mainTrack.clear();
        audioTracks.clear();
        transitions.clear();
        float[] speeds = data.getSpeed();
        for (int i = 0; i < n; i++) {
            Clip clip = new Clip(data.getSegmentIds()[i], data.getVideoFilePaths()[i], data.getVTrimIn()[i], data.getVTrimOut()[i],
                    speeds != null && i < speeds.length ? speeds[i] : 1f);
            if (data.getVideoFileInfos() != null) clip.fileInfo = data.getVideoFileInfos()[i];
            if (i < data.getVeCanvasFilterParams().length) clip.canvas = toCanvas(data.getVeCanvasFilterParams()[i]);
            mainTrack.add(clip);
        }
        String[] audio = data.getAudioFilePaths();
        for (int i = 0; audio != null && i < audio.length; i++) {
            int in = data.getATrimIn() != null && i < data.getATrimIn().length ? data.getATrimIn()[i] : 0;
            int out = data.getATrimOut() != null && i < data.getATrimOut().length ? data.getATrimOut()[i] : in;
            audioTracks.put("audio_" + i, new Clip("audio_" + i, audio[i], in, out, 1f));
        }
        Collections.addAll(transitions, data.getVeTransitionFilterParams());
        if (data.getVeCanvasFilterParams().length > 0) {
            int w = data.getVeCanvasFilterParams()[0].getWidth();
            int h = data.getVeCanvasFilterParams()[0].getHeight();
            if (w > 0 && h > 0) {
                canvasWidth = w;
                canvasHeight = h;
                initSize = new Size(w, h);
            }
        }
        position = 0;
        if (veConfig.getAutoPrepare()) prepareVE();
        return 0;
    }

    private static VECanvasFilterParam toCanvas(com.ss.android.ugc.veadapter.CanvasParam param) {
        VECanvasFilterParam canvas = new VECanvasFilterParam();
        if ("canvas_blur".equals(param.getType())) {
            canvas.sourceType = VECanvasFilterParam.SourceType.VIDEOFRAME.ordinal();
            canvas.radius = (int) (param.getBlur() * 14);
        } else if ("canvas_image".equals(param.getType())) {
            canvas.sourceType = VECanvasFilterParam.SourceType.IMAGE.ordinal();
            canvas.imagePath = param.getImagePath();
        } else {
            canvas.sourceType = VECanvasFilterParam.SourceType.COLOR.ordinal();
            String[] rgba = param.getColor().split(",");
            if (rgba.length == 4) {
                try {
                    canvas.color = Color.argb(Math.round(Float.parseFloat(rgba[3]) * 255), Math.round(Float.parseFloat(rgba[0]) * 255),
                            Math.round(Float.parseFloat(rgba[1]) * 255), Math.round(Float.parseFloat(rgba[2]) * 255));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return canvas;
    }

    /** Main track length: each clip's trimmed length at its speed, less each transition's overlap. */
    private long timelineDuration() {
        long total = 0;
        for (Clip clip : mainTrack) total += clip.duration();
        for (int i = 0; i < transitions.size() && i + 1 < mainTrack.size(); i++) {
            total -= transitionOverlap(i);
        }
        return total;
    }

    private int transitionOverlap(int index) {
        VETransitionFilterParam t = transitions.get(index);
        int overlap = Math.min(t.tranDuration, Math.min(mainTrack.get(index).duration(), mainTrack.get(index + 1).duration()));
        return Math.max(0, overlap);
    }

    public int prepareVE() {
        if (clipMode ? mainTrack.isEmpty() : getTemplateModel() == null) return -1;
        state = State.PREPARED;
        if (statusListener != null) statusListener.onPrepared();
        return 0;
    }

    private Clip findClip(String segmentId) {
        if (segmentId == null) return null;
        for (Clip clip : mainTrack) {
            if (segmentId.equals(clip.segmentId)) return clip;
        }
        return subVideos.get(segmentId);
    }

    private Clip findAnyClip(String segmentId) {
        Clip clip = findClip(segmentId);
        return clip != null ? clip : audioTracks.get(segmentId);
    }

    private int indexOf(String segmentId) {
        for (int i = 0; i < mainTrack.size(); i++) {
            if (mainTrack.get(i).segmentId.equals(segmentId)) return i;
        }
        return -1;
    }

    // main track

    public int addVideo(String[] segmentIds, String mode, String[] paths, int[] trimIns, int[] trimOuts) {
        if (segmentIds.length != paths.length || paths.length != trimIns.length || paths.length != trimOuts.length) return -1;
        for (int i = 0; i < paths.length; i++) {
            if (!new File(paths[i]).isFile() || findClip(segmentIds[i]) != null) return -2;
        }
        clipMode = true;
        for (int i = 0; i < paths.length; i++) mainTrack.add(new Clip(segmentIds[i], paths[i], trimIns[i], trimOuts[i], 1f));
        return 0;
    }

    public int addVideoAtLast(String segmentId, String path, int trimIn, int trimOut) {
        return addVideo(new String[]{segmentId}, null, new String[]{path}, new int[]{trimIn}, new int[]{trimOut});
    }

    /** Puts copies of the files right after startSegmentId, the first under segmentId. */
    public int copyVideo(String segmentId, String startSegmentId, String[] paths, int[] trimIns, int[] trimOuts) {
        int at = indexOf(startSegmentId);
        if (at < 0 || paths.length != trimIns.length || paths.length != trimOuts.length) return -1;
        for (int i = 0; i < paths.length; i++) {
            mainTrack.add(at + 1 + i, new Clip(i == 0 ? segmentId : segmentId + "_" + i, paths[i], trimIns[i], trimOuts[i], 1f));
        }
        return 0;
    }

    public int removeVideo(String segmentId) {
        int at = indexOf(segmentId);
        if (at < 0) return -1;
        mainTrack.remove(at);
        if (at < transitions.size()) transitions.remove(at);
        return 0;
    }

    /** Clip i of the new order is the old clip newOrder[i]; paths name the files in the new order. */
    public int updateVideoOrder(String[] paths, int[] newOrder) {
        if (newOrder.length != mainTrack.size() || paths.length != newOrder.length) return -1;
        List<Clip> old = new ArrayList<>(mainTrack);
        for (int i = 0; i < newOrder.length; i++) {
            if (newOrder[i] < 0 || newOrder[i] >= old.size()) return -1;
        }
        for (int i = 0; i < newOrder.length; i++) {
            Clip clip = old.get(newOrder[i]);
            clip.path = paths[i];
            mainTrack.set(i, clip);
        }
        return 0;
    }

    public void replaceVideoIndex(String segmentId, String path, int index, int instanceId, float speed) {
        if (index < 0 || index >= mainTrack.size()) return;
        Clip clip = mainTrack.get(index);
        clip.segmentId = segmentId;
        clip.path = path;
        clip.speed = speed > 0 ? speed : 1f;
    }

    public int updateVideoPath(String segmentId, String path) {
        Clip clip = findClip(segmentId);
        if (clip == null) return -1;
        if (!new File(path).isFile()) return -2;
        clip.path = path;
        return 0;
    }

    public int updateVideoTimeClip(String segmentId, int trimIn, int trimOut, double speed) {
        Clip clip = findClip(segmentId);
        if (clip == null || trimOut < trimIn || speed <= 0) return -1;
        clip.trimIn = trimIn;
        clip.trimOut = trimOut;
        clip.speed = (float) speed;
        return 0;
    }

    public int adjustVideo(String segmentId, int startTime, int duration, float speed, boolean changeTone, float[] curveSpeedX, float[] curveSpeedY) {
        Clip clip = findClip(segmentId);
        if (clip == null || duration < 0 || speed <= 0) return -1;
        clip.trimIn = startTime;
        clip.trimOut = startTime + duration;
        clip.speed = speed;
        clip.reservePitch = !changeTone;
        return 0;
    }

    public int cropVideo(String segmentId, float[] crop) {
        Clip clip = findClip(segmentId);
        if (clip == null || crop == null || crop.length < 4) return -1;
        clip.crop = crop.clone();
        return 0;
    }

    public int updateVideoTransform(String segmentId, float alpha, float scale, float rotation, float transX, float transY, boolean mirror, String blendModePath) {
        Clip clip = findClip(segmentId);
        if (clip == null) return -1;
        clip.alpha = alpha;
        clip.scale = scale;
        clip.rotation = rotation;
        clip.transX = transX;
        clip.transY = transY;
        clip.mirror = mirror;
        return 0;
    }

    public int setVideoAnim(String segmentId, String path, long startTime, long duration) {
        Clip clip = findClip(segmentId);
        if (clip == null) return -1;
        clip.animPath = path;
        return 0;
    }

    public int updateVideoMask(String segmentId, String path, String paramsJson, int polish) {
        Clip clip = findClip(segmentId);
        if (clip == null) return -1;
        clip.maskPath = path;
        return 0;
    }

    public void setCanvasBackground(String segmentId, VECanvasFilterParam param) {
        Clip clip = findClip(segmentId);
        if (clip != null) clip.canvas = param;
    }

    public int changeCanvas(int width, int height) {
        if (width <= 0 || height <= 0) return -1;
        canvasWidth = width;
        canvasHeight = height;
        return 0;
    }

    public Size getCanvasSize() {
        if (canvasWidth > 0) return new Size(canvasWidth, canvasHeight);
        Size size = getConfigCanvasSize();
        return size != null ? size : new Size(0, 0);
    }

    public Size getInitSize() {
        return initSize;
    }

    public void setMiniCanvasDuration(int duration, boolean enable) {
        miniCanvasDuration = duration;
        miniCanvasEnabled = enable;
    }

    public void setDisplayState(float scaleW, float scaleH, float degree, int transX, int transY) {
        setDisplayState(scaleW, scaleH, degree, transX, transY, 0);
    }

    public void setDisplayState(float scaleW, float scaleH, float degree, int transX, int transY, int flag) {
        displayState = new float[]{scaleW, scaleH, degree, transX, transY, flag};
    }

    public void lockIndex(String segmentId) {
        lockedSegment = segmentId;
    }

    public void unlockIndex() {
        lockedSegment = null;
    }

    public int setEditorUsageType(String usageType) {
        this.usageType = usageType;
        return 0;
    }

    // sub videos

    public int addSubVideo(String segmentId, String path, String fileInfo, int trimIn, int trimOut, int sequenceIn, int sequenceOut, int layer, VEVideoTransformFilterParam params) {
        if (findClip(segmentId) != null || !new File(path).isFile() || trimOut < trimIn) return -1;
        Clip clip = new Clip(segmentId, path, trimIn, trimOut, 1f);
        clip.fileInfo = fileInfo;
        clip.sequenceIn = sequenceIn;
        clip.layer = layer;
        subVideos.put(segmentId, clip);
        return 0;
    }

    public int removeSubVideo(String segmentId) {
        return subVideos.remove(segmentId) != null ? 0 : -1;
    }

    public int setSubVideoLayer(String segmentId, int layer) {
        Clip clip = subVideos.get(segmentId);
        if (clip == null) return -1;
        clip.layer = layer;
        return 0;
    }

    public int moveSubVideo(String segmentId, int sequenceIn) {
        Clip clip = subVideos.get(segmentId);
        if (clip == null) return -1;
        clip.sequenceIn = sequenceIn;
        return 0;
    }

    // audio

    public int addAudioTrack(String segmentId, String path, String fileInfo, int timeIn, int sequenceIn, int duration, boolean reserve, float speed) {
        if (audioTracks.containsKey(segmentId) || !new File(path).isFile()) return -1;
        Clip clip = new Clip(segmentId, path, timeIn, timeIn + duration, speed);
        clip.fileInfo = fileInfo;
        clip.sequenceIn = sequenceIn;
        clip.reservePitch = reserve;
        audioTracks.put(segmentId, clip);
        return 0;
    }

    public int addAudioTrack(String segmentId, String path, int trimIn, int trimOut, int sequenceIn, int sequenceOut) {
        return addAudioTrack(segmentId, path, null, trimIn, sequenceIn, trimOut - trimIn, false, 1f);
    }

    public int updateAudioTrack(String segmentId, int timeIn, int sequenceIn, int durationT, int durationS, boolean reserve) {
        Clip clip = audioTracks.get(segmentId);
        if (clip == null) return -1;
        clip.trimIn = timeIn;
        clip.trimOut = timeIn + durationS;
        clip.sequenceIn = sequenceIn;
        clip.speed = durationT > 0 ? durationS / (float) durationT : 1f;
        clip.reservePitch = reserve;
        return 0;
    }

    public int deleteAudioTrack(String segmentId) {
        return audioTracks.remove(segmentId) != null ? 0 : -1;
    }

    public int changeVoice(String segmentId, int type, String voiceName) {
        Clip clip = findAnyClip(segmentId);
        if (clip == null) return -1;
        clip.voice = voiceName;
        return 0;
    }

    public void adjustVolume(String segmentId, int type, float percent) {
        Clip clip = findAnyClip(segmentId);
        if (clip != null) clip.volume = Math.max(0f, percent);
    }

    public int addAudioFade(String segmentId, long fadeIn, long fadeOut) {
        Clip clip = findAnyClip(segmentId);
        if (clip == null) return -1;
        clip.fadeIn = fadeIn;
        clip.fadeOut = fadeOut;
        return 0;
    }

    public void setClipReservePitch(String segmentId, int clipIndex, boolean reserve) {
        Clip clip = findAnyClip(segmentId);
        if (clip != null) clip.reservePitch = reserve;
    }

    // filters, effects, adjustments

    private int setSegmentEffect(String segmentId, String type, String path, float intensity) {
        if (findClip(segmentId) == null) return -1;
        Filter f = new Filter();
        f.key = type;
        f.segmentId = segmentId;
        f.path = path;
        f.intensity = intensity;
        segmentEffects.put(segmentId + "/" + type, f);
        return 0;
    }

    public int setFilter(String segmentId, String path, float intensity, int renderIndex) {
        return setSegmentEffect(segmentId, "filter", path, intensity);
    }

    public int setBeauty(String segmentId, String path, float strength, int renderIndex) {
        return setSegmentEffect(segmentId, "beauty", path, strength);
    }

    public int setReshape(String segmentId, String path, float eyeIntensity, float cheekIntensity, int renderIndex) {
        int ret = setSegmentEffect(segmentId, "reshape_eye", path, eyeIntensity);
        return ret != 0 ? ret : setSegmentEffect(segmentId, "reshape_cheek", path, cheekIntensity);
    }

    public int pictureAdjust(String segmentId, String type, String path, float strength, int renderIndex) {
        return setSegmentEffect(segmentId, type, path, strength);
    }

    public int pictureAdjust(String segmentId, String[] types, String[] paths, float[] strengths, int[] renderIndexes) {
        if (types.length != paths.length || types.length != strengths.length) return -1;
        for (int i = 0; i < types.length; i++) {
            int ret = setSegmentEffect(segmentId, types[i], paths[i], strengths[i]);
            if (ret != 0) return ret;
        }
        return 0;
    }

    public int addAmazingFilter(String key, int mode, String segmentId, String filterSegmentId, String path, float intensity, int effectSet, long tIn, long tOut) {
        if (tOut < tIn) return -1;
        Filter f = new Filter();
        f.key = key;
        f.segmentId = segmentId;
        f.filterSegmentId = filterSegmentId;
        f.path = path;
        f.intensity = intensity;
        f.tIn = tIn;
        f.tOut = tOut;
        filters.add(f);
        return 0;
    }

    public void deleteAmazingFilter(String key, String[] segmentIds, String filterSegmentId) {
        List<String> ids = java.util.Arrays.asList(segmentIds);
        for (Iterator<Filter> it = filters.iterator(); it.hasNext(); ) {
            Filter f = it.next();
            if (f.key.equals(key) && ids.contains(f.segmentId) && (filterSegmentId.isEmpty() || filterSegmentId.equals(f.filterSegmentId))) it.remove();
        }
    }

    public void deleteAmazingFilter(String segmentId, String filterSegmentId, String[] keys) {
        for (String key : keys) deleteAmazingFilter(key, new String[]{segmentId}, filterSegmentId);
    }

    public void updateAmazingFilterTime(String segmentId, String filterSegmentId, String[] keys, int tIn, int tOut) {
        List<String> k = java.util.Arrays.asList(keys);
        for (Filter f : filters) {
            if (k.contains(f.key) && segmentId.equals(f.segmentId) && filterSegmentId.equals(f.filterSegmentId)) {
                f.tIn = tIn;
                f.tOut = tOut;
            }
        }
    }

    public void updateEffectTime(String filterSegmentId, int tIn, int tOut) {
        for (Filter f : filters) {
            if (filterSegmentId.equals(f.filterSegmentId)) {
                f.tIn = tIn;
                f.tOut = tOut;
            }
        }
    }

    // stickers

    private static String textOf(String json) {
        try {
            return new JSONObject(json).optString("text");
        } catch (JSONException e) {
            return null;
        }
    }

    private int putSticker(Sticker sticker) {
        stickers.put(sticker.segmentId, sticker);
        return new ArrayList<>(stickers.keySet()).indexOf(sticker.segmentId);
    }

    /** Answers the sticker's index, or -1 when the description is no JSON text. */
    public int addTextSticker(String segmentId, String json, int layer, long sequenceIn, long sequenceOut, float x, float y,
                              boolean flipX, boolean flipY, float scale, float rotate, long reserved) {
        String text = textOf(json);
        if (text == null || sequenceOut < sequenceIn) return -1;
        Sticker s = new Sticker();
        s.segmentId = segmentId;
        s.text = text;
        s.layer = layer;
        s.sequenceIn = sequenceIn;
        s.sequenceOut = sequenceOut;
        s.x = x;
        s.y = y;
        s.flipX = flipX;
        s.flipY = flipY;
        s.scale = scale;
        s.rotate = rotate;
        return putSticker(s);
    }

    public int updateTextSticker(String segmentId, String json) {
        Sticker s = stickers.get(segmentId);
        String text = textOf(json);
        if (s == null || s.text == null || text == null) return -1;
        s.text = text;
        return 0;
    }

    /** Answers the sticker's index, or -1 when its image is missing. */
    public int addInfoSticker(String segmentId, String path, String mode, float scale, float rotate, long sequenceIn, long sequenceOut,
                              float x, float y, boolean flipX, boolean flipY, int layer, long reserved) {
        if (path == null || !new File(path).isFile() || sequenceOut < sequenceIn) return -1;
        Sticker s = new Sticker();
        s.segmentId = segmentId;
        s.path = path;
        s.scale = scale;
        s.rotate = rotate;
        s.sequenceIn = sequenceIn;
        s.sequenceOut = sequenceOut;
        s.x = x;
        s.y = y;
        s.flipX = flipX;
        s.flipY = flipY;
        s.layer = layer;
        return putSticker(s);
    }

    public int deleteInfoSticker(String segmentId) {
        return stickers.remove(segmentId) != null ? 0 : -1;
    }

    /** Answers the scale the sticker now has, -1 when there is no such sticker. */
    public float adjustInfoSticker(String segmentId, float x, float y, float scale, float rotate, int layer, float alpha,
                                   int sequenceIn, int sequenceOut, boolean flipX, boolean flipY) {
        Sticker s = stickers.get(segmentId);
        if (s == null) return -1f;
        s.x = x;
        s.y = y;
        s.scale = scale;
        s.rotate = rotate;
        s.layer = layer;
        s.alpha = alpha;
        if (sequenceOut > sequenceIn) {
            s.sequenceIn = sequenceIn;
            s.sequenceOut = sequenceOut;
        }
        s.flipX = flipX;
        s.flipY = flipY;
        return s.scale;
    }

    public float layoutInfoSticker(String segmentId, float x, float y, float scale, float rotate, int layer) {
        Sticker s = stickers.get(segmentId);
        if (s == null) return -1f;
        return adjustInfoSticker(segmentId, x, y, scale, rotate, layer, s.alpha, 0, 0, s.flipX, s.flipY);
    }

    public int setStickerAnimation(String segmentId, boolean loop, String enterAnimPath, long enterDuration, String exitAnimPath, long exitDuration) {
        Sticker s = stickers.get(segmentId);
        if (s == null) return -1;
        s.enterAnim = enterAnimPath;
        s.enterDuration = enterDuration;
        s.exitAnim = exitAnimPath;
        s.exitDuration = exitDuration;
        return 0;
    }

    public int enableStickerAnimationPreview(String segmentId, boolean enable) {
        Sticker s = stickers.get(segmentId);
        if (s == null) return -1;
        s.animationPreview = enable;
        return 0;
    }

    public int startStickerAnimationPreview(int duration, int mode) {
        for (Sticker s : stickers.values()) {
            if (s.animationPreview) return 0;
        }
        return -1;
    }

    public int stopStickerAnimationPreview() {
        for (Sticker s : stickers.values()) s.animationPreview = false;
        return 0;
    }

    public int setInfoStickerCallSync(boolean sync) {
        infoStickerCallSync = sync;
        return 0;
    }

    /** The sticker's box on the canvas, normalized to 0..1 (its size from its image or text). */
    public boolean getInfoStickerBoundingBox(String segmentId, RectF out) {
        Sticker s = stickers.get(segmentId);
        Size canvas = getCanvasSize();
        if (s == null || canvas.getWidth() <= 0 || canvas.getHeight() <= 0) return false;
        float w, h;
        if (s.text != null) {
            Paint paint = textPaint(canvas.getWidth(), s.scale);
            w = paint.measureText(s.text);
            h = paint.getTextSize();
        } else {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(s.path, o);
            w = Math.max(o.outWidth, 0) * s.scale;
            h = Math.max(o.outHeight, 0) * s.scale;
        }
        float cx = canvas.getWidth() * (0.5f + s.x / 2f);
        float cy = canvas.getHeight() * (0.5f - s.y / 2f);
        out.set((cx - w / 2) / canvas.getWidth(), (cy - h / 2) / canvas.getHeight(), (cx + w / 2) / canvas.getWidth(), (cy + h / 2) / canvas.getHeight());
        return true;
    }

    public boolean getInfoStickerPosition(String segmentId, float[] position) {
        Sticker s = stickers.get(segmentId);
        if (s == null || position.length < 2) return false;
        position[0] = s.x;
        position[1] = s.y;
        return true;
    }

    // seeking and frames

    private void moveTo(long to) {
        long duration = getDuration();
        position = Math.max(0, duration > 0 ? Math.min(to, duration) : to);
        if (state == State.PLAYING) startTime = System.currentTimeMillis() - position / timeScale();
    }

    public void seekDone(int to, boolean keyFrameOnly) {
        moveTo(to);
    }

    public void seekDone(int to, boolean keyFrameOnly, VEListener.VEEditorSeekListener listener) {
        moveTo(to);
        if (listener != null) listener.onSeekDone((int) position);
    }

    public void seeking(int to) {
        moveTo(to);
    }

    public void seeking(int to, float x, float y) {
        moveTo(to);
    }

    public void seekWithFlag(long to, VEEditor.SEEK_MODE mode, VEListener.VEEditorSeekListener listener) {
        moveTo(to);
        if (listener != null) listener.onSeekDone((int) position);
    }

    public int flushSeekCmd() {
        return 0;
    }

    private Bitmap previewFrame;

    /** Draws the frame at the position on the canvas (kept as the current decoded image). */
    public void refreshCurrentFrame() {
        Size canvas = getCanvasSize();
        if (canvas.getWidth() > 0 && canvas.getHeight() > 0) previewFrame = renderFrame(canvas.getWidth(), canvas.getHeight());
    }

    public void refreshWithCallback(VEListener.VEEditorSeekListener listener) {
        refreshCurrentFrame();
        if (listener != null) listener.onSeekDone((int) getCurrentPosition());
    }

    public Bitmap getCurrDecodeImage(String mode) {
        refreshCurrentFrame();
        return previewFrame;
    }

    public void getSpecificImage(int time, int width, int height, ImageCallback callback) {
        new Thread(() -> callback.onImage(clipMode ? renderClipFrame(width, height, time) : renderFrame(width, height)), "TemplatePlayer-image").start();
    }

    public void onSurfaceCreated(Surface surface) {
        outputSurface = surface;
    }

    public void onSurfaceChanged(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void onSurfaceDestroyed() {
        outputSurface = null;
    }

    /** The file's facts as JSON (size, rotation, duration ms), or null when it cannot be read. */
    public String getFileClipInfo(String segmentId, int trackType, String path) {
        VEUtils.VEVideoFileInfo info = VEUtils.getVideoFileInfo(path);
        if (info == null) return null;
        try {
            return new JSONObject().put("width", info.width).put("height", info.height).put("rotation", info.rotation)
                    .put("duration", info.duration).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private static Paint textPaint(int canvasWidth, float scale) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(canvasWidth / 20f * scale);
        return paint;
    }

    /** The main-track clip under time (a transition's overlap belongs to the next clip) and its start. */
    private Clip clipAt(long time, long[] startOut) {
        long start = 0;
        for (int i = 0; i < mainTrack.size(); i++) {
            Clip clip = mainTrack.get(i);
            long end = start + clip.duration() - (i < transitions.size() && i + 1 < mainTrack.size() ? transitionOverlap(i) : 0);
            if (time < end || i == mainTrack.size() - 1) {
                startOut[0] = start;
                return clip;
            }
            start = end;
        }
        return null;
    }

    private Bitmap renderClipFrame(int width, int height, long time) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        long[] start = new long[1];
        Clip clip = clipAt(time, start);
        if (clip != null) {
            if (clip.canvas != null && clip.canvas.sourceType == VECanvasFilterParam.SourceType.COLOR.ordinal()) {
                canvas.drawColor(clip.canvas.color);
            }
            Bitmap media = decode(clip.path);
            if (media == null) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(clip.path);
                    media = retriever.getFrameAtTime((clip.trimIn + (long) ((time - start[0]) * clip.speed)) * 1000L);
                } catch (RuntimeException ignored) {
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
            if (media != null) {
                float fit = Math.min(width / (float) media.getWidth(), height / (float) media.getHeight()) * clip.scale;
                float w = media.getWidth() * fit, h = media.getHeight() * fit;
                float cx = width / 2f + clip.transX * width, cy = height / 2f + clip.transY * height;
                Paint paint = new Paint();
                paint.setAlpha(Math.round(clip.alpha * 255));
                canvas.drawBitmap(media, null, new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2), paint);
            }
        }
        List<Sticker> shown = new ArrayList<>();
        for (Sticker s : stickers.values()) {
            if (time >= s.sequenceIn && time < s.sequenceOut) shown.add(s);
        }
        Collections.sort(shown, (a, b) -> Integer.compare(a.layer, b.layer));
        for (Sticker s : shown) {
            float cx = width * (0.5f + s.x / 2f), cy = height * (0.5f - s.y / 2f);
            if (s.text != null) {
                Paint paint = textPaint(width, s.scale);
                canvas.drawText(s.text, cx - paint.measureText(s.text) / 2, cy, paint);
            } else {
                Bitmap image = decode(s.path);
                if (image != null) {
                    float w = image.getWidth() * s.scale, h = image.getHeight() * s.scale;
                    canvas.drawBitmap(image, null, new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2), null);
                }
            }
        }
        return bitmap;
    }
}
