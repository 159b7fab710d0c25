package com.ixdenor.draft.file

/**
 * HSV colour helpers for derived text colours.
 */
class ColorTools private constructor() {

    /**
     * Brings an HSV triple back into range in place: hue wrapped into 0..360, saturation and
     * value clamped to 0..1.
     */
    fun adjust(hsv: FloatArray) {
        hsv[0] = ((hsv[0] % 360f) + 360f) % 360f
        hsv[1] = hsv[1].coerceIn(0f, 1f)
        hsv[2] = hsv[2].coerceIn(0f, 1f)
    }

    companion object {
        val instance = ColorTools()
    }
}
