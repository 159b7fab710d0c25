/*
 * Models engine messages as a base class carrying three raw arguments, plus subclasses that name
 * them. The progress message exposes arg1 as score, and the error message exposes arg1 as score
 * and arg3 as gameType.
 */
package com.garreza.beautyplus.libgame.model

/**
 * 特效引擎发来的消息：消息类型与三个参数
 */
open class EditorMessage(val messageType: Int, val arg1: Int, val arg2: Int, val arg3: String?)

/**
 * 游戏开始
 */
class EffectStatusMessage(messageType: Int, arg1: Int, arg2: Int, arg3: String?) :
    EditorMessage(messageType, arg1, arg2, arg3)

/**
 * 游戏结束，arg1 为分数
 */
class EffectProgressMessage(messageType: Int, arg1: Int, arg2: Int, arg3: String?) :
    EditorMessage(messageType, arg1, arg2, arg3) {
    val score: Int get() = arg1
}

/**
 * 游戏出错，arg1 为当时的分数，arg3 为游戏类型（singlePerson/doublePerson/triplePerson）
 */
class EffectErrorMessage(messageType: Int, arg1: Int, arg2: Int, arg3: String?) :
    EditorMessage(messageType, arg1, arg2, arg3) {
    val score: Int get() = arg1
    /**
     * A null arg3 becomes an empty string.
     */
    val gameType: String get() = arg3 ?: ""
}
