/*
 * Holds six integer request codes, 0 through 5, plus a source-retained IntDef annotation that lets
 * lint flag a parameter receiving any other integer.
 */
package com.lm.components.subscribe.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

object MsgRequest{
    const val REQUEST_CODE_0 = 0

    const val REQUEST_CODE_1 = 1

    const val REQUEST_CODE_2 = 2

    const val REQUEST_CODE_3 = 3

    const val REQUEST_CODE_4 = 4

     const val REQUEST_CODE_5 = 5

    /**
     * Msg applies only to value parameters and is gone after compilation, so it adds no runtime
     * check.
     */
    @IntDef(REQUEST_CODE_0, REQUEST_CODE_1, REQUEST_CODE_2,REQUEST_CODE_3,REQUEST_CODE_4,REQUEST_CODE_5)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    annotation class Msg
}
