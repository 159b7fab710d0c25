/*
 * Holds integer action codes and the two message-side values that decide how feedback rows are
 * styled.
 */
package com.lm.components.componentfeedback.ui

// 常量
object FeedbackConstants {
    const val ACTION_CODE_18 = 18
    const val ACTION_CODE_19 = 19

    const val ACTION_CODE_10 = 10
    const val ACTION_CODE_11 = 11

    /**
     * 反馈消息样式
     * 0：右侧样式
     * 1：左侧样式
     */
    const val TYPE_RIGHT = 0
    const val TYPE_LEFT = 1
}
