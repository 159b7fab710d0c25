package com.lm.components.report

/** The ids AppLog knows the device by. */
class AppLogInfo(val deviceId: String, val installId: String)
