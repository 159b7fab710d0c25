package com.bytedance.news.common.settings.api.annotation

/** Stand-in for the settings SDK's @Settings: ON is the storage the settings are kept in. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Settings(val ON: String)
