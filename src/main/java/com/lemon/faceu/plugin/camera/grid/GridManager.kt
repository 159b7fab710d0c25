package com.lemon.faceu.plugin.camera.grid

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.concurrent.Executors

/**
 * The current multi-grid layout of the camera, and the loading of a grid's picture (checked off the
 * main thread, reported on it).
 */
class GridManager private constructor() {

    interface GridListener {
        fun onLoadSuccess(path: String?)
        fun onLoadStart()
        fun onLoadFailed()
    }

    private var gridConfig: GridConfig = GridHelper.getGridType(0)
    private var gridListener: GridListener? = null
    private var animated = false
    private val mainHandler = Handler(Looper.getMainLooper())
    private val executor = Executors.newSingleThreadExecutor()

    fun getGridConfig(): GridConfig = gridConfig

    fun isAnimated(): Boolean = animated

    fun setGridListener(listener: GridListener?) {
        gridListener = listener
    }

    fun applyGrid(config: GridConfig) {
        gridConfig = config
        animated = false
    }

    fun updateGrid(config: GridConfig, animated: Boolean) {
        gridConfig = config
        this.animated = animated
    }

    /** Answers false at once for a missing file; otherwise decodes its bounds and reports. */
    fun loadGrid(path: String): Boolean {
        if (!File(path).isFile) {
            return false
        }
        gridListener?.onLoadStart()
        executor.execute {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            val ok = options.outWidth > 0 && options.outHeight > 0
            mainHandler.post {
                if (ok) gridListener?.onLoadSuccess(path) else gridListener?.onLoadFailed()
            }
        }
        return true
    }

    companion object {
        private val INSTANCE = GridManager()

        @JvmStatic
        fun getInstance(): GridManager = INSTANCE
    }
}
