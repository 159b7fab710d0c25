// Stand-in for ByteDance Jedi (com.bytedance.jedi, an in-house MVI library with no public
// artifact): the state marker of a JediViewModel, under the name its callers use.
package com.bytedance.jedi.arch

interface t
