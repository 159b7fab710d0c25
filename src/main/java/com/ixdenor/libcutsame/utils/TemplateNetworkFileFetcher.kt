package com.ixdenor.libcutsame.utils

import android.content.Context
import com.ss.android.ugc.resourcefetcher.NetworkFileFetcher
import java.io.File
import java.util.concurrent.CountDownLatch

/**
 * The host's file fetcher for the template SDK: downloads a template zip through Downloader and
 * waits for the result on the SDK's preparing thread.
 */
class TemplateNetworkFileFetcher(private val context: Context) : NetworkFileFetcher() {
    override fun fetch(url: String, dest: File): Boolean {
        val done = CountDownLatch(1)
        var ok = false
        Downloader.download(url, dest.parent ?: context.cacheDir.absolutePath, dest.name, object : ProcessCallback {
            override fun onSucceeded() {
                ok = true
                done.countDown()
            }

            override fun onProgress(process: Int) {
            }

            override fun onFailed() {
                done.countDown()
            }
        })
        done.await()
        return ok && dest.isFile
    }
}
