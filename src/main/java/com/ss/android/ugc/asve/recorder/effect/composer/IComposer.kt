package com.ss.android.ugc.asve.recorder.effect.composer

/**
 * The effect composer: the set of effect nodes applied to the camera picture, by type.
 */
interface IComposer {
    fun enableComposerMode(enable: Boolean)
    fun setNodesByType(nodes: List<ComposerInfo>, type: Int)
    fun forceResetNodes(nodes: List<ComposerInfo>, type: Int)
    fun replaceNodes(oldNodes: List<ComposerInfo>, newNodes: List<ComposerInfo>, type: Int)
    fun batchAddNodes(nodes: List<ComposerInfo>, type: Int)
    fun batchRemoveNodes(nodes: List<ComposerInfo>, type: Int)
    fun clearAllNodes()
    fun beginComposerTransition(): IComposerOperation
}
