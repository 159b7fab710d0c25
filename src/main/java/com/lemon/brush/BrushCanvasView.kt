/*
 * Draws the engine's latest frame scaled to fit and centred, and maps each touch back into image
 * coordinates through the inverse of that fit. Every BrushEngine call is posted to one
 * HandlerThread, so image loading, strokes, renders and captures run one after another in the
 * order they were queued. requestRender renders on that thread and hands only the finished bitmap
 * to the UI thread. Touches are ignored until setResApply(true).
 */
package com.lemon.brush

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Shows the picture being painted and turns touches into strokes. Engine work runs in order on
 * its own render thread (queueEvent); requestRender shows the engine's result.
 */
class BrushCanvasView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface TouchCallback {
        fun onTouchDown()
        fun onTouchUp()
    }

    interface SaveCallback {
        fun onCaptured(path: String, bitmap: Bitmap?)
    }

    /**
     * A single looper thread runs queued tasks strictly in posting order, so a stroke's down, move
     * and up events reach the engine in sequence.
     */
    private val renderThread = HandlerThread("brush-render").apply { start() }
    private val renderHandler = Handler(renderThread.looper)
    private var touchCallback: TouchCallback? = null
    private var shown: Bitmap? = null
    /**
     * Rebuilt as the inverse of the fit matrix on each onDraw that has a bitmap. Until the first
     * such draw it stays the identity, so earlier touches pass through unmapped.
     */
    private val toImage = Matrix()
    private var resApplied = false

    fun setTouchCallback(callback: TouchCallback) {
        touchCallback = callback
    }

    fun queueEvent(task: () -> Unit) {
        renderHandler.post(task)
    }

    fun setImagePath(path: String) {
        queueEvent {
            val bitmap = BitmapFactory.decodeFile(path) ?: return@queueEvent
            BrushEngine.setImage(bitmap.copy(Bitmap.Config.ARGB_8888, false))
            requestRender()
        }
    }

    /** Strokes are taken only once a pen is applied. */
    fun setResApply(applied: Boolean) {
        resApplied = applied
    }

    /** Call on the render thread: shows what the engine has now. */
    fun requestRender() {
        // The engine render happens on the calling thread. Only the assignment and invalidate are
        // posted, so shown is written only on the UI thread.
        val frame = BrushEngine.render()
        post {
            shown = frame
            invalidate()
        }
    }

    fun captureBitmap(path: String, callback: SaveCallback) {
        queueEvent {
            // The callback runs on the render thread, not the UI thread.
            BrushEngine.renderOriginOnly(false)
            callback.onCaptured(path, BrushEngine.render())
        }
    }

    fun destroy() {
        // Tasks already due still run; once the looper has quit, later queueEvent posts are
        // dropped.
        renderThread.quitSafely()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = shown ?: return
        val toView = Matrix()
        // For example, a 1000x500 bitmap in a 500x500 view is scaled by 0.5 and drawn 500x250 at y
        // offset 125. The inverse then maps view point (250,250) to image point (500,250).
        toView.setRectToRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        toView.invert(toImage)
        canvas.drawBitmap(bitmap, toView, null)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false on ACTION_DOWN means the rest of that gesture is not delivered to this
        // view.
        if (!resApplied) {
            return false
        }
        // The mapped coordinates are copied into locals before queueing, so the lambdas do not
        // depend on the MotionEvent after this call returns.
        val point = floatArrayOf(event.x, event.y)
        toImage.mapPoints(point)
        val x = point[0]
        val y = point[1]
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchCallback?.onTouchDown()
                queueEvent { BrushEngine.touchDown(x, y); requestRender() }
            }
            MotionEvent.ACTION_MOVE -> queueEvent { BrushEngine.touchMove(x, y); requestRender() }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // onTouchUp fires right away on the UI thread, possibly before the render thread
                // has handled touchUp.
                queueEvent { BrushEngine.touchUp(); requestRender() }
                touchCallback?.onTouchUp()
            }
        }
        return true
    }
}
