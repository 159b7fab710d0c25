/*
 * Abstract scene base that adds itself as an observer of the fragment's lifecycle when constructed
 * and keeps the fragment as its lifecycle owner.
 */
package com.garreza.beautyplus.libgame.scene

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 场景基类
 */
internal abstract class BaseScene(protected val fragment: Fragment) : LifecycleObserver, GameScene {

    protected val lifecycleOwner: LifecycleOwner
    protected val context: Context?

    init {
        registerLifecycleObserver()

        lifecycleOwner = fragment
        // Read once at construction, so it is null if the fragment is not attached yet.
        context = fragment.context
    }

    private fun registerLifecycleObserver() {
        fragment.lifecycle.addObserver(this)
    }

}
