/*
 * Drives a single-clip video editor preview in which the user pans and pinch-zooms the video
 * behind a fixed crop box, and stores the result in the shared CutSameData as normalized crop
 * corners. The init block builds a one-segment project on a black canvas sized from the display,
 * and the gesture listener turns touches into scale and translation changes. fitToScreen must run
 * once the box size is known: it sets the cover scale and the box and video rectangles, and it
 * rebuilds scale and translation from any stored crop. After that, each applyTransform pushes the
 * transform to the player and writes the crop corners back. Playback progress is reported relative
 * to the cut start and loops back to it at the cut end.
 */
package com.ixdenor.libvideoedit

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.RectF
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceView
import com.alvalix.ve.data.MediaInfo
import com.alvalix.ve.data.VECanvasData
import com.alvalix.ve.data.VEInitData
import com.alvalix.ve.editing.VideoEditorManager
import com.alvalix.ve.utils.MediaInfoUtils
import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libvideoedit.data.CutSameData
import com.ixdenor.libvideoedit.gesture.GestureListenerAdapter
import com.ixdenor.libvideoedit.gesture.PinchScaleDetector
import com.ixdenor.libvideoedit.gesture.ScaleDetector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CutSameVideoController(context: Context, previewView: SurfaceView, data: CutSameData) {
    private val cutSameData: CutSameData
    private val player: VideoEditorManager
    /**
     * Cover scale from fitToScreen that makes the fitted video fill the crop box; the player gets
     * this multiplied by the user's scaleFactor.
     */
    private var baseScale: Float = 1f
    val mediaInfo: MediaInfo

    var screenWidth: Int = 0
    var screenHeight: Int = 0

    var progressListener: ((Float) -> Unit)? = null
    /**
     * Crop box in canvas pixels, centered on the canvas; set by initBoxRect.
     */
    var boxRect: RectF = RectF()
    /**
     * Video rectangle at baseScale, centered on the canvas with no user transform; the reference
     * for translation and crop math.
     */
    var canvasRect: RectF = RectF()
    var cropRect: RectF = RectF()
    private var canvasWidth: Int = 0
    private var canvasHeight: Int = 0
    private var segmentIds: MutableList<String>? = null
    /**
     * Current on-screen video size, meaning canvasRect scaled by scaleFactor; refreshed in
     * updateVeTranslate and used by gesture bounds checks.
     */
    var width: Float = 0F
    var height: Float = 0F
    /**
     * Current video center in canvas pixels; kept in step with translateX/translateY by
     * syncScaleAndTranslate and updateVeTranslate.
     */
    private var centerX: Float = 0F
    private var centerY: Float = 0F
    var isPlaying: Boolean = false
    var onPauseCallback: () -> Unit = {}
    var onPlayCallback: () -> Unit = {}


    val gestureListener: GestureListenerAdapter
    val data: CutSameData get() = cutSameData

    companion object {
        const val TAG = "VideoController"

        /**
         * Rounds to five decimal places, e.g. 0.123456 becomes 0.12346, so the stored crop corners
         * carry no float noise.
         */
        fun round5(floatValue: Float): Float {
            return Math.round(floatValue * 100000) / 100000F
        }
    }

    init {
        this.cutSameData = data
        this.player = VideoEditorManager(previewView)
        this.mediaInfo = MediaInfoUtils.getMediaInfo(cutSameData.path)
        screenWidth = ScreenSizeUtils.getScreenWidth(context)
        screenHeight = ScreenSizeUtils.getScreenHeight(context)
        val point = Point()
        (context as Activity).windowManager.defaultDisplay.getSize(point)
        // The display size from getSize replaces the values read just above, so only these are
        // used for the canvas.
        screenWidth = point.x
        screenHeight = point.y


        val srcPaths = ArrayList<String>()
        val starts = ArrayList<Int>()
        val durations = ArrayList<Int>()
        val canvasDataList = ArrayList<VECanvasData>()

        canvasWidth = screenWidth
        // The canvas is the full width, and the height leaves 30dp of room when mediaType is 0 and
        // 180dp otherwise.
        canvasHeight =
            screenHeight - if (cutSameData.mediaType == 0) ScreenSizeUtils.dp2px(30F) else ScreenSizeUtils.dp2px(
                180F
            )


        // One source covering the whole file from 0 to its full duration; the cut window is
        // applied only through seeking and onProgress.
        srcPaths.add(cutSameData.path)
        starts.add(0)
        durations.add(mediaInfo.duration)

        //        仅设置黑色背景
        canvasDataList.add(
            VECanvasData(
                "canvas_color",
                null,
                null,
                Color.BLACK,
                canvasWidth,
                canvasHeight
            )
        )

        val videoData = player.convertToVideoData(
            VEInitData(
                srcPaths,
                null, starts, durations, null, null, null, null,
                null, null, canvasDataList, null
            ), listOf("cut_same_video_edit")
        )


        // Only segmentIds[0] is read later, by applyTransform, since the project holds one
        // segment.
        segmentIds = videoData.segmentIds.toMutableList()
        player.genProject(videoData)
        player.setBackgroundColor(Color.WHITE)
        player.changeCanvas(canvasWidth, canvasHeight)
        player.prepare()
        // Starts the preview at the stored cut start rather than at 0.
        player.seekDone(cutSameData.start.toInt(), true)
        player.setDisplayState(1F, 1F, 0F, 0, 0)
        // The engine callback is moved to the main thread before it touches isPlaying and the UI
        // listeners; onPlayCallback fires only on a change to playing, not on a change to paused.
        player.playbackStateCallback = { playing, progress ->
            CoroutineScope(
                Dispatchers.Main
            ).launch {
                if (playing != this@CutSameVideoController.isPlaying) {
                    this@CutSameVideoController.isPlaying = playing
                    if (playing) {
                        onPlayCallback()
                    }
                }
                onProgress(progress)
            }
        }

        gestureListener = object : GestureListenerAdapter() {
            // Playback state captured at touch-down and read on release to decide whether to
            // resume.
            var wasPlayingOnDown = isPlaying
            var hasTransformed = false
            var hasMoved = false

            override fun onScaleEnd(detector: ScaleDetector?) {
                Log.d(TAG, "onMoveEnd")
            }


            override fun onScaleMove(
                detector: ScaleDetector?,
                x: Float,
                y: Float
            ): Boolean {
                Log.d(TAG, "onMoveBegin")

                return super.onScaleMove(detector, x, y)
            }

            override fun onPinchAllowed(detector: PinchScaleDetector?): Boolean {
                Log.d(TAG, "onScaleBegin")
                return super.onPinchAllowed(detector)
            }

            override fun isZoomAllowed(factor: Float): Boolean {
                Log.d(TAG, "onScaleEnd")
                return super.isZoomAllowed(factor)
            }

            // Scales around the current center: the zoom is accepted if the scaled video still
            // covers the box on all four sides; otherwise only zoom-in (factor > 1) is accepted,
            // so a video already smaller than the box can grow back but never shrink further. A
            // rejected zoom still returns true, so the event is consumed.
            override fun onPinchFinished(detector: PinchScaleDetector?): Boolean {
                if (detector != null) {
                    var currentCenterX = centerX
                    var currentCenterY = centerY

//                    缩放倍数
                    val newWidth = width * detector.scaleFactor
                    val newHeight = height * detector.scaleFactor
                    // Zooming is always allowed while the video still covers the box, otherwise only zooming in
                    var checkZoomValue = run {
                        if (currentCenterX - newWidth / 2 <= boxRect.left &&
                            currentCenterX + newWidth / 2 >= boxRect.right &&
                            currentCenterY - newHeight / 2 <= boxRect.top &&
                            currentCenterY + newHeight / 2 >= boxRect.bottom
                        ) {
                            true
                        } else {
                            detector.scaleFactor > 1f
                        }
                    }

                    if (!checkZoomValue) {
                        return true
                    }
                    // The factor compounds over pinch frames and is floored at 0.3 of the cover
                    // scale.
                    cutSameData.scaleFactor *= detector.scaleFactor
                    cutSameData.scaleFactor =
                        Math.max(0.3f, cutSameData.scaleFactor)
                    applyTransform()
                    hasTransformed = true
                }
                return true
            }


            // Handles panning: each axis is checked on its own against the box, so a drag that
            // would uncover the box horizontally can still move vertically. Deltas are stored as
            // fractions of the canvas size, e.g. a 108px move on a 1080px canvas adds 0.1 to
            // translateX.
            override fun onScaleBegin(detector: ScaleDetector): Boolean {
                var tempCenterX = centerX + detector.focusDelta.x
                var tempCenterY = centerY + detector.focusDelta.y
                var translateFlagX = false
                var translateFlagY = false

                var translateX = run {
                    if (tempCenterX - width / 2 <= boxRect.left &&
                        tempCenterX + width / 2 >= boxRect.right
                    ) {
                        cutSameData.translateX += detector.focusDelta.x / canvasWidth
                        translateFlagX = true
                    }

                    tempCenterX
                }
                var translateY = run {
                    if (tempCenterY - height / 2 <= boxRect.top &&
                        tempCenterY + height / 2 >= boxRect.bottom
                    ) {
                        cutSameData.translateY += detector.focusDelta.y / canvasHeight
                        translateFlagY = true
                    }
                    tempCenterY
                }

                var hasTranslate = translateFlagX || translateFlagY
                Log.d(
                    TAG, "on move left is ${translateX - width / 2}" +
                            " right is ${translateX + width / 2}" +
                            " boxRectF.left ${boxRect.left}" +
                            " boxRectF.right ${boxRect.right}" +
                            " tempCenterX ${translateX}" +
                            " center x ${centerX}" +
                            " is translate ${hasTranslate}" +
                            " detector.focusDelta.x ${detector.focusDelta.x}"
                )

                // The transform is applied only when at least one axis moved, which also marks the
                // gesture as a transform for the release logic.
                if (hasTranslate) {
                    applyTransform()
                    hasTransformed = true
                    hasMoved = true
                }
                return true
            }


            // Runs on release: a transform made during playback resumes it, a plain tap toggles
            // play/pause, and a transform made while paused leaves playback paused.
            override fun onTouchIntercept(event: MotionEvent): Boolean {
                Log.d(TAG, "onUp")
                if (hasTransformed && wasPlayingOnDown) {
                    playAndNotify()
                } else if (!hasTransformed && wasPlayingOnDown) {
                    pauseAndNotify()
                } else if (!hasTransformed && !wasPlayingOnDown) {
                    playAndNotify()
                }
                return super.onTouchIntercept(event)
            }

            // Resets the per-gesture flags and pauses without notifying, so dragging does not fire
            // onPauseCallback.
            override fun onDown(event: MotionEvent): Boolean {
                Log.d(TAG, "onDown")
                wasPlayingOnDown = isPlaying
                hasTransformed = false
                hasMoved = false
                pause()
                return super.onDown(event)
            }
        }
    }


    /**
     * Returns the full source duration in the engine's time units, not the cut duration.
     */
    fun getDuration(): Long {
        return mediaInfo.duration.toLong()
    }


    /**
     * Reports progress as a fraction of the cut, e.g. start 2000 and duration 4000 with progress
     * 4000 gives 0.5; once the offset reaches the duration, it seeks back to start, which makes
     * the cut loop.
     */
    private fun onProgress(progress: Int) {
        val startOff = progress - cutSameData.start
        val duration = cutSameData.duration
        progressListener?.invoke(startOff.toFloat() / duration)
        if (startOff >= duration) {
            player.seekDone(cutSameData.start.toInt(), true)
        }
    }

    /**
     * seekingTo is used while scrubbing; only with seekDone does the position become final and
     * replace the cut start.
     */
    fun seekTo(position: Long, seekDone: Boolean) {
        val syncTime = position.toInt()
        player.seekingTo(syncTime)
        if (seekDone) {
            player.seekDone(syncTime, true)
            cutSameData.start = position
        }
    }

    /**
     * The new start is stored on the main thread after the engine finishes the seek, and the
     * callback receives the position the engine reports.
     */
    fun seekWithCallback(fio: Long, callback: (Int) -> Unit) {
        player.seekToWithCallback(fio.toInt(), true) {
            GlobalScope.launch(Dispatchers.Main) {
                cutSameData.start = fio
                callback(it.toInt())
            }

        }
    }

    /**
     * Pauses the engine only; isPlaying updates later through the playback callback.
     */
    fun pause() {
        player.pause()
    }

    fun pauseAndNotify() {
        player.pause()
        onPauseCallback()
    }

    /**
     * Relies on isPlaying, which lags behind play/pause calls until the engine callback arrives.
     */
    fun togglePlay() {
        if (isPlaying) {
            pauseAndNotify()
        } else {
            playAndNotify()
        }
    }

    fun playAndNotify() {
        player.play()
        onPlayCallback()
    }

    fun release() {
        player.destroy()
    }

    /**
     * Sends the combined scale and normalized translation to the engine, then refreshes the frame
     * and recomputes the crop corners so CutSameData matches what is shown. segmentIds must
     * already be set by init.
     */
    fun applyTransform() {
        player.updateVideoTransform(
            segmentIds!![0],
            1F,
            baseScale * cutSameData.scaleFactor,
            0F,
            cutSameData.translateX,
            cutSameData.translateY,
            false
        )
        player.refreshFrame()
        updateVeTranslate()
    }

    /**
     * Contain-fit: the smaller ratio keeps the whole video inside the canvas.
     */
    private fun computeFitScale(
        videoWidth: Float,
        videoHeight: Float,
        canvasWidth: Float,
        canvasHeight: Float,
    ): Float {
        val scaleW = canvasWidth / videoWidth
        val scaleH = canvasHeight / videoHeight
        return Math.min(scaleW, scaleH)
    }

    /**
     * Rotation 90 or 270 swaps the dimensions first. Example: a 1920x1080 video on a 1080x1800
     * canvas fits at min(0.5625, 1.667) = 0.5625, giving 1080x607.5; for a 1080x1080 box the cover
     * scale is max(1, 1.778) = 1.778, so canvasRect becomes 1920x1080. The box and video
     * rectangles must be set before syncScaleAndTranslate, which reads them, and that must run
     * before applyTransform, which reads the values it writes.
     */
    fun fitToScreen(boxWidth: Float, boxHeight: Float) {
        var videoWidth = mediaInfo.width
        var videoHeight = mediaInfo.height
        if (mediaInfo.rotation == 90 || mediaInfo.rotation == 270) {
            videoWidth = mediaInfo.height
            videoHeight = mediaInfo.width
        }
//        获取视频的缩放比例
        val scaleFactor = computeFitScale(
            videoWidth.toFloat(), videoHeight.toFloat(),
            canvasWidth.toFloat(), canvasHeight.toFloat()
        )

        val result = getSaleFactorMax(
            videoWidth.toFloat() * scaleFactor,
            videoHeight.toFloat() * scaleFactor, boxWidth, boxHeight
        )
        baseScale = result
        initBoxRect(boxWidth, boxHeight)
        initCanvasRect(
            videoWidth.toFloat() * scaleFactor * result,
            videoHeight.toFloat() * scaleFactor * result
        )

        syncScaleAndTranslate()
        applyTransform()
    }

    /**
     * Cover scale: the larger ratio makes the source fill the destination on both axes.
     */
    private fun getSaleFactorMax(
        srcX: Float,
        srcY: Float,
        distX: Float,
        distY: Float,
    ): Float {
        return Math.max(distX / srcX, distY / srcY)
    }

    // Derives scale factor and translation from the stored crop coordinates
    private fun syncScaleAndTranslate() {
        // Scale is taken from the axis where the video just fits the box at base scale, i.e. the
        // crop span on that axis; e.g. LUX 0.25 and RDX 0.75 give a span of 0.5 and a scaleFactor
        // of 2.
        var veScaleFactor = if (boxRect.width() / boxRect.height() >=
            canvasRect.width() / canvasRect.height()
        ) {
            1f / (cutSameData.veTranslateRDX - cutSameData.veTranslateLUX)
        } else {
            1f / (cutSameData.veTranslateRDY - cutSameData.veTranslateLUY)
        }


        // A zero span gives infinity, and this falls back to the unscaled fit.
        if (veScaleFactor == 0f || veScaleFactor.isInfinite() || veScaleFactor.isNaN()) {
            veScaleFactor = 1f
        }

        cutSameData.scaleFactor = veScaleFactor


        // Inverts the crop: the box width over the span is the video width, and (0.5 - LUX) of it
        // lies between the box left edge and the video center. With box width 1080, span 0.5 and
        // LUX 0.25 this gives 540 plus box.left.
        centerX =
            boxRect.width() / (cutSameData.veTranslateRDX -
                    cutSameData.veTranslateLUX) * (0.5f - cutSameData.veTranslateLUX) +
                    boxRect.left
        var veTranslateX =
            (centerX - canvasRect.centerX()) / canvasWidth

        if (veTranslateX.isInfinite() || veTranslateX.isNaN()) {
            veTranslateX = 0f
        }

        cutSameData.translateX = veTranslateX




        centerY =
            boxRect.height() / (cutSameData.veTranslateRDY -
                    cutSameData.veTranslateLUY) * (0.5f - cutSameData.veTranslateLUY) +
                    boxRect.top
        var veTranslateY = (centerY - canvasRect.centerY()) / canvasHeight

        if (veTranslateY.isInfinite() || veTranslateY.isNaN()) {
            veTranslateY = 0f
        }

        cutSameData.translateY = veTranslateY


    }

    /**
     * The 1px offset makes the box one pixel smaller and moves it half a pixel inward, e.g. for
     * canvas and box both 1080 wide, left is 0.5 and right is 1079.5.
     */
    private fun initBoxRect(boxWidth: Float, boxHeight: Float) {
        val offset = 1
        //            box 区域 即裁剪区域的大小
        boxRect.set(
            (canvasWidth - boxWidth + offset) / 2,
            (canvasHeight - boxHeight + offset) / 2,
            (canvasWidth - boxWidth + offset) / 2 + boxWidth - offset,
            (canvasHeight - boxHeight + offset) / 2 + boxHeight - offset
        )
        Log.d(TAG, " init box rect is $boxRect")


    }

    /**
     * Centers the base-scale video on the canvas; an offset of 0 keeps its exact size.
     */
    private fun initCanvasRect(videoWidth: Float, videoHeight: Float) {
        val offset = 0
        canvasRect.set(
            (canvasWidth - videoWidth + offset) / 2,
            (canvasHeight - videoHeight + offset) / 2,
            (canvasWidth - videoWidth + offset) / 2 + videoWidth - offset,
            (canvasHeight - videoHeight + offset) / 2 + videoHeight - offset
        )
    }

    // Recomputes the normalized crop coordinates from the current scale and translation
    private fun updateVeTranslate() {
        // Translation is stored as a canvas fraction, so it is multiplied back into pixels here.
        centerX = canvasRect.centerX() + cutSameData.translateX * canvasWidth
        centerY = canvasRect.centerY() + cutSameData.translateY * canvasHeight

        width = canvasRect.width() * cutSameData.scaleFactor
        height = canvasRect.height() * cutSameData.scaleFactor


        // Corners are the box edges expressed in the video's own 0..1 space; e.g. a 2160px-wide
        // video centered on a 1080px box gives LUX 0.25 and RDX 1 - 540/2160 = 0.75, the values
        // syncScaleAndTranslate turns back into scale 2.
        cutSameData.veTranslateLUX =
            round5((boxRect.left - (centerX - width / 2)) / width)
        cutSameData.veTranslateLUY =
            round5((boxRect.top - (centerY - height / 2)) / height)
        cutSameData.veTranslateRDX =
            round5((boxRect.right - (centerX + width / 2)) / width + 1)
        cutSameData.veTranslateRDY =
            round5(1 + (boxRect.bottom - (centerY + height / 2)) / height)

        Log.d(
            TAG,
            "left is ${centerX - width / 2}" +
                    " right is ${centerX + width / 2}" +
                    " boxRectF.left ${boxRect.left}" +
                    " boxRectF.right ${boxRect.right}" +
                    "center x is ${centerX}" +
                    " center y is ${centerY}" +
                    " width is ${width}" +
                    " height is $height"
        )
    }

}
