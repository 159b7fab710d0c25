package com.ss.android.ugc.cut_android

/**
 * Stand-in for the CutSame template SDK: error codes of template preparation (-11 zip download,
 * -13 template.json, -15 effects); a detailed code is the main code times 100 plus a detail.
 */
object TemplateError {
    @JvmStatic
    fun mainError(code: Int): Int = if (code > -100) code else code / 100
}
