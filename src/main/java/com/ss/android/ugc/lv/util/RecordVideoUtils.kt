/*
 * Wraps the video SDK's editor for two jobs: making a reversed copy of a clip, and remuxing a
 * video with an audio file into one output. getReverseVideo starts an asynchronous reverse job and
 * keeps its editor in a shared field so cancelReverse can destroy it. When the job finishes, it
 * either reverses and muxes the audio or moves the reversed video into place, then reports the
 * state. muxByEditor builds a new editor for each call and destroys it once compiling ends,
 * whether it succeeds or fails.
 */
package com.ss.android.ugc.lv.util

import android.os.HandlerThread
import android.text.TextUtils
import android.util.Log
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VETimelineParams
import com.ss.android.vesdk.VEUtils
import com.ss.android.vesdk.VEVideoEncodeSettings
import com.ss.android.vesdk.runtime.VEEditorResManager
import java.io.File

object RecordVideoUtils {
    const val TAG = "VideoEditorUtils"

    /**
     * Holds only the editor of the most recently started reverse job, so starting a second job
     * replaces the handle that cancelReverse acts on.
     */
    private var reverseEditor: VEEditor? = null

    private val asyncHandlerThread = HandlerThread("ve-async-utils").apply {
        start()
    }

    fun getReverseVideo(
        reversePath: String,
        videoPath: String,
        audioPath: String?,
        startTime: Int,
        endTime: Int,
        workSpacePath: String,
        onProgress: (Float) -> Unit,
        onResult: (Int) -> Unit
    ) {
        // A missing input reports -1 at once and creates no editor, so onProgress is never called.
        if (!FileUtils.isFileExist(videoPath)) {
            onResult.invoke(-1)
            Log.e(TAG, "reverse video path is not exist")
            return
        }
        val vEEditorResManager = VEEditorResManager(workSpacePath)

        var jobEditor: VEEditor? = null
        // jobEditor is declared before this call so the listener's cleanup can refer to the editor
        // this call returns.
        jobEditor = VEEditor.genReverseVideo(
            vEEditorResManager,
            VETimelineParams(arrayOf(videoPath)),
            startTime,
            endTime,
            object : VEListener.VEEditorGenReverseListener {
                override fun onReverseDone(state: Int) {
                    // Only state 0 leads to the file work; any other state skips it but is still
                    // passed to onResult.
                    if (state == 0) {
                        if (!TextUtils.isEmpty(audioPath)) {
                            // reverse the audio separately, then mux it with the reversed video
                            val target =
                                File(vEEditorResManager.mReverseAudioPaths[0]).parent + "/audio_reverse.aac"
                            // The reversed audio is written as audio_reverse.aac in the folder of
                            // the SDK's first reversed audio path, so each job reuses that file
                            // name.
                            VEUtils.reverseAudio(audioPath!!, target)
                            VEUtils.mux(
                                vEEditorResManager.mReverseVideoPath[0],
                                target,
                                reversePath
                            )
                        } else {
                            // With no audio, the SDK's reversed video is moved to reversePath by
                            // renaming, not copied.
                            File(reversePath).createNewFile()
                            File(vEEditorResManager.mReverseVideoPath[0]).renameTo(
                                File(
                                    reversePath
                                )
                            )
                        }
                    }
                    onResult(state)
                    Log.d(TAG, "reverse video path is " + reversePath)
                    // Clears the shared handle only if it still points at this job, so a newer job
                    // started in the meantime can still be cancelled.
                    if (reverseEditor === jobEditor) reverseEditor = null
                    jobEditor?.destroy()
                }

                override fun onReverseProgress(v: Double) {
                    onProgress.invoke(v.toFloat())
                    Log.d(TAG, "reverse progress is $v")
                }
            }
        )
        // Assigned only after genReverseVideo returns.
        reverseEditor = jobEditor
        Log.d(
            TAG,
            "start get reverse video start time is $startTime end time is $endTime"
        )
    }

    /**
     * Destroys the editor of the latest reverse job, and does nothing if none has been started.
     */
    fun cancelReverse() {
        reverseEditor?.destroy()
    }

    fun muxByEditor(
        workSpacePath: String,
        videoPath: String,
        audioPath: String,
        outputVideoPath: String,
        videoWidth: Int,
        videoHeight: Int,
        trimOut: Int?,
        listener: VEListener.VEEditorCompileListener
    ) {
        // Each call owns its editor, and the compile listener below releases it.
        val editor = VEEditor(workSpacePath)
        // One video and one audio file, each starting at 0, with the original aspect ratio kept.
        editor.init2(
            arrayOf(videoPath),
            intArrayOf(0),
            intArrayOf(-1),
            null,
            arrayOf(audioPath),
            intArrayOf(0),
            intArrayOf(-1),
            VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL
        )
        editor.setWidthHeight(videoWidth, videoHeight)
        editor.compile(
            outputVideoPath,
            null,
            VEVideoEncodeSettings.Builder(2)
                .setEnableRemuxVideo(true, true)
                .setSupportHwEnc(false)
                .build(),
            object : VEListener.VEEditorCompileListener {
                // The caller's callback runs before the editor is destroyed, both here and on
                // error.
                override fun onCompileDone() {
                    listener.onCompileDone()
                    editor.destroy()
                }

                override fun onCompileProgress(progress: Float) {
                    listener.onCompileProgress(progress)
                }

                override fun onCompileError(
                    errorCode: Int,
                    errorExt: Int,
                    percent: Float,
                    msg: String?
                ) {
                    listener.onCompileError(errorCode, errorExt, percent, msg)
                    editor.destroy()
                }
            }
        )
    }


}
