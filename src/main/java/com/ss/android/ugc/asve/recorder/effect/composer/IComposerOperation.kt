package com.ss.android.ugc.asve.recorder.effect.composer

/**
 * A batch of composer node changes begun by IComposer.beginComposerTransition.
 */
interface IComposerOperation
