package com.ss.android.ugc.cutsame.model.autogen

/**
 * Stand-in for the CutSame template SDK model: one slot of a template's video track.
 */
class VideoSegment() {
    var materialId: String = ""
    var path: String = ""
    var type: String = ""
    var sourceStartTime: Long = 0L
    var duration: Long = 0L
    var width: Int = 0
    var height: Int = 0
    var isReverse: Boolean = false
    var crop: Crop = Crop()

    constructor(other: VideoSegment) : this() {
        materialId = other.materialId
        path = other.path
        type = other.type
        sourceStartTime = other.sourceStartTime
        duration = other.duration
        width = other.width
        height = other.height
        isReverse = other.isReverse
        crop = other.crop
    }
}
