/*
 * Declares the lifecycle and shown-marking calls that a user guide controller exposes.
 */
package com.garreza.beautyplus.mc.preview.guide

interface IUserGuideController {

    fun init()

    fun onDestroy()

    fun start()

    fun markStyleShown()

    fun markPureFilterShown()


}
