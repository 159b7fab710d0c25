// Stand-in for ByteDance Jedi's default list payload (com.bytedance.jedi.arch.ext.list, no public
// artifact), under the name its callers use.
package com.bytedance.jedi.arch.ext.list

open class ad(override val hasMore: Boolean = true) : ListPayload
