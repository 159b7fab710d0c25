/*
 * Passes the outcome of a log upload to LogUploadCallbackHandler, keeping the id and time range a
 * retry needs.
 */
package com.garreza.beautyplus.logupload

import com.bytedance.apm.a.c_2
import com.lemon.faceu.sdk.utils.FuLog
import org.json.JSONObject

class LogUploadCallback(
    private val id: String,
    private val startTime: Long,
    private val endTime: Long
) : c_2 {

    companion object {
        private const val TAG = "ALogUploadCallback"
    }

    /**
     * True z clears any pending entry for this id; false records the id with its time range for a
     * later retry.
     */
    override fun b(z: Boolean, jsonObject: JSONObject?) {
        if(z){
            FuLog.i(TAG, "log upload success!")
            LogUploadCallbackHandler.onUploadSuccess(id)
        }else{
            LogUploadCallbackHandler.onUploadFailed(id, startTime, endTime)
            FuLog.i(TAG, "log upload failed!")
        }
    }
}
