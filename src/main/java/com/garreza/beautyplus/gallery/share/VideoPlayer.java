/*
 * load tears down any earlier player, adds a new SurfaceView behind the container's other children
 * and prepares the file asynchronously; once prepared, playback starts by itself. progressTask
 * runs on the main looper and posts itself again only while playing, and pause, completion and
 * release cancel it. suspend and restore carry the position across a stop. release resets every
 * flag and removes the surface, so load must be called again before the next playback.
 */
package com.garreza.beautyplus.gallery.share;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Plays one local video in a surface added to the given container, with Android's MediaPlayer.
 * It reports prepare, start, pause, stop, completion and the position every 200 ms, and leaves
 * (onExit) when the file cannot be played.
 */
public class VideoPlayer {

    public interface VideoPlayerListener {
        void onPrepared();

        void onStart();

        void onPause();

        void onStop();

        void onCompletion();

        void onExit();

        void onProgress(int current, int total);
    }

    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private VideoPlayerListener listener;
    /**
     * Every query and control checks this first, because MediaPlayer calls made before preparation
     * are in the wrong state.
     */
    private boolean prepared;
    private boolean suspended;
    /**
     * The position saved by suspend and sought back to by restore.
     */
    private int suspendedPosition;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Checked on each run, because release can clear the player while a run is still
            // posted.
            if (mediaPlayer != null && prepared) {
                listener.onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                if (mediaPlayer.isPlaying()) {
                    // When playback stops, the task stops posting itself; start posts it again.
                    handler.postDelayed(this, PROGRESS_INTERVAL_MS);
                }
            }
        }
    };

    public VideoPlayer(Context context) {
        this.context = context;
    }

    public void load(ViewGroup container, String path, VideoPlayerListener listener, boolean looping) {
        // release runs before the listener is replaced, so onStop goes to the previous listener.
        release();
        this.listener = listener;
        surfaceView = new SurfaceView(context);
        // Index 0 puts the surface behind the container's other children; MATCH_PARENT fills the
        // container.
        container.addView(surfaceView, 0, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(looping);
        // Once prepared, playback starts without a separate call.
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            listener.onPrepared();
            start();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTask);
            listener.onCompletion();
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            listener.onExit();
            return true;
        });
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The player is bound to the surface only once the surface exists.
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    // Unbinds the display when the surface goes, so the player does not draw to a
                    // destroyed surface.
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad path or a failed prepareAsync call ends here. The player and surface stay
            // until release.
            listener.onExit();
        }
    }

    private void start() {
        mediaPlayer.start();
        listener.onStart();
        // Posted at once, so the first progress report comes right after start.
        handler.post(progressTask);
    }

    public int getDuration() {
        // Returns 0 until the player is prepared.
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /** Whether a video is loaded and on screen. */
    public boolean isShowing() {
        return mediaPlayer != null && prepared && !suspended;
    }

    public void seek(int positionMs) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(positionMs);
        }
    }

    public void pause() {
        // Does nothing unless playing, so onPause is not reported twice.
        if (isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTask);
            listener.onPause();
        }
    }

    public void resume() {
        // After completion, MediaPlayer.start plays again from the beginning.
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            start();
        }
    }

    /** Pauses or plays; returns whether it plays now. */
    public boolean togglePlayback() {
        if (isPlaying()) {
            pause();
            return false;
        }
        resume();
        // Reports the real state, so it is false when the player is not prepared.
        return isPlaying();
    }

    /** Stops and remembers the position, to be taken up again by restore. */
    public void suspend() {
        if (mediaPlayer != null && prepared) {
            // The position is read before pausing.
            suspendedPosition = mediaPlayer.getCurrentPosition();
            pause();
            // Set only when prepared, so restore does nothing after a suspend on an unprepared
            // player.
            suspended = true;
        }
    }

    public void restore() {
        if (suspended && mediaPlayer != null) {
            suspended = false;
            // Seeks before resuming, so playback continues from the saved position.
            mediaPlayer.seekTo(suspendedPosition);
            resume();
        }
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            if (listener != null) {
                // onStop is sent only when a player existed.
                listener.onStop();
            }
        }
        // Removes the surface from whatever parent holds it.
        if (surfaceView != null && surfaceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        surfaceView = null;
        prepared = false;
        suspended = false;
    }
}
