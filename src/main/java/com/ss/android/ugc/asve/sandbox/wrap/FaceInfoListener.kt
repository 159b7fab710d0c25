package com.ss.android.ugc.asve.sandbox.wrap

/**
 * Receives the face information the effect SDK uploads while AR effects run.
 */
interface FaceInfoListener
