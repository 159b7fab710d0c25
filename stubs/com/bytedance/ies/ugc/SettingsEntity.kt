package com.bytedance.ies.ugc

/** Stand-in for the VE settings SDK's @SettingsEntity: the settings key a bean is read from. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class SettingsEntity(val key: String)
