/*
 * Subclass of EditorMessage that passes all four constructor arguments through unchanged.
 */
package com.garreza.beautyplus.libgame.model

class PreviewMessage(messageType: Int, arg1: Int, arg2: Int, arg3: String?) : EditorMessage(messageType, arg1, arg2, arg3) {

}
