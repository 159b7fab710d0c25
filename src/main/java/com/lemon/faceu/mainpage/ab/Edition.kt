/*
 * Marks Int values that hold a home page style; dropped after compilation.
 */
package com.lemon.faceu.mainpage.ab

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class Edition
