package com.bytedance.sdk.bridge.annotation

/** Stand-in for the JS bridge SDK's @BridgePrivilege: the String is a privilege name. */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class BridgePrivilege
