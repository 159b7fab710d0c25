package com.ixdenor.draft.templateoperation.template

import com.google.gson.annotations.SerializedName

/**
 * fragments defaults to null, so Gson builds through the no-argument constructor and alignMode
 * falls back to ALIGN_CANVAS when the JSON or a constructor call omits it.
 */
data class TemplateExtra(
    @SerializedName("fragments") val fragments: List<VideoFragment>? = null,//片段列表
    @SerializedName("align_mode") val alignMode:String = ALIGN_CANVAS,//对齐模式：`align_canvas`：[DEFAULT] 以画布为中心 `align_video`：以视频内容为中心
){
    companion object {
        // 以画布为中心
        const val ALIGN_CANVAS = "align_canvas"
        // 以视频内容为中心
        const val ALIGN_VIDEO = "align_video"
    }
}
