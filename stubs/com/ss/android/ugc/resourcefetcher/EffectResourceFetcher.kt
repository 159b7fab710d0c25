package com.ss.android.ugc.resourcefetcher

/**
 * Stand-in for the CutSame template SDK (resourcefetcher): the host resolves the effects a
 * template names (filters, stickers, fonts, …) to local folders; the SDK waits for the callback.
 */
abstract class EffectResourceFetcher {

    abstract fun onFetch(effectItemList: MutableList<EffectItem>, callback: Callback)

    class EffectItem(val id: String, val type: String, var emojiResourceId: String = "") {
        var path: String? = ""
    }

    open class Callback {
        var result: List<EffectItem>? = null
            private set
        var errorCode: Int = 0
            private set

        open fun notifySuccess(list: List<EffectItem>) {
            result = list
        }

        open fun notifyError(code: Int, message: String?) {
            errorCode = code
        }
    }
}
