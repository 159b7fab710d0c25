/*
 * Annotation that marks toast duration values and is kept only in source.
 */
package com.ss.android.ugc.lv.util

@Retention(AnnotationRetention.SOURCE)
annotation class ToastDuration
