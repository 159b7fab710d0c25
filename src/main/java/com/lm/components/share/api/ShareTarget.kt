package com.lm.components.share.api

import android.content.Context
import com.lm.components.share.core.ShareContent

/** A share channel run by an outside app's own SDK: links, GIFs, pictures and videos. */
interface ShareTarget {
    fun shareLink(content: ShareContent?)
    fun shareGif(content: ShareContent?)
    fun shareImage(content: ShareContent?)
    fun shareVideo(content: ShareContent?)
    fun isAvailable(context: Context?): Boolean
}
