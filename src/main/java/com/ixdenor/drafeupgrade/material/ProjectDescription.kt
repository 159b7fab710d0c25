/*
 * Gson-mapped model of a draft's description file, holding project metadata, the canvas settings
 * in canvasDesc and the list of materials the draft uses. Older canvas and track fields
 * (directorName, tracks, canvasWidth, canvasHeight, canvasInitSize) are kept beside canvasDesc and
 * marked deprecated. Both lists are CopyOnWriteArrayList and every constructor argument has a
 * default.
 */
package com.ixdenor.drafeupgrade.material

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.concurrent.CopyOnWriteArrayList

/**
 * @Desc 草稿描述文件实体类
 */
data class ProjectDescription(
    @SerializedName("id") var id: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("version") var version: Int = 0,
    @SerializedName("create_time") var createTime: Long = 0L,
    @SerializedName("update_time") var updateTime: Long = 0L,
    @SerializedName("duration") var duration: Long = 0L,
    @SerializedName("ratio") var ratio: Int = 0,
    @Deprecated("use canvasDesc")
    @SerializedName("director_name") var directorName: String = "",
    @SerializedName("background_color") var backgroundColor: Int = 0,
    @Deprecated("use canvasDesc")
    @SerializedName("tracks") val tracks: CopyOnWriteArrayList<OldTrack> = CopyOnWriteArrayList(),
    @SerializedName("cover") var cover: String = "",
    @SerializedName("record_index") var recordIndex: Int = 0,
    @SerializedName("extract_music_index") var extractMusicIndex: Int = 0,
    /**
     * 初始画布尺寸，格式如 0x0
     */
    @SerializedName("ve_init_size") var veInitSize: String = "0x0",
    @Deprecated("use canvasDesc")
    @Expose(serialize = false) var canvasWidth: Int = 0,
    @Deprecated("use canvasDesc")
    @Expose(serialize = false) var canvasHeight: Int = 0,
    @Deprecated("use canvasDesc")
    @SerializedName("canvas_init_size")
    var canvasInitSize: String = "0x0",
    @SerializedName("canvas_desc") val canvasDesc: CanvasDescription = CanvasDescription(),
    /**
     * 草稿所用到的资源
     */
    @SerializedName("material_list") val materialList: CopyOnWriteArrayList<MaterialDescription> = CopyOnWriteArrayList()
) {
    /**
     * Builds the lighter summary copy. Its ratio comes from canvasDesc.ratio, not the top-level
     * ratio field, and width and height keep their default 0.
     */
    fun toSimpleDescription() : SimpleProjectDescription{
        return SimpleProjectDescription(id = id, name = name, version = version, createTime = createTime, updateTime = updateTime, duration = duration, ratio = canvasDesc.ratio, cover = cover)
    }

    /**
     * Reads the deprecated canvasInitSize string as width by height, e.g. "1080x1920" becomes
     * (1080, 1920) and the default "0x0" becomes (0, 0).
     */
    @Deprecated("")
    fun parseCanvasSize(): Pair<Int, Int> {
        val canvas = canvasInitSize.split("x")
        // Throws if the string has no "x" or either part is not an integer.
        return Pair(canvas[0].toInt(), canvas[1].toInt())
    }

}
