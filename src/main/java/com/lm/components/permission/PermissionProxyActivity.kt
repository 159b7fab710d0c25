/*
 * Runs a permission request inside its own activity. startRequest stores a PendingRequest under a
 * random code in sParams, adds the scene's names to sPermissionGroupStatus, and launches this
 * activity with the code and the list. onCreate checks the code and calls requestPermissions.
 * onRequestPermissionsResult sorts the outcome, may request the list once more for the rationale
 * case, and then either ends the request and invokes the callback, or opens
 * PermissionGuideActivity for denied important permissions and waits. onActivityResult checks the
 * permissions again after the guide closes. finishRequest drops the pending entry and the scene's
 * names so the same scene can ask again.
 */
package com.lm.components.permission

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import androidx.appcompat.app.AppCompatActivity
import java.util.HashMap
import java.util.Random

class PermissionProxyActivity : AppCompatActivity() {

    /**
     * Holds the code read from the intent. It is the key into sParams and is also passed to
     * requestPermissions, so results come back under the same code.
     */
    private var mReqCode = -1;
    /**
     * Set only after the guide activity has been launched. onActivityResult builds and delivers a
     * result only while this is true.
     */
    private var mShouldDelayCallback = false
    /** Set once the original list has been requested a second time for the rationale case. */
    private var mRationaleRetried = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "permission activity onCreate enter, intent: $intent")
        // A missing extra gives INVALID_REQ_CODE (-1), which startRequest never generates.
        mReqCode = intent.getIntExtra(REQUEST_CODE_EXTRA, INVALID_REQ_CODE)
        if (mReqCode == INVALID_REQ_CODE) {
            Log.e(TAG, "Invalid req code: $mReqCode")
            finish()
        } else if (sParams[mReqCode] == null) {
            Log.e(TAG, "Invalid status, exit!")
            finish()
        } else {
            requestPermission()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.i(TAG, "permission activity onNewIntent enter, intent: $intent")
    }

    private fun requestPermission() {
        val permissionArr = intent.getStringArrayListExtra(PERMISSION_GROUP_EXTRA)
        // Below API 23, or with an empty list, the request ends at once through finishRequest and
        // the callback is not invoked on this path.
        if (permissionArr != null && permissionArr.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i(TAG, "permission activity call requestPermissions")
            requestPermissions(permissionArr.toTypedArray(), mReqCode)
        } else {
            finishRequest(mReqCode, permissionArr)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Log.i(TAG, "permission activity onRequestPermissionsResult enter")
        // Runs after the request has already been checked in onCreate, but the entry may be gone
        // by now, so it is looked up again by the returned code.
        val requestParams = sParams[requestCode]
        if (requestParams == null) {
            Log.e(TAG, "onRequestPermissionsResult, invalid status, sParams: $sParams")
            finish()
            return
        }
        val granted = PermissionManager.getGrantedPermissions(permissions, grantResults)
        val denied = PermissionManager.getDeniedPermissions(permissions, grantResults)
        PermissionManager.getCallback()?.onPartialResult(granted, denied)
        val params = requestParams.request
        // finishRequest removes the sParams entry first, but requestParams already holds a
        // reference to it, so the callback can still be invoked afterwards.
        if (denied.isEmpty()) {
            PermissionManager.getCallback()?.onAllGranted(granted)
            finishRequest(requestCode, permissions.toList())
            requestParams.callback?.invoke(PermissionResult(granted))
        } else {
            // With showRationale, any permanently denied permission makes the whole original list
            // be requested again once, and the pending entry stays in place.
            if (params.showRationale && !mRationaleRetried && PermissionManager.hasPermanentlyDenied(this, denied)) {
                // The flag limits the rationale re-request to one per activity. A second denial
                // falls through to the normal handling below.
                mRationaleRetried = true
                requestPermission()
                return
            }
            // Each list stays null until it gets a first element. PermissionResult turns null into
            // an empty set.
            var deniedPermissions: MutableList<String>? = null
            var neverAskDeniedPermissions: MutableList<String>? = null
            for (p in denied) {
                if (PermissionManager.isPermanentlyDenied(this, p)) {
                    if (neverAskDeniedPermissions == null) {
                        neverAskDeniedPermissions = ArrayList()
                    }
                    neverAskDeniedPermissions.add(p)
                } else {
                    if (deniedPermissions == null) {
                        deniedPermissions = ArrayList()
                    }
                    deniedPermissions.add(p)
                }
            }
            var runtimeImportantPermissions = false
            // 重要权限（包括运行时添加的），尝试引导
            val importantPermissionNames = params.importantPermissions
            if (params.importantPermissionEnabled && neverAskDeniedPermissions != null && neverAskDeniedPermissions.isNotEmpty()) {
                // importantPermissionNames is the request's own list, so this adds the permanently
                // denied names to the caller's PermissionRequest, and they remain there after the
                // request ends.
                importantPermissionNames.addAll(neverAskDeniedPermissions)
            }
            if (importantPermissionNames.isNotEmpty() && denied.isNotEmpty()) {
                val guideList = ArrayList<String>()
                // Keeps only important names that were denied. For example, important [CAMERA,
                // LOCATION] with denied [CAMERA, MIC] gives guideList [CAMERA].
                for (p in importantPermissionNames) {
                    if (denied.contains(p)) {
                        guideList.add(p)
                    }
                }
                // 重要权限进行引导
                if (guideList.isNotEmpty()) {
                    startGuideActivity(guideList, params)
                    runtimeImportantPermissions = true
                }
            }
            // Without a guide, the request ends and the callback runs now. With a guide, the
            // sParams entry stays until onActivityResult receives request code 14.
            if (!runtimeImportantPermissions) {
                finishRequest(requestCode, permissions.toList())
                requestParams.callback?.invoke(PermissionResult(granted, deniedPermissions, neverAskDeniedPermissions))
            } else {
                mShouldDelayCallback = true
            }
        }
    }

    /**
     * Removes the given names from the scene's pending set and deletes the sParams entry, then
     * finishes the activity. The scene key stays in sPermissionGroupStatus even when its set
     * becomes empty; the duplicate check then finds no match for it.
     */
    private fun finishRequest(reqCode: Int, permissionArr: List<String>?) {
        if (permissionArr != null) {
            val permissionSet = sParams[reqCode]
            // This lookup must run before sParams.remove below, because the scene is read from the
            // entry.
            if (permissionSet != null
                    && sPermissionGroupStatus.containsKey(permissionSet.request.scene)) {
                val restPermission = sPermissionGroupStatus[permissionSet.request.scene]
                restPermission?.removeAll(permissionArr)
            }
        }

        if (reqCode != INVALID_REQ_CODE) {
            sParams.remove(reqCode)
        }
        finish()
    }

    override fun finish() {
        super.finish()
        Log.i(TAG, "permission activity finish enter")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reads the full list from the launching intent, not only the guide list, so every
        // requested permission is checked again and reported.
        val permissionArr = intent.getStringArrayListExtra(PERMISSION_GROUP_EXTRA)
        if (permissionArr != null && sParams[mReqCode] != null) {
            // 引导页的请求码
            if (requestCode == 14) {
                Log.i(TAG, "permission activity onActivityResult enter, mShouldDelayCallback: $mShouldDelayCallback")
                if (mShouldDelayCallback && permissionArr.isNotEmpty()) {
                    var succeeds: MutableList<String>? = null
                    var denied: MutableList<String>? = null
                    var neverAskDenied: MutableList<String>? = null
                    // Puts each permission into exactly one list: granted, permanently denied, or
                    // otherwise denied.
                    for (permission in permissionArr) {
                        if (PermissionManager.checkPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                            if (succeeds == null) {
                                succeeds = ArrayList()
                            }
                            succeeds.add(permission)
                        } else if (PermissionManager.isPermanentlyDenied(this, permission)) {
                            if (neverAskDenied == null) {
                                neverAskDenied = ArrayList()
                            }
                            neverAskDenied.add(permission)
                        } else {
                            if (denied == null) {
                                denied = ArrayList()
                            }
                            denied.add(permission)
                        }
                    }
                    // The request ends before its callback runs, so a follow-up request from the
                    // callback is not taken for a duplicate of this one.
                    val callback = sParams[mReqCode]?.callback
                    finishRequest(mReqCode, permissionArr)
                    callback?.invoke(PermissionResult(succeeds, denied, neverAskDenied))
                    return
                }
            }
            // Any other request code, or a guide return with no delayed callback, ends the request
            // without invoking the callback.
            Log.e(TAG, "onActivityResult, requestCode: $requestCode, mReqCode: $mReqCode, permissionArr: $permissionArr")
            finishRequest(mReqCode, permissionArr)
            return
        }
        Log.e(TAG, "onActivityResult, invalid status, sParams: $sParams, mReqCode: $mReqCode, permissionArr: $permissionArr")
        // Reached when the list or the pending entry is missing. finishRequest still removes
        // whatever matches mReqCode.
        finishRequest(mReqCode, permissionArr)
    }

    private fun startGuideActivity(permission: ArrayList<String>, requestParam: PermissionRequest) {
        if (permission.isEmpty()) {
            return
        }

        // Passes the denied important names and the scene to the guide, which reads them through
        // the PermissionExtras keys.
        val i = Intent(this, PermissionGuideActivity::class.java)
        // 重要权限放到引导页去请求
        i.putStringArrayListExtra(PermissionExtras.EXTRA_GUIDE_PERMISSIONS, permission)
        i.putExtra(PermissionExtras.EXTRA_ENTER_FROM, requestParam.scene)
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivityForResult(i, 14)
    }

    /**
     * Pairs the caller's callback with its request. It is stored in sParams under the request code
     * until finishRequest removes it.
     */
    private class PendingRequest(val callback: ((result: PermissionResult) -> Unit)?, val request: PermissionRequest)

    companion object {
        private const val TAG = "permission-module"
        private const val PERMISSION_GROUP_EXTRA = "permission_group"
        private const val REQUEST_CODE_EXTRA = "request_code"
        private const val INVALID_REQ_CODE = -1
        // 缓存参数，在 onActivity 结束时删除
        private val sParams = SparseArray<PendingRequest>()
        // 场景-权限 映射（场景，权限）
        private val sPermissionGroupStatus = HashMap<String, MutableSet<String>>()

        /**
         * 申请权限
         *
         * @param request 权限请求
         * @param callback 结果回调
         */
        fun startRequest(request: PermissionRequest, callback: ((result: PermissionResult) -> Unit)?) {
            // Silently drops a request, with no callback, if any of its permissions is still
            // pending for the same scene. For example, while scene "chat" has CAMERA pending, a
            // new "chat" request for [MIC, CAMERA] returns here.
            val scene = request.scene
            val permissions = request.permissionNames
            // 防重复处理
            if (sPermissionGroupStatus.containsKey(scene)) {
                for (p in permissions) {
                    if (sPermissionGroupStatus[scene]?.contains(p) == true) {
                        Log.i(TAG, "requestPermission, duplicate request for permission: $p")
                        return
                    }
                }
            }
            // 随机生成 code
            var reqCode: Int
            do {
                // nextInt(0xFF) yields 0 to 254, so the code is never INVALID_REQ_CODE. The loop
                // draws again until it finds a code with no pending entry.
                reqCode = Random().nextInt(0x000000FF)
            } while (sParams[reqCode] != null)
            val i = Intent(request.activity, PermissionProxyActivity::class.java)
            i.putExtra(REQUEST_CODE_EXTRA, reqCode)
            i.putExtra(PERMISSION_GROUP_EXTRA, ArrayList(permissions))
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            // The entry must exist before startActivity, because onCreate looks it up and finishes
            // when it is absent.
            sParams.put(reqCode, PendingRequest(callback, request))
            // Adds to an existing scene set so later requests for the same scene are checked
            // against every name still pending.
            if (sPermissionGroupStatus.containsKey(scene)) {
                sPermissionGroupStatus[scene]?.addAll(permissions)
            } else {
                val set = permissions.toHashSet()
                sPermissionGroupStatus[scene] = set
            }
            Log.i(TAG, "start permission activity begin")
            request.activity.startActivity(i)
        }
    }
}
