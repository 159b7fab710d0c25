package com.ss.android.ugc.resourcefetcher

import java.io.File

/**
 * Stand-in for the CutSame template SDK (resourcefetcher): the host downloads the template zip
 * for the SDK. fetch writes the file at url to dest and answers whether it succeeded.
 */
abstract class NetworkFileFetcher {
    abstract fun fetch(url: String, dest: File): Boolean
}
