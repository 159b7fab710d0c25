// Stand-in for ByteDance Jedi's missing-view-model error (com.bytedance.jedi.arch, no public
// artifact): thrown when a view model is looked up in a store that does not hold it.
package com.bytedance.jedi.arch

class ai(message: String) : IllegalStateException(message)
