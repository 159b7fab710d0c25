package com.bytedance.sdk.bridge.annotation

/** Stand-in for the JS bridge SDK's @BridgeParam: the call parameter ("__all_params__" for all). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class BridgeParam(val value: String)
