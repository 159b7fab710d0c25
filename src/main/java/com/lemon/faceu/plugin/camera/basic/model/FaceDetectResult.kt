package com.lemon.faceu.plugin.camera.basic.model

import android.graphics.Rect

/**
 * Faces found in one detection frame of the given width: how many and the first face's rectangle.
 */
class FaceDetectResult(val faceCount: Int, val faceRect: Rect, val width: Int)
