/*
 * Carries one server reply as read by Gson: the ret code string, error message, typed data, server
 * time and log id.
 */
package com.ixdenor.core.net

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Response<T>(
    @SerializedName("ret") val ret: String,
    @SerializedName("errmsg") val errmsg: String,
    @SerializedName("data") val data: T,
    @SerializedName("svr_time") val serverTime: Long = 0,
    @SerializedName(value = "log_id") val logId: String = "",
)
