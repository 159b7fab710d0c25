package com.garreza.beautyplus.settings.video

/**
 * The server's "push_keepalive" setting, parsed with Gson. Nothing in the app reads a field of it.
 */
class PushConfig
