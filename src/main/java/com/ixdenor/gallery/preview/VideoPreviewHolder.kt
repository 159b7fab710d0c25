/*
 * Shows one video in a preview page. On bind it reads the video's size and rotation on an IO
 * coroutine, then on the main thread sizes the TextureView and creates a VideoPlayer drawing to
 * that view's surface. Player callbacks drive the play button and two Handler message loops that
 * refresh the slider and the time label. Attach, detach and host lifecycle events set the shared
 * playing flag and pause or resume playback. Detaching, or a drag that finishes the preview, tears
 * everything down once.
 */
package com.ixdenor.gallery.preview

import android.graphics.SurfaceTexture
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ixdenor.gallery.R
import com.ixdenor.gallery.player.VideoPlayer
import com.ixdenor.gallery.media.MediaData
import com.ixdenor.gallery.preview.PreviewMessages.TAG
import com.ixdenor.gallery.widget.SliderChangeListener
import com.ixdenor.gallery.widget.SliderView
import com.ixdenor.infrastructure.device.DeviceNotchUtil
import com.ixdenor.infrastructure.device.ScreenSizeUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoPreviewHolder(lifecycle: Lifecycle, parent: ViewGroup)
    : PreviewItemHolder(), Handler.Callback, CoroutineScope {
    /**
     * Main dispatcher plus a Job owned by this holder; cancelling it in release also cancels any
     * bind coroutine still running as its child.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    /**
     * Guards release, so repeated detach and drag-finish calls tear down only once.
     */
    private var released = false
    private var handler: Handler = Handler(this)
    private lateinit var textureView: TextureView
    private lateinit var playButton: ImageButton
    private lateinit var endTimeView: TextView
    private lateinit var currentTimeView: TextView
    private lateinit var containerView: ViewGroup
    private lateinit var actionView: ViewGroup
    private lateinit var slider: SliderView
    private lateinit var loadingView: ViewGroup
    private var player: VideoPlayer? = null
    private var surface: Surface? = null
    private var videoSized = false
    /**
     * True while the page is attached or the host is resumed; playVideo starts playback at once
     * only when this is set.
     */
    private var playing = false
    private var playJob: Job? = null

    init {
        // The layout is inflated without attaching so its views can be wired first; it is added to
        // parent as the last step.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_preview_item_video, parent, false)
        textureView = view.findViewById(R.id.textureView)
        playButton = view.findViewById(R.id.play)
        endTimeView = view.findViewById(R.id.end)
        currentTimeView = view.findViewById(R.id.current)
        containerView = view.findViewById(R.id.containerView)
        actionView = view.findViewById(R.id.actionView)
        slider = view.findViewById(R.id.sliderView)
        loadingView = view.findViewById(R.id.loadingView)
        slider.setDrawProgressText(false)
        slider.setOnSliderChangeListener(createSliderListener())

        // Forwards host resume and pause to the player; it is registered only while the view is
        // attached.
        val lifecycleObserver = object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            @Keep
            fun onResume() {
                playing = true
                player?.play()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            @Keep
            fun onPause() {
                playing = false
                player?.pause()
            }
        }

        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // Detaching stops everything: the pending bind is cancelled, the observer removed, and
            // the player and surface released.
            override fun onViewDetachedFromWindow(v: View?) {
                playing = false
                playJob?.cancel()
                lifecycle.removeObserver(lifecycleObserver)
                release()
            }

            override fun onViewAttachedToWindow(v: View?) {
                playing = true
                lifecycle.addObserver(lifecycleObserver)
            }
        })

        parent.addView(view)
    }

    override fun bind(mediaData: MediaData) {
        // Cancelling the previous job keeps a slow metadata read for an old item from calling
        // prepareMedia after a newer bind.
        playJob?.cancel()
        // Read the video metadata off the main thread, then set up playback on the main thread
        playJob = launch(Dispatchers.IO) {
            val media = MediaMetadataRetriever()
            var rotation: Int = 0
            // Any failure, including a non-numeric value, is swallowed: rotation stays 0,
            // mediaData keeps its old size, and the retriever is released either way.
            try {
                media.setDataSource(mediaData.path)
                val widthString = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val heightString = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                if (widthString != null) {
                    mediaData.width = widthString.toInt()
                }
                if (heightString != null) {
                    mediaData.height = heightString.toInt()
                }
                val rotationString = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                if (rotationString != null) {
                    rotation = rotationString.toInt()
                }
            } catch (e: Exception) {
            } finally {
                media.release()
            }
            withContext(Dispatchers.Main) {
                prepareMedia(mediaData, rotation)
            }
        }
    }

    private fun prepareMedia(mediaData: MediaData, rotation: Int) {
        val width: Int
        val height: Int
        // A rotated video shows with width and height swapped
        if (rotation == 90 || rotation == 270) {
            // For example, a 1920x1080 video stored with rotation 90 is fitted as 1080x1920.
            width = mediaData.height
            height = mediaData.width
        } else {
            width = mediaData.width
            height = mediaData.height
        }
        fitVideoView(textureView, width, height)

        // The previous player is stopped and released before a new one replaces it.
        player?.stop()
        player?.release()
        player = VideoPlayer()
        // The Surface is made only when the texture becomes available and is then handed to the
        // player; release() frees it later.
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture?, i: Int, i1: Int) {
                surfaceTexture?.let {
                    surface = Surface(surfaceTexture)
                    player?.setSurface(surface!!)
                }
            }

            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture?): Boolean {
                return false
            }

            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture?, i: Int, i1: Int) {
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture?) {

            }
        }
        Log.d(TAG, "mediaData.path=${mediaData.path}")
        playVideo(mediaData.path)
        // The selected state tracks playback (set in onStart, cleared in onStop and onCompletion),
        // so a tap pauses when selected and plays otherwise.
        playButton.setOnClickListener {
            if (playButton.isSelected) {
                setProgressUpdates(false)
                player?.pause()
            } else {
                player?.play()
            }
        }

        player?.addListener(object : VideoPlayer.PlayerListener {
            override fun onCompletion() {
                player?.seekTo(0)
                playButton.isSelected = false
            }

            override fun onError() {
                onStop()
            }

            override fun onPrepared(player: VideoPlayer) {
                slider.visibility = View.VISIBLE
                playButton.visibility = View.VISIBLE
                // Reading duration can throw IllegalStateException; it is logged and the end time
                // left unset, but the loading view is still hidden.
                try {
                    val duration = player.duration
                    endTimeView.text = formatTime(duration)
                } catch (e: IllegalStateException) {
                    Log.e(TAG, "prepared fail", e)
                }
                loadingView.visibility = View.GONE
            }

            override fun onVideoSizeChanged(player: VideoPlayer, width: Int, height: Int) {
                fitVideoView(textureView, width, height)
            }

            override fun onStart() {
                playButton.isSelected = true
                setProgressUpdates(true)
            }

            override fun onStop() {
                playButton.isSelected = false
                setProgressUpdates(false)
            }
        })
    }

    private fun playVideo(path: String) {
        // The player gets the path now but starts only if the page is attached or resumed;
        // otherwise a later host resume starts it.
        player?.let {
            it.setDataSource(path)
            if (playing) {
                it.play()
            }
        }
    }

    override fun handleMessage(msg: Message?): Boolean {
        // Each message updates one view and re-posts itself, forming a loop until
        // setProgressUpdates(false) removes it; with no player nothing is re-posted and the loop
        // ends.
        player?.let {
            val currentPos = it.currentPosition
            when (msg?.what) {
                PreviewMessages.MSG_UPDATE_PROGRESS -> {
                    // The slider position is a percentage: at 30000 ms of a 120000 ms video, 30000
                    // / 120000 * 100 = 25.
                    val progress = currentPos.toFloat() / it.duration * 100
                    slider.currPosition = progress.toInt()
                    handler.sendEmptyMessageDelayed(PreviewMessages.MSG_UPDATE_PROGRESS, 150)
                }
                PreviewMessages.MSG_UPDATE_TIME -> {
                    currentTimeView.text = formatTime(currentPos)
                    handler.sendEmptyMessageDelayed(PreviewMessages.MSG_UPDATE_TIME, 1000)
                }
            }
        }
        return true
    }

    // Scales the view to the video's aspect ratio, capped by the free screen height; done only once
    private fun fitVideoView(textureView: TextureView, width: Int, height: Int) {
        // Once videoSized is set, later calls, including onVideoSizeChanged from the player, have
        // no effect.
        if (width > 0 && height > 0 && !videoSized) {
            val maxHeight = ScreenSizeUtils.getScreenHeight(textureView.context) - ScreenSizeUtils.dp2px(160F) - DeviceNotchUtil.getNotchHeight(textureView.context)
            val videoRatio = width.toFloat() / height
            val params = textureView.layoutParams as FrameLayout.LayoutParams
            // This is the height that fills the screen width at this ratio; for example, a
            // 1920x1080 video on a 1080 px wide screen gives 1080 / 1.78 ≈ 607.
            val theoryHeight = (ScreenSizeUtils.getScreenWidth(textureView.context) / videoRatio).toInt()
            // A tall video is capped instead: if a 1080x1920 video on that screen wants 1920 px
            // but only 1600 are free, it becomes 1600 high and 1600 * 0.5625 = 900 wide.
            if (theoryHeight > maxHeight) {
                params.height = maxHeight
                params.width = (maxHeight * videoRatio).toInt()
            } else {
                params.height = theoryHeight
            }
            textureView.layoutParams = params
            textureView.visibility = View.VISIBLE
            videoSized = true
        }
    }

    private fun createSliderListener(): SliderChangeListener = object : SliderChangeListener {
        // Remembers whether playback was running when the drag began, so onFreeze resumes only in
        // that case.
        var seeking = false;
        override fun onBegin(value: Int) {
            if (player?.isPlaying == true) {
                seeking = true
                player?.pause()
            } else {
                seeking = false
            }
            setProgressUpdates(false)
        }

        override fun onChange(value: Int) {
            if (player != null) {
                val duration = player!!.duration
                // Maps the slider's percentage back to milliseconds, so 25 of a 120000 ms video
                // seeks to 30000; the slider's own position is used, not value.
                val targetPosition = (slider.currPosition.toFloat() / 100 * duration).toInt()
                player!!.seekTo(targetPosition)
                Log.d(TAG, "seek To $targetPosition result:${player!!.currentPosition}")
                currentTimeView.text = formatTime(player!!.currentPosition)
            }
        }

        override fun onPreChange(): Boolean {
            return true
        }

        // Ending the drag resumes play and the update loops only if onBegin paused a running
        // player.
        override fun onFreeze(value: Int) {
            if (seeking) {
                player?.play()
                setProgressUpdates(true)
            }
        }
    }

    /**
     * Sending a message starts each self-re-posting loop in handleMessage; removing the pending
     * messages is what stops them.
     */
    private fun setProgressUpdates(start: Boolean) {
        if (start) {
            handler.sendEmptyMessage(PreviewMessages.MSG_UPDATE_TIME)
            handler.sendEmptyMessage(PreviewMessages.MSG_UPDATE_PROGRESS)
        } else {
            handler.removeMessages(PreviewMessages.MSG_UPDATE_TIME)
            handler.removeMessages(PreviewMessages.MSG_UPDATE_PROGRESS)
        }
    }

    /**
     * Hides the controls while the page is dragged; onDragEnd shows them again and releases when
     * the drag finished the preview.
     */
    override fun onDragStart() {
        actionView.visibility = View.GONE
    }

    override fun onDragEnd(finish: Boolean) {
        actionView.visibility = View.VISIBLE
        if (finish) {
            release()
        }
    }

    /**
     * Counts whole seconds only: under an hour gives mm:ss, so 65000 ms is 01:05, while 3725000 ms
     * is 01:02:05.
     */
    private fun formatTime(milliseconds: Int): String {
        val totalSec = milliseconds / 1000
        val hours = totalSec / 3600
        val minutes = (totalSec / 60) % 60
        val seconds = totalSec % 60
        return if (totalSec >= 3600) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * The update loops stop before the player is released, since handleMessage reads the player;
     * cancelling the scope's Job keeps a pending bind from reaching prepareMedia afterwards.
     */
    private fun release() {
        if (!released) {
            setProgressUpdates(false)
            player?.stop()
            player?.release()
            surface?.release()
            coroutineContext[Job]?.cancel()
            released = true
        }
    }

}
