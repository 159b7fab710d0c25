/*
 * Scores individual face features from a FaceAttributes value, one integer per feature, with no
 * state kept between calls. Eye, nose and forehead get piecewise formulas, and the other twelve
 * scorers return -1. FaceBeautyRules extends this open class and overrides every scorer except
 * jawScore, so jaw alone keeps -1 there.
 */
package com.garreza.beautyplus.smartbeauty.engine

import kotlin.math.pow

open class BaseBeautyRules : FaceFeatureScorer {

    /**
     * Squares 0.35 / eye, clamps it to [0.3, 1.5] and scales by 30, giving 9 to 45. For example,
     * eye 0.35 gives 30, and eye 0.7 gives 0.25, which is clamped to 0.3, so 9. A zero eye takes
     * 1.5, so 45, instead of dividing.
     */
    override fun eyeScore(faceAttr: FaceAttributes): Int {
        var score = if (faceAttr.eye != 0f) (0.35 / faceAttr.eye).pow(2.0) else 1.5
        if (score < 0.3f) score = 0.3
        if (score > 1.5f) score = 1.5
        return (30 * score).toInt()
    }

    /**
     * The linear pieces meet at 0.3, 0.53 and 0.76 without jumps, and wide faces reach 60 at 0.76
     * against 30 otherwise. For example, a wide face with noseWidth 0.645 gives 25 + 10 + 12 = 47.
     */
    override fun noseScore(faceAttr: FaceAttributes): Int {
        var score = 25
        if (faceAttr.isWideFace) {
            when {
                faceAttr.noseWidth <= 0.3f -> {}
                faceAttr.noseWidth <= 0.53f -> score += ((faceAttr.noseWidth - 0.3) * 0.1 / 0.23 * 100.0f).toInt()
                faceAttr.noseWidth <= 0.76f -> score += 10 + ((faceAttr.noseWidth - 0.53) * 0.25 / 0.23 * 100.0f).toInt()
                else -> score += 35 + ((faceAttr.noseWidth - 0.76) * 0.1 / 0.24 * 100.0f).toInt()
            }
        } else {
            score = when {
                faceAttr.noseWidth <= 0.3f -> (50f * faceAttr.noseWidth).toInt()
                faceAttr.noseWidth <= 0.53f -> 15 + ((faceAttr.noseWidth - 0.3) * 0.1 / 0.23 * 100.0f).toInt()
                faceAttr.noseWidth <= 0.76f -> 25 + ((faceAttr.noseWidth - 0.53) * 0.05 / 0.23 * 100.0f).toInt()
                else -> 30 + ((faceAttr.noseWidth - 0.76) * 0.1 / 0.24 * 100.0f).toInt()
            }
        }
        return score
    }

    /**
     * Wide faces get 10 + int(80 × foreHead), and others get 20 + int(60 × foreHead) up to 0.5,
     * where both give 50; a narrow face at 0.25 gives 35.
     */
    override fun foreheadScore(faceAttr: FaceAttributes): Int {
        var score = 50
        if (faceAttr.isWideFace) score += (80 * faceAttr.foreHead).toInt() - 40
        else score += if (faceAttr.foreHead <= 0.5f) (60 * faceAttr.foreHead).toInt() - 30
        else (80 * faceAttr.foreHead).toInt() - 40
        return score
    }

    override fun cheekScore(faceAttr: FaceAttributes): Int = -1

    override fun jawScore(faceAttr: FaceAttributes): Int = -1

    override fun faceWidthScore(faceAttr: FaceAttributes): Int = -1

    override fun templeScore(faceAttr: FaceAttributes): Int = -1

    override fun chinScore(faceAttr: FaceAttributes): Int = -1

    override fun mouthScore(faceAttr: FaceAttributes): Int = -1

    override fun lipScore(faceAttr: FaceAttributes): Int = -1

    override fun chinLengthScore(faceAttr: FaceAttributes): Int = -1

    override fun eyebrowScore(faceAttr: FaceAttributes): Int = -1

    override fun eyeDistanceScore(faceAttr: FaceAttributes): Int = -1

    override fun neckScore(faceAttr: FaceAttributes): Int = -1

    override fun shoulderScore(faceAttr: FaceAttributes): Int = -1

}
