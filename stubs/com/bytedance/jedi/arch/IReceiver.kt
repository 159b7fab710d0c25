// Stand-in for ByteDance Jedi's IReceiver (com.bytedance.jedi.arch, no public artifact): the
// marker of a state receiver (a JediView host or holder), used only as a type bound.
package com.bytedance.jedi.arch

interface IReceiver
