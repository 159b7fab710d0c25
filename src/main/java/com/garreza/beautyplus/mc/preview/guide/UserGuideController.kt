/*
 * Routes guide events from UserGuideManager to the effect panel. init registers one listener whose
 * callbacks each post a setItem call for the style, pure filter or beauty panel to the main
 * handler. start and the two mark methods forward straight to the manager. The panel controller is
 * field-injected, so it has to be set before the first posted callback runs.
 */
package com.garreza.beautyplus.mc.preview.guide

import android.os.Handler
import android.os.Looper
import com.garreza.beautyplus.mc.preview.guide.manager.GuideListener
import com.garreza.beautyplus.mc.preview.guide.manager.UserGuideManager
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController
import com.garreza.beautyplus.mc.preview.panel.module.effect.EffectPanelApi
import javax.inject.Inject
import javax.inject.Singleton

class UserGuideController @Inject constructor(): IUserGuideController {

    /**
     * Set by UserGuideControllerMembersInjector.injectMember. As a lateinit property, reading it
     * before that throws instead of returning null.
     */
    @Inject
    @Singleton
    lateinit var filterPanelController: PanelController

    /**
     * Guide callbacks run on UserGuideManager's worker thread, so panel switches are posted to the
     * main looper.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    override fun init() {
        UserGuideManager.setListener(listener)
    }

    override fun start() {
        UserGuideManager.start()
    }

    /**
     * Clearing the manager's listener turns every later strategy show() into a no-op. The manager
     * keeps its queues and worker thread.
     */
    override fun onDestroy() {
        UserGuideManager.setListener(null)
    }

    /**
     * init passes this single instance to the manager. Handler runs posts in the order they
     * arrive, so two guides fired back to back switch the panel twice, and the later panel stays
     * shown.
     */
    private val listener = object : GuideListener {
        override fun onStyleGuide() {
            mainHandler.post(object : Runnable {
                override fun run() {
                    filterPanelController.setItem(EffectPanelApi.PanelType.StyleType)
                }
            })
        }

        override fun onPureFilterGuide() {
            mainHandler.post(object : Runnable {
                override fun run() {
                    filterPanelController.setItem(EffectPanelApi.PanelType.PureFilterType)
                }
            })
        }

        override fun onBeautyGuide() {
            mainHandler.post(object : Runnable {
                override fun run() {
                    filterPanelController.setItem(EffectPanelApi.PanelType.BeautyType)
                }
            })
        }

    }

    override fun markStyleShown() {
        UserGuideManager.markStyleShown()
    }

    override fun markPureFilterShown() {
        UserGuideManager.markPureFilterShown()
    }

}
