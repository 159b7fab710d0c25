/*
 * Wraps one MediaPlayer whose callbacks fan out to a listener list. The prepared flag gates the
 * calls MediaPlayer accepts only after preparation. playWhenPrepared lets play be called early,
 * and the prepared callback then starts playback. Every notification loop iterates over a copy of
 * the list, so a listener may add or replace listeners during its own callback.
 */
package com.ixdenor.gallery.player;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one local video file on a surface with MediaPlayer: data source set, then play / pause /
 * seek; listeners hear start, stop, prepared (with duration), the video size, completion and errors.
 */
public class VideoPlayer {
    private static final String TAG = "VideoPlayer";

    public interface PlayerListener {
        void onStart();

        void onStop();

        void onPrepared(VideoPlayer player);

        void onVideoSizeChanged(VideoPlayer player, int width, int height);

        void onCompletion();

        void onError();
    }

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<PlayerListener> listeners = new ArrayList<>();
    private boolean prepared;
    private boolean playWhenPrepared;

    public VideoPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            for (PlayerListener listener : new ArrayList<>(listeners)) {
                listener.onPrepared(this);
            }
            // A play requested before preparation runs here, after listeners have had onPrepared,
            // so they can read the duration before onStart.
            if (playWhenPrepared) {
                play();
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (PlayerListener listener : new ArrayList<>(listeners)) {
                listener.onVideoSizeChanged(this, width, height);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            for (PlayerListener listener : new ArrayList<>(listeners)) {
                listener.onCompletion();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            notifyError();
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
    }

    /** The one listener of a screen (replaces those set before). */
    public void setListener(PlayerListener listener) {
        // Listeners added earlier through addListener are dropped too.
        listeners.clear();
        listeners.add(listener);
    }

    public void addListener(PlayerListener listener) {
        listeners.add(listener);
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    /** Opens the file and prepares it in the background; an unreadable file reports onError. */
    public void setDataSource(String path) {
        try {
            // reset returns the player to idle so a new path can follow an earlier one. prepared
            // stays false until this file's prepared callback.
            mediaPlayer.reset();
            prepared = false;
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + path, e);
            // After a failure the player stays unprepared, so play only queues and getDuration
            // throws.
            notifyError();
        }
    }

    /** Starts, or starts once prepared. */
    public void play() {
        if (!prepared) {
            playWhenPrepared = true;
            return;
        }
        mediaPlayer.start();
        for (PlayerListener listener : new ArrayList<>(listeners)) {
            listener.onStart();
        }
    }

    public void pause() {
        // Pausing also cancels a queued start, so a pause before preparation keeps the file from
        // starting. onStop is sent even if nothing was playing.
        playWhenPrepared = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        for (PlayerListener listener : new ArrayList<>(listeners)) {
            listener.onStop();
        }
    }

    public void stop() {
        playWhenPrepared = false;
        if (prepared) {
            mediaPlayer.stop();
            // A stopped MediaPlayer must be prepared again, so a later play only queues until
            // setDataSource prepares a file.
            prepared = false;
        }
        for (PlayerListener listener : new ArrayList<>(listeners)) {
            listener.onStop();
        }
    }

    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /** In ms; throws IllegalStateException before the file is prepared. */
    public int getDuration() {
        if (!prepared) {
            throw new IllegalStateException("not prepared");
        }
        return mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void release() {
        // With prepared false, isPlaying, seekTo and getCurrentPosition no longer touch the
        // released MediaPlayer.
        listeners.clear();
        prepared = false;
        mediaPlayer.release();
    }

    private void notifyError() {
        for (PlayerListener listener : new ArrayList<>(listeners)) {
            listener.onError();
        }
    }
}
