/*
 * Gathers facts about the device behind static getters. Ids and the app version come from FuCore;
 * model, manufacturer and OS release from Build; language and region from LanguageInfo or the
 * resources. It also reports whether the screen folds and gives the GPU strings. The GPU strings
 * come from a throwaway EGL context on a 1×1 pbuffer; they are read once and kept for the process.
 * Each rule method tests one threshold: memory from ActivityManager, SDK level, 64-bit ABI support
 * or core count. The cut-same checks combine SDK level with memory, or defer to the screen
 * utility's high-end test.
 */
package com.lemon.faceu.common.compatibility;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;

import com.ixdenor.infrastructure.device.OpenUdid;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.diff.LanguageInfo;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.utils.FoldScreenDetector;


/**
 * What the app needs to know about the device: its ids, model, system, language and region, its
 * GPU, whether it folds, and the rules that mark weak devices and cut-same support.
 */
public final class DeviceCompat {
    private static final String TAG = "DeviceCompat";
    /**
     * 1,073,741,824 bytes, held as a long so that 3 * GB (3,221,225,472) does not overflow int.
     */
    private static final long GB = 1024L * 1024 * 1024;

    /** The GPU's strings as OpenGL ES reports them ("" where they cannot be read). */
    public static class GpuInfo {
        public String renderer = "";
        public String vendor = "";
        public String version = "";
    }

    /**
     * Filled on the first getGpuInfo call and reused after that; guarded by the class lock.
     */
    private static GpuInfo gpuInfo;

    private DeviceCompat() {
    }

    public static String getDeviceId() {
        return FuCore.getInstance().getDeviceId();
    }

    public static String getUserId() {
        return String.valueOf(FuCore.getInstance().getUid());
    }

    public static String getOpenUdid(Context context) {
        return OpenUdid.Companion.getOpenUdid(context);
    }

    /** An id made from the build's fields alone, the same on devices of one model and build. */
    public static String getUniquePsuedoID() {
        String fields = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        // The UUID's high 64 bits hold the hash of the joined fields and its low 64 bits the
        // fingerprint's hash, each a 32-bit int widened with sign extension.
        return new java.util.UUID(fields.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    public static String getVersionName() {
        return FuCore.getInstance().getAppVersion();
    }

    public static String getChannel() {
        return Constants.CHANNEL;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        return LanguageInfo.getLanguage();
    }

    /** The language the app's resources are shown in. */
    public static String getLanguage(Context context) {
        // A locale list exists from API 24 on, and resources resolve against its first entry.
        // Older versions read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        }
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getRegion() {
        return LanguageInfo.getOverseasLocale();
    }

    public static boolean isVietnamRegion() {
        // Case-insensitive, so "vn" matches too.
        return "VN".equalsIgnoreCase(getRegion());
    }

    public static boolean isFoldScreen() {
        return FoldScreenDetector.INSTANCE.isFoldScreen();
    }

    public static synchronized GpuInfo getGpuInfo(Context context) {
        // The first caller pays for the EGL setup; later callers get the same object.
        if (gpuInfo == null) {
            gpuInfo = queryGpu();
        }
        return gpuInfo;
    }

    private static GpuInfo queryGpu() {
        GpuInfo info = new GpuInfo();
        EGLDisplay display = null;
        try {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // eglInitialize writes the major and minor version into version[0] and version[1]. On
            // failure every string stays "".
            if (display == null || !EGL14.eglInitialize(display, version, 0, version, 1)) {
                return info;
            }
            // Asks for a config that can render OpenGL ES 2.0 to a pbuffer surface, since there is
            // no window to draw into.
            int[] attribs = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // count[0] is the number of matching configs; zero leaves the empty strings in place.
            if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                return info;
            }
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            // glGetString needs a current context on this thread; if binding fails, the strings
            // stay "".
            if (EGL14.eglMakeCurrent(display, surface, surface, context)) {
                info.renderer = nonNull(GLES20.glGetString(GLES20.GL_RENDERER));
                info.vendor = nonNull(GLES20.glGetString(GLES20.GL_VENDOR));
                info.version = nonNull(GLES20.glGetString(GLES20.GL_VERSION));
            }
            // Unbinds before destroying, so the thread is left with no current context.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
        } catch (Throwable e) {
            FuLog.e(TAG, "gpu query failed: " + e);
        } finally {
            // Once a display is obtained, it is terminated on every path, the early returns
            // included.
            if (display != null) {
                try {
                    EGL14.eglTerminate(display);
                } catch (Throwable ignored) {
                }
            }
        }
        return info;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static long totalMemory() {
        ActivityManager am = (ActivityManager) FuCore.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Without the service, totalMem keeps its default of 0.
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info.totalMem;
    }

    /** Cut-same video editing needs Android 7 and 3 GB of memory. */
    public static boolean isCutSameDeviceSupported() {
        // 3 * GB is 3,221,225,472 bytes, so a device reporting 3,000,000,000 bytes fails the
        // check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && totalMemory() >= 3 * GB;
    }

    /** High-end devices may use cut-same even when the plain rule says no. */
    public static boolean isCutSameDeviceAllowed() {
        return CommonScreenUtils.isHighEndDevice(FuCore.getInstance().getContext());
    }

    /** Weak device: less than 2 GB of memory. */
    public static boolean matchesFirstDeviceRule() {
        // A reading of 0 is not counted as weak. A device with 1.5 GB (1,610,612,736 bytes)
        // matches.
        return totalMemory() > 0 && totalMemory() < 2 * GB;
    }

    /** Weak device: older than Android 7. */
    public static boolean matchesSecondDeviceRule() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /** Weak device: 32-bit only. */
    public static boolean matchesThirdDeviceRule() {
        // An empty 64-bit ABI list means the device runs 32-bit code only.
        return Build.SUPPORTED_64_BIT_ABIS.length == 0;
    }

    /** Weak device: fewer than four cores. */
    public static boolean matchesFourthDeviceRule() {
        // Counts the processors available to the VM at the moment of the call.
        return Runtime.getRuntime().availableProcessors() < 4;
    }
}
