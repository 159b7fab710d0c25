package com.bytedance.news.common.settings.api.annotation

import kotlin.reflect.KClass

/** Stand-in for the settings SDK's @DefaultValueProvider: the class giving the default value. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class DefaultValueProvider(val value: KClass<*>)
