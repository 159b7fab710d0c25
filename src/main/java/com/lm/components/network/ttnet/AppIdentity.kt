package com.lm.components.network.ttnet

/** The app's identity as the server knows it: aid, name and version codes. */
class AppIdentity(
    val appId: Int,
    val appName: String,
    val versionCode: String,
    val versionName: String,
    val updateVersionCode: String,
    val manifestVersionCode: String
)
