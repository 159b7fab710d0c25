// Stand-in for ByteDance Jedi's fetch strategies (com.bytedance.jedi.model.b, no public
// artifact).
package com.bytedance.jedi.model.b

object d_2 {
    enum class Strategy { CACHE_FIRST }

    /** Answer from the cache when it holds the request's key, else from the server. */
    fun Lf(): Strategy = Strategy.CACHE_FIRST
}
