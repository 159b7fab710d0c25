// Stand-in for ByteDance Jedi's list-holding state (com.bytedance.jedi.arch.ext.list, no public
// artifact): a view model state that holds a list state and can be copied with a new one.
package com.bytedance.jedi.arch.ext.list

import com.bytedance.jedi.arch.t

interface EffectRepository<T, P : ListPayload?> : t {
    /** The list state. */
    fun GP(): v<T, P>

    /** This state with sub as its list state. */
    fun c(sub: v<T, P>): EffectRepository<T, P>
}
