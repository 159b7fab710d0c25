package com.ixdenor.feedx.base.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The feed server's answer: ret 0 with data, or -1 with errmsg.
 */
@Keep
data class ApiResponse<T>(
    @SerializedName("ret")
    val ret: Int = 0,
    @SerializedName("errmsg")
    val errmsg: String = "",
    @SerializedName("data")
    val data: T,
)
