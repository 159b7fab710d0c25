/*
 * Hosts the main camera screen as a full-screen fragment that hands lifecycle, key, result and
 * deep-link handling to a PreviewPageController and overlays a tab view-pager fragment. onCreate
 * builds a dependency subcomponent around basicCamera, injects it, wires the controller and starts
 * observing the controller's camera-type LiveData. initViews then initializes the controller with
 * the content view, so basicCamera must be assigned before onCreate and the fragment must be
 * attached by initViews. The camera-type LiveData decides whether the tab fragment is shown or
 * hidden, and the setting panel is toggled the opposite way.
 */
package com.garreza.beautyplus.mc.preview.page.main

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.legacy.widget.Space
import com.garreza.beautyplus.R
import com.garreza.beautyplus.data.FuApplication
import com.garreza.beautyplus.datareport.panel.DataReporter
import com.garreza.beautyplus.mc.preview.config.McFeatureFlags
import com.garreza.beautyplus.mc.preview.page.PreviewPageController
import com.garreza.beautyplus.report.SubscriptionReporter
import com.garreza.beautyplus.imageloader.AppInitializer
import com.garreza.beautyplus.uimodule.base.FuFragment
import com.garreza.beautyplus.uimodule.base.FullScreenFragment
import com.garreza.beautyplus.uimodule.base.ViewPreloader
import com.garreza.beautyplus.uimodule.view.EffectsButton
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.event.RefreshEvent
import com.lemon.faceu.common.metrics.TimeMonitor
import com.lemon.faceu.mainpage.MainPageFragment
import com.lemon.faceu.mainpage.ab.HomeAbHolder
import com.lemon.faceu.mainpage.manager.HomePageTracker
import com.lemon.faceu.plugin.camera.basic.BasicCameraPlugin
import com.lemon.faceu.sdk.event.EventBus
import com.lemon.faceu.sdk.utils.FuLog
import com.lemon.ltcommon.ApplicationHolder
import com.lm.components.utils.ClickUtils
import com.ixdenor.feedx.base.FragmentManagerProvider
import com.ixdenor.feedx.main.ui.MainTabViewPagerFragment

class MainCameraFragment : FullScreenFragment() {

    /**
     * Shared by every callback here; it is wired in onCreate, initialized in initViews and torn
     * down in onDestroyView.
     */
    val mcController: PreviewPageController = PreviewPageController()

    /**
     * Created when this fragment is constructed, but the provider reads this fragment's
     * fragmentManager each time it is called, so it resolves once the fragment is attached.
     */
    val tabViewPagerFragment = MainTabViewPagerFragment.Factory.create(
        object : FragmentManagerProvider {
            override fun obtainFragmentManager(): FragmentManager? = fragmentManager
        })
    /**
     * Must be assigned before onCreate runs, which dereferences it with !! to build the
     * subcomponent.
     */
    var basicCamera: BasicCameraPlugin? = null
    /**
     * Target of the go-home button and the back-key shortcut; when it is null, the button tap does
     * nothing and the back key falls through to the base class.
     */
    var mainPageFragment: MainPageFragment? = null
    override fun getLayoutRes(): Int {
        return R.layout.frag_camera_main
    }

    override fun getBackgroundColor(): Int {
        return R.color.transparent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val t1 = System.currentTimeMillis()
        val application = ApplicationHolder.getApplication() as FuApplication
        // Builds a camera-scoped subcomponent from the application component, binding basicCamera
        // as its camera dependency, then injects the application with it.
        val appComponent = application.getAppComponent().subcomponentBuilder()
            .cameraDependency(basicCamera!!).build()
        appComponent.injectApplication(application)

        // Logs the elapsed milliseconds of the build and injection above under the devtrace tag;
        // the second log does the same for wiring.
        FuLog.e(
            "devtrace",
            "\u3010appComponent.inject\u3011 time: " + (System.currentTimeMillis() - t1)
        )

        val t2 = System.currentTimeMillis()

        mcController.wire(appComponent)

        FuLog.e(
            "devtrace",
            "\u3010mcController.injectAll\u3011 time: " + (System.currentTimeMillis() - t2)
        )


        // The camera-type LiveData is read from the controller only after wire has run.
        observeMcLiveData()
    }

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
        TimeMonitor.fragmentInitTime = System.currentTimeMillis()

        // With the flag off, the button and its spacer keep their layout visibility; with it on,
        // both become visible and a tap records "publisher" as the entry source before switching
        // to home.
        if (McFeatureFlags.isGotoHomeEnabled()) {
            val gotoHomeBtn = rootView.findViewById<EffectsButton>(R.id.btn_goto_home)
            val homeBtnSpace = rootView.findViewById<Space>(R.id.space_next_to_home_btn)

            gotoHomeBtn.visibility = View.VISIBLE
            homeBtnSpace.visibility = View.VISIBLE

            HomeAbHolder.getHomeAbKit().bind(activity, gotoHomeBtn) {
                HomePageTracker.setEnterFrom("publisher")
                mainPageFragment?.switchToHome()
            }
        }

        // Requires an attached fragment: activity and fragmentManager are dereferenced with !!.
        mcController.init(activity!!, contentView, fragmentManager!!, this)
        setBackKeyEnabled(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mcController.onDestroy()
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()

        mcController.onResume()

        // Keeps the screen on while this page is visible; onFragmentInvisible clears the same
        // flag.
        activity!!.window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        DataReporter.getInstance().onCameraPageEnter()
        DataReporter.getInstance().onCameraPageShow()

        SubscriptionReporter.source = 0
    }

    override fun onFragmentInvisible(toFragment: FuFragment?) {
        super.onFragmentInvisible(toFragment)

        // Hands the fragment being navigated to, which may be null, to the controller.
        mcController.attachFragment(toFragment)

        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // Posted on every key-down before the fast-click filter, so even swallowed presses trigger
        // a refresh.
        EventBus.getInstance().post(RefreshEvent())
        // Rapid repeat presses are consumed here and reach neither the controller nor the base
        // class.
        if (ClickUtils.isFastClick()) return true

        // While visible, the controller gets the first chance at the key; while hidden, the event
        // goes straight to the base class.
        if (isFragmentVisible) {
            if (mcController.onKeyDown(keyCode, event)) {
                return true
            }
        } else {
            return super.onKeyDown(keyCode, event)
        }

        if (McFeatureFlags.isGotoHomeEnabled() && keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes home only when mainPageFragment exists and is not user-visible; a null
            // fragment gives null == false, which is false, so the key falls through to super.
            if (mainPageFragment?.getUserVisibleHint() == false) {
                HomePageTracker.setEnterFrom("publisher")
                mainPageFragment?.switchToHome()
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Same routing as onKeyDown but without the refresh event or the fast-click filter.
        if (isFragmentVisible) {
            if (mcController.onKeyUp(keyCode, event)) {
                return true
            }
        } else {
            return super.onKeyUp(keyCode, event)
        }

        return super.onKeyUp(keyCode, event)
    }

    fun dispatchEvent(deepLink: String?, params: Bundle?) {
        mcController.openDeepLink(deepLink, params)
    }

    override fun createCustomContentView(): View? = ViewPreloader.takePreloadedView()

    /**
     * 接收自定义Nav后，返回来的参数
     */
    override fun onFragmentResult(
        requestCode: Int,
        resultCode: Int,
        result: Bundle?,
        navArgs: Bundle?
    ) {
        super.onFragmentResult(requestCode, resultCode, result, navArgs)
        mcController.onRequestResult(requestCode, resultCode, result, navArgs)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both the controller and the tab fragment receive every activity result, whatever the
        // request code.
        mcController.onActivityResult(requestCode, resultCode, data)
        tabViewPagerFragment.onActivityResult(requestCode, resultCode, data)
    }

    //<editor-fold desc="tab">
    private fun observeMcLiveData() {
        // true shows the tab fragment and passes false to toggleSettingPanel; false hides it and
        // passes true. If the controller returns no LiveData, nothing is observed.
        mcController.getCameraTypeLiveData()?.observeForever {
            if (it) showTabFragment() else hideTabFragment()
        }
    }

    private fun hideTabFragment() {
        // Hides the tab fragment only if it is added and not already hidden;
        // commitAllowingStateLoss does not throw when state has already been saved, but the change
        // can be lost on restore.
        if (tabViewPagerFragment.isAdded && !tabViewPagerFragment.isHidden) {
            fragmentManager?.beginTransaction()?.hide(tabViewPagerFragment)?.commitAllowingStateLoss()
        }
        mcController.toggleSettingPanel(true)
    }

    private fun showTabFragment() {
        // AppInitializer is initialized and preloaded on every show, before the transaction.
        AppInitializer.init(FuCore.getCore().context)
        AppInitializer.preload(FuCore.getCore().context)
        val transition = fragmentManager?.beginTransaction()
        // The first show adds the fragment into fl_cut_same_page; later shows only reveal it when
        // it is not already showing.
        if (!tabViewPagerFragment.isAdded) {
            transition?.add(R.id.fl_cut_same_page, tabViewPagerFragment)
            transition?.commitAllowingStateLoss()
        } else if (!tabViewPagerFragment.isShowing()) {
            transition?.show(tabViewPagerFragment)?.commitAllowingStateLoss()
        }
        mcController.toggleSettingPanel(false)
    }
    //</editor-fold>

    fun setControllerVisible(visible: Boolean) {
        mcController.setCameraFacing(visible)

    }

}
