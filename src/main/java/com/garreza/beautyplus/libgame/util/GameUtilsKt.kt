/*
 * Gathers small Android helpers for an SDK: main-thread dispatch, screen and system-bar
 * measurement, status-bar styling, dp conversion, toasts, file handling, bitmap saving, video info
 * lookup, log payload building and dialog handling that swallows errors. Most functions stand
 * alone. What they share is one lazily created main-looper Handler, and GameSdkManager, whose
 * initialized state decides whether application-context fallbacks and app/device ids are used.
 * navigationBarHeight reads fullScreenHeight and statusBarHeight, and fullScreenHeight falls back
 * to screenHeight when reflection fails.
 */
package com.garreza.beautyplus.libgame.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.garreza.beautyplus.libgame.GameSdkManager
import com.garreza.beautyplus.libgame.log.GameLogger
import com.garreza.beautyplus.libgame.model.RecordSegment
import com.ss.android.vesdk.VEUtils
import com.ss.android.vesdk.VEWatermarkParam
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Created on first use and bound to the main Looper, so anything posted through it runs on the UI
 * thread.
 */
private val UI_HANDLER by lazy(initializer = {
    Handler(Looper.getMainLooper())
})

/**
 * Already on the main thread, the action runs at once and finishes before this returns; from any
 * other thread it is queued and runs later, in post order.
 */
fun runOnUIThread(action: () -> Unit) {
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        action()
    } else {
        UI_HANDLER.post(action)
    }
}

/**
 * Starts from the framework's config_showNavigationBar resource, or false if that id is missing,
 * then lets the property below override it: "1" forces false, "0" forces true, and any other value
 * keeps the resource result.
 */
private fun hasNavigationBar(context: Context): Boolean {
    var hasNavigationBar = false
    val resources = context.resources
    val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
    if (id > 0) {
        hasNavigationBar = resources.getBoolean(id)
    }
    // The "qemu.hw.mainkeys" system property overrides the resource flag
    try {
        val systemPropertiesClass = Class.forName("android.os.SystemProperties")
        val nameMethod = systemPropertiesClass.getMethod("get", String::class.java)
        // Any reflection or cast failure here is swallowed, and the resource value stands.
        val navBarOverride = nameMethod.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String
        if ("1" == navBarOverride) {
            hasNavigationBar = false
        } else if ("0" == navBarOverride) {
            hasNavigationBar = true
        }
    } catch (e: Exception) {
    }

    return hasNavigationBar
}


val Context.screenWidth: Int
    get() {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x
    }

val Context.screenHeight: Int
    get() {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        // Returns 0 when there is no default display.
        display?.getSize(size) ?: return 0
        return size.y
    }

/**
 * 如果 context 为一个存活的 Activity，使用 Activity.startActivity
 * 否则，通过 GameSdkManager 中的 application 启动 Activity
 */
fun Context.startActivitySafely(intent: Intent) {
    // A finishing Activity is handled like a non-Activity context and takes the fallback path.
    if (this is Activity && !(isFinishing)) {
        GameLogger.i("GameServiceImpl", "start activity normally")
        this.startActivity(intent)
    } else if (GameSdkManager.isInitialized) {
        GameLogger.w("GameServiceImpl", "start activity using application context")
        // Starting an Activity from an application context needs FLAG_ACTIVITY_NEW_TASK; this
        // changes the caller's Intent object.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        GameSdkManager.requireGameContext().application.startActivity(intent)
    } else {
        // With neither path available, the intent is dropped and only an error is logged.
        GameLogger.e(
            "GameServiceImpl",
            "start activity when application context is not injected"
        )
    }
}

/**
 * 获取状态栏高度
 */
val Context.statusBarHeight: Int
    get() = resources.getIdentifier("status_bar_height", "dimen", "android")
        .takeIf { it > 0 }?.let { resources.getDimensionPixelSize(it) } ?: 0

val Context.navigationBarHeight: Int
    get() {
        val systemHeight =
            this.resources.getIdentifier("navigation_bar_height", "dimen", "android")
                .takeIf { it > 0 }?.let { resources.getDimensionPixelSize(it) } ?: 0
        val rect = Rect()
        // The bar height is inferred from the part of the screen the visible frame leaves out:
        // full height 2400, status bar 80 and visible frame 2200 give 120. The result is floored
        // at 0 and capped at the system dimen, so a keyboard that shrinks the visible frame cannot
        // inflate it.
        val barHeight = if (this is Activity) {
            window.decorView.getWindowVisibleDisplayFrame(rect)
            val visibleHeight = rect.height()
            maxOf(fullScreenHeight - statusBarHeight - visibleHeight, 0)
                .coerceAtMost(systemHeight)
        } else if (hasNavigationBar(this)) {
            systemHeight
        } else 0
        return barHeight
    }

/**
 * 获取屏幕总高度
 */
val Context.fullScreenHeight: Int
    get() {
        val wm: WindowManager = if (this is Activity) {
            this.windowManager
        } else {
            getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        val display = wm.defaultDisplay
        val height: Int
        val realDisplayMetrics = DisplayMetrics()
        // getRealMetrics is called reflectively to get the physical height including system bars;
        // if that throws, screenHeight is used instead.
        height = try {
            val displayClass = Class.forName("android.view.Display")
            val method =
                displayClass.getMethod("getRealMetrics", realDisplayMetrics::class.java)
            method.invoke(display, realDisplayMetrics)
            realDisplayMetrics.heightPixels
        } catch (e: Exception) {
            e.printStackTrace()
            screenHeight
        }
        return height
    }

/**
 * 透明状态栏
 */
fun Activity.setTranslucent() {
    // Does nothing below API 19.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
}

/**
 * 透明状态，使内容延伸到状态栏
 */
fun Activity.setTransparent() {
    // On API 21 and later, the translucent flags are cleared and replaced by a fully transparent
    // status bar, with layout extending behind it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val window = window
        // 取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        val decorView = window.decorView
        // 设置系统默认的可见性的 flag
        decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // 设置状态栏颜色
        window.statusBarColor = Color.TRANSPARENT
    } else {
        setTranslucent()
    }
}


/**
 * False when the fragment has no activity or its activity is finishing.
 */
fun Fragment.isActivityValid(): Boolean {
    return this.activity?.let {
        !(it.isFinishing)
    } ?: false
}

/**
 * 将 Dp 转换为 Px
 */
fun dpToPx(dp: Int, context: Context): Int {
    val s: Float = context.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest value for positive input: 10 dp at
    // density 2.75 gives 27.5 + 0.5, so 28 px.
    return (dp * s + .5f).toInt()
}

/**
 * Without these JvmName values, the extension functions would compile to the same JVM signatures
 * as the top-level dpToPx(Int, Context) and dpToPxApp(Int) and clash.
 */
@JvmName("intDpToPx")
fun Int.dpToPx(context: Context): Int = dpToPx(this, context)

@JvmName("intDpToPxApp")
fun Int.dpToPxApp(): Int = dpToPxApp(this)

/**
 * 将 Dp 转换为 Px
 */
fun dpToPxApp(dp: Int): Int {
    // Reads the SDK application's density, so GameSdkManager must be initialized first.
    val s: Float =
        GameSdkManager.requireGameContext().application.resources.displayMetrics.density
    return (dp * s + .5f).toInt()
}

fun Context.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).apply {
        // Places the toast at screen center with no offset.
        setGravity(Gravity.CENTER, 0, 0)
        show()
    }
}

fun Context.showToast(@StringRes stringId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, stringId, duration).apply {
        setGravity(Gravity.CENTER, 0, 0)
        show()
    }
}

/**
 * Always false below API 17.
 */
fun Context.isRTL(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        val layoutDirection = resources.configuration.layoutDirection
        layoutDirection == View.LAYOUT_DIRECTION_RTL
    } else {
        false
    }
}

/**
 * Prepends a millisecond timestamp in the pattern yyyy-MM-dd-HHmmssSSS, formatted in the fixed
 * GMT+8 zone with US locale, so the receiver acts as a suffix and two calls within the same
 * millisecond give equal names.
 */
fun String.randomFileNameWithStuff() =
    SimpleDateFormat("yyyy-MM-dd-HHmmssSSS", Locale.US)
        .format(Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).time) + this

fun String.fileExisted(): Boolean {
    // Both an empty path and a zero-length file count as not existing.
    if (this.isEmpty())
        return false
    val file = File(this)
    return file.exists() && file.length() > 0
}

/**
 * 删除文件，或删除文件夹及其下的所有文件
 */
fun String.removeFileOrDir() {
    File(this).deleteAll()
}

fun String.makeFile(): File {
    val file = File(this)
    // Only the parent directories are created; the returned file itself is not.
    File(file.parent).mkdirs()
    return file
}

fun String.copyTo(dst: String) {
    val dstFile = dst.makeFile()
    val srcFile = File(this)
    // Creates the destination's parent directories, then overwrites any existing destination file.
    srcFile.copyTo(dstFile, true)
}

/**
 * Creates missing directories along the child path; an existing path is returned unchanged.
 */
fun File.createChild(childDirName: String): File =
    File(absolutePath + File.separator + childDirName)
        .apply {
            if (!exists()) {
                mkdirs()
            }
        }

fun File.deleteAll() {
    if (!exists()) return
    if (isDirectory) {
        // Children are deleted first because File.delete does not remove a non-empty directory.
        listFiles()?.forEach { it?.deleteAll() }
        delete()
    } else {
        delete()
    }
}

fun Bitmap.save(
    filePath: String,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 100
): String {
    // Any existing file or directory at the path is removed before writing.
    filePath.removeFileOrDir()

    var out: FileOutputStream? = null
    // Returns the path when no exception occurs, or an empty string when opening or compressing
    // throws.
    return try {
        out = FileOutputStream(filePath)
        this.compress(format, quality, out)
        filePath
    } catch (ignore: Exception) {
        ""
    } finally {
        try {
            out?.close()
        } catch (ignore: Exception) {
        }
        // The bitmap is recycled in every case, so callers must not use it after saving.
        if (!this.isRecycled) {
            recycle()
        }
    }
}

val String.videoLength: Int
    get() {
        val info = IntArray(10)
        // VEUtils fills the array when it returns 0; element 3 is then returned, and -1 signals
        // failure.
        return if (VEUtils.getVideoFileInfo(this, info) == 0) {
            info[3]
        } else -1
    }

fun String.appLog(block: (JSONObject) -> Unit) {
    // runCatching swallows any exception from GameSdkManager or the block, so callers never see a
    // failure.
    kotlin.runCatching {
        val jsonObject = JSONObject()
        // app_id and device_id are present only after GameSdkManager is initialized. The block runs
        // afterwards, so it can overwrite them.
        if (GameSdkManager.isInitialized) {
            jsonObject.put("app_id", GameSdkManager.requireGameContext().appId)
            jsonObject.put("device_id", GameSdkManager.requireGameContext().deviceId)
        }
        block.invoke(jsonObject)
    }
}

fun String.monitorStatus(status: Int, block: (JSONObject) -> Unit) {
    kotlin.runCatching {
        val jsonObject = JSONObject()
        if (GameSdkManager.isInitialized) {
            jsonObject.put("app_id", GameSdkManager.requireGameContext().appId)
            jsonObject.put("device_id", GameSdkManager.requireGameContext().deviceId)
        }
        block.invoke(jsonObject)

        // Copies the status and any "duration" key the block added into a second JSON object.
        val log = JSONObject()
        log.put("status", status)
        if (jsonObject.has("duration")) {
            log.put("duration", jsonObject["duration"])
        }
    }
}

/**
 * True only when an extra file is required and its path is neither null nor empty.
 */
fun VEWatermarkParam.isTwoWayCompile() = needExtFile && extFile.isNullOrEmpty().not()

/**
 * Divides duration by speed in floating point and truncates the result: 3000 at speed 2.0 gives
 * 1500.
 */
val RecordSegment.realTime: Int
    get() = (duration * 1.0f / speed).toInt()

/**
 * 安全地关闭 Dialog，忽略异常
 */
fun Dialog.safelyClose() {
    try {
        // Skips dismiss when the dialog is not showing; any exception is ignored.
        if (isShowing) {
            dismiss()
        }
    } catch (e: Exception) {

    }
}

/**
 * 安全地显示 Dialog，忽略异常
 */
fun Dialog.safelyShow() {
    try {
        // Skips show when the dialog is already visible.
        if (!isShowing) {
            show()
        }
    } catch (e: Exception) {

    }
}

/**
 * 通过 DialogInterface 安全地关闭 Dialog，忽略异常
 */
fun DialogInterface.safelyClose() {
    try {
        // Has no isShowing check, since DialogInterface does not provide one.
        dismiss()
    } catch (e: Exception) {

    }
}
