/*
 * Produces thumbnail frames of a video clip with a color filter and effects applied, and hands
 * each frame to a listener. start() builds an ASVEEditor on fastMain, can reverse the source on
 * the IO dispatcher, applies the filter and effects, picks timestamps and requests the images. The
 * inner image listener forwards each frame with a running index and calls stop() when a null
 * buffer arrives. hasStart and hasStop are read and written only inside coroutines on fastMain.
 * stop() does nothing until start() has run, and it tears the editor down at most once.
 */
package com.ss.android.ugc.asve.editor

import android.util.Log
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoEffectThumbGenerator(
    private val workspace: String,
    private val path: String,
    private val cutStart: Int,
    private val cutEnd: Int,
    private val timeStamps: IntArray?,
    private val thumbCount: Int,
    private val effects: List<EffectItem>?,
    private val filterPathLeft: String,
    private val filterPathRight: String,
    private val filterPathPosition: Float,
    private val filterIntensity: Float,
    private val isI18n: Boolean,
    private val reverse: Boolean,
    private val width: Int,
    private val height: Int,
    private val flags: VEEditor.GET_FRAMES_FLAGS,
    private val listener: VideoThumbDataListener
) : CoroutineScope {
    companion object {
        const val TAG = "ThumbGenerator"
    }

    /**
     * Running index passed with each frame; it is never reset, so a generator yields one numbered
     * sequence.
     */
    private var thumbIndex = 0
    private var editor: ASVEEditor? = null
    private var hasStart = false
    private var hasStop = false

    init {
        Log.d(TAG, "isI18n=${isI18n}, reverse=${reverse}, thumbCount=$thumbCount, width=$width, height=$height, path=$path, effect=${effects?.size ?: 0}")
        Log.d(TAG, "effects=${effects}")
    }

    private val job = Job()
    /**
     * Every launch in this class runs on fastMain, with job as the parent.
     */
    override val coroutineContext: CoroutineContext = fastMain + job

    fun start() {
        Log.d(TAG, "create new VEEditor and init")
        launch(fastMain) {
            // Repeated start() calls are ignored once the first coroutine has run.
            if (hasStart) return@launch
            hasStart = true

            Log.d(TAG, "init ASVEEditor")
            val editor = ASVEEditor(workspace)
            // Stored before any suspension point, so a later stop() that sees hasStart set also
            // finds a non-null editor.
            this@VideoEffectThumbGenerator.editor = editor
            editor.setDataSource(InitParamDefault(arrayOf(path)))
            if (reverse) {
                Log.d(TAG, "start genReverseVideo")
                genReverseVideo(editor)
            }
            // stop() may have run while the reverse was suspended; returning here keeps the code
            // from configuring a destroyed editor.
            if (hasStop)return@launch
            editor.setColorFilter(
                filterPathLeft,
                filterPathRight,
                filterPathPosition,
                filterIntensity
            )
            effects?.forEach {
                // Mirrors reversed items into the reversed timeline. With duration 10000, seqIn
                // 2000 and seqOut 5000, this gives 8000 and 5000; min/max below reorder them to
                // 5000..8000.
                val iIn = if (it.needReverse) editor.getDuration() - it.seqIn else it.seqIn
                val iOut = if (it.needReverse) editor.getDuration() - it.seqOut else it.seqOut
                val iInT = min(iIn, iOut)
                val iOutT = max(iIn, iOut)
                Log.d(
                    TAG,
                    "i18n=${isI18n}, addFilterEffects, in=$iInT, out=$iOutT, path=${it.effectPath}"
                )
                // i18n builds use the untagged call; other builds pass zero tag values and the
                // item's extra.
                if (isI18n) {
                    editor.addFilterEffects(intArrayOf(iInT), intArrayOf(iOutT), arrayOf(it.effectPath))
                } else {
                    editor.addFilterEffectsWithTag(
                        intArrayOf(iInT),
                        intArrayOf(iOutT),
                        arrayOf(it.effectPath),
                        intArrayOf(0),
                        intArrayOf(0),
                        arrayOf(it.extra)
                    )
                }
            }
            // Explicit timestamps win. Otherwise the cut range is used when both ends are
            // non-negative, and the whole duration when they are not.
            val timeStampsFinal = timeStamps ?: if (cutStart >= 0 && cutEnd >= 0) {
                getThumbPositions(
                    thumbCount,
                    cutStart,
                    cutEnd
                )
            } else {
                getThumbPositions(
                    thumbCount,
                    0,
                    editor.getDuration()
                )
            }
            Log.d(
                TAG, "start getImages width=$width, height=$height, " +
                        "duration=${editor.getDuration()}, " +
                        "count=$thumbCount, start=$cutStart, " +
                        "end=$cutEnd, " +
                        "timeStamps=${timeStampsFinal.joinToString()}"
            )
            editor.getImages(timeStampsFinal, width, height, flags, listenerInner)
        }
    }

    private fun getThumbPositions(size: Int, start: Int, end: Int): IntArray {
        val list = IntArray(size)
        // Integer step, so the end is never sampled. For example, size 4, start 0 and end 1000
        // give 0, 250, 500, 750.
        val d = (end - start) / size
        repeat(size) {
            list[it] = start + (d * it)
        }
        return list
    }

    private suspend fun genReverseVideo(editor: ASVEEditor) {
        Log.d(TAG,  "withContext")
        // Reversing runs off fastMain; reverse play is enabled back on fastMain, only after the
        // reversed file is generated.
        withContext(Dispatchers.IO) {
            Log.d(TAG,  "genReverseVideo")
            editor.genReverseVideo()
        }
        // Skips enabling reverse play when stop() arrived during generation.
        if (hasStop) return
        Log.d(TAG,  "enableReversePlay")
        editor.enableReversePlay(true)
    }

    private val listenerInner = object : VEListener.VEGetImageListener {
        // Returns at once; the frame is re-dispatched to fastMain, so listener calls and the index
        // update happen on that context in launch order.
        override fun onGetImageData(bytes: ByteArray?, pts: Int, width: Int, height: Int, score: Float): Int {
            launch(fastMain) {
                if (bytes != null) {
                    listener.onThumb(thumbIndex++, Thumb(bytes, pts, width, height, score))
                } else {
                    // no frame data: all requested frames have been delivered
                    Log.i(TAG, "VEGetImageListener onFinish")
                    stop()
                }
            }
            return 0
        }
    }

    fun stop() {
        launch(fastMain) {
            // A stop() before start(), or a second stop(), is a no-op.
            if (!hasStart || hasStop) return@launch
            hasStop =true
            val editor = this@VideoEffectThumbGenerator.editor!!
            Log.d(TAG,  "cancelReverseVideo")
            // Pending reverse and frame work are cancelled before destroy, and the reference is
            // cleared afterwards.
            editor.cancelReverseVideo()
            Log.d(TAG,  "cancelGetVideoFrames")
            editor.cancelGetVideoFrames()
            Log.d(TAG,  "destroy")
            editor.destroy()
            this@VideoEffectThumbGenerator.editor = null
        }
    }
}
