/*
 * Hosts a camera screen and, when the home-page flag is on, a home page stacked above it, all as
 * child fragments sharing one camera preview. onCreateView places PureCameraFragment and
 * MainCameraFragment into their containers and links them, then optionally adds MainPageFragment
 * and gives it the action listener. That listener routes deeplinks and app URLs and swaps
 * visibility between home page and camera. Key events, activity results and camera events are
 * forwarded to the children, and the home page takes precedence while it is shown. Settings and
 * device-id listeners are registered in onCreate and onCreateView and all are removed in
 * onDestroy.
 */
package com.garreza.beautyplus.mc.preview.page.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garreza.beautyplus.R
import com.garreza.beautyplus.decorate.cutsame.CutSameManager
import com.garreza.beautyplus.libgame.GameFacade
import com.garreza.beautyplus.libgame.downloader.SilentDownloadProgressListener
import com.garreza.beautyplus.mc.preview.deeplink.start.StartDeepLinkFacade
import com.garreza.beautyplus.mc.preview.config.McFeatureFlags
import com.garreza.beautyplus.route.RouteUtils
import com.garreza.beautyplus.route.Router
import com.lemon.brush.report.BrushReporter
import com.lemon.faceu.common.constants.Constants
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.metrics.TimeMonitor
import com.lemon.faceu.common.ttsettings.TtSettingsManager
import com.lemon.faceu.common.ttsettings.module.CutSameConfigEntity
import com.lemon.faceu.mainpage.MainPageAction
import com.lemon.faceu.mainpage.MainPageFragment
import com.lemon.faceu.mainpage.manager.HomePageTracker
import com.lemon.faceu.plugin.camera.basic.PureCameraFragment
import com.lemon.faceu.sdk.event.Event
import com.lemon.faceu.sdk.event.EventBus
import com.lemon.faceu.sdk.event.EventListener
import com.lemon.faceu.sdk.utils.FuLog
import com.lemon.ltcommon.reflect.DelayedTasks
import com.ss.android.ugc.effectmanager.effect.model.Effect

class UlikeMainPage : Fragment() {

    /**
     * Created with the page; the action listener and the camera-restore paths reach its
     * mcController directly, so it must exist before any of them run.
     */
    val mainCameraFragment = MainCameraFragment()
    val pureCameraFragment = PureCameraFragment()
    var mainPageFragment: MainPageFragment? = null

    /**
     * Exposes the same listener object that onCreateView assigns to
     * MainPageFragment.mainPageAction.
     */
    val mainPageAction: MainPageAction.MainPageActionListener
        get() = mainPageActionListener

    private val mainPageActionListener = object : MainPageAction.MainPageActionListener {
        // Sets the enter-from source even for an empty deeplink, which then does nothing else. The
        // editor link resets the camera tab in place of routing. Any other link is parsed by
        // Router and either opens the web activity or is routed directly.
        override fun openDeeplink(deeplink: String, reportName: String) {
            BrushReporter.setEnterFrom("home")
            if (deeplink.isEmpty()) {
                return
            }
            if (deeplink == "ulike://editor") {
                mainCameraFragment.mcController.settingController.resetTab()
                return
            }
            // When routeInfo is null and the else branch is taken, the safe call skips routing but
            // the start deep link is still disabled.
            val routeInfo = Router.getRouter().parseUriWithGroup(Uri.parse(deeplink), "homepage_deeplink", reportName)
            when (RouteUtils.getAction(routeInfo?.group)) {
                "com.garreza.beautyplus.open.web.webjs.WebJSActivity" -> {
                    val intent = Intent("com.garreza.beautyplus.open.web.webjs.WebJSActivity")
                    if (routeInfo?.bundle != null) {
                        FuLog.i("URouter", "intent add extras bundle")
                        intent.putExtras(routeInfo.bundle!!)
                    }
                    if (routeInfo?.child != null) {
                        FuLog.i("URouter", "intent add extra child,value is " + routeInfo.child)
                        intent.putExtra("key_route_child", routeInfo.child)
                    }
                    // Launched through the host activity with request code 23.
                    activity?.startActivityForResult(intent, 23)
                }
                else -> {
                    routeInfo?.route(null, null, null)
                    StartDeepLinkFacade.getInstance().disableStartDeepLink()
                }
            }
        }

        // Checks run in order. First the text sslocal is swapped for the app's share scheme. If
        // the resulting URI has that scheme, it is opened as a deeplink. Otherwise the business
        // filter may consume the unmodified appUrl. If neither applies, the separate deeplink
        // argument is used.
        override fun openAppUrl(appUrl: String, deeplink: String, reportName: String) {
            val ulikeUrl = if (appUrl.contains("sslocal")) {
                appUrl.replace("sslocal", Constants.ShareUrls.schemeValue)
            } else {
                appUrl
            }
            if (isUlikeUrl(ulikeUrl)) {
                openDeeplink(ulikeUrl, reportName)
                return
            }
            if (appUrl.isNotEmpty() && mainCameraFragment.mcController.businessFilterController.consumeUrl(appUrl)) {
                return
            }
            openDeeplink(deeplink, reportName)
        }

        // Does nothing when no home page was created. Exposure progress is paused while the camera
        // is hidden, and hideMainPage later resumes it.
        override fun showMainPage() {
            mainPageFragment?.let {
                McFeatureFlags.setHomePageVisible(true)
                fragmentManager?.beginTransaction()
                        ?.setCustomAnimations(R.anim.mainpagefadein, R.anim.mainpagefadeout)
                        ?.show(it)
                        ?.hide(mainCameraFragment)
                        ?.commitAllowingStateLoss()
                mainCameraFragment.mcController.exposureController.pauseProgress()
                mainPageFragment?.userVisibleHint = true
            }
        }

        // Reverses showMainPage: the camera fragment is shown and the home page hidden. Any start
        // deep link is tried only once the camera is showing, and the pose game is started 500 ms
        // later.
        override fun hideMainPage() {
            mainPageFragment?.let {
                HomePageTracker.markHomeStart()
                McFeatureFlags.setHomePageVisible(false)
                fragmentManager?.beginTransaction()
                        ?.setCustomAnimations(R.anim.mainpagefadein, R.anim.mainpagefadeout)
                        ?.show(mainCameraFragment)
                        ?.hide(it)
                        ?.commitAllowingStateLoss()

                DelayedTasks.post {
                    mainCameraFragment.mcController.filterPanelController.refresh()
                }
                // On first entry the camera was made invisible in onCreateView, so it is made
                // visible here; on later entries only the exposure progress paused by showMainPage
                // needs resuming.
                if (!mainCameraFragment.isFragmentVisible) {
                    mainCameraFragment.setFragmentVisible()
                } else {
                    mainCameraFragment.mcController.exposureController.resumeProgress()
                }
                mainPageFragment?.userVisibleHint = false
                StartDeepLinkFacade.getInstance().tryStartDeepLink()
                DelayedTasks.postDelayed(500L) {
                    showPosePenetrate()
                }
            }
        }
    }

    /**
     * Returns true only when the parsed scheme equals the share scheme. An empty string or a parse
     * that throws gives false.
     */
    private fun isUlikeUrl(url: String): Boolean {
        if (url.isEmpty()) {
            return false
        }
        try {
            val uri = Uri.parse(url)
            if (uri.scheme == Constants.ShareUrls.schemeValue) {
                return true
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Settings are read on the calling thread, and applying them is deferred through DelayedTasks.
     * A null config leaves the controller visibility and tip state unchanged.
     */
    private fun loadCutSameConfig() {
        val config = TtSettingsManager.getInstance().getSettings(CutSameConfigEntity::class.java)
        DelayedTasks.submit {
            config?.let {
                mainCameraFragment.setControllerVisible(it.featureEnable)
                CutSameManager.setTipRequested(it.featureEnable)
            }
        }
    }

    fun getLayoutRes() = R.layout.layout_main

    /**
     * The replace transactions commit asynchronously, but setInScreen and basicCamera act on the
     * fragment instances at once, so the camera fragment knows its preview source before it is
     * attached.
     */
    override fun onCreateView(inflater: LayoutInflater, containView: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutRes(), containView, false)
        fragmentManager?.beginTransaction()?.replace(R.id.camera_container, pureCameraFragment)?.commitAllowingStateLoss()
        fragmentManager?.beginTransaction()?.replace(R.id.fl_fragment_content_container, mainCameraFragment)?.commitAllowingStateLoss()
        mainCameraFragment.setInScreen(true)
        mainCameraFragment.basicCamera = pureCameraFragment
        // With the home page enabled, the camera starts invisible and the home page starts
        // visible. Only in this branch is the home-config listener registered.
        if (McFeatureFlags.isHomePageEnabled()) {
            mainCameraFragment.setFragmentInvisible()
            McFeatureFlags.setHomePageVisible(true)
            TimeMonitor.hasHomePage = true
            if (mainPageFragment == null) {
                mainPageFragment = MainPageFragment()
            }
            HomePageTracker.setEnterFrom("launch")
            // The non-null assertion holds because the field was filled just above if it was null.
            fragmentManager?.beginTransaction()?.replace(R.id.fl_home_page, mainPageFragment!!)?.commitAllowingStateLoss()
            mainPageFragment?.mainPageAction = mainPageActionListener
            mainCameraFragment.mainPageFragment = mainPageFragment
            TtSettingsManager.getInstance().addListener(homeConfigListener)
        } else {
            mainCameraFragment.setFragmentVisible()
        }

        // 在此处预请求游戏资源
        if (!TextUtils.isEmpty(FuCore.getCore().deviceId)) {
            prefetchGameResource()
        }

        TtSettingsManager.getInstance().addListener(cutSameConfigListener)
        return view
    }

    /**
     * Returns false, leaving the key unhandled, while the home page is shown; otherwise the camera
     * fragment decides.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        mainPageFragment?.let {
            if (!it.isHidden) {
                return false
            }
        }
        return mainCameraFragment.onKeyDown(keyCode, event)
    }

    fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return mainCameraFragment.onKeyUp(keyCode, event)
    }

    /**
     * The home page is told of the event on a later DelayedTasks post, after the camera fragment
     * has handled it synchronously.
     */
    fun dispatchEvent(type: String?, bundle: Bundle?) {
        DelayedTasks.post { mainPageFragment?.onCameraEvent() }
        mainCameraFragment.dispatchEvent(type, bundle)
    }

    /**
     * The home page sees results only while the home-page flag reports it active; the camera
     * fragment always does.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (McFeatureFlags.isHomePageActive()) {
            mainPageFragment?.onActivityResult(requestCode, resultCode, data)
        }
        mainCameraFragment.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun retryOpenCamera() {
        pureCameraFragment.openCamera()
    }

    fun restoreCamera() {
        // Camera restore is skipped whenever the home page fragment is showing.
        if (mainPageFragment?.isHidden == false) {
            return
        }
        pureCameraFragment.restoreCamera()
    }

    // The smart-beauty guide runs its own camera: the page stops its preview, and takes the camera back on the result.
    fun onSmartBeautyStart() = pureCameraFragment.stopPreview()

    fun onSmartBeautyResult() = restoreCamera()

    /**
     * Pushes the op_homepage_config JSON to the home page on each settings update.
     */
    private val homeConfigListener = object : TtSettingsManager.SettingsListener {
        override fun onSettingsUpdated() {
            mainPageFragment?.updateHomeConfig(TtSettingsManager.getInstance().getSettingJson("op_homepage_config"))
        }
    }

    private val cutSameConfigListener = object : TtSettingsManager.SettingsListener {
        override fun onSettingsUpdated() {
            loadCutSameConfig()
        }
    }

    /**
     * Runs the prefetch on the first DeviceIDChangeEvent only, and returns false from every event.
     */
    private val deviceIdListener = object : EventListener {

        var hasRequest = false

        override fun onEvent(event: Event?): Boolean {
            // 预请求只请求一次
            if (!hasRequest) {
                DelayedTasks.submit {
                    prefetchGameResource()
                }
                hasRequest = true
            }
            return false
        }
    }

    /**
     * On success the game is marked ready, and the downloaded effect id is compared with the entry
     * under key 16 only for logging. The pose game is started straight away only without a home
     * page; with one, hideMainPage starts it.
     */
    private fun prefetchGameResource() {
        GameFacade.prefetchGameResource(object : SilentDownloadProgressListener() {
            override fun onSuccess(effect: Effect?) {
                GameFacade.isReady = true
                FuLog.i("GameFacade", "game download success")
                val gameId = GameFacade.effectIdMap?.get(16)?.toString()
                if (gameId == effect?.effectId) {
                    FuLog.i("GameFacade", "pose game download success id:$gameId")
                }
                if (!McFeatureFlags.isHomePageEnabled()) {
                    showPosePenetrate()
                }
            }
        })
        // On a game error the preview is stopped and restoreCamera is tried, which does nothing
        // while the home page is showing.
        GameFacade.setErrorListener {
            pureCameraFragment.stopPreview()
            restoreCamera()
        }
    }

    /**
     * Any throwable from starting the game is logged and swallowed, so a missing or failing
     * controller cannot crash the delayed and download callbacks that call this.
     */
    private fun showPosePenetrate() {
        try {
            mainCameraFragment.mcController.h5BtnController.startGame()
        } catch (e: Throwable) {
            FuLog.i("GameFacade", "show pose penetrate fail")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before onCreateView, so a device id arriving early still
        // triggers the prefetch.
        EventBus.getInstance().addListener("DeviceIDChangeEvent", deviceIdListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getInstance().removeListener("DeviceIDChangeEvent", deviceIdListener)
        TtSettingsManager.getInstance().removeListener(homeConfigListener)
        TtSettingsManager.getInstance().removeListener(cutSameConfigListener)
    }
}
