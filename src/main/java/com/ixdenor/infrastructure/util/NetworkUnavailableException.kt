package com.ixdenor.infrastructure.util

import java.io.IOException

/** The wait for a (Wi-Fi, if [wifiOnly]) connection ran out. */
class NetworkUnavailableException(val wifiOnly: Boolean) :
    IOException(if (wifiOnly) "no wifi connection" else "no network connection")
