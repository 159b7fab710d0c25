// Stand-in for ByteDance Jedi's repository base (com.bytedance.jedi.model.f, no public artifact):
// what a repository lets go of when its view model is cleared.
package com.bytedance.jedi.model.f

open class b_2 {
    open fun release() {}
}
