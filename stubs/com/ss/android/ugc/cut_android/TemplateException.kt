package com.ss.android.ugc.cut_android

/**
 * Stand-in for the CutSame template SDK: a failed template file operation.
 */
class TemplateException(message: String, cause: Throwable?) : Exception(message, cause)
