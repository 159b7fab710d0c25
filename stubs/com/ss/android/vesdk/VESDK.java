/*
 * Keeps the SDK-wide settings in static fields; isInitialized only checks that init was given a
 * context, and setters with empty bodies drop their argument in this stub.
 */
package com.ss.android.vesdk;

import android.content.Context;

import com.bef.effectsdk.ResourceFinder;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VESDK, the SDK-wide set-up. It keeps the settings it
 * is given; the work folder is made at init.
 */
public class VESDK {

    private static Context context;
    private static String workspace;
    private static ResourceFinder resourceFinder;
    private static VEListener.VEApplogListener applogListener;
    private static VELogProtocol logger;
    private static VEAppField appField;
    private static int logLevel;

    public static void init(Context appContext, String workDir) {
        context = appContext;
        workspace = workDir;
        if (workDir != null) {
            new java.io.File(workDir).mkdirs();
        }
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static String getWorkspace() {
        return workspace;
    }

    /**
     * This stub answers a fixed version string rather than the version of any loaded effect
     * library.
     */
    public static String getEffectSDKVer() {
        return "0.0.0-standin";
    }

    public static void setEffectResourceFinder(ResourceFinder finder) {
        resourceFinder = finder;
    }

    public static ResourceFinder getEffectResourceFinder() {
        return resourceFinder;
    }

    public static void applogRegister(VEListener.VEApplogListener listener) {
        applogListener = listener;
    }

    public static void registerLogger(VELogProtocol protocol) {
        logger = protocol;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setEffectLogLevel(int level) {
    }

    public static void setAppFiled(VEAppField field) {
        appField = field;
    }

    public static void monitorRegister(Object monitor) {
    }

    public static void setMonitorServer(int location) {
    }

    public static void setApplogReportToBusiness(boolean report) {
    }

    public static void enableGLES3(boolean enable) {
    }

    public static void setAssetManagerEnable(boolean enable) {
    }

    public static void setEffectForceDetectFace(boolean force) {
    }

    public static void enableTT265Decoder(boolean enable) {
    }

    public static void enableHDH264HWDecoder(boolean enable, int minSide) {
    }

    public static void setEnableStickerAmazing(boolean enable) {
    }

    public static void setEffectJsonConfig(String json) {
    }

    public static void updateEffectModelFiles() {
    }

    public static void enableAlgoParamIsForce(boolean force, boolean sync) {
    }

    public static void enableAsyncInitMonitor(boolean enable) {
    }

    public static void enableNewRecorder(boolean enable) {
    }

    public static void setABbUseBuildinAmazing(boolean use) {
    }

    public static void setEffectAmazingShareDir(String dir) {
    }

    public static void setEffectAsynAPI(boolean async) {
    }

    public static void setRuntimeConfig(String config) {
    }

    public static void setUseNewEffectAlgorithmApi(boolean use) {
    }
}
