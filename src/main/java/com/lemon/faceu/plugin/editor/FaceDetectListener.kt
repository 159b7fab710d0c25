/*
 * Callback that receives a face weight as a Float.
 */
package com.lemon.faceu.plugin.editor

interface FaceDetectListener {
    fun detectFace(faceWeight: Float)
}
