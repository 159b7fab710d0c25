/*
 * Loads a bitmap from a local file path into an ImageView. It first looks in a process-wide map of
 * soft references keyed by path, and when no live bitmap is cached it decodes the file in an IO
 * executor task. The decoded bitmap is stored unflipped in the map and handed to the view on the
 * main thread, either directly or posted through a shared handler. A requested horizontal flip is
 * applied as a new mirrored bitmap at display time.
 */
package com.garreza.beautyplus.imageloader2

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.lemon.faceu.common.bitmap.LoadBitmapUtil
import com.lemon.faceu.common.bitmap.LoadOptions
import com.lemon.faceu.sdk.utils.FuLog
import com.lm.components.thread.AsyncExecutor
import com.lm.components.thread.pool.ExecutorType
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.Collections

class AsyncImageHelper {
    companion object {
        private const val TAG = "AsyncImageHelper"

        private const val loadTaskName = "load_local_pic"

        /**
         * Bound to the main looper, so runnables posted here touch views on the UI thread.
         */
        val uiHandler = Handler(Looper.getMainLooper())


        //图片缓存
        var map: MutableMap<String, SoftReference<Bitmap>> = Collections.synchronizedMap(HashMap())
        /**
         * Does nothing when the load failed or the weakly held view is gone; otherwise applies the
         * bitmap inline on the main thread or posts it there.
         */
        private fun setImageBitmapOnMainLooper(bitmap: Bitmap?, imageView: ImageView?, isFlip: Boolean) {
            FuLog.i(TAG, " setImageBitmapMainLooper -- bitmap : $bitmap imageView : $imageView")
            if (bitmap == null || imageView == null) {
                return
            }

            if (Looper.getMainLooper() == Looper.myLooper()) {
                applyBitmap(bitmap, imageView, isFlip)
            } else {
                uiHandler.post {
                    FuLog.i(TAG, "setImageBitmap success!")
                    applyBitmap(bitmap, imageView, isFlip)
                }
            }
        }

        private fun applyBitmap(bitmap: Bitmap, imageView : ImageView, isFlip: Boolean) {
            val realBmp = if (isFlip) {
                val matrix = Matrix()
                // Scaling x by -1 mirrors left to right, and createBitmap builds a separate
                // bitmap, so the cached original is never flipped.
                matrix.postScale(-1f, 1f)
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            } else {
                bitmap
            }
            imageView.setImageBitmap(realBmp)
        }

        fun loadBitmap(filePath : String, width : Int, height : Int, purpose : ImageView, isFlip: Boolean) {

            // Both a missing entry and a soft reference cleared under memory pressure fall through
            // to a fresh load.
            val sr = map[filePath]

            var bitmap : Bitmap? = null
            if (sr != null) {
                bitmap = sr.get()
                if (bitmap != null) {
                    setImageBitmapOnMainLooper(bitmap, purpose, isFlip)
                    return
                }
            }

            // The view is held weakly so a queued load does not keep it alive, and the task is
            // skipped if the view is gone before it starts.
            var pendingImageView = WeakReference(purpose)

            AsyncExecutor.execute(Runnable {
                if (pendingImageView.get() == null)
                    return@Runnable

                var options: LoadOptions.FileSizeOptions? = null

                // With both sizes 0 the file loads without size options; a single nonzero value
                // still builds options, with the other dimension set to 0.
                if (width != 0 || height != 0) {
                    options = LoadOptions.FileSizeOptions().apply {
                        this.width = width
                        this.height = height
                    }
                }

                val bitmap = LoadBitmapUtil.loadFileBitmapScaled(filePath, options, false)
                if (bitmap == null) {
                    FuLog.i(TAG, "load file failure, filePath : $filePath")
                }

                // A failed load stores a reference whose get returns null, so the next call for
                // this path loads the file again.
                map[filePath] = SoftReference(bitmap)

                setImageBitmapOnMainLooper(bitmap, pendingImageView.get(), isFlip)
            }, loadTaskName, ExecutorType.IO)

        }
    }
}
