package com.ixdenor.draft.annotation

/**
 * Marks a material field that holds a file path inside the draft folder.
 */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class NeedHandleDraftPathField
