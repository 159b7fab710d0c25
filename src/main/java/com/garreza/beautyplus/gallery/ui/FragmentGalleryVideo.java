/*
 * Plays one video inside a fragment. onCreateView reads the path and loop flag from the arguments,
 * wires the back button, play button and seek bar, then hands the container view to a VideoPlayer.
 * The player reports back through playerListener, which keeps the play icon, seek bar and time
 * labels in step and forwards start, completion and stop to a parent fragment that implements
 * PlaybackCallback. Tapping the video slides a header and footer in or out, and taps are ignored
 * while those animations run. The player is paused and resumed with the fragment lifecycle and
 * released with the view, so the next onCreateView builds a new one.
 */
package com.garreza.beautyplus.gallery.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garreza.beautyplus.gallery.R;
import com.garreza.beautyplus.gallery.share.VideoPlayer;
import com.garreza.beautyplus.uimodule.base.FuActivity;
import com.garreza.beautyplus.uimodule.base.FuFragment;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.utils.StringUtils;
import com.lm.components.utils.TimeUtils;

public class FragmentGalleryVideo extends FuFragment {

    static final String TAG = "FragmentGalleryVideo";

    /**
     * Stays null when the arguments give no path, and becomes null again after onDestroyView;
     * helpers such as pauseVideo check for null before use.
     */
    VideoPlayer player;
    String mVideoPath;
    /**
     * Read from "video_loop", which defaults to true when arguments exist but lack the key; with
     * no arguments at all it keeps the field default of false.
     */
    boolean mLooping;

    boolean autoPlay = false;

    /**
     * Set in onAttach only when the parent fragment implements PlaybackCallback; each use in
     * playerListener checks it for null.
     */
    private PlaybackCallback playbackCallback;

    private RelativeLayout videoContainer;

    private TextView beginTimeText;
    private TextView endTimeText;

    private ImageView mPlayBtn;
    private GallerySeekbar progressBar;
    /**
     * Going by the code, true means the header and footer have been hidden: hideControls sets it
     * and showControls clears it, and toggleControls reads it that way.
     */
    private boolean controlsVisible = false;

    private ImageView backButton;
    private View headerView;
    private View footerView;

    private Animation headerShowAnim;
    private Animation headerHideAnim;
    private Animation footerShowAnim;
    private Animation footerHideAnim;

    /**
     * Guards initAnimations so the four animations load once per fragment instance, even if
     * onCreateView runs again.
     */
    private boolean animationsReady = false;
    /**
     * Number of header or footer animations currently running; one listener raises it on start and
     * lowers it on end, so a show or hide brings it to 2.
     */
    private int animationDepth;

    /**
     * Set only when a drag began while the player was showing, so onStopTrackingTouch resumes only
     * a playback that the drag itself paused.
     */
    private boolean seeking = false;

    /**
     * Remembers across onPause/onResume that playback was running when the fragment paused.
     */
    private boolean resumeNeeded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof PlaybackCallback) {
            playbackCallback = (PlaybackCallback) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.frag_gallery_video, container, false);
        FuLog.d(TAG, "onCreateView");

        Bundle bundle = getArguments();
        if (bundle != null) {
            mVideoPath = bundle.getString("video_path");
            mLooping = bundle.getBoolean("video_loop", true);
        }

        videoContainer = (RelativeLayout) rootView.findViewById(R.id.gallery_video_conatiner);
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive while a slide animation is still running are dropped, so a show
                // cannot start on top of a half-finished hide.
                if (animationDepth > 0) {
                    return;
                }
                toggleControls();
            }
        });
        beginTimeText = (TextView) rootView.findViewById(R.id.gallery_video_time_begin);
        endTimeText = (TextView) rootView.findViewById(R.id.gallery_video_time_end);
        mPlayBtn = (ImageView) rootView.findViewById(R.id.gallery_video_play_btn);
        progressBar = (GallerySeekbar) rootView.findViewById(R.id.gallery_video_progress);
        backButton = (ImageView) rootView.findViewById(R.id.gallery_video_goback);
        headerView = rootView.findViewById(R.id.gallery_video_header);
        footerView = rootView.findViewById(R.id.gallery_video_footer);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        progressBar.setProgress(0);

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The setProgress calls from onProgress also reach this
                // callback with fromUser false, so player ticks never turn into seeks.
                if (fromUser) {
                    player.seek(progress);
                    beginTimeText.setText(TimeUtils.formatDuration(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (player.isShowing()) {
                    seeking = true;
                    player.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag that began while the player was not showing left seeking false, so
                // nothing resumes here.
                if (seeking) {
                    seeking = false;
                    player.resume();
                }
            }
        });

        beginTimeText.setText(TimeUtils.formatDuration(0L));
        endTimeText.setText(TimeUtils.formatDuration(0L));

        // Header and footer start GONE, so the first hideControls, run when playback starts, only
        // sets the flag without animating, and the first tap then slides them in.
        initPlayer();
        initAnimations();

        headerView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (player != null) {
            // Release happens before the field is cleared, and the null lets initPlayer create a
            // fresh player when the view is rebuilt.
            player.release();
        }
        player = null;
        super.onDestroyView();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }


    @Override
    public void onPause() {
        super.onPause();
        // The flag is set only if the video was actually playing, so a video the user had paused
        // stays paused when the fragment resumes.
        if (player != null && player.isPlaying()) {
            player.pause();
            resumeNeeded = true;
        }
        FuLog.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null && resumeNeeded) {
            player.resume();
        }
        // Cleared in every case so an old flag cannot trigger a resume on a later onResume.
        resumeNeeded = false;
        FuLog.d(TAG, "onResume");
    }

    /**
     * suspendPlayer and restorePlayer pass straight through to the player and do nothing before a
     * player exists.
     */
    public void suspendPlayer() {
        if (player != null) {
            player.suspend();
        }
    }

    public void restorePlayer() {
        if (player != null) {
            player.restore();
        }
    }

    private void initPlayer() {

        // An empty or absent path leaves player null, and no playback starts.
        if (StringUtils.isEmpty(mVideoPath)) {
            return;
        }
        if (player == null) {
            player = new VideoPlayer(getContext());
        }

        player.load(videoContainer, mVideoPath, playerListener, mLooping);
    }

    /**
     * Callbacks from the player drive all playback UI state; the play icon follows these events
     * instead of being set only by button clicks.
     */
    VideoPlayer.VideoPlayerListener playerListener = new VideoPlayer.VideoPlayerListener() {
        @Override
        public void onPrepared() {
            if (progressBar != null && player != null) {
                // The seek bar accepts touches only once the player reports a positive duration.
                progressBar.setSeekable(player.getDuration() > 0);
            }
        }

        @Override
        public void onStart() {
            mPlayBtn.setImageResource(R.drawable.ic_video_stop_small);
            // Starting playback hides the header and footer, and the parent is told about the
            // start.
            hideControls();
            if (playbackCallback != null) {
                playbackCallback.onVideoStarted();
            }
        }

        @Override
        public void onPause() {
            mPlayBtn.setImageResource(R.drawable.ic_video_play_small);
        }

        @Override
        public void onStop() {
            mPlayBtn.setImageResource(R.drawable.ic_video_play_small);
            if (playbackCallback != null) {
                playbackCallback.released();
            }
        }

        @Override
        public void onCompletion() {
            if (playbackCallback != null) {
                playbackCallback.onCompletion();
            }
            mPlayBtn.setImageResource(R.drawable.ic_video_play_small);
        }

        @Override
        public void onExit() {
            mPlayBtn.setImageResource(R.drawable.ic_video_play_small);
            finish();
        }

        @Override
        public void onProgress(int current, int total) {
            // Each tick refreshes the bar position, its maximum and both time labels from the
            // player's current and total values.
            progressBar.setProgress(current);
            progressBar.setMax(total);
            beginTimeText.setText(TimeUtils.formatDuration(current));
            endTimeText.setText(TimeUtils.formatDuration(total));
        }
    };

    private void pauseVideo() {
        if (player != null) {
            player.pause();
            mPlayBtn.setImageResource(R.drawable.ic_video_play_small);
        }
    }

    private void resumePlayback() {
        if (player != null) {
            player.resume();
            mPlayBtn.setImageResource(R.drawable.ic_video_stop_small);
        }
    }

    private void togglePlayback() {
        if (player != null) {
            // togglePlayback returns the new playing state, and the icon is chosen from it: the
            // stop drawable while playing, the play drawable otherwise.
            boolean playing = player.togglePlayback();
            mPlayBtn.setImageResource(playing ? R.drawable.ic_video_stop_small : R.drawable.ic_video_play_small);
        }
    }

    private void initAnimations() {
        if (animationsReady) {
            return;
        }
        animationsReady = true;
        footerShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_footer_show);
        footerHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_footer_hide);
        headerShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_header_show);
        headerHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_header_hide);
        // All four animations share this one listener, so animationDepth counts header and footer
        // together.
        Animation.AnimationListener animListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationDepth++;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationDepth--;
                if (animationDepth == 0) {
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        // fillAfter keeps each end transformation, so a hidden header or footer stays in its
        // hidden pose even though its visibility remains VISIBLE.
        headerHideAnim.setFillAfter(true);
        headerShowAnim.setFillAfter(true);
        footerShowAnim.setFillAfter(true);
        footerHideAnim.setFillAfter(true);
        headerHideAnim.setAnimationListener(animListener);
        headerShowAnim.setAnimationListener(animListener);
        footerShowAnim.setAnimationListener(animListener);
        footerHideAnim.setAnimationListener(animListener);
    }

    private void hideControls() {
        // Does nothing if the controls are already hidden. Only views that are currently VISIBLE
        // are animated out.
        if (controlsVisible) {
            return;
        }
        controlsVisible = true;
        if (headerView.getVisibility() == View.VISIBLE) {
            // clearAnimation drops any held fill-after state before the new animation starts.
            headerView.clearAnimation();
            headerView.startAnimation(headerHideAnim);
        }
        if (footerView.getVisibility() == View.VISIBLE) {
            footerView.clearAnimation();
            footerView.startAnimation(footerHideAnim);
        }

    }

    private void showControls() {
        if (!controlsVisible) {
            return;
        }
        // The views must be made VISIBLE before animating in, because they start GONE.
        if (headerView.getVisibility() != View.VISIBLE) {
            headerView.setVisibility(View.VISIBLE);
        }
        if (footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
        }
        controlsVisible = false;
        headerView.clearAnimation();
        footerView.clearAnimation();
        footerView.startAnimation(footerShowAnim);
        headerView.startAnimation(headerShowAnim);
    }

    private void toggleControls() {
        if (controlsVisible) {
            showControls();
        } else {
            hideControls();
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // The host is cast to FuActivity, so this fragment needs a FuActivity host; it enters full
        // screen when shown and leaves it when hidden.
        FuActivity.enterFullScreen((FuActivity) getActivity());
    }

    @Override
    protected void onFragmentInvisible(FuFragment fragment) {
        super.onFragmentInvisible(fragment);
        FuActivity.exitFullScreen((FuActivity) getActivity());
    }

    @Override
    protected boolean isOverlayFragment() {
        return true;
    }

    /**
     * Implemented by a parent fragment to hear about playback start, completion and player stop;
     * onAttach picks it up.
     */
    public interface PlaybackCallback {
        public void onVideoStarted();

        public void onCompletion();

        public void released();
    }
}
