package com.ixdenor.feedx.base

/**
 * A block to run delay ms after its page shows; a one-shot task runs once.
 */
class DelayedTask(val delay: Long, val once: Boolean, val block: () -> Unit)
