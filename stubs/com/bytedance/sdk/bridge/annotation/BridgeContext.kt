package com.bytedance.sdk.bridge.annotation

/** Stand-in for the JS bridge SDK's @BridgeContext: the parameter gets the call's context. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class BridgeContext
