package com.bytedance.jedi.ext.adapter.decorator

/**
 * Item view types used by the adapter decorators.
 */
object ItemViewTypes {
    const val TYPE_HEADER = 0xF60000

    const val TYPE_FOOTER = 0xF50000

    const val TYPE_ERROR = 0xF80000

    /**
     * TYPE_EMPTY has this same value, so both map to one view type.
     */
    const val TYPE_LOADING = 0xF40000

    // shares the value of TYPE_LOADING
    const val TYPE_EMPTY = 0xF40000

    const val TYPE_RETRY = 0xF70000
}
