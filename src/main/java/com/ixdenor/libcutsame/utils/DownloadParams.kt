/*
 * Key that identifies one download task and its waiting callbacks.
 */
package com.ixdenor.libcutsame.utils

data class DownloadParams(val url: String, val path: String, val name: String)
