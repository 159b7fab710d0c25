// Stand-in for the TT video engine (com.ss.ttvideoengine), a vendor video player SDK with no
// public artifact. Plain stand-in: its data loader takes the settings the feed gives it and
// preloads a task's URL into the cache directory (up to the asked size). A player instance is a
// device stand-in: play() reports prepared/render-start/playing to its listener (an error when it
// has no URL) and draws no frames.
package com.ss.ttvideoengine;

import android.content.Context;
import android.view.Surface;

import com.ss.ttvideoengine.utils.Error;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TTVideoEngine {
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;

    private VideoEngineListener listener;
    private String url;
    private boolean looping;
    private int playbackState = PLAYBACK_STATE_STOPPED;

    public TTVideoEngine(Context context, int type) {
    }

    public void setListener(VideoEngineListener listener) {
        this.listener = listener;
    }

    public void setDirectURL(String url) {
        this.url = url;
    }

    public void setSurface(Surface surface) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void play() {
        if (url == null || url.isEmpty()) {
            if (listener != null) listener.onError(new Error(-1, "no url"));
            return;
        }
        boolean resumed = playbackState == PLAYBACK_STATE_PAUSED;
        playbackState = PLAYBACK_STATE_PLAYING;
        if (listener == null) return;
        if (!resumed) {
            listener.onPrepare(this);
            listener.onPrepared(this);
            listener.onRenderStart(this);
        }
        listener.onPlaybackStateChanged(this, PLAYBACK_STATE_PLAYING);
    }

    public void pause() {
        if (playbackState != PLAYBACK_STATE_PLAYING) return;
        playbackState = PLAYBACK_STATE_PAUSED;
        if (listener != null) listener.onPlaybackStateChanged(this, PLAYBACK_STATE_PAUSED);
    }

    public void release() {
        playbackState = PLAYBACK_STATE_STOPPED;
        listener = null;
    }

    private static final Map<Integer, Integer> intValues = new HashMap<>();
    private static String cacheDir;
    private static ExecutorService loader;

    public static synchronized void setIntValue(int key, int value) {
        intValues.put(key, value);
    }

    public static synchronized void setStringValue(int key, String value) {
        if (key == 0) {
            cacheDir = value;
        }
    }

    public static synchronized void startDataLoader(Context context) throws Exception {
        if (cacheDir == null) {
            cacheDir = context.getCacheDir().getAbsolutePath();
        }
        if (loader == null) {
            loader = Executors.newSingleThreadExecutor();
        }
    }

    /** Preloads up to preloadSize bytes of url into the cache directory under key. */
    public static synchronized void addTask(String key, String rawKey, String url, int preloadSize) {
        if (loader == null) {
            return;
        }
        final File target = new File(cacheDir, key);
        loader.execute(() -> download(url, target, preloadSize));
    }

    public static synchronized void closeDataLoader() {
        if (loader != null) {
            loader.shutdown();
            loader = null;
        }
    }

    private static void download(String url, File target, long limit) {
        File part = new File(target.getPath() + ".part");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                long total = 0;
                int n;
                while (total < limit && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, (int) Math.min(n, limit - total));
                    total += n;
                }
            } finally {
                conn.disconnect();
            }
            part.renameTo(target);
        } catch (Exception e) {
            part.delete();
        }
    }
}
