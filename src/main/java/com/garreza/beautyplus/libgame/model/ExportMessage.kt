/*
 * Subclass of EditorMessage that adds only a check for whether messageType equals 3.
 */
package com.garreza.beautyplus.libgame.model

class ExportMessage(messageType: Int, arg1: Int, arg2: Int, arg3: String?) :
	EditorMessage(messageType, arg1, arg2, arg3) {

	fun isMessageTypeThree() = messageType == 3
}
