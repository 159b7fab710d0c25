/*
 * Turns a FaceAttributes reading into integer jaw, face width, temple, cheek and eye scores,
 * overriding those methods of BaseBeautyRules. Each method splits on isMale(), picks a band of
 * getFaceLong() (or of getEye() for the eye score) and applies a linear formula in the width or
 * eye value, truncated toward zero by toInt(). No state is kept, so calls are independent and may
 * come in any order.
 */
package com.garreza.beautyplus.smartbeauty.engine

class FaceContourScorer : BaseBeautyRules() {
    override fun jawScore(faceAttr: FaceAttributes): Int {
        val isMale = faceAttr.isMale()
        val faceLong = faceAttr.getFaceLong()
        val faceWidth = faceAttr.getFaceWidth()
        var result = 0

        // Women score only when face length is exactly 1f and width is at least 0.5; width 0.9
        // gives (30 * 0.4).toInt() = 12, and every other female input gives 0.
        if (!isMale) {
            if (faceLong == 1f && (faceWidth >= 0.5f)) {
                result = (30 * (faceWidth - 0.5)).toInt()
            }
        } else {
            when {
                faceLong < 0.35f -> result = 0
                faceLong < 0.65f -> result = 18
                faceLong < 0.8f -> result = 20
                // This branch needs length below 0.99 and width below 0.5, so length 0.85 with
                // width 0.6 falls through to 50, while length 0.9 with width 0.25 gives 30 + 10 =
                // 40.
                faceLong < 0.99f && faceWidth < 0.5f -> {
                    result = (30 + 40 * faceWidth).toInt()
                }
                else -> result = 50
            }
        }

        return result
    }

    override fun faceWidthScore(faceAttr: FaceAttributes): Int {
        val isMale = faceAttr.isMale()
        val faceLong = faceAttr.getFaceLong()
        val faceWidth = faceAttr.getFaceWidth()
        var result = 0
        // Female lengths below 0.35 or in [0.65, 1) match neither branch and keep 0.
        if (!isMale) {
            if (faceLong >= 0.35f && faceLong < 0.65f) {
                if (faceWidth >= 0.5f) {
                    result = (30 * (faceWidth - 0.5)).toInt()
                }
            } else if (faceLong >= 1f) {
                if (faceWidth >= 0.5f) {
                    result = (20 * (faceWidth - 0.5)).toInt()
                }
            }
        } else {
            if (faceWidth >= 0.5f) {
                // For example, width 0.75 at length 0.7 gives 2 * 40 * 0.25 = 20.
                val weight = if (faceLong < 0.65f) 30 else 40
                result = (2 * weight * (faceWidth - 0.5)).toInt()
            }
        }
        return result
    }

    override fun templeScore(faceAttr: FaceAttributes): Int {
        val isMale = faceAttr.isMale()
        val faceLong = faceAttr.getFaceLong()
        val faceWidth = faceAttr.getFaceWidth()
        var result = 0
        if (!isMale) {
            var k = 0
            var b = 0
            when {
                faceLong <= 0f -> { k = 50; b = 50 }
                faceLong < 0.22f -> { k = 45; b = 50 }
                faceLong < 0.35f -> { k = 45; b = 45 }
                faceLong < 0.65f -> { k = 45; b = 20 }
                faceLong < 0.80f -> { k = 40; b = 30 }
                faceLong < 0.99f -> { k = 40; b = 30 }
                else -> { k = 40; b = 35 }
            }
            // The score falls linearly from k at width 0 to b at width 0.5, then from b to 0 at
            // width 1; length 0.5 (k 45, b 20) with width 0.25 gives 32.5, truncated to 32.
            result = if (faceWidth < 0.5f) {
                (k - (k - b) * 2.0 * faceWidth).toInt()
            } else {
                (b - (b * 2 * (faceWidth - 0.5))).toInt()
            }
        } else {
            var k = 0
            var b = 0
            when {
                faceLong <= 0f -> { k = 50; b = 20 }
                faceLong < 0.22f -> { k = 30; b = 20 }
                faceLong < 0.35f -> { k = 25; b = 15 }
                // Returns at once with a V-shaped score, 0 at width 0.5 and 35 at width 0 or 1,
                // bypassing the k/b lines.
                faceLong < 0.65f -> return (70 * Math.abs(faceWidth - 0.5f)).toInt()
                faceLong < 0.80f -> { k = 25; b = 10 }
                faceLong < 0.99f -> { k = 45; b = 15 }
                else -> { k = 40; b = 20 }
            }
            result = if (faceWidth < 0.5f) {
                (k - (k - b) * 2.0 * faceWidth).toInt()
            } else {
                (b - (b * 2 * (faceWidth - 0.5))).toInt()
            }
        }
        return result
    }

    override fun cheekScore(faceAttr: FaceAttributes): Int {
        val isMale = faceAttr.isMale()
        val faceLong = faceAttr.getFaceLong()
        val faceWidth = faceAttr.getFaceWidth()
        var result = 0
        // For either sex only lengths below 0.35 score; longer faces keep 0.
        if (!isMale) { // 女
            if (faceLong <= 0.0f) {
                if (faceWidth < 0.5f) {
                    result = 0
                } else {
                    result = (60 * (faceWidth - 0.5f)).toInt()
                }
            } else if (faceLong < 0.22f) {
                if (faceWidth < 0.5f) {
                    result = (20 * faceWidth).toInt()
                } else {
                    result = (10 + 10 * (faceWidth - 0.5f)).toInt()
                }
            } else if (faceLong < 0.35f) {
                if (faceWidth < 0.5f) {
                    result = 0
                } else {
                    result = (30 * (faceWidth - 0.5f)).toInt()
                }
            }
        } else { // 男
            if (faceLong <= 0f) {
                result = (25 + 10 * faceWidth).toInt()
            } else if (faceLong < 0.22f) {
                if (faceWidth < 0.5f) {
                    result = 5
                } else {
                    result = (5 + 30 * (faceWidth - 0.5f)).toInt()
                }
            } else if (faceLong < 0.35f) {
                if (faceWidth < 0.5f) {
                    result = 0
                } else {
                    result = (40 * (faceWidth - 0.5f)).toInt()
                }
            }
        }
        return result
    }

    override fun eyeScore(faceAttr: FaceAttributes): Int {
        val isMale = faceAttr.isMale()
        val eye = faceAttr.getEye()
        var result = 0
        if (!isMale) { // 女
            // Eye 0.25 gives 40 - 12.5 = 27.5, truncated to 27; from 0.5 up women get a flat 25.
            result = if (eye < 0.5f) {
                (40 - 50 * eye).toInt()
            } else {
                25
            }
        } else {
            // Men's three pieces meet at 30 when eye is 0.5, and eye 1.0 gives 30 - 5 = 25.
            if (eye <= 0) {
                result = 50
            } else if (eye < 0.5) {
                result = (50 - 40 * eye).toInt()
            } else {
                result = (30 - 10 * Math.abs(eye - 0.5)).toInt()
            }
        }
        return result
    }
}
