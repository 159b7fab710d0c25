// Stand-in for ByteDance Jedi's list listener (com.bytedance.jedi.arch.ext.list, no public
// artifact): callbacks of a list load, run on the receiver that listens.
package com.bytedance.jedi.arch.ext.list

interface ListListener<T, RECEIVER> {
    val onLoading: RECEIVER.() -> Unit
    val onError: RECEIVER.(Throwable) -> Unit
    val onSuccess: RECEIVER.(List<T>) -> Unit
}
