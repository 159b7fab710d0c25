/*
 * Models one feed template: ids and status, title, resource package link, checksum, timing, tags
 * and extra text, plus nested author, cover, video, counter and limit objects. Every parameter has
 * a default, so Kotlin also emits a no-argument constructor, and the shared Empty constants fill
 * nested fields when nothing else sets them.
 */
package com.ixdenor.feedx.base.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class TemplateBean(
    @SerializedName("id")
    val id: Long = 0L,

    @SerializedName("status")
    val status: Int = -1,

    @SerializedName("title")
    val title: String = "",

    //发布者
    @SerializedName("author")
    val author: Author = Author.EmptyAuthor,

    //封面图
    @SerializedName("cover")
    val cover: Cover = Cover.EmptyCover,

    //模板资源包URL
    @SerializedName("template_url")
    val templateUrl: String = "",

    //时长
    @SerializedName("duration")
    val duration: Long = 0L,

    @SerializedName("fragment_count")
    val fragmentCount: Int = 0,

    //额外信息
    @SerializedName("extra")
    val extra: String = "",

    //创建时间
    @SerializedName("create_time")
    val createTime: Long = 0L,

    @SerializedName("md5")
    val md5: String = "",

    @SerializedName("template_tags")
    val templateTags: String = "",

    @SerializedName("origin_video_info")
    val originVideoInfo: VideoInfo = VideoInfo.EmptyVideoInfo,

    @SerializedName("video_info")
    val videoInfo: VideoInfo = VideoInfo.EmptyVideoInfo,

    @SerializedName("counter_data")
    val counterData: CounterData = CounterData.EmptyCounterData,

    @SerializedName("limit")
    val limit: Limit = Limit.EmptyLimit,
) : Serializable {
    companion object {
        val EmptyAuthor = Author()
    }
}
