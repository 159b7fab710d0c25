package com.lemon.faceu.plugin.camera.grid

/**
 * One picture size of the camera settings: the camera ratio it uses (0 full screen, 1 3:4, 2 1:1,
 * 3 9:16) and the preview's height / width.
 */
class GridStruct(@JvmField val cameraRatio: Int, @JvmField val layoutRatio: Float)
