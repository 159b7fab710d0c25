/*
 * Gson record of one log re-upload request: an id, a start and end time window, and a mutable
 * last-upload time and upload count.
 */
package com.garreza.beautyplus.logupload

import com.google.gson.annotations.SerializedName

data class ReUploadInfo(
        @SerializedName("id") val id: String,
        @SerializedName("startTime") val startTime: Long,
        @SerializedName("endTime") val endTime: Long,
        // 最后上传时间
        @SerializedName("lastUploadTime") var lastUploadTime: Long,
        // 已上传过的次数
        @SerializedName("uploadTimes") var uploadTimes: Int
)
