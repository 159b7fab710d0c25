package com.ixdenor.drafeupgrade

/**
 * A read-only list of beat times built from a computed list.
 */
class BeatList<T> private constructor(list: List<T>) : List<T> by list {
    companion object {
        fun <T> fromList(list: List<T>): BeatList<T> = BeatList(ArrayList(list))
    }
}
