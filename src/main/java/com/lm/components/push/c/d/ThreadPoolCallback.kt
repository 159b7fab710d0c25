package com.lm.components.push.c.d

/** Told when a task handed to the push thread pool has run. */
interface ThreadPoolCallback
