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

import com.ss.android.ugc.cutsame.model.autogen.Crop;
import com.ss.android.ugc.cutsame.model.autogen.TemplateModel;
import com.ss.android.ugc.cutsame.model.autogen.VideoCompileParam;
import com.ss.android.ugc.cutsame.model.autogen.VideoPreviewConfig;
import com.ss.android.ugc.cutsame.model.autogen.VideoSegment;
import com.ss.android.ugc.veadapter.CompileListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the CutSame template SDK: TemplatePlayer, the renderer that plays and compiles a
 * template filled with the user's media. It keeps the play state and position and draws plain
 * frames: the first slot's photo (or the single-play media when it is a photo), cropped as set,
 * fitted into the asked size, on black. compile writes one such frame of the asked size as a JPEG
 * at the output path in place of an encoded video.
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
        startTime = System.currentTimeMillis() - position / 1000;
        state = State.PLAYING;
    }

    public void pause() {
        if (state == State.PLAYING) {
            position = getCurrentPosition();
            state = State.PAUSED;
        }
    }

    public void stop() {
        position = 0;
        if (state != State.DESTROYED) state = State.STOPPED;
    }

    public State getState() {
        return state;
    }

    /** Duration in microseconds. */
    public long getDuration() {
        TemplateModel model = getTemplateModel();
        return model == null ? 0 : model.getDuration();
    }

    /** Position in microseconds; wraps when the preview loops. */
    public long getCurrentPosition() {
        if (state != State.PLAYING) return position;
        long now = (System.currentTimeMillis() - startTime) * 1000;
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
            if (width <= 0 || height <= 0 || getTemplateModel() == null) {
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
}
