/*
 * Forwards every text change from onTextChanged to the optional callback with the whole current
 * text; the other two TextWatcher hooks do nothing.
 */
package com.ixdenor.feedx.comment.widget

import android.text.Editable
import android.text.TextWatcher

class CallbackTextWatcher(private val callback: ((s: CharSequence?) -> Unit)? = null) :
    TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        callback?.invoke(s)
    }
}
