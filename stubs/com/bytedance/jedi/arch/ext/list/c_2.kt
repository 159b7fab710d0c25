// Stand-in for ByteDance Jedi's one-shot flag (com.bytedance.jedi.arch.ext.list, no public
// artifact): a boolean that counts as a new event each time it is set, even to the same value.
package com.bytedance.jedi.arch.ext.list

class c_2(val value: Boolean) {
    override fun toString() = "c_2($value)"
}
