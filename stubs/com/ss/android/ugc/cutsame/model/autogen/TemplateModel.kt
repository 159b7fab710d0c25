package com.ss.android.ugc.cutsame.model.autogen

import org.json.JSONObject

/**
 * Stand-in for the CutSame template SDK model: a template's template.json. Canvas size and the
 * main video track's slots are read from it; toJson gives the text back.
 */
class TemplateModel(private val json: String) {
    private val root = JSONObject(json)

    val canvasWidth: Int get() = root.optJSONObject("canvas_config")?.optInt("width") ?: 0
    val canvasHeight: Int get() = root.optJSONObject("canvas_config")?.optInt("height") ?: 0
    val duration: Long get() = root.optLong("duration")

    /**
     * Slots of the video tracks, in track order, with each slot's material (path, type, size).
     */
    val videoSegments: List<VideoSegment>
        get() {
            val videos = root.optJSONObject("materials")?.optJSONArray("videos")
            val byId = HashMap<String, JSONObject>()
            for (i in 0 until (videos?.length() ?: 0)) {
                videos!!.getJSONObject(i).let { byId[it.optString("id")] = it }
            }
            val result = ArrayList<VideoSegment>()
            val tracks = root.optJSONArray("tracks") ?: return result
            for (i in 0 until tracks.length()) {
                val track = tracks.getJSONObject(i)
                if (track.optString("type") != "video") continue
                val segments = track.optJSONArray("segments") ?: continue
                for (j in 0 until segments.length()) {
                    val seg = segments.getJSONObject(j)
                    val material = byId[seg.optString("material_id")]
                    result += VideoSegment().apply {
                        materialId = seg.optString("material_id")
                        isReverse = seg.optBoolean("reverse")
                        sourceStartTime = seg.optJSONObject("source_timerange")?.optLong("start") ?: 0L
                        duration = seg.optJSONObject("target_timerange")?.optLong("duration") ?: 0L
                        path = material?.optString("path") ?: ""
                        type = material?.optString("type") ?: ""
                        width = material?.optInt("width") ?: 0
                        height = material?.optInt("height") ?: 0
                    }
                }
            }
            return result
        }

    /**
     * Effect ids the template names (materials.effects/stickers/texts/transitions "effect_id" or
     * "resource_id"), with their material type.
     */
    val effectIds: List<Pair<String, String>>
        get() {
            val result = ArrayList<Pair<String, String>>()
            val materials = root.optJSONObject("materials") ?: return result
            for (key in listOf("effects", "stickers", "transitions", "material_animations")) {
                val list = materials.optJSONArray(key) ?: continue
                for (i in 0 until list.length()) {
                    val m = list.getJSONObject(i)
                    val id = m.optString("effect_id").ifEmpty { m.optString("resource_id") }
                    if (id.isNotEmpty()) result += id to m.optString("type")
                }
            }
            return result
        }

    fun toJson(): String = json
}
