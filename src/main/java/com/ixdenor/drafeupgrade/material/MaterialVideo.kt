/*
 * Describes a video file material by id, path, duration, dimensions and rotation, which Gson
 * serializes under the annotated keys. Width and height default to -1. As a FileMaterial it offers
 * withPath and withNewId, each returning a data-class copy with only that field changed, and
 * isAvailable, which checks the path on disk.
 */
package com.ixdenor.drafeupgrade.material

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.File

data class MaterialVideo(
    @SerializedName("mid")
    val materialId: String,
    @SerializedName("path")
    val path: String,
    @SerializedName("duration")
    var duration: Long,
    @SerializedName("meta_type")
    var metaType: String = "",
    @SerializedName("width")
    var width: Int = -1,
    @SerializedName("height")
    var height: Int = -1,
    @SerializedName("rotation")
    var rotation: Int = 0
) : FileMaterial() {
  override fun getId2(): String = materialId

  override fun withPath(path: String): FileMaterial {
    return copyWithPath(path)
  }

  override fun withNewId(newId: String): Material = copyWithNewId(newId)

  // Footer videos and materials without a path count as available; otherwise the file must exist and be non-empty
  override fun isAvailable(): Boolean = metaType == "video_footer" || TextUtils.isEmpty(path)
      || (File(path).exists() && File(path).length() > 0L)

  fun copyWithNewId(newId: String): MaterialVideo = copy(materialId = newId)

  fun copyWithPath(path: String): MaterialVideo = copy(path = path)
}
