/*
 * Plays a frame-by-frame animation from the image files in an asset directory on an ImageView. A
 * ValueAnimator steps an integer index across the listed files over the given duration. Each new
 * index queues a decode on one background thread, which writes into a shared volatile bitmap that
 * the update listener then shows. The frame on screen is whichever decode finished last, which may
 * be earlier than the current index. Callers construct it, optionally call setRepeating, then pair
 * start with stop.
 */
package com.garreza.beautyplus.decorate.hdface

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.widget.ImageView
import com.lemon.faceu.common.core.FuCore
import java.io.IOException
import java.util.concurrent.Executors

/**
 * @ Description： 序列帧动画播放
 */

class AssetFrameAnimator(private val imageView: ImageView, private val assertDirName: String, val duration: Long) {
    private var animator: ValueAnimator? = null
    @Volatile
    private var bitmap: Bitmap? = null

    init {
        // Stays empty if listing the directory throws, and then the animator runs without loading
        // any frame.
        var fileList = emptyArray<String>()
        try {
            fileList = FuCore.getCore().context.assets.list(assertDirName)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val options = BitmapFactory.Options()
        options.inMutable = true
        // The tag holds the last index handled; starting at -1 makes index 0 count as new on the
        // first update.
        imageView.tag = -1


        //bitmap加载
        val executor = Executors.newSingleThreadExecutor()

        // Animates from the first to the last file index. For example, 30 files over 3000 ms sweep
        // 0..29, about 100 ms per frame on average. With no files the range is 0 to -1, and
        // neither value passes the bounds check below.
        animator = ObjectAnimator.ofInt(0, fileList.size - 1)
        animator?.apply {
            duration = this@AssetFrameAnimator.duration
            addUpdateListener { animation ->
                val index = animation.animatedValue as Int
                val tag = imageView.tag as Int
                // The animator fires many updates per index, so comparing with the tag skips
                // repeats and each frame is queued once per pass.
                if (index == tag) {
                    return@addUpdateListener
                } else {
                    imageView.tag = index
                }
                if (index in 0 until fileList.size && !executor.isShutdown) {
                    val fileName = "$assertDirName/${fileList[index]}"
                    executor.execute(BitmapLoadTask(fileName, options))
                }
                // Shows the latest decoded bitmap, not necessarily the one just queued, because
                // decoding finishes asynchronously.
                bitmap?.let {
                    if (!it.isRecycled) {
                        imageView.setImageBitmap(it)
                    }
                }
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Clears the stored reusable bitmap at the end of each pass, so the next load
                    // task stores a fresh one.
                    if (options.inBitmap != null && !options.inBitmap.isRecycled) {
                        options.inBitmap = null
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
    }

    fun start() {
        animator?.start()
    }

    fun stop() {
        // Uses end() rather than cancel(), so the animator jumps to its final value and
        // onAnimationEnd runs.
        animator?.end()
    }

    fun setRepeating(isRepeating: Boolean) {
        // Only true changes the animator; false leaves the existing repeat settings in place.
        if (isRepeating) {
            animator?.repeatCount = ValueAnimator.INFINITE
            animator?.repeatMode = ValueAnimator.RESTART
        }
    }

    /**
     * Decodes one asset frame into the shared bitmap field. It runs on the single-thread executor,
     * so loads complete in the order they were queued.
     */
    inner class BitmapLoadTask(var url: String, var options: BitmapFactory.Options?) : Runnable {
        override fun run() {
            if (TextUtils.isEmpty(url)) return
            try {
                options?.let {
                    bitmap = FuCore.getCore().context.assets.open(url).use { s -> BitmapFactory.decodeStream(s) }
                    // Only the first live decoded bitmap is kept in options.inBitmap; later loads
                    // return here without replacing it.
                    if (it.inBitmap != null && !it.inBitmap.isRecycled) {
                        return
                    }
                    it.inMutable = true
                    options?.inBitmap = bitmap
                } ?: run {
                    //不使用复用功能
                    bitmap = FuCore.getCore().context.assets.open(url).use { s -> BitmapFactory.decodeStream(s) }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
