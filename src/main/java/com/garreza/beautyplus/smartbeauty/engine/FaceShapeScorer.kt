/*
 * Gives simple linear scores that switch at 0.5: jaw for men only from face length above 0.5, face
 * width above 0.5, temple at or below width 0.5, and cheek at or below length 0.5. Inputs on the
 * other side of 0.5 score 0, and for width, temple and cheek the male slope is steeper than the
 * female one.
 */
package com.garreza.beautyplus.smartbeauty.engine

class FaceShapeScorer : BaseBeautyRules() {
    override fun jawScore(faceAttr: FaceAttributes): Int {
        val isMale = faceAttr.isMale()
        val faceLong = faceAttr.getFaceLong()
        val faceWidth = faceAttr.getFaceWidth()
        var result = 0

        if (isMale) {
            if (faceLong <= 0.5f) return result
            // Length 0.75 gives 25; women always score 0 here.
            result = (100 * (faceLong - 0.5)).toInt()
        }
        return result
    }

    override fun faceWidthScore(faceAttr: FaceAttributes): Int {
        val isMale = faceAttr.isMale()
        val faceLong = faceAttr.getFaceLong()
        val faceWidth = faceAttr.getFaceWidth()
        var result = 0

        if (!isMale) { // 女
            if (faceWidth > 0.5f) {
                // The product is truncated before subtracting, so width 0.75 gives 22 - 15 = 7 for
                // women and 45 - 30 = 15 for men.
                result = (30 * faceWidth).toInt() - 15
            }
        } else { // 男
            if (faceWidth > 0.5f) {
                result = (60 * faceWidth).toInt() - 30
            }
        }

        return result
    }

    override fun templeScore(faceAttr: FaceAttributes): Int {
        val isMale = faceAttr.isMale()
        val faceLong = faceAttr.getFaceLong()
        val faceWidth = faceAttr.getFaceWidth()
        var result = 0

        if (!isMale) { // 女
            if (faceWidth <= 0.5f) {
                // Drops from 25 for women or 40 for men at width 0 to 0 at width 0.5; cheekScore
                // has the same shape on face length.
                result = 25 - (50 * faceWidth).toInt()
            }
        } else { // 男
            if (faceWidth <= 0.5f) {
                result = 40 - (80 * faceWidth).toInt()
            }
        }

        return result
    }

    override fun cheekScore(faceAttr: FaceAttributes): Int {
        val isMale = faceAttr.isMale()
        val faceLong = faceAttr.getFaceLong()
        val faceWidth = faceAttr.getFaceWidth()
        var result = 0

        if (!isMale) {
            if (faceLong <= 0.5f) {
                result = 30 - (60 * faceLong).toInt()
            }
        } else {
            if (faceLong <= 0.5f) {
                result = 50 - (100 * faceLong).toInt()
            }
        }

        return result
    }
}
