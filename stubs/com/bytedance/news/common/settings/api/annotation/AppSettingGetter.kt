package com.bytedance.news.common.settings.api.annotation

/** Stand-in for the settings SDK's @AppSettingGetter: the key (OB description, OC owner). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class AppSettingGetter(val OB: String = "", val OC: String = "", val key: String)
