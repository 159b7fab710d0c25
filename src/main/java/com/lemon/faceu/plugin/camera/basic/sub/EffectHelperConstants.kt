/*
 * Package-level log tag that EffectHelper passes to FuLog for its messages.
 */
package com.lemon.faceu.plugin.camera.basic.sub

const val TAG = "EffectHelper"
