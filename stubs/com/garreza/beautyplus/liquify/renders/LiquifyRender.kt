/*
 * Warps the bitmap from layout drags but paints nothing on screen: unlike a GLSurfaceView.Renderer
 * that draws every frame with GL, onDrawFrame here returns at once unless doExport has queued a
 * receiver, then fills that one receiver and clears it, and both surface callbacks are empty.
 */
package com.garreza.beautyplus.liquify.renders

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.opengl.GLSurfaceView
import com.garreza.beautyplus.liquify.EditStateListener
import com.garreza.beautyplus.liquify.GraphicLayout
import com.lemon.libgraphic.bridging.BitmapReceiver
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Stand-in for libgraphic's GL liquify renderer: each drag of the layout pushes the pixels within
 * the brush radius along the drag (on the CPU), with an undo stack; export draws the current (or,
 * while comparing, the original) picture into the receiver's bitmap on the next frame.
 */
class LiquifyRender(context: Context, private val layout: GraphicLayout, private val original: Bitmap) :
    GLSurfaceView.Renderer {
    private var current: Bitmap = original.copy(Bitmap.Config.ARGB_8888, true)
    private val undo = ArrayList<Bitmap>()
    private var listener: EditStateListener? = null
    private var radius = 150
    private var showOriginal = false
    private var pendingExport: BitmapReceiver? = null
    var intensity: Float = 0.3f

    init {
        layout.onDrag = { fx, fy, tx, ty -> push(fx, fy, tx, ty) }
    }

    fun setEditStateListener(listener: EditStateListener) {
        this.listener = listener
    }

    fun setRadius(radius: Int, show: Boolean) {
        this.radius = radius
    }

    fun hasEdits() = undo.isNotEmpty()

    fun getEditCount() = undo.size

    fun setOriginal(show: Boolean) {
        showOriginal = show
    }

    fun doGoBack() {
        if (undo.isEmpty()) return
        current.recycle()
        current = undo.removeAt(undo.size - 1)
        listener?.onEditStateChanged()
    }

    fun doExport(receiver: BitmapReceiver) {
        pendingExport = receiver
    }

    fun destroy() {
        undo.forEach { it.recycle() }
        undo.clear()
        current.recycle()
    }

    private fun push(fx: Float, fy: Float, tx: Float, ty: Float) {
        val scale = if (layout.width > 0) current.width.toFloat() / layout.width else 1f
        val cx = tx * scale
        val cy = ty * scale
        val dx = (tx - fx) * scale
        val dy = (ty - fy) * scale
        val r = radius * scale
        if (dx == 0f && dy == 0f) return
        val w = current.width
        val h = current.height
        val src = IntArray(w * h)
        current.getPixels(src, 0, w, 0, 0, w, h)
        val dst = src.copyOf()
        for (y in maxOf(0, (cy - r).toInt()) until minOf(h, (cy + r).toInt() + 1)) {
            for (x in maxOf(0, (cx - r).toInt()) until minOf(w, (cx + r).toInt() + 1)) {
                val d2 = ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / (r * r)
                if (d2 >= 1f) continue
                val k = (1f - d2) * (1f - d2) * minOf(1f, intensity * 3f)
                val sx = (x - dx * k).toInt().coerceIn(0, w - 1)
                val sy = (y - dy * k).toInt().coerceIn(0, h - 1)
                dst[y * w + x] = src[sy * w + sx]
            }
        }
        undo.add(current)
        current = Bitmap.createBitmap(dst, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true)
        listener?.onEditStateChanged()
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {}

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {}

    override fun onDrawFrame(gl: GL10?) {
        val receiver = pendingExport ?: return
        pendingExport = null
        val frame = if (showOriginal) original else current
        val out = receiver.getBitmap(frame.width, frame.height)
        Canvas(out).drawBitmap(frame, 0f, 0f, null)
        receiver.onExport()
    }
}
