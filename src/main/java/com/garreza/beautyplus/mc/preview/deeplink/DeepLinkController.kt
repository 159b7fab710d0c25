/*
 * Routes deep links for the camera page to the camera controllers. handleDeepLink drops a link
 * while a cut-same screen is on top, unless the link asks to go to the main page. Before init it
 * only stores the link. After init it reports push links, schedules auto tests and closes screens
 * above the camera page. It then switches camera type or restores panel state by the child route.
 * init must run for stored links to take effect, and it replays a stored link on the main thread.
 */
package com.garreza.beautyplus.mc.preview.deeplink

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.garreza.beautyplus.mc.preview.autotest.IAutoTestController
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController
import com.garreza.beautyplus.mc.preview.deeplink.start.StartDeepLinkFacade
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController
import com.garreza.beautyplus.mc.preview.panel.module.beauty.BeautyConfig
import com.garreza.beautyplus.mc.preview.shutter.IShutterController
import com.garreza.beautyplus.operation.OperationController
import com.garreza.beautyplus.subscribe.ui.SubDetailActivity
import com.lemon.faceu.common.push.PushStatistics
import com.lemon.faceu.common.ttsettings.TtSettingsManager
import com.lemon.faceu.common.ttsettings.module.CutSameConfigEntity
import com.lemon.faceu.sdk.utils.FuLog
import com.lemon.ltcommon.reflect.ActivityStack
import com.ixdenor.libcutsame.activity.CutSameExportActivity
import com.ixdenor.libcutsame.activity.CutSamePreviewActivity
import com.ixdenor.libcutsame.activity.CutSameReplaceMediaActivity
import com.ixdenor.libcutsame.activity.CutSameSelectMediaActivity
import com.ixdenor.libvideoedit.activity.CutSameEditActivity

import javax.inject.Inject
import javax.inject.Singleton

class DeepLinkController @Inject constructor() : IDeepLinkController {

    @Inject
    @Singleton
    lateinit var filterPanelController: PanelController
    @Inject
    @Singleton
    lateinit var commonMcController: ICommonMcController
    @Inject
    @Singleton
    lateinit var shutterController: IShutterController
    @Inject
    @Singleton
    lateinit var cameraTypeController: ICameraTypeController
    @Inject
    @Singleton
    lateinit var operationController: OperationController
    @Inject
    @Singleton
    lateinit var autoTestController: IAutoTestController

    /**
     * Only the latest link received before init is kept; a later one overwrites it.
     */
    var pendingChild: String? = null
    var pendingBundle: Bundle? = null
    /**
     * This is set once by init and never reset, so links arriving afterwards are handled at once.
     */
    var hasInit = false

    /**
     * Posts run on the main thread, whatever thread called in.
     */
    val uiHandler = Handler(Looper.getMainLooper())

    /**
     * The stored link is posted rather than run inline, so it runs after the current main-thread
     * work. On replay it passes through the cut-same checks again. The pending fields are cleared
     * whether or not anything was posted.
     */
    override fun init() {
        hasInit = true
        val child = pendingChild
        val bundle = pendingBundle
        if (bundle != null && child != null) {
            uiHandler.post {
                handleDeepLink(child, bundle)
            }
        }
        pendingChild = null
        pendingBundle = null
    }

    override fun onEnter() {
        StartDeepLinkFacade.getInstance().onMainFunctionClick()
    }

    override fun onExit() {
        StartDeepLinkFacade.getInstance().onTakePictureOrVideo()
    }

    /**
     * A null bundle is logged and dropped, not stored for later.
     */
    override fun handleDeepLink(child: String, bundle: Bundle?) {
        if (bundle == null) {
            FuLog.i("URouter", "handleDeepLinkIntent bundle == null")
            return
        }
        var activity: Activity? = null
        activity = ActivityStack.topActivity().get()
        // key_go_to_main_page defaults to false, so a link without it is ignored while any of the
        // five cut-same activities is on top.
        if (activity != null && !bundle.getBoolean("key_go_to_main_page") && (activity.javaClass == CutSameSelectMediaActivity::class.java ||
                        activity.javaClass == CutSameReplaceMediaActivity::class.java ||
                        activity.javaClass == CutSameExportActivity::class.java ||
                        activity.javaClass == CutSamePreviewActivity::class.java ||
                        activity.javaClass == CutSameEditActivity::class.java
                )) {
            return
        }
        // The same test is repeated on a second lookup of the top activity. It gives the same
        // answer unless the stack changed between the two lookups.
        var activity2: Activity? = null
        activity2 = ActivityStack.topActivity().get()
        if (activity2 != null && !bundle.getBoolean("key_go_to_main_page")
                && (activity2.javaClass == CutSameSelectMediaActivity::class.java ||
                        activity2.javaClass == CutSameReplaceMediaActivity::class.java ||
                        activity2.javaClass == CutSameExportActivity::class.java ||
                        activity2.javaClass == CutSamePreviewActivity::class.java ||
                        activity2.javaClass == CutSameEditActivity::class.java)) {
            return
        }

        // A link arriving before init is only stored, so push reporting and every later step wait
        // for the replay.
        if (!hasInit) {
            pendingChild = child
            pendingBundle = bundle
            return
        }

        if (bundle.get("key.intent.deeplink.category") == "push_deeplink") {
            PushStatistics.report()
        }

        // The auto test starts 2000 ms later with datapath, which defaults to an empty string.
        // There is no return here, but the route switch has no autotest branch.
        if (child == "autotest") {
            val dataPath = bundle.getString("datapath", "")
            uiHandler.postDelayed({
                autoTestController.startTest(dataPath)
            }, 2000)
        }

        FuLog.i("URouter", "handle deep link, child : $child and bundle : ${bundle.toString()}")

        // Only a category of exactly "launch" marks the start deep link as used.
        if ("launch" == bundle.getString("key_deep_link_category")) {
            StartDeepLinkFacade.getInstance().markUsed()
        }

        // Every route matched by the switch below counts as a panel route, so screens are closed
        // before any route-specific early return.
        if (isPanelRoute(child)) {
            // A screen over the camera page closes, except a game screen for a pose game; the camera page itself stays.
            val top = ActivityStack.topActivity().get()
            if (top != null && top != commonMcController.fullScreenFragment.activity
                    && !(child == "posegame" && top.componentName.shortClassName.contains("Game", true))) {
                top.finish()
            }
        }

        // Any other child does nothing past this point.
        when (child) {
            "filter", "looks", "beauty", "body", "makeup" -> {
                // With body disabled, a "body" link has still closed the top screen, but it
                // changes nothing else.
                if (child == "body" && !BeautyConfig.isBodyEnabled) {
                    return
                }
                // In long video mode, beauty and body first move the shutter to video, and filter,
                // looks and makeup do not.
                if (child == "beauty" || child == "body") {
                    if (cameraTypeController.isLongVideoMode()) {
                        shutterController.switchToVideo()
                    }
                }
                resetCameraTypeIfNeeded()
                filterPanelController.restoreState(child, bundle)
            }
            "pose", "posegame" -> {
                // For posegame with a game screen on top, nothing is switched, matching the
                // earlier step that left that screen open.
                if (child == "posegame") {
                    val activity = ActivityStack.topActivity().get()
                    if (activity != null) {
                        val cn = activity.componentName
                        if (cn.shortClassName.contains("Game", true)) {
                            return
                        }
                    }
                }
                if (cameraTypeController.isLongVideoMode()) {
                    shutterController.switchToVideo()
                }
                // The shutter moves to video first if it is in long video mode, then the camera
                // type switches to picture.
                cameraTypeController.switchToPicture()
                filterPanelController.restoreState(child, bundle)
            }
            "camera" -> {
                // A camera link without a mode key only closes screens.
                if (bundle.containsKey("mode")) {
                    // The default applies when the key holds null, so a null mode is handled as
                    // normal.
                    when (bundle.getString("mode", "normal")) {
                        "normal" -> {
                            cameraTypeController.switchToPicture()
                        }
                        "video" -> {
                            cameraTypeController.switchToLongVideo()
                        }
                        "vip" -> {//内购
                            // The subscription page opens only if the page activity is non-null.
                            commonMcController.activity?.let { SubDetailActivity.start(it) }
                        }
                        else -> {
                            // Any other mode value, for example "cutsame", enables cut same only
                            // when all three hold: API level 21 or above, a CutSameConfigEntity
                            // setting exists, and its featureEnable is true.
                            if (isApiLevel21OrAbove()) {
                                var cutSameConfig: CutSameConfigEntity? = null
                                cutSameConfig = TtSettingsManager.getInstance().getSettings(CutSameConfigEntity::class.java)
                                if (cutSameConfig != null) {
                                    var cutSameConfig2: CutSameConfigEntity? = null
                                    if (cutSameConfig.featureEnable) {
                                        cutSameConfig2 = cutSameConfig
                                    }
                                    if (cutSameConfig2 != null) {
                                        cameraTypeController.setCutSameEnabled(true)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun isApiLevel21OrAbove(): Boolean {
        return Build.VERSION.SDK_INT >= 21
    }

    /**
     * Feed mode is moved to picture, and the other modes are left as they are.
     */
    private fun resetCameraTypeIfNeeded() {
        if (cameraTypeController.isFeedMode()) {
            cameraTypeController.switchToPicture()
        }
    }

    private fun isPanelRoute(route: String) = route == "filter" || route == "looks" || route == "beauty"
            || route == "pose" || route == "camera" || route == "posegame" || route == "body"
}
