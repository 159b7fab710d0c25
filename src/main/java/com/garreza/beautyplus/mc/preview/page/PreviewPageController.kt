/*
 * Dispatches the preview page's work to one controller per feature, each held behind its interface
 * and filled in by dependency injection. Callers must run wire first, which fills the lateinit
 * fields through the FeedSubcomponent and then injects each concrete controller's own
 * dependencies. Next they run init, which binds every controller to the activity and content view,
 * refreshes the settings panel, replays any deep link queued earlier and marks the page as
 * initialised. After that, lifecycle, key, activity-result and deep-link calls are forwarded to
 * the matching controllers. Before init, openDeepLink only stores the latest link, and init hands
 * it on.
 */
package com.garreza.beautyplus.mc.preview.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import com.garreza.beautyplus.mc.preview.panel.PanelComponent as FilterPanelController
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController as IFilterPanelController
import com.garreza.beautyplus.mc.preview.control.CameraApiController
import com.garreza.beautyplus.mc.preview.control.ICameraApiController
import com.garreza.beautyplus.mc.preview.setting.ISettingController
import com.garreza.beautyplus.mc.preview.setting.SettingController
import com.garreza.beautyplus.mc.preview.report.IReportController
import com.garreza.beautyplus.mc.preview.report.ReportController
import com.garreza.beautyplus.mc.preview.controller.CommonMcController
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController
import com.garreza.beautyplus.mc.preview.webgame.H5BtnController
import com.garreza.beautyplus.mc.preview.webgame.IH5BtnController
import com.garreza.beautyplus.mc.preview.bridge.BridgeController
import com.garreza.beautyplus.mc.preview.bridge.IBridgeController
import com.garreza.beautyplus.mc.preview.injection2.IPermissionController
import com.garreza.beautyplus.mc.preview.permission.PermissionController
import com.garreza.beautyplus.mc.preview.guide.IUserGuideController
import com.garreza.beautyplus.mc.preview.guide.UserGuideController
import com.garreza.beautyplus.mc.preview.deeplink.DeepLinkController
import com.garreza.beautyplus.mc.preview.deeplink.IDeepLinkController
import com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityController as ExposureController
import com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityControl as IExposureController
import com.garreza.beautyplus.mc.preview.business.BusinessFilterController
import com.garreza.beautyplus.mc.preview.business.IBusinessFilterController
import com.garreza.beautyplus.mc.preview.shutter.IShutterController
import com.garreza.beautyplus.mc.preview.shutter.ShutterController
import com.garreza.beautyplus.mc.preview.injection.AutoSavePhotoController
import com.garreza.beautyplus.mc.preview.injection.IAutoSavePhotoController
import com.garreza.beautyplus.mc.preview.cameratype.CameraTypeController
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController
import com.garreza.beautyplus.mc.preview.background.CameraBgController
import com.garreza.beautyplus.mc.preview.background.ICameraBgController
import com.garreza.beautyplus.mc.preview.autotest.AutoTestController
import com.garreza.beautyplus.mc.preview.autotest.IAutoTestController
import com.garreza.beautyplus.mc.preview.di.feed.FeedSubcomponent
import com.garreza.beautyplus.operation.IOperationController
import com.garreza.beautyplus.operation.OperationController
import com.garreza.beautyplus.uimodule.base.FuFragment
import com.garreza.beautyplus.uimodule.base.FullScreenFragment
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 预览页控制分发器-管理所有的模块的控制器
 *
 * [ICameraApiController]
 * [ICommonMcController]
 * [IFilterPanelController]
 * [ISettingController]
 */
class PreviewPageController {

    /* ---------------------各模块Controller-------------------- */
    //相机API控制器
    @Inject
    @Singleton
    lateinit var cameraApiController: ICameraApiController

    //通用控制器
    @Inject
    @Singleton
    lateinit var commonMcController: ICommonMcController

    //设置面板控制器
    @Inject
    @Singleton
    lateinit var settingController: ISettingController

    //滤镜面板控制器
    @Inject
    @Singleton
    lateinit var filterPanelController: IFilterPanelController

    //问题反馈控制器
    @Inject
    @Singleton
    lateinit var reportController: IReportController

    //h5按钮控制器
    @Inject
    @Singleton
    lateinit var h5BtnController: IH5BtnController


    //拍照桥接类控制器
    @Inject
    @Singleton
    lateinit var bridgeController: IBridgeController

    //相机权限申请控制器
    @Inject
    @Singleton
    lateinit var permissionController: IPermissionController

    //用户引导控制器
    @Inject
    @Singleton
    lateinit var userGuideController: IUserGuideController

    //外链控制器
    @Inject
    @Singleton
    lateinit var deepLinkController: IDeepLinkController

    //曝光控制器
    @Inject
    @Singleton
    lateinit var exposureController: IExposureController

    //商业化滤镜
    @Inject
    @Singleton
    lateinit var businessFilterController: IBusinessFilterController

    //快门
    @Inject
    @Singleton
    lateinit var shutterController: IShutterController

    //自动保存照片
    @Inject
    @Singleton
    lateinit var autoSavePhotoController: IAutoSavePhotoController

    //多镜头
    @Inject
    @Singleton
    lateinit var cameraTypeController: ICameraTypeController

    //相机背景
    @Inject
    @Singleton
    lateinit var cameraBgController: ICameraBgController

    //活动运营
    @Inject
    @Singleton
    lateinit var operationController: IOperationController

    //自动化调试相关功能
    @Inject
    @Singleton
    lateinit var autoTestController: IAutoTestController

    /*-------------------------------------------------------------- */

    public fun wire(component: FeedSubcomponent) {
        //注入
        component.inject(this)

        //注入各个模块
        //滤镜面板
        component.injectFilterPanel(filterPanelController as FilterPanelController)
        //商业化滤镜
        component.injectBusinessFilter(businessFilterController as BusinessFilterController)
        //相机背景
        component.injectCameraBg(cameraBgController as CameraBgController)
        //注入用户引导
        component.injectUserGuide(userGuideController as UserGuideController)
        //注入设置
        component.injectSetting(settingController as SettingController)
        //注入相机API Controller
        component.injectCameraApi(cameraApiController as CameraApiController)
        // Like every cast in this method, this throws ClassCastException if the component bound
        // the interface to another class. These calls read the lateinit fields, so they must come
        // after component.inject(this), or they throw UninitializedPropertyAccessException.
        component.injectShutter(shutterController as ShutterController)
        //注入多镜头
        component.injectCameraType(cameraTypeController as CameraTypeController)
        //注入公共能力
        component.injectCommonMc(commonMcController as CommonMcController)
        //注入拍照桥接类
        component.injectBridge(bridgeController as BridgeController)
        //自动保存照片
        component.injectAutoSave(autoSavePhotoController as AutoSavePhotoController)
        //h5按钮
        component.injectH5Btn(h5BtnController as H5BtnController)
        //相机权限请求
        component.injectPermission(permissionController as PermissionController)
        //外链处理器
        component.injectDeepLink(deepLinkController as DeepLinkController)
        //曝光
        component.injectExposure(exposureController as ExposureController)
        //问题反馈
        component.injectReport(reportController as ReportController)
        //注入自动化调试相关功能
        component.injectAutoTest(autoTestController as AutoTestController)
        //运营活动
        component.injectOperation(operationController as OperationController)
    }

    //初始化
    public fun init(
        activity: FragmentActivity,
        contentView: View,
        fragmentManager: FragmentManager,
        fragment: FullScreenFragment
    ) {
        //滤镜面板
        filterPanelController.attach(
            activity,
            contentView,
            fragmentManager = fragmentManager
        )

        //快门入口
        shutterController.attachView(contentView)
        //商业化滤镜入口
        businessFilterController.bindView(contentView)
        //相机背景
        cameraBgController.bindView(contentView)
        //用户引导
        userGuideController.init()
        //关联设置面板
        settingController.attachToView(activity, contentView)
        //多镜头
        cameraTypeController.bindRootView(contentView)
        //初始化公共能力
        commonMcController.attachFullScreen(activity, fragment)
        //自动保存照片初始化
        autoSavePhotoController.init()

        //初始化h5按钮
        h5BtnController.attach(activity, contentView)
        //权限控制器初始化
        permissionController.init(activity)
        //相机控制器初始化
        cameraApiController.bindViews(activity, contentView)
        //曝光
        exposureController.attachView(contentView)

        //自动化调试相关功能
        autoTestController.bindView(contentView)
        //外链
        deepLinkController.init()

        //运营活动
        operationController.bindView(contentView)

        // Runs only after every controller is bound, so the settings panel refreshes against a
        // view that settingController.attachToView has already linked.
        applySettings()

        //处理外链
        dispatchPendingDeepLink()
        // This is set last, after any queued link has been dispatched. From here on, openDeepLink
        // passes links straight to deepLinkController instead of storing them.
        isInit = true
    }

    /**
     * Replays at most one stored link, then clears it, so a later call to init does not handle the
     * same link again.
     */
    private fun dispatchPendingDeepLink() {
        pendingLink?.let { deepLink ->
            deepLinkController.handleDeepLink(deepLink.url!!, deepLink.bundle)
            pendingLink = null
        }
    }

    /**
     * This is public so callers can refresh the settings panel again after init. Before init,
     * settingController has not been attached to a view.
     */
    fun applySettings() {
        settingController.refreshPanel()
    }

    //生命周期
    fun onResume() {
        // The camera API controller gets the resume first, and the common controller's closeCamera
        // runs after it, in that order.
        cameraApiController.onResume()
        commonMcController.closeCamera()
    }

    /**
     * The fragment, null included, is passed to commonMcController unchanged.
     */
    fun attachFragment(fragment: FuFragment?) {
        commonMcController.setFragment(fragment)
    }

    /**
     * Of all the controllers, only commonMcController receives the destroy callback from this
     * class.
     */
    fun onDestroy() {
        commonMcController.onDestroy()
    }

    /**
     * Returns commonMcController's answer as is, so a true result tells the Android caller that
     * the key event was consumed.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return commonMcController.onKeyDown(keyCode, event)
    }

    /**
     * Key-up events follow the same path as key-down events, and the common controller decides
     * whether they are consumed.
     */
    fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return commonMcController.onKeyUp(keyCode, event)
    }

    //处理外链，记录如果未初始化则回调
    class PendingDeepLink {
        /**
         * Holds a link that arrived before init. Both fields are nullable, but openDeepLink always
         * stores a non-null url.
         */
        var url: String? = null
        var bundle: Bundle? = null

        /**
         * The constructor just copies its arguments into the mutable fields.
         */
        constructor(
            url: String?,
            bundle: Bundle?
        ) {
            this.url = url
            this.bundle = bundle
        }
    }

    /**
     * Only one link fits here. Two calls to openDeepLink before init keep only the second link.
     */
    private var pendingLink: PendingDeepLink? = null
    /**
     * Stays false until init has bound all the controllers and handled the stored link.
     */
    private var isInit = false
    /**
     * A null deepLink is ignored. If the page is not initialised, the link waits in pendingLink
     * until init. Example: with isInit false, calls with "a" and then "b" leave only "b", which
     * init then hands to deepLinkController.
     */
    fun openDeepLink(deepLink: String?, bundle: Bundle?) {
        deepLink?.apply {
            if (isInit) {
                deepLinkController.handleDeepLink(deepLink, bundle)
            } else {
                pendingLink = PendingDeepLink(deepLink, bundle)
            }
        }
    }

    /**
     * The flag is passed unchanged to the multi-lens controller.
     */
    fun setCameraFacing(enable: Boolean) {
        cameraTypeController.setCameraTypeEnabled(enable)
    }

    /**
     * The result is nullable because the controller's observeShowState may return null, and
     * callers must check it before observing.
     */
    fun getCameraTypeLiveData(): LiveData<Boolean>? {
        return cameraTypeController.observeShowState()
    }

    /**
     * When open is false the settings tab is hidden. When open is true the call goes to
     * settingController.isTabVisible and its result is not used.
     */
    fun toggleSettingPanel(open: Boolean) {
        if (open) {
            settingController.isTabVisible()
        } else {
            settingController.hideTab()
        }
    }

    /**
     * Request codes 20 and 21 both call onFlashToggle. Only 21 goes on: with RESULT_OK it switches
     * the shutter to video and shows the bottom bar. Example: (21, RESULT_OK) runs all three
     * calls, (20, RESULT_OK) runs only the flash toggle, and (21, RESULT_CANCELED) runs only the
     * flash toggle.
     */
    fun onRequestResult(requestCode: Int, resultCode: Int, data: Bundle?, extras: Bundle?) {
        if (requestCode == 21 || requestCode == 20) {
            cameraApiController.onFlashToggle()
        }
        if (requestCode == 21) {
            if (resultCode == Activity.RESULT_OK) {
                shutterController.switchToVideo()
                commonMcController.showBottomBar()
            }
        }
    }

    /**
     * Every activity result from the Android callback goes to autoTestController unfiltered, while
     * onRequestResult handles the other request path.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        autoTestController.onActivityResult(requestCode,resultCode,data)
    }

}
