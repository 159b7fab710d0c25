/*
 * Gathers the permission helpers behind one singleton: status checks, request launching,
 * guide-page navigation and splitting of request results. A request first goes through
 * hasPermissions, which calls checkPermission for each name. Only when some permission is missing
 * does it go to PermissionProxyActivity.startRequest, together with the finish lambda. The single
 * callback field is shared state: setCallback and configure both replace it and getCallback reads
 * it back, so the last writer wins for every caller. Results from the system arrive as parallel
 * arrays, which getDeniedPermissions and getGrantedPermissions split into lists.
 */
package com.lm.components.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * @desc 权限申请模块，包括权限申请引导页、权限申请弹框。对外提供权限申请接口、回调等
 */
object PermissionManager {

    const val TAG = "permission-module"
    const val REQUEST_CODE = 14
    /**
     * Holds whichever PermissionCallback was set last, or null; there is one instance for the
     * whole process, not one per request.
     */
    private var callback: PermissionCallback? = null
    fun isGuideShowing(): Boolean {
        return PermissionGuideActivity.isGuideShowing()
    }

    fun setCallback(call: PermissionCallback?) {
        callback = call
    }

    fun getCallback(): PermissionCallback? {
        return callback
    }

    /**
     * Does the same assignment as setCallback, so a later call to either one overrides the other.
     */
    fun configure(configure: PermissionCallback) {
        PermissionManager.callback = configure
    }

    /**
     * A false answer from the system covers several states, such as a granted permission and one
     * denied with "don't ask again". A true result here therefore does not by itself mean denied;
     * isPermanentlyDenied adds that check.
     */
    fun isRationaleUnavailable(activity: Activity, permission: String): Boolean {
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    /**
     * An empty list counts as not granted. Otherwise the first entry that is not granted ends the
     * loop, so [CAMERA granted, RECORD_AUDIO denied] returns false after two checks.
     */
    fun hasPermissions(context: Context, permissionNames: List<String>): Boolean {
        if (permissionNames.isNullOrEmpty()) {
            Log.i(TAG, "hasPermission, permissionNames is null or empty!")
            return false
        }

        for (item in permissionNames) {
            val result = checkPermission(context, item)
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }

        return true
    }

    /**
     * Returns only PERMISSION_GRANTED or PERMISSION_DENIED; any other code from
     * checkSelfPermission is folded into DENIED.
     */
    fun checkPermission(context: Context, permission: String): Int {
        Log.i(TAG, "checkPermission enter, permission: $permission")

        // Below API 23 permissions are granted at install time, so every name is reported as
        // granted without a query.
        if (Build.VERSION.SDK_INT < 23) {
            Log.i(TAG, "checkPermission, rom version: ${Build.VERSION.SDK_INT}")
            return PackageManager.PERMISSION_GRANTED
        }

        var retCode = PackageManager.PERMISSION_GRANTED

        try {
            val result = ContextCompat.checkSelfPermission(context, permission)
            Log.i(TAG, "checkPermission, permission: $permission, result: $result")
            retCode = if (result == PackageManager.PERMISSION_GRANTED) {
                PackageManager.PERMISSION_GRANTED
            } else {
                PackageManager.PERMISSION_DENIED
            }
        } catch (t: Throwable) {
            Log.e(TAG, "checkPermission error: ${t.message}", t)
        }

        Log.i(TAG, "checkPermission exit, permission: $permission")
        return retCode
    }

    /**
     * 申请权限
     * @param [request] 申请的权限
     * @param [finish] 申请结果回调
     */
    fun requestPermissions(request: PermissionRequest, finish: ((PermissionResult) -> Unit)?) {
        // With an empty list nothing is requested and finish is never invoked, so a caller waiting
        // on finish gets no answer.
        if (request.permissionNames.isNullOrEmpty()) {
            Log.e(
                TAG,
                "requestPermission, PermissionRequest.permissionNames is null or empty!"
            )
            return
        }

        // A missing scene is only logged, and the request still goes ahead.
        if (request.scene.isNullOrEmpty()) {
            Log.w(TAG, "scene is null or empty.")
        }

        // When everything is already granted, finish is called at once with a PermissionResult for
        // the full list, and no activity is started.
        if (hasPermissions(request.activity, request.permissionNames)) {
            Log.i(TAG, "requestPermission, already got all permissions.")
            finish?.invoke(PermissionResult(request.permissionNames))
            return
        }

        Log.i(TAG, "requestPermission begin")
        // From here the result reaches finish through PermissionProxyActivity, not synchronously.
        PermissionProxyActivity.startRequest(request, finish)
    }

    /**
     * 跳转 [PermissionGuideActivity] 权限申请引导页
     * @param [requestCode] 请求码
     * @param [activity] 请求 activity
     * @param [intent] intent
     */
    fun startGuideActivity(requestCode: Int, activity: Activity?, intent: Intent) {
        // A null activity makes this a silent no-op. The extras of intent are copied onto a new
        // intent for PermissionGuideActivity, and the result returns to the activity with
        // requestCode.
        if (activity != null) {
            val guideIntent = Intent(activity, PermissionGuideActivity::class.java)
            guideIntent.putExtras(intent)
            guideIntent.addFlags(0x800000)
            activity.startActivityForResult(guideIntent, requestCode)
        }
    }

    fun startGuideActivity(requestCode: Int, fragment: Fragment, intent: Intent) {
        val activity = fragment.activity
        // Launches through the fragment so that the result is delivered to the fragment. A
        // fragment with no activity is skipped silently.
        if (activity != null) {
            val guideIntent = Intent(activity, PermissionGuideActivity::class.java)
            guideIntent.putExtras(intent)
            guideIntent.addFlags(0x800000)
            fragment.startActivityForResult(guideIntent, requestCode)
        }
    }

    fun putPermissionsExtra(intent: Intent, permissions: List<String>) {
        if (permissions.isNotEmpty()) {
            intent.putStringArrayListExtra("permission_guide_permissions", ArrayList(permissions))
        }
    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE was missing and a request was launched without a
     * finish callback. Returns false when the permission was already granted.
     */
    fun requestWriteStorage(activity: Activity, enterFrom: String): Boolean {
        val res = checkPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (res != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(PermissionRequest.create(activity, enterFrom, listOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)), null);
            return true;
        }
        return false;
    }

    /**
     * 判断列表中是否存在未被永久拒绝的权限
     *
     * @param failPermissions 被拒绝权限列表
     */
    fun hasPermanentlyDenied(activity: Activity, failPermissions: List<String>): Boolean {
        // Returns true at the first entry for which isPermanentlyDenied is false. It returns false
        // when every entry is permanently denied or the list is empty. For example, [CAMERA
        // permanently denied, LOCATION askable again] returns true on LOCATION.
        for (failPermission in failPermissions) {
            if (!isPermanentlyDenied(activity, failPermission)) {
                return true
            }
        }
        return false
    }

    /**
     * 判断权限是否被永久拒绝（不再询问）
     *
     * @param permission 被拒绝权限
     */
    fun isPermanentlyDenied(activity: Activity, permission: String): Boolean {
        // All three conditions must hold: API 23 or higher, currently denied, and no rationale to
        // show. The version test comes first, so the Activity methods from API 23 are never
        // reached on older versions, where the result is false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                PackageManager.PERMISSION_DENIED == activity.checkSelfPermission(permission) &&
                !activity.shouldShowRequestPermissionRationale(permission)
    }

    /**
     * 从权限申请结果回调中获取被拒绝的权限
     *
     * @param permissions 申请权限
     * @param results 申请权限结果
     */
    fun getDeniedPermissions(permissions: Array<String>, results: IntArray): List<String> {
        val deniedPermissions = ArrayList<String>()
        // Walks results by index and takes the name at the same index, so permissions must be at
        // least as long as results. For example, [A, B, C] with [GRANTED, DENIED, DENIED] gives
        // [B, C].
        for (i in results.indices) {
            if (results[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permissions[i])
            }
        }
        return deniedPermissions
    }

    /**
     * 从权限申请结果回调中获取被授予的权限
     *
     * @param permissions 申请权限
     * @param results 申请权限结果
     */
    fun getGrantedPermissions(permissions: Array<String>, results: IntArray): List<String> {
        val grantedPermissions = ArrayList<String>()
        // Works like getDeniedPermissions but keeps the granted entries; the same input gives [A].
        for (i in results.indices) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permissions[i])
            }
        }
        return grantedPermissions
    }

    fun areNotificationsEnabled(context: Context): Boolean {
        val notifySetting = NotificationManagerCompat.from(context)
        return notifySetting.areNotificationsEnabled()
    }

    fun updateGuideState(context: Context, checked: Boolean = false) {
        PermissionGuideStore.updateState(context, checked)
    }

    /**
     * Every hook has an empty default body, so a subclass overrides only the events it handles.
     */
    abstract class PermissionCallback {
        /**
         * 强制权限申请回调
         * @param [forcePermissions] 需要强制申请的权限
         */
        open fun onForcePermissions(
            activity: Activity,
            container: ViewGroup,
            forcePermissions: List<String>
        ) {

        }

        /**
         * 权限申请回调
         * @param [succeed] 申请成功的权限
         * @param [failed] 申请失败的权限
         */
        open fun onPermissionResult(
            activity: Activity,
            container: ViewGroup,
            succeed: List<String>,
            failed: List<String>
        ) {

        }

        /**
         * 权限全部获取成功回调
         */
        open fun onAllGranted(permissions: List<String>) {

        }

        /**
         * 权限部分成功回调
         */
        open fun onPartialResult(succeed: List<String>, failed: List<String>) {

        }
    }

}
