/*
 * Declares the recording pipeline: preparing and starting preview on a Surface, recording at a
 * speed, stopping, deleting the last fragment, concatenating fragments into a
 * RecorderConcatResult, and taking screenshots. Many operations are asynchronous and report an Int
 * status or a result through a lambda.
 */
package com.garreza.beautyplus.libgame.recorder

import android.graphics.Bitmap
import android.view.Surface
import com.garreza.beautyplus.libgame.model.RecorderConcatResult
import com.ss.android.vesdk.VERecorder

interface RecordController {

    fun preStartPreviewAsync(surface: Surface?, propFilePath: String, listener: (status: Int) -> Unit)

    fun startPreviewAsync(surface: Surface?, savePath: String, listener: (status: Int) -> Unit)
    fun stopPreviewAsync(listener: (status: Int) -> Unit)

    fun changeSurface(surface: Surface?)


    fun setSpeed(speed: Double, listener: (status: Int) -> Unit)

    fun startRecordAsync(speed: Float, listener: (status: Int) -> Unit)
    fun stopRecord()

    fun concatAsync(savePath: String, videoConfig: String, listener: (res: RecorderConcatResult) -> Unit)

    fun deleteLastFrag()

    fun getEndFrameTimeUS(): Long

    fun getFaceClustingResult(): Boolean

    fun stopRecordAsync(listener: (status: Int) -> Unit)

    /**
     * Defaults to a transparent JPEG; the result comes back through the VERecorder callback rather
     * than a status lambda.
     */
    fun shotScreen(
        path: String,
        width: Int,
        height: Int,
        transparent: Boolean = true,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        callback: VERecorder.IShotScreenCallback
    )
}
