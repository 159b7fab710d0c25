// Stand-in for ByteDance Jedi's list state (com.bytedance.jedi.arch.ext.list, no public artifact):
// the items of a list, the payload of its last page, and its refresh and load-more requests.
package com.bytedance.jedi.arch.ext.list

import com.bytedance.jedi.arch.a_2
import com.bytedance.jedi.arch.af
import com.bytedance.jedi.arch.t

data class v<T, P : ListPayload?>(
    val payload: P,
    val list: List<T> = emptyList(),
    val refresh: a_2<List<T>> = af,
    val loadMore: a_2<List<T>> = af,
) : t {
    /** The payload of the last loaded page. */
    fun HI(): P = payload

    /** Whether more pages can be loaded. */
    fun HH(): c_2 = c_2(payload?.hasMore ?: true)
}
