/*
 * Starts the game screen after a debounce check, a compatibility check, a permission check and,
 * when an effect id is given, a download and recorder open behind a cancellable loading dialog.
 * Control runs from launchGame through requestPermissionsThenRun, which builds the GameActivity
 * Intent, then through fetchEffectAndStart, which adds the effect extras, to startGameActivity.
 * The async path instead hands everything to GamePreCheckActivity. The singleton keeps two pieces
 * of state across calls: the time of the last start, used for debouncing, and a flag set when the
 * user cancels the load early.
 */
package com.garreza.beautyplus.libgame

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import bolts.CancellationTokenSource
import bolts.Task
import com.garreza.beautyplus.libgame.api.GameCallback
import com.garreza.beautyplus.libgame.api.model.CacheStrategy
import com.garreza.beautyplus.libgame.api.model.CompileExtraParam
import com.garreza.beautyplus.libgame.api.model.CompileResult
import com.garreza.beautyplus.libgame.api.model.GameOutputResult
import com.garreza.beautyplus.libgame.log.GameLogger
import com.garreza.beautyplus.libgame.model.RecordMode
import com.garreza.beautyplus.libgame.recorder.GameRecordEnvironment
import com.garreza.beautyplus.libgame.recorder.FetchEffectException
import com.garreza.beautyplus.libgame.recorder.RecordOpenException
import com.garreza.beautyplus.libgame.util.AppSettingsOpener
import com.garreza.beautyplus.libgame.util.AppStateDetector
import com.garreza.beautyplus.libgame.util.safelyClose
import com.garreza.beautyplus.libgame.util.isPureGameMode
import com.garreza.beautyplus.libgame.util.safelyShow
import com.garreza.beautyplus.libgame.util.showToast
import com.garreza.beautyplus.libgame.util.startActivitySafely
import com.garreza.beautyplus.libgame.view.GameActivity
import com.garreza.beautyplus.libgame.view.GamePreCheckActivity
import com.garreza.beautyplus.libgame.widget.GameDialogBuilder
import com.garreza.beautyplus.libgame.widget.GameLoadingDialog
import com.ss.android.ugc.effectmanager.effect.model.Effect
import java.util.concurrent.atomic.AtomicBoolean

internal object GameLauncher {

    private const val TAG = "GameLauncher"
    /**
     * Set only by startGameActivity. Its starting value of zero lets the first call pass the
     * debounce check.
     */
    private var lastLaunchTimeMillis = 0L
    /**
     * Set when the user cancels the loading dialog before the recorder is ready. The openRecord
     * continuation reads it to tear down instead of launching.
     */
    private var pendingRetry = false

    /**
     * Entry point that filters out repeated or intercepted calls, then picks the async pre-check
     * path or the direct permission, fetch and start path.
     */
    fun launchGame(
        context: Context,
        asyncCheck: Boolean, // 异步检查
        activityId: String,
        effectId: String?, // 效果ID
        closeAfterFinish: Boolean,
        cacheStrategy: CacheStrategy?,
        param: CompileExtraParam?,
        sourceFrom: String?,
        onFinish: (() -> Unit)?,
        callback: GameCallback?,
        resultCallback: ((Activity, Boolean, GameOutputResult, CompileResult) -> Unit)?
    ) {
        //capture log
        GameLogger.i(TAG, "launchGame:$effectId")

        //debounce bothering
        if (System.currentTimeMillis() - lastLaunchTimeMillis <= 500) {
            // Example: if the last start was at 10,000 ms, a call at 10,400 gives 400 ≤ 500 and is
            // dropped, while a call at 10,501 goes ahead. Failed or cancelled launches never
            // update the timestamp, so they do not hold off a retry.
            GameLogger.i(TAG, "intercept game record for debounce rule")
            return
        }


        //business interceptor
        val isDeviceSupported =
            GameSdkManager.instance.requireGameContext().compatibilityChecker.isDeviceSupported(context)
        // When the checker returns true, the call returns here without invoking onFinish, callback
        // or any error hook.
        if (isDeviceSupported) {
            GameLogger.i(TAG, "intercept game record for business interceptor")
            return
        }

        if (asyncCheck) {
            //step1:start game async
            GameLogger.i(TAG, "start game async")
            // The async path passes every argument except sourceFrom. No permission request or
            // effect fetch happens in this method on this path.
            GamePreCheckActivity.start(
                context,
                activityId,
                effectId,
                closeAfterFinish,
                cacheStrategy,
                param,
                onFinish,
                callback,
                resultCallback
            )
        } else {
            //step1:request permission
            launchGameWithPermission(
                context, activityId, effectId, closeAfterFinish,
                cacheStrategy, param, sourceFrom,
                { GameFacade.instance.errorCallback?.invoke() }
            ) { intent ->
                startGameActivity(
                    context,
                    intent,
                    onFinish,
                    callback,
                    resultCallback
                )
            }
        }
    }

    /**
     * 1、请求权限
     * 2、拉取特效数据，然后启动 activity
     * */
    internal fun launchGameWithPermission(
        context: Context,
        activityId: String,
        effectId: String?,
        closeAfterFinish: Boolean,
        cacheStrategy: CacheStrategy?,
        param: CompileExtraParam?,
        sourceForm: String?,
        onError: () -> Unit,
        onLaunch: (Intent) -> Unit
    ) {
        // The Intent is built only after all permissions are granted. onError also serves as the
        // denial handler.
        requestPermissionsThenRun(context, onError) {//请求存储、相机、录音权限
            //classify game and normal
            val intent = Intent(context, GameActivity::class.java)
            // These extra keys are the contract with GameActivity, so a rename must be made on
            // both sides.
            intent.putExtra("extra_close_after_finish", closeAfterFinish)
            intent.putExtra("extra_activity_id", activityId)//区分不同业务方的活动
            intent.putExtra("extra_source_from", sourceForm)
            param?.let {
                intent.putExtra("extra_compile_param", it)//传递给GameActivity的编译参数
            }
            // With no effect id, the activity starts at once without a record mode or effect
            // resource extra.
            if (effectId != null) {
                fetchEffectAndStart(
                    context,
                    effectId,
                    cacheStrategy,
                    onError
                ) { effect ->
                    val mode =
                        if (effect.isPureGameMode()) RecordMode.MODE_GAME else RecordMode.MODE_NORMAL//设置录制模式
                    // Stores the raw mode value rather than the enum, so the receiver must map it
                    // back.
                    intent.putExtra("extra_record_mode", mode.mode)
                    intent.putExtra("extra_effect_resource", effect)
                    onLaunch.invoke(intent)
                }
            } else {
                onLaunch.invoke(intent)
            }
        }
    }


    /**
     * Installs the result and state callbacks on GameSdkManager before the start request so the
     * new activity can find them. onFinish runs right after the start request, not when the game
     * ends. The debounce time is stamped last.
     */
    internal fun startGameActivity(
        context: Context,
        intent: Intent,
        onFinish: (() -> Unit)?,
        callback: GameCallback? = null,
        resultCallback: ((Activity, Boolean, GameOutputResult, CompileResult) -> Unit)?
    ) {
        AppStateDetector.instance.clear()
        GameSdkManager.instance.resultCallback = resultCallback
        GameSdkManager.instance.gameStateListener = callback
        context.startActivitySafely(intent)
        onFinish?.invoke()
        lastLaunchTimeMillis = System.currentTimeMillis()
    }

    /**
     * Cancelling the token lets the pending openRecord task observe cancellation. The record
     * environment is then torn down and the caller is told the launch failed.
     */
    private fun cancelRecording(source: CancellationTokenSource, onError: () -> Unit) {
        GameLogger.w(TAG, "dismiss loading dialog when record is not ready,try to cancel task")
        source.cancel()
        GameRecordEnvironment.instance.destroy()
        onError.invoke()
    }

    /**
     * Opens the recorder for the effect while a loading dialog is shown. onEffectReady runs on the
     * UI thread with the effect. onError runs when the load is cancelled, fails without a usable
     * effect, or fails with an unknown error.
     */
    private fun fetchEffectAndStart(
        context: Context,
        effectId: String,
        cacheStrategy: CacheStrategy?,
        onError: () -> Unit,
        onEffectReady: (Effect) -> Unit
    ) {
        // Cleared on each fetch because the flag lives on the shared singleton and could be left
        // over from an earlier launch.
        pendingRetry = false
        val cancellationTokenSource = CancellationTokenSource()
        // If the recorder is already ready, the user's cancel tears down at once. Otherwise the
        // teardown is deferred to the continuation through pendingRetry, so it happens once
        // openRecord settles.
        val dialog = showLoadingDialog(context) {
            if (GameRecordEnvironment.instance.isRecorderReady()) {
                cancelRecording(cancellationTokenSource, onError)
            } else {
                pendingRetry = true
            }
        }
        // Backgrounding only closes the dialog here. The openRecord task keeps running to its
        // continuation.
        AppStateDetector.instance.observeStop(context) {
            GameLogger.i(TAG, "app is not in foreground,try to cancel task")
            dialog.safelyClose()
        }
        // The continuation is posted to Task.UI_THREAD_EXECUTOR, so dialog, toast and launch
        // callbacks run on the main thread.
        GameRecordEnvironment.instance.openRecord(effectId, cacheStrategy, cancellationTokenSource.token)
            .continueWith({ task ->
                if (pendingRetry) {
                    cancelRecording(cancellationTokenSource, onError)
                    return@continueWith
                }
                dialog.safelyClose()
                // A cancelled task reports onError without a toast.
                if (task.isCancelled) {
                    GameLogger.w(TAG, "fetchEffectAndStart task is cancel")
                    onError.invoke()
                } else if (task.isFaulted) {
                    GameLogger.e(
                        TAG,
                        "fetchEffectAndStart task is failed:${task.error.message}"
                    )
                    when (val error = task.error) {
                        is FetchEffectException -> {
                            // Error code 2003 shows the unsupported-effect toast and every other
                            // code shows the network-error toast. Only a toast is shown on this
                            // branch.
                            if (error.errorCode == 2003) {
                                context.showToast(R.string.diamond_device_does_not_support_effect_toast)
                            } else {
                                context.showToast(R.string.diamond_network_error)
                            }
                        }
                        is RecordOpenException -> {
                            // Fallback: if the effect was downloaded but the recorder failed to
                            // open, the game still starts with the ready effect.
                            val effect = GameRecordEnvironment.instance.readyEffect
                            if (effect != null) {
                                GameLogger.w(
                                    TAG,
                                    "openRecord error,but effect is ready ,try to start game in fallback strategy"
                                )
                                onEffectReady.invoke(effect)
                            } else {
                                context.showToast(R.string.diamond_game_load_failed)
                                onError.invoke()
                            }
                        }
                        else -> {
                            // Any other failure type goes straight to onError with no toast.
                            onError.invoke()
                        }
                    }
                } else {
                    GameLogger.i(
                        TAG,
                        "download effect success and open recorder success,prepare to start game activity"
                    )
                    // On success the task result is the Effect that feeds the launch.
                    onEffectReady.invoke(task.result)
                }
            }, Task.UI_THREAD_EXECUTOR)
    }


    /**
     * request permissions then execute callback
     */
    private fun requestPermissionsThenRun(
        context: Context,
        onDenied: () -> Unit,
        onGranted: () -> Unit
    ) {
        // Asks the SDK's permission provider rather than the platform directly, so a host app can
        // replace the check.
        fun allPermissionsGranted(permissions: Array<String>): Boolean =
            permissions.all {
                GameSdkManager.instance.permissionProvider.hasPermission(
                    context,
                    it
                )
            }

        // 如果context已经不可用 则直接返回失败
        (context as? Activity)?.let {
            // A finishing Activity cannot host a permission request or dialog, so the launch fails
            // at once. Non-Activity contexts skip this check.
            if (it.isFinishing) {
                GameLogger.e(
                    TAG,
                    "failed to requestPermission because context is invalid"
                )
                onDenied.invoke()
                return
            }
        }
        // All three permissions are required. Granting only some of them counts as a denial.
        val applyPermissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
        // 如果已经有权限则直接进入游戏
        if (allPermissionsGranted(applyPermissions)) {
            onGranted.invoke()
        } else {
            // Below API 23 permissions are granted at install, so a missing one cannot be
            // requested at runtime and the dialog is shown directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                GameSdkManager.instance.permissionProvider.requestPermissions(
                    context,
                    applyPermissions
                ) { _, grantResults ->
                    if (grantResults.all { result -> result == PackageManager.PERMISSION_GRANTED }) {
                        onGranted.invoke()
                    } else {
                        showPermissionDialog(
                            context,
                            applyPermissions,
                            onDenied,
                            onGranted
                        )
                    }
                }
            } else {
                showPermissionDialog(
                    context,
                    applyPermissions,
                    onDenied,
                    onGranted
                )
            }
        }
    }

    private fun showPermissionDialog(
        context: Context,
        applyPermissions: Array<String>,
        onDenied: () -> Unit,
        onGranted: () -> Unit
    ) {
        // While true, dismissing the dialog reports a denial. The retry path clears it so the
        // dismiss caused by closing the dialog does not call onDenied before the new request runs.
        val continueWorking = AtomicBoolean(true)
        val dialog = GameDialogBuilder(context)
            .setMessageRes(R.string.diamond_apply_permission)
            .setNegativeButtonRes(
                R.string.diamond_quit_cancel,
                DialogInterface.OnClickListener { dialog, _ -> dialog.safelyClose() }
            )//只有关闭和取消，没有任何处理操作
            .setOnDismissListener {
                if (continueWorking.get()) {
                    onDenied.invoke()//告诉业务方，有权限问题，不进入游戏相关流程
                }
            }
            .setPositiveButton(
                R.string.diamond_confirm_apply_permission
            ) { dialog, _ ->
                if (isPermanentlyDenied(context, applyPermissions)) {
                    // continueWorking is still true here, so this close triggers onDenied through
                    // the dismiss listener before the settings page opens.
                    dialog.safelyClose()
                    AppSettingsOpener.openAppSettings(context)
                    //open setting pages
                } else {
                    continueWorking.set(false)
                    dialog.safelyClose()
                    // Starts a new request cycle, which may show this dialog again if permissions
                    // are still missing.
                    requestPermissionsThenRun(context, onDenied, onGranted)
                }
            }.create()
        dialog.safelyShow()
    }

    /**
     * True if any permission is denied and the system says no rationale should be shown. After a
     * request, this is how Android reports "don't ask again", which only the settings page can
     * undo.
     */
    private fun isPermanentlyDenied(context: Context, applyPermissions: Array<String>): Boolean =
        applyPermissions.any {
            ActivityCompat.checkSelfPermission(
                context,
                it
            ) == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(
                context as Activity,
                it
            )
        }

    private fun showLoadingDialog(context: Context, onCancel: () -> Unit): GameLoadingDialog =
        GameLoadingDialog.create(
            context,
            true,
            context.resources.getString(R.string.diamond_game_loading)
        ) {
            // Forwards the dialog's cancel event to the caller's handler, which decides between
            // tearing down now and deferring the teardown.
            onCancel.invoke()
        }


}
