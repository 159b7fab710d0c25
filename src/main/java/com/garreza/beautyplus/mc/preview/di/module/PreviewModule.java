/*
 * Maps each preview controller interface to the class that implements it, with one @Provides
 * method per binding. Every method but one takes no arguments and returns a newly constructed
 * object on each call. providePreviewControl instead takes a BasicCameraPlugin and leaves the
 * choice of CameraApiController to CameraApiControllerFactory.create. The PreviewModule_*Factory
 * classes call these methods through checkNotNull, so none of them may return null.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.autotest.AutoTestController;
import com.garreza.beautyplus.mc.preview.autotest.IAutoTestController;
import com.garreza.beautyplus.mc.preview.background.ICameraBgController;
import com.garreza.beautyplus.mc.preview.background.CameraBgController;
import com.garreza.beautyplus.mc.preview.bridge.IBridgeController;
import com.garreza.beautyplus.mc.preview.bridge.BridgeController;
import com.garreza.beautyplus.mc.preview.business.IBusinessFilterController;
import com.garreza.beautyplus.mc.preview.business.BusinessFilterController;
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController;
import com.garreza.beautyplus.mc.preview.cameratype.CameraTypeController;
import com.garreza.beautyplus.mc.preview.control.ICameraApiController;
import com.garreza.beautyplus.mc.preview.control.CameraApiControllerFactory;
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;
import com.garreza.beautyplus.mc.preview.controller.CommonMcController;
import com.garreza.beautyplus.mc.preview.deeplink.DeepLinkController;
import com.garreza.beautyplus.mc.preview.deeplink.IDeepLinkController;
import com.garreza.beautyplus.mc.preview.guide.IUserGuideController;
import com.garreza.beautyplus.mc.preview.guide.UserGuideController;
import com.garreza.beautyplus.mc.preview.injection.IAutoSavePhotoController;
import com.garreza.beautyplus.mc.preview.injection.AutoSavePhotoController;
import com.garreza.beautyplus.mc.preview.injection2.IPermissionController;
import com.garreza.beautyplus.mc.preview.panel.PanelComponent;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.permission.PermissionController;
import com.garreza.beautyplus.mc.preview.report.IReportController;
import com.garreza.beautyplus.mc.preview.report.ReportController;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;
import com.garreza.beautyplus.mc.preview.setting.SettingController;
import com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityController;
import com.garreza.beautyplus.mc.preview.shutter.ShutterController;
import com.garreza.beautyplus.mc.preview.shutter.IShutterController;
import com.garreza.beautyplus.mc.preview.webgame.H5BtnController;
import com.garreza.beautyplus.mc.preview.webgame.IH5BtnController;
import com.garreza.beautyplus.operation.OperationController;
import com.lemon.faceu.plugin.camera.basic.BasicCameraPlugin;

import dagger.Module;
import dagger.Provides;

/**
 * The preview page's bindings: one implementation per controller interface. FeedSubcomponentImpl
 * wraps each in DoubleCheck, so one FeedSubcomponent shares one instance of each.
 */
@Module
public class PreviewModule {
    /**
     * Binds PanelController to PanelComponent, the type that FeedSubcomponent.injectPanelComponent
     * fills.
     */
    @Provides
    public PanelController providePanelController() {
        return new PanelComponent();
    }

    @Provides
    public IBusinessFilterController provideBusinessApi() {
        return new BusinessFilterController();
    }

    /**
     * Returns ShutterController, the concrete type that FeedSubcomponent's shutter injectors take.
     */
    @Provides
    public IShutterController provideShutterView() {
        return new ShutterController();
    }

    @Provides
    public ICameraBgController provideBackgroundApi() {
        return new CameraBgController();
    }

    @Provides
    public IUserGuideController provideGuideModule() {
        return new UserGuideController();
    }

    @Provides
    public ISettingController provideSettingController() {
        return new SettingController();
    }

    /**
     * This is the only binding with a dependency: it needs the camera that
     * FeedSubcomponentBuilder.cameraDependency supplies. What comes back depends on
     * CameraApiControllerFactory.create for that camera, and it must not be null.
     */
    @Provides
    public ICameraApiController providePreviewControl(BasicCameraPlugin camera) {
        return CameraApiControllerFactory.create(camera);
    }

    @Provides
    public ICameraTypeController provideCameraTypeControl() {
        return new CameraTypeController();
    }

    /**
     * Returns the CommonMcController type that FeedSubcomponent.injectPreviewPresenter injects.
     */
    @Provides
    public ICommonMcController provideCommonMcController() {
        return new CommonMcController();
    }

    @Provides
    public IBridgeController provideBridgeCallback() {
        return new BridgeController();
    }

    @Provides
    public IAutoSavePhotoController provideAutoSaveController() {
        return new AutoSavePhotoController();
    }

    /**
     * Binds IH5BtnController to H5BtnController under this method name.
     */
    @Provides
    public IH5BtnController providePostureGameHost() {
        return new H5BtnController();
    }

    /**
     * Binds IPermissionController, from the injection2 package, to PermissionController under this
     * method name.
     */
    @Provides
    public IPermissionController provideStickerController() {
        return new PermissionController();
    }

    /**
     * Returns DeepLinkController, the type taken by FeedSubcomponent.injectDeepLink and
     * injectDeepLinkHandler.
     */
    @Provides
    public IDeepLinkController provideDeepLinkRouter() {
        return new DeepLinkController();
    }

    /**
     * The return type is written fully qualified as BeautyIntensityControl. The object itself is a
     * BeautyIntensityController, the type taken by injectExposure and
     * injectBeautyIntensityController.
     */
    @Provides
    public com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityControl providePreviewControlView() {
        return new BeautyIntensityController();
    }

    @Provides
    public IReportController provideReportApi() {
        return new ReportController();
    }

    @Provides
    public IAutoTestController provideAutoTestView() {
        return new AutoTestController();
    }

    /**
     * Unlike the others, the declared return type is the same class that gets constructed.
     */
    @Provides
    public OperationController provideOperationController() {
        return new OperationController();
    }
}
