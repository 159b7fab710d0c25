// Stand-in for ByteDance Jedi's aggregation (com.bytedance.jedi.model.aggregate, no public
// artifact): how a fetcher's value changes a value a cache keeps.
package com.bytedance.jedi.model.aggregate

object a_2 {
    class Merger<V, CV>(val merge: (V, CV) -> CV)

    fun <V, CV> a(merge: (V, CV) -> CV): Merger<V, CV> = Merger(merge)
}
