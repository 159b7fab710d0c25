package com.ss.android.ugc.cutsame.model.autogen

/**
 * Stand-in for the CutSame template SDK model: the player's VE settings (whether the VE editor
 * owns the preview surface, and whether it prepares resources by itself after a data source).
 */
class VeConfig {
    var veCtrlSurface: Boolean = true
    var autoPrepare: Boolean = true
}
