package com.lemon.faceu.plugin.algorithm.faceshape

/**
 * Stands in for the effect SDK's face-shape algorithm and its native model store. The stand-in
 * renderer draws plain frames and needs no model files, so every model an effect asks for is
 * there.
 */
object FaceShapeManager {

    private val resNative = ResNative()

    fun getResNative(): ResNative = resNative

    class ResNative {
        fun hasModel(modelName: String): Boolean = modelName.isNotEmpty()
    }
}
