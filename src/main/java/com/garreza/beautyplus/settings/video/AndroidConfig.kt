package com.garreza.beautyplus.settings.video

/** The server's Android-specific setting, parsed with Gson. Nothing in the app reads a field of it. */
class AndroidConfig
