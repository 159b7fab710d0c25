package com.lm.components.push.c.a

/** Told when the event tracker's device ids change. */
interface UpdateWrapListener
