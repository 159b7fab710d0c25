/*
 * Implements GameScene with empty add, remove and release, so switching to it shows and frees
 * nothing.
 */
package com.garreza.beautyplus.libgame.scene

import android.view.ViewGroup

/**
 * 空场景
 */
internal class EmptyScene() : GameScene {
    override fun add(container: ViewGroup, transition: SceneTransition?) {

    }

    override fun remove(transition: SceneTransition?) {

    }

    override fun onRelease() {

    }
}
