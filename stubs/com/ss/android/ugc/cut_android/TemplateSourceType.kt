package com.ss.android.ugc.cut_android

/**
 * Stand-in for the CutSame template SDK: a source given as template JSON text.
 */
enum class TemplateSourceType {
    JSON
}
