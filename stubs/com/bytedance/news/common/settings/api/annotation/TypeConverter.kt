package com.bytedance.news.common.settings.api.annotation

import kotlin.reflect.KClass

/** Stand-in for the settings SDK's @TypeConverter: the class that reads the stored value. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class TypeConverter(val value: KClass<*>)
