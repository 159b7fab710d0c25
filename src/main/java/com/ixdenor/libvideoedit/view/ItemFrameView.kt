/*
 * Draws a horizontal strip of video thumbnails for one clip, and its width is the track duration
 * times TrackConfig.pixelsPerMs. bindData sizes the view and sets TrackConfig's base width. It and
 * updateScroll then keep a drawing window that reaches two screen widths either side of the scroll
 * position. When that window first reaches the clip start, loadFramesIfNeeded creates a
 * FrameLoadTask for FrameBitmapCache, and that task's callback can invalidate the view from any
 * thread. onDraw reads bitmaps only from that cache: it draws the visible track, or only the first
 * frame between startDrag and endDrag.
 */
package com.ixdenor.libvideoedit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.annotation.MainThread
import com.ixdenor.infrastructure.base.ModuleCommon
import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libvideoedit.frame.FrameBitmapCache
import com.ixdenor.libvideoedit.frame.FrameLoadTask
import com.ixdenor.libvideoedit.frame.TrackConfig
import com.ixdenor.libvideoedit.data.CutSameData
import java.io.File

class ItemFrameView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Track length passed to bindData, which may differ from data.duration; it sets the view
     * width, the right edge of the clip rect and the frame count.
     */
    private var duration: Long = 0
    private var cutSameData: CutSameData? = null
    private var leftOffset = 0f
    private var rightOffset = 0f
    private var clipWidth = 0f
    private var isDrag = false
    private var videoPath = ""

    private var screenWidth = ScreenSizeUtils.getScreenWidth(ModuleCommon.application.applicationContext)

    // 允许绘制帧的横向范围
    private var drawStartPosition = -screenWidth
    private var drawStopPosition = screenWidth

    /**
     * Reused by drawTrack for each frame's destination bounds, so onDraw does not allocate per
     * frame.
     */
    private val rect = Rect()
    private val canvasRect = RectF()

    fun bindData(data: CutSameData, duration: Long, scrollX: Int) {
        this.cutSameData = data
        this.duration = duration


        // 根据视频时长计算基准帧宽度
        val ratio = data.duration.toFloat() / (
                ScreenSizeUtils.getScreenWidth(context).toFloat() -
                ScreenSizeUtils.dp2px(124f)
        )

        // The value is 60dp scaled by the clip duration per pixel of the screen width less 124dp;
        // e.g. a duration of 10000 over 800 px gives 12.5, and with 60dp at 150 px the value
        // passed is 1875.
        TrackConfig.setBaseWidth((ScreenSizeUtils.dp2px(60f) * ratio).toInt())

        // 计算总宽度
        frameWidth = (duration * TrackConfig.pixelsPerMs).toInt()
        // layoutParams must already exist, normally set by the parent layout, or this line throws;
        // requestLayout below applies the new width.
        layoutParams.width = frameWidth

        // Trim offsets and clip width from an earlier binding are reset, so the new clip draws
        // untrimmed.
        leftOffset = 0f
        rightOffset = 0f
        clipWidth = 0f

        this.videoPath = data.path

        // The window reaches two screen widths either side of scrollX; e.g. scrollX 500 on a 1080
        // px screen gives -1660 to 2660.
        drawStartPosition = scrollX - screenWidth * 2
        drawStopPosition = scrollX + screenWidth * 2

        loadFramesIfNeeded()

        requestLayout()
        invalidateSafely()
    }

    /**
     * As a property initializer this still runs during construction, before any bindData call
     * overwrites it.
     */
    private var frameWidth = TrackConfig.getFrameWidth()

    /**
     * 按需启动帧加载任务
     */
    private fun loadFramesIfNeeded() {

        val data = cutSameData ?: return


        // 1. 绘制范围未到达片段起点时，不需要加载帧，直接退出
        if (drawStopPosition <= data.start * TrackConfig.pixelsPerMs) {
            return
        }

        // 2. 检查该路径的帧列表是否已经加载或正在加载。
        if (FrameBitmapCache.isLoaded(videoPath)) {
            return
        }

        val file = File(videoPath)
        // A missing file returns before startLoading, so a later scroll tries the path again.
        if (!file.exists()) return




        // 3. 如果都没加载，则开始加载帧
        Log.i("ItemFrameView", "this item need load frame $videoPath")

        Log.i("ItemFrameView", " cache path is $videoPath")

        // The task gets the total frame count and the media type; its callback may arrive off the
        // main thread, hence invalidateSafely.
        FrameBitmapCache.startLoading(videoPath)
        FrameLoadTask(videoPath, computeFrameCount().first, data.mediaType) {
            invalidateSafely()
        }
    }

    /**
     * invalidate() must run on the UI thread, so other threads use postInvalidate, which queues
     * the redraw on the main looper.
     */
    private fun invalidateSafely() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate()
        } else {
            postInvalidate()
        }
    }

    /**
     * 滚动位置变化时调用，触发帧的懒加载
     */
    @MainThread
    fun updateScroll(scrollX: Int) {
        // Uses the same window as bindData, so a scroll that moves the window up to the clip start
        // begins loading there.
        drawStartPosition = scrollX - screenWidth * 2
        drawStopPosition = scrollX + screenWidth * 2
        loadFramesIfNeeded()

        Log.d(TAG, " scroll x is $scrollX")
        requestLayout()
        invalidateSafely()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isDrag) {
            drawDragFrame(canvas)
        } else {
            drawTrack(canvas)
        }
    }

    /**
     * 手动拖动时，显示轨道上第一帧的图片
     */
    private fun drawDragFrame(canvas: Canvas) {
        val data = cutSameData ?: return
        // This local Rect hides the field; the first frame is drawn at frame size with its left
        // edge at the clip start, e.g. start 2000 at 0.05 px per ms gives x = 100.
        val rect = Rect()
        val startX = (data.start * TrackConfig.pixelsPerMs)
        canvas.save()
        canvas.translate(startX, 0f)

        rect.set(0, 0, TrackConfig.getFrameWidth(), TrackConfig.getFrameHeight())

        if (videoPath.isNotBlank()) {
            val firstFrameKey = FrameBitmapCache.frameKey(videoPath, 0)
            val bitmap = FrameBitmapCache.getBitmap(firstFrameKey)
            bitmap?.let { canvas.drawBitmap(it, null, rect, null) }
        }
        canvas.restore()
    }

    private fun drawTrack(canvas: Canvas) {
        val data = cutSameData ?: return
        canvas.save()
        val computeFrameCount = computeFrameCount()
        val end = 0f  // 这里不添加任何padding
        // The clip runs from leftOffset to the track length plus rightOffset; e.g. duration 4000
        // at 0.1 px per ms with offsets 50 and -30 clips x to 50..370.
        canvasRect.set(end + leftOffset, 0f, (duration * TrackConfig.pixelsPerMs + end).toInt() + rightOffset, height.toFloat())
        canvas.clipRect(canvasRect)

        // Because l is never negative, count is always i + 1; frameInner records that a frame has
        // been drawn, so the first miss after it ends the loop.
        var count = 0
        var drawCount = 0
        var frameInner = false

        Log.d(TAG, " this count is ${computeFrameCount.first}")

        // 只绘制落在裁剪区域和绘制范围内的帧
        for (i in 0..computeFrameCount.first) {
            val l: Int = TrackConfig.getFrameWidth() * i
            if (l >= 0) {
                count++
            }
            var targetStart: Int = (end + clipWidth + TrackConfig.getFrameWidth() * count).toInt()
            // Skips a frame lying more than one width left of the clip, starting a width or more
            // past its right edge, or whose targetStart is outside the draw window; e.g. width 100
            // and left 250: i=0 gives 200 <= 250 and is skipped, while i=1 at 100 is kept.
            if (l + TrackConfig.getFrameWidth() * 2 <= canvasRect.left || l - TrackConfig.getFrameWidth() >= canvasRect.right || drawStartPosition > targetStart || drawStopPosition < targetStart) {
                if (frameInner) {
                    break
                }
                continue
            }

            frameInner = true

            if (videoPath.isNotBlank()) {
                // mediaType 为 1 时按帧查找位图，其余类型只绘制第一帧
                val frameBitmap = when (data.mediaType) {
                    // findFrameBitmap falls back to earlier cached frames, so a gap in the cache
                    // shows the nearest previous thumbnail.
                    1 -> findFrameBitmap(i, videoPath)
                    else -> FrameBitmapCache.getBitmap(FrameBitmapCache.frameKey(videoPath, 0))
                }
                if (frameBitmap != null) {
                    // Frame i fills x from i*w to (i+1)*w at the TrackConfig frame height, and the
                    // whole bitmap is scaled into it.
                    rect.set(l, 0, l + TrackConfig.getFrameWidth(), TrackConfig.getFrameHeight())
                    canvas.drawBitmap(frameBitmap, null, rect, null)
                    drawCount++

                    Log.d(TAG, " draw bitmap that frameStart is $l canvasRect left ${canvasRect.left} canvasRect Right ${canvasRect.right} start draw position $drawStartPosition stop draw position $drawStopPosition target start $targetStart clip width is $clipWidth")
                }
            }

            if (i == computeFrameCount.first) {
                break
            }
        }
        canvas.restore()

        Log.d(TAG, " draw bitmap count $drawCount")
    }

    /**
     * 计算轨道上应该有几帧
     */
    private fun computeFrameCount(): Pair<Int, Float> {
        // Frame count is duration over frame step, rounded up, paired with the fraction; e.g. 2500
        // with step 1000 gives (3, 0.5) and 3000 gives (3, 0.0). drawTrack loops 0..first
        // inclusive.
        val i = (duration.toFloat() / TrackConfig.getFrameStep()).toInt()
        val f = duration.toFloat() / TrackConfig.getFrameStep() - i
        return Pair(if (f > 0) i + 1 else i, f)
    }

    /**
     * 查找指定帧的位图，向前回溯最多40帧
     */
    private fun findFrameBitmap(frameIndex: Int, path: String): Bitmap? {
        // Tries the given index and then each earlier one, at most 41 lookups, stopping below
        // index 0; e.g. index 5 missing and 4 cached returns frame 4's bitmap, and it returns null
        // if none is found.
        var bitmap: Bitmap? = null
        var loopCount = 0
        var currentFrameIndex = frameIndex

        while (bitmap == null && currentFrameIndex >= 0 && loopCount <= 40) {
            val framePosition = frameIndexToPixels(currentFrameIndex, 1f)
            val key = FrameBitmapCache.frameKey(path, framePosition)
            bitmap = FrameBitmapCache.getBitmap(key)

            currentFrameIndex -= 1
            loopCount++
        }

        return bitmap
    }

    private fun frameIndexToPixels(index: Int, effectiveDuration: Float): Int {
        // The key position is index times frame step times effectiveDuration, truncated; callers
        // pass 1f, so index 3 with step 1000 gives 3000.
        return (index * TrackConfig.getFrameStep() * effectiveDuration).toInt()
    }

    /**
     * Offsets change only the clip rect in drawTrack; invalidate() here needs the UI thread.
     */
    fun setLeftOffset(offset: Float) {
        leftOffset = offset
        invalidate()
    }

    fun setRightOffset(offset: Float) {
        rightOffset = offset
        invalidate()
    }

    /**
     * clipWidth moves each frame's targetStart, which is tested against the draw window, but not
     * where the frame is drawn.
     */
    fun setClipWidth(offset: Float) {
        clipWidth = offset
        Log.d(TAG, "clip width is $clipWidth")
        invalidate()
    }

    // 拖动时显示轨道上第一帧的图片，不需要其他帧
    fun startDrag() {
        isDrag = true
        invalidate()
    }

    fun endDrag() {
        isDrag = false
        invalidate()
    }

    companion object {
        const val TAG = "ItemFrameView"
    }
}
