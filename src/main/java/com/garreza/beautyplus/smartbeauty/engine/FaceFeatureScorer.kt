/*
 * Declares fifteen scoring hooks, each mapping one FaceAttributes reading to an Int score for a
 * single face, feature or body part. Every method takes only the attributes, so an implementer can
 * compute each score on its own.
 */
package com.garreza.beautyplus.smartbeauty.engine

interface FaceFeatureScorer {
    fun cheekScore(faceAttr: FaceAttributes): Int

    fun jawScore(faceAttr: FaceAttributes): Int

    fun faceWidthScore(faceAttr: FaceAttributes): Int

    fun templeScore(faceAttr: FaceAttributes): Int

    fun eyeScore(faceAttr: FaceAttributes): Int

    fun noseScore(faceAttr: FaceAttributes): Int

    fun foreheadScore(faceAttr: FaceAttributes): Int

    fun chinScore(faceAttr: FaceAttributes): Int

    fun mouthScore(faceAttr: FaceAttributes): Int

    fun lipScore(faceAttr: FaceAttributes): Int

    fun chinLengthScore(faceAttr: FaceAttributes): Int

    fun eyebrowScore(faceAttr: FaceAttributes): Int

    fun eyeDistanceScore(faceAttr: FaceAttributes): Int

    fun neckScore(faceAttr: FaceAttributes): Int

    fun shoulderScore(faceAttr: FaceAttributes): Int
}
