package com.ixdenor.feedx.base.bean

import java.io.Serializable

/**
 * An item of a feed list: identified by id, and by key across list types.
 */
abstract class BaseItem : Serializable {
    abstract val id: Long

    open val key: String
        get() = "${javaClass.simpleName}_$id"

    open fun isIllegal(): Boolean = id <= 0L
}
