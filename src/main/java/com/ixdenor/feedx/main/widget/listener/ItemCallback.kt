/*
 * Generic callback that reports a boolean outcome together with the BaseItem it concerns.
 */
package com.ixdenor.feedx.main.widget.listener

import com.ixdenor.feedx.base.bean.BaseItem

interface ItemCallback<T : BaseItem> {
    fun onResult(flag: Boolean, item: T)
}
