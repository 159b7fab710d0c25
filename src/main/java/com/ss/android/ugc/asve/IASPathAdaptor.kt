/*
 * Declares a path conversion that also receives the file's media kind.
 */
package com.ss.android.ugc.asve

interface IASPathAdaptor {

    fun getAdaptionPath(path: String, type: MediaType): String

    enum class MediaType {
        IMAGE,
        VIDEO,
        AUDIO
    }
}
