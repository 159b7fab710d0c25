/*
 * Shows a guide screen for the permissions named in its intent and lets the PermissionManager
 * callback fill the container view. Each time it resumes, and after any activity result, it checks
 * every listed permission again and reports the granted and denied lists through the same
 * callback. A process-wide companion flag records whether a guide is on screen.
 */
package com.lm.components.permission

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity

class PermissionGuideActivity : AppCompatActivity() {
    private val permissions: MutableList<String> = ArrayList()
    private lateinit var container: ViewGroup

    companion object {
        /**
         * A single static flag. onCreate sets it only when it receives a non-empty list, and every
         * onDestroy clears it, so destroying one guide also clears the flag for any other guide
         * still open.
         */
        private var guideShowing: Boolean = false
        fun isGuideShowing() = guideShowing

        fun setGuideShowing(isShowing:Boolean) {
            guideShowing = isShowing
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_guide)
        container = findViewById(R.id.container)!!
        val permissions = intent?.getStringArrayListExtra(PermissionExtras.EXTRA_GUIDE_PERMISSIONS)
        // When the list is missing or empty, the activity finishes before the callback runs or the
        // flag is set, and the permissions field stays empty.
        if (permissions == null || permissions.isEmpty()) {
            this.finish()
            return
        }
        // The callback receives the list before it is copied into the field, so it sees the same
        // names the status checks use later.
        PermissionManager.getCallback()?.onForcePermissions(this, container, permissions)
        this.permissions.addAll(permissions)
        guideShowing = true
    }

    override fun onResume() {
        super.onResume()
        refreshPermissionStatus()
    }

    /**
     * Sorts each permission by its current grant state. For example, with CAMERA granted and MIC
     * not, the callback receives [CAMERA] and [MIC]. It runs on every resume, so the callback can
     * be called several times for one guide.
     */
    private fun refreshPermissionStatus() {
        val succeedPermissions: MutableList<String> = ArrayList()
        val deniedPermissions: MutableList<String> = ArrayList()
        for (p in permissions) {
            if (PermissionManager.checkPermission(this, p) == PackageManager.PERMISSION_GRANTED) {
                succeedPermissions.add(p)
            } else {
                deniedPermissions.add(p)
            }
        }
        PermissionManager.getCallback()?.onPermissionResult(this, container, succeedPermissions, deniedPermissions)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        refreshPermissionStatus()
    }

    override fun onDestroy() {
        guideShowing = false
        super.onDestroy()
    }
}
