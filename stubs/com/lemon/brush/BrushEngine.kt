// Stands in for the native graffiti brush renderer (the effect engine's brush module). It paints
// strokes on the CPU over the loaded picture: pen size, opacity, colour and eraser mode, undo and
// redo by stroke, a view of the original only, and export of the painted picture.
package com.lemon.brush

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import org.json.JSONObject
import java.io.File

object BrushEngine {
    private var source: Bitmap? = null
    private var layer: Bitmap? = null
    private val undoStack = ArrayDeque<Bitmap>()
    private val redoStack = ArrayDeque<Bitmap>()
    private var path: Path? = null
    private var color = Color.BLACK
    private var size = 0.5f
    private var opacity = 1f
    private var mode = 0
    private var originOnly = false
    private var defaultSize = 0.5f
    private var defaultOpacity = 1f

    /** Reads the pack's brush.json ("size", "opacity", 0 to 1) for the pen's defaults. */
    fun applyBrushRes(dir: String?) {
        val config = if (dir == null) null else File(dir, "brush.json")
        val json = if (config != null && config.isFile) JSONObject(config.readText()) else JSONObject()
        defaultSize = json.optDouble("size", 0.5).toFloat()
        defaultOpacity = json.optDouble("opacity", 1.0).toFloat()
    }

    fun getDefaultSize() = defaultSize
    fun getDefaultOpacity() = defaultOpacity
    fun setBrushSize(value: Float) { size = value }
    fun setBrushOpacity(value: Float) { opacity = value }
    fun setBrushColor(value: Int) { color = value }
    /** 0 paints, 1 erases. */
    fun setBrushMode(value: Int) { mode = value }
    fun renderOriginOnly(only: Boolean) { originOnly = only }

    @Synchronized
    fun setImage(bitmap: Bitmap) {
        source = bitmap
        layer = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        undoStack.clear()
        redoStack.clear()
    }

    @Synchronized
    fun touchDown(x: Float, y: Float) {
        val current = layer ?: return
        undoStack.addLast(current.copy(Bitmap.Config.ARGB_8888, true))
        redoStack.clear()
        path = Path().apply { moveTo(x, y); lineTo(x + 0.1f, y) }
        drawPath()
    }

    @Synchronized
    fun touchMove(x: Float, y: Float) {
        path?.lineTo(x, y)
        drawPath()
    }

    @Synchronized
    fun touchUp() {
        drawPath()
        path = null
    }

    private fun drawPath() {
        val current = layer ?: return
        val stroke = path ?: return
        val restore = undoStack.lastOrNull() ?: return
        // Each move redraws the whole stroke over the layer as it was before the stroke.
        val canvas = Canvas(current)
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        canvas.drawBitmap(restore, 0f, 0f, null)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeWidth = maxOf(2f, size * minOf(current.width, current.height) * 0.1f)
        if (mode == 1) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        } else {
            paint.color = color
            paint.alpha = (opacity * 255).toInt()
        }
        canvas.drawPath(stroke, paint)
    }

    @Synchronized
    fun canUndo() = undoStack.isNotEmpty()

    @Synchronized
    fun canRedo() = redoStack.isNotEmpty()

    @Synchronized
    fun undo() {
        val current = layer ?: return
        val previous = undoStack.removeLastOrNull() ?: return
        redoStack.addLast(current)
        layer = previous
    }

    @Synchronized
    fun redo() {
        val current = layer ?: return
        val next = redoStack.removeLastOrNull() ?: return
        undoStack.addLast(current)
        layer = next
    }

    /** The picture as shown: the original, with the strokes unless only the original is asked. */
    @Synchronized
    fun render(): Bitmap? {
        val base = source ?: return null
        val out = base.copy(Bitmap.Config.ARGB_8888, true)
        if (!originOnly) {
            layer?.let { Canvas(out).drawBitmap(it, 0f, 0f, null) }
        }
        return out
    }

    @Synchronized
    fun release() {
        source = null
        layer = null
        path = null
        undoStack.clear()
        redoStack.clear()
        originOnly = false
        mode = 0
    }
}
