/*
 * Drives the runtime permission prompts for the preview page: camera and storage when the page
 * starts, phone state after a camera or storage result, the microphone on demand, and an
 * app-settings dialog when a permission has been permanently denied. init keeps the activity and
 * calls checkCameraAndStoragePermissions, which either asks for both permissions in one system
 * prompt or hands off to the single-permission paths. Each camera or storage result callback sets
 * phoneStateCheckPending and then calls requestPhoneStatePermission, so phone state is never asked
 * before one of those results. The companion flags stop overlapping combined and storage requests
 * across all instances, while the instance flags and dialog references keep each prompt or dialog
 * from opening twice.
 */
package com.garreza.beautyplus.mc.preview.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.view.KeyEvent
import com.garreza.beautyplus.R
import com.garreza.beautyplus.camera.PermissionPopupReporter
import com.garreza.beautyplus.datareport.transport.ReportChannel
import com.garreza.beautyplus.datareport.transport.ReportManager
import com.garreza.beautyplus.mc.preview.deeplink.start.StartDeepLinkFacade
import com.garreza.beautyplus.mc.preview.injection2.IPermissionController
import com.garreza.beautyplus.smartbeauty.SmartBeautyFacade
import com.garreza.beautyplus.uimodule.widget.ConfirmDialog2
import com.garreza.beautyplus.uimodule.widget.PermissionDialog
import com.garreza.beautyplus.uimodule.widget.TipDialog
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.event.PermissionEvent
import com.lemon.faceu.common.permission.AppSettingsHelper
import com.lemon.faceu.common.storage.PreferenceStore
import com.lemon.faceu.sdk.event.EventBus
import com.lemon.faceu.sdk.utils.FuLog
import com.lemon.ltcommon.reflect.PermissionCallback
import com.lemon.ltcommon.reflect.PermissionUtils

class PermissionController : IPermissionController {

    companion object {
        private const val TAG = "PermissionController"

        // Set while the combined camera + storage request is in flight.
        var permissionFlowRunning = false
        /**
         * Set together with permissionFlowRunning just before the combined request and cleared at
         * the start of both of its callbacks; requestCameraPermission returns early while it is
         * true. As companion fields, both flags are shared by every PermissionController.
         */
        var combinedPermissionPending = false
    }

    /**
     * True from when the settings dialog is shown until its dismiss listener runs, for the camera
     * text as well as the storage text; tryRequestCamera skips the camera request while it is set.
     */
    private var storagePopupShown = false
    /**
     * Guards showMicPermissionDialog against a second dialog; the OK, cancel, dismiss and
     * cancel-listener paths all reset it.
     */
    private var micDialogShown = false
    private var tipDialog: TipDialog? = null
    private var permissionDialog: PermissionDialog? = null
    /**
     * True between issuing the phone-state request and either of its callbacks.
     */
    private var phoneStateRequesting = false
    /**
     * Armed by camera and storage results and consumed by the next requestPhoneStatePermission
     * call that gets past its first check.
     */
    private var phoneStateCheckPending = false
    /**
     * Set when the phone-state prompt is issued and never cleared in this class, so one controller
     * asks for phone state at most once.
     */
    private var phoneStateRequested = false

    /**
     * Set before the camera prompt and cleared in both callbacks, so a second call to
     * requestCameraPermission (for example from tryRequestCamera) does not stack another prompt
     * while one is open.
     */
    private var cameraRequesting = false
    private var activity: Activity? = null

    // The page asks for camera and storage when it starts; settings ask again for storage.
    override fun init(activity: Activity) {
        this.activity = activity
        checkCameraAndStoragePermissions(activity)
    }

    /**
     * Uses the activity saved by init; before init this does nothing.
     */
    override fun requestPermission() {
        activity?.let { checkStoragePermission(it) }
    }

    /**
     * Prompts for storage unless the combined flow is running, storage is already granted, or the
     * settings dialog is up. The entry event is reported right after the request is issued, and
     * the result arms and tries the phone-state request.
     */
    fun checkStoragePermission(activity: Activity) {
        if (permissionFlowRunning) {
            return
        }
        val d = FuCore.getCore()
        val context: Context = d.context
        // Reads the grant through FuCore's context rather than the activity; the request itself
        // still goes through the activity.
        if (PermissionUtils.hasPermissions(context, *arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))) {
            FuLog.i(TAG, "checkShowAudioPermission: already got storage permission")
            return
        }
        if (isPermissionDialogShowing) {
            return
        }
        PermissionUtils.requestPermissions(activity, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), object : PermissionCallback {
            override fun onPermissionRationale() {
                // Reissues the same request with this same callback, so the final answer still
                // lands in onPermissionResult. The phone-state call here only proceeds if
                // phoneStateCheckPending was already armed by an earlier result.
                PermissionUtils.requestPermissions(activity, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), this)
                requestPhoneStatePermission(activity)
            }

            override fun onPermissionResult(z: Boolean) {
                var showedClosed = false
                // A plain denial only reports; the settings dialog appears only when the denial is
                // also permanent.
                if (!z && PermissionUtils.isPermanentlyDenied(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    showedClosed = true
                    val msg: String = activity.getResources().getString(R.string.str_open_sdcard_perm_request)
                    showStoragePermissionDialog(activity, msg, "storage")
                }
                PermissionPopupReporter.reportStorage(z, showedClosed, "normal")
                // Must be set before the call, since requestPhoneStatePermission returns at once
                // while the flag is false.
                phoneStateCheckPending = true
                requestPhoneStatePermission(activity)
            }
        })
        PermissionPopupReporter.reportStorageEnter("normal")
    }

    /**
     * Chooses by the two grants: only camera missing goes to requestCameraPermission, only storage
     * missing goes to checkStoragePermission, both missing sends one combined prompt. When both
     * are already granted nothing happens, and phone state is not armed from here.
     */
    fun checkCameraAndStoragePermissions(activity: Activity) {
        val hasStorage: Boolean
        val hasCamera: Boolean
        // Returns while a combined request is out.
        if (combinedPermissionPending || permissionFlowRunning) {
            return
        }
        var d = FuCore.getCore()
        var context: Context = d.context
        hasStorage = PermissionUtils.hasPermissions(context, *arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
        d = FuCore.getCore()
        context = d.context
        hasCamera = PermissionUtils.hasPermissions(
            context, *arrayOf("android.permission.CAMERA")
        )
        if (hasStorage && !hasCamera) {
            requestCameraPermission(activity)
            return
        }
        if (!hasStorage && hasCamera) {
            checkStoragePermission(activity)
            return
        }
        // Both flags are set before the request so that storage and camera checks made meanwhile
        // stay quiet until the callback clears them.
        if (!hasStorage && !hasCamera) {
            combinedPermissionPending = true
            permissionFlowRunning = true
            PermissionPopupReporter.reportCameraNormal()
            PermissionPopupReporter.reportStorageEnter("normal")
            PermissionUtils.requestPermissions(
                activity,
                arrayOf(
                    "android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ),
                object : PermissionCallback {
                    override fun onPermissionResult(z: Boolean) {
                        // The single boolean does not say which permission was granted, so each
                        // grant is read back. Example: camera allowed, storage denied once but not
                        // permanently, gives reportCamera(true, false) and reportStorage(false,
                        // false), then checkStoragePermission prompts for storage alone.
                        reportPermissionStatus(activity)
                        // Flags are cleared before the follow-up calls, which would otherwise
                        // return at their first check; the follow-ups re-ask only what is still
                        // missing.
                        combinedPermissionPending = false
                        permissionFlowRunning = false
                        checkStoragePermission(activity)
                        requestCameraPermission(activity)
                        phoneStateCheckPending = true
                        requestPhoneStatePermission(activity)
                    }

                    // Same follow-ups as a result, but without reporting the grant status.
                    override fun onPermissionRationale() {
                        combinedPermissionPending = false
                        permissionFlowRunning = false
                        checkStoragePermission(activity)
                        requestCameraPermission(activity)
                        phoneStateCheckPending = true
                        requestPhoneStatePermission(activity)
                    }
                })
        }
    }

    /**
     * Reads the current grant and permanent-denial state of camera and storage and reports each
     * pair, using the activity for both checks.
     */
    private fun reportPermissionStatus(activity: Activity) {
        val cameraShowedClosed = PermissionUtils.isPermanentlyDenied(activity, "android.permission.CAMERA")
        val storageShowedClosed = PermissionUtils.isPermanentlyDenied(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
        val cameraGranted = PermissionUtils.hasPermissions(activity, *arrayOf("android.permission.CAMERA"))
        val storageGranted = PermissionUtils.hasPermissions(activity, *arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
        PermissionPopupReporter.reportCamera(cameraGranted, cameraShowedClosed, "normal")
        PermissionPopupReporter.reportStorage(storageGranted, storageShowedClosed, "normal")
    }

    /**
     * Runs only when armed, with no phone-state request in flight and none made before by this
     * controller. If the permission is missing and FuCore records no earlier decline, it posts
     * PermissionEvent(1) and prompts; both callbacks post PermissionEvent(2) and call
     * tryStartDeepLink. If the permission is granted or was declined, nothing is posted and no
     * deep link is started here.
     */
    fun requestPhoneStatePermission(activity: Activity) {
        val f = SmartBeautyFacade.getInstance()
        FuLog.i(TAG, " requestPhoneStatePermission -- SmartBeautyFacade.getInstance().isShowSmartBeauty() : " + f.isShowSmartBeauty() + " 3 : " + phoneStateCheckPending)
        if (!phoneStateCheckPending || phoneStateRequesting || phoneStateRequested) {
            return
        }
        // Consumed before the permission checks, so a call that finds the permission already
        // granted still disarms it.
        phoneStateCheckPending = false
        if (!PermissionUtils.hasPermissions(activity, *arrayOf(Manifest.permission.READ_PHONE_STATE))) {
            val d = FuCore.getCore()
            if (!d.hasDeclinedPhoneState()) {
                FuLog.i(TAG, "show_sys_access_permission_popup-----------------------------")
                PermissionPopupReporter.reportPhoneStateNormal()
                phoneStateRequesting = true
                EventBus.getInstance().post(PermissionEvent(1))
                phoneStateRequested = true
                PermissionUtils.requestPermissions(activity, arrayOf(Manifest.permission.READ_PHONE_STATE), object : PermissionCallback {
                    override fun onPermissionRationale() {
                        resetPhoneStateRequest()
                        StartDeepLinkFacade.getInstance().tryStartDeepLink()
                        FuLog.i(TAG, "get permission READ_PHONE_STATE failed-----------------------------")
                    }

                    override fun onPermissionResult(z: Boolean) {
                        resetPhoneStateRequest()
                        if (!z) {
                            FuLog.i(TAG, "get permission READ_PHONE_STATE failed!!-----------------------------")
                        } else {
                            FuLog.i(TAG, "get permission READ_PHONE_STATE success-----------------------------")
                        }
                        var showedClosed = false
                        // Checked whatever z is; recording the decline in FuCore makes later calls
                        // skip the prompt.
                        if (PermissionUtils.isPermanentlyDenied(activity, Manifest.permission.READ_PHONE_STATE)) {
                            showedClosed = true
                            FuCore.getCore().markPhoneStateDeclined()
                            FuLog.i(TAG, "no longer remind request READ_PHONE_STATE permission-----------------------------")
                        }
                        PermissionPopupReporter.reportPhoneState(z, showedClosed, "normal")
                        StartDeepLinkFacade.getInstance().tryStartDeepLink()
                    }

                    private fun resetPhoneStateRequest() {
                        phoneStateRequesting = false
                        EventBus.getInstance().post(PermissionEvent(2))
                    }
                })
            }
        }
    }

    /**
     * Returns during the combined request, when camera is already granted, or while a camera
     * prompt is open; otherwise reports and prompts.
     */
    private fun requestCameraPermission(activity: Activity) {
        if (combinedPermissionPending) {
            return
        }
        if (PermissionUtils.hasPermissions(activity, *arrayOf("android.permission.CAMERA")) || cameraRequesting) {
            FuLog.i(TAG, "requestCameraPermission: already got camera permission")
            return
        }
        cameraRequesting = true
        PermissionPopupReporter.reportCameraNormal()
        PermissionUtils.requestPermissions(activity, arrayOf("android.permission.CAMERA"), object : PermissionCallback {
            override fun onPermissionRationale() {
                // Reissues with the same callback, then arms and tries phone state as a result
                // does.
                PermissionUtils.requestPermissions(activity, arrayOf("android.permission.CAMERA"), this)
                phoneStateCheckPending = true
                requestPhoneStatePermission(activity)
                cameraRequesting = false
            }

            override fun onPermissionResult(z: Boolean) {
                var showedClosed = false
                // A permanent denial reuses the settings dialog with the camera text and reports
                // "camera" as its permission.
                if (!z && PermissionUtils.isPermanentlyDenied(activity, "android.permission.CAMERA")) {
                    val msg: String = activity.getResources().getString(R.string.str_camera_permission_closed)
                    showStoragePermissionDialog(activity, msg, "camera")
                    showedClosed = true
                }
                PermissionPopupReporter.reportCamera(z, showedClosed, "normal")
                phoneStateCheckPending = true
                requestPhoneStatePermission(activity)
                cameraRequesting = false
            }
        })
    }

    /**
     * Shows one settings dialog at a time, with a non-null permissionDialog meaning it is up. OK
     * opens the app settings, writes 1 under preference key 63 and dismisses; the dismiss listener
     * clears the reference and storagePopupShown, which lets checkStoragePermission prompt again.
     * The back key and outside touches do not close it.
     */
    protected fun showStoragePermissionDialog(activity: Activity, title: String, eventPermission: String) {
        if (permissionDialog != null) {
            return
        }
        permissionDialog = PermissionDialog(activity)
        permissionDialog!!.setOkClickListener(object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                AppSettingsHelper.openAppSettings(activity)
                PreferenceStore.getInstance().setInt(63, 1)
                permissionDialog!!.dismiss()
            }
        })
        permissionDialog!!.setTitleText(title)
        permissionDialog!!.setOnKeyListener(BackKeyConsumer)
        permissionDialog!!.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                storagePopupShown = false
                permissionDialog = null
            }
        })
        permissionDialog!!.setCanceledOnTouchOutside(false)
        permissionDialog!!.setOkText(activity.getString(R.string.str_open_mic_perm))
        permissionDialog!!.show()
        storagePopupShown = true
        val params: MutableMap<String, String> = HashMap()
        params.put("permission", eventPermission)
        // Reports which permission the dialog was shown for.
        ReportManager.report("show_target_own_popup", params, ReportChannel.TOUTIAO)
    }

    /**
     * True from the dialog's creation until its dismiss listener runs.
     */
    private val isPermissionDialogShowing: Boolean
        get() = permissionDialog != null

    /**
     * Does nothing when audio is granted. If an earlier permanent denial was recorded it goes
     * straight to the settings dialog; otherwise it prompts, reissuing on rationale. Microphone
     * results never arm the phone-state request.
     */
    fun checkRecordAudioPermission(activity: Activity) {
        val d = FuCore.getCore()
        val context: Context = d.context
        if (PermissionUtils.hasPermissions(context, *arrayOf("android.permission.RECORD_AUDIO"))) {
            FuLog.i(TAG, "checkShowAudioPermission: already got audio permission")
            return
        }
        // Nonzero only after a permanent denial has been recorded in onPermissionResult below; the
        // default 0 means prompt normally.
        if (PreferenceStore.getInstance().getInt("permission_never_show_record_audio", 0) != 0) {
            showMicPermissionDialog(activity)
            return
        }
        PermissionUtils.requestPermissions(activity, arrayOf("android.permission.RECORD_AUDIO"), object : PermissionCallback {
            override fun onPermissionRationale() {
                PermissionUtils.requestPermissions(activity, arrayOf("android.permission.RECORD_AUDIO"), this)
            }

            override fun onPermissionResult(z: Boolean) {
                var showedClosed = false
                if (!z && PermissionUtils.isPermanentlyDenied(activity, "android.permission.RECORD_AUDIO")) {
                    showedClosed = true
                    PreferenceStore.getInstance().setInt("permission_never_show_record_audio", 1)
                    showMicPermissionDialog(activity)
                }
                PermissionPopupReporter.reportMic(z, showedClosed, "normal")
            }
        })
        PermissionPopupReporter.reportMicNormal()
    }

    /**
     * Each close path clears micDialogShown so the dialog can be shown again on the next check.
     */
    protected fun showMicPermissionDialog(activity: Activity) {
        if (micDialogShown) {
            return
        }
        val dialog = ConfirmDialog2(activity)
        dialog.setOkClickListener(object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                AppSettingsHelper.openAppSettings(activity)
                micDialogShown = false
                di.dismiss()
            }
        })
        dialog.setCancelClickListener(object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                micDialogShown = false
                di.dismiss()
            }
        })
        dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface) {
                micDialogShown = false
            }
        })
        dialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(di: DialogInterface) {
                micDialogShown = false
            }
        })
        dialog.setTitleText(activity.getString(R.string.str_mic_permission_closed))
        dialog.setContent(activity.getString(R.string.str_open_mic_perm_request))
        dialog.setCancelText(activity.getString(R.string.str_cancel))
        dialog.setOkText(activity.getString(R.string.str_open_mic_perm))
        dialog.show()
        micDialogShown = true
        val params: MutableMap<String, String> = HashMap()
        params.put("permission", "mic")
        ReportManager.report("show_target_own_popup", params, ReportChannel.TOUTIAO)
    }

    /**
     * Returns true when the caller's denied popup was not shown. Example: deniedPopupShown false
     * with storagePopupShown true returns true without prompting; deniedPopupShown true returns
     * false and does nothing.
     */
    fun tryRequestCamera(activity: Activity, deniedPopupShown: Boolean): Boolean {
        if (!deniedPopupShown) {
            if (!storagePopupShown) {
                requestCameraPermission(activity)
            }
            return true
        }
        return false
    }

    /**
     * The tip shows only below API level M, when AppSettingsHelper.checkPermission returns 0 for
     * camera, and when no tip is already showing.
     */
    fun showCameraTip(activity: Activity) {
        FuLog.i(TAG, " can't open camera but has camera permission! ")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            || AppSettingsHelper.checkPermission(activity, "android.permission.CAMERA") != 0
        ) {
            return
        }
        if (tipDialog != null && tipDialog!!.isShowing) {
            return
        }
        tipDialog = TipDialog(activity)
        tipDialog!!.show()
    }

    /**
     * The reference is dropped only when the tip is showing; a tip that is not showing stays
     * referenced.
     */
    fun dismissCameraTip() {
        if (tipDialog != null && tipDialog!!.isShowing) {
            tipDialog!!.cancel()
            tipDialog = null
        }
    }

    // Swallows the back key so the dialog cannot be closed with it.
    private object BackKeyConsumer : DialogInterface.OnKeyListener {
        /**
         * Returns false for every other key, leaving it to the dialog's default handling.
         */
        override fun onKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
