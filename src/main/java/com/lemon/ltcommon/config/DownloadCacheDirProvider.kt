package com.lemon.ltcommon.config

import com.lemon.faceu.common.core.FuCore
import java.io.File

/** Where downloads are cached: the "download" folder in the app's cache directory. */
object DownloadCacheDirProvider {
    val defaultDownloadCacheGridDirPath: String
        get() = File(FuCore.getCore().context.cacheDir, "download").path
}
