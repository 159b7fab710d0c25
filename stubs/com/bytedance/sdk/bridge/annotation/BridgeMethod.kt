package com.bytedance.sdk.bridge.annotation

/**
 * Stand-in for the JS bridge SDK's @BridgeMethod: names a bridge call; privilege is "public",
 * "protected" or "private"; XU is the call type, "ASYNC" or "SYNC".
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class BridgeMethod(val value: String, val privilege: String = "protected", val XU: String = "ASYNC")
