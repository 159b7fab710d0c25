package com.ss.android.ugc.veadapter

/**
 * Stand-in for the CutSame template SDK (veadapter): one clip's canvas as the player takes it
 * (type "canvas_color"/"canvas_blur"/"canvas_image", blur, RGBA colour text, image, ratio, size).
 */
class CanvasParam {
    var type: String = ""
    var blur: Float = 0f
    var color: String = ""
    var imagePath: String? = null
    var ratio: String = ""
    var width: Int = 0
    var height: Int = 0
}
