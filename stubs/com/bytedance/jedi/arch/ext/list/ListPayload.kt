// Stand-in for ByteDance Jedi's list paging payload (com.bytedance.jedi.arch.ext.list, no public
// artifact): what a list page carries besides its items.
package com.bytedance.jedi.arch.ext.list

interface ListPayload {
    val hasMore: Boolean
}
