/*
 * Base for one guide: msgId tags its message, invokeTime selects its round, and delay postpones it
 * in milliseconds.
 */
package com.garreza.beautyplus.mc.preview.guide.strategy

/**
 *   描述: 引导的展示策略
 */
abstract class GuideStrategy constructor(
    val msgId: Int,
    val invokeTime: Int,
    /**
     * 延迟时间，默认为0
     */
    val delay: Long = 0
) {

    abstract fun show()

    /**
     * 判断该策略是否失效，在展示时将会被调用，无意义时不应该执行
     */
    abstract fun isInvalid(): Boolean

}
