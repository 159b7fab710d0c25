package com.garreza.beautyplus.liquify

import android.content.Context
import android.opengl.GLSurfaceView
import android.view.View

/**
 * Stand-in for libgraphic's GLSurfaceView-based GraphicView: no GL thread; requestRender draws
 * one frame through the renderer on the calling thread, and only while resumed.
 */
class GraphicView(context: Context) : View(context) {
    private var renderer: GLSurfaceView.Renderer? = null
    private var paused = false
    var preserveEGLContextOnPause = false
    var renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY

    fun setRenderer(renderer: GLSurfaceView.Renderer) {
        this.renderer = renderer
    }

    fun requestRender() {
        if (!paused) renderer?.onDrawFrame(null)
    }

    fun onPause() {
        paused = true
    }

    fun onResume() {
        paused = false
    }
}
