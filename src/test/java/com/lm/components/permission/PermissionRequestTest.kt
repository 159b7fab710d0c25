package com.lm.components.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionRequestTest {

    private fun startProxy(host: Activity): PermissionProxyActivity {
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(PermissionProxyActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(PermissionProxyActivity::class.java, intent).setup().get()
    }

    @Test
    fun grantedPermissionReachesTheCallerAndAllGranted() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var result: PermissionResult? = null
        var allGranted: List<String>? = null
        PermissionManager.setCallback(object : PermissionManager.PermissionCallback() {
            override fun onAllGranted(permissions: List<String>) {
                allGranted = permissions
            }
        })
        PermissionManager.requestPermissions(
            PermissionRequest.create(host, "camera", listOf(Manifest.permission.CAMERA))) { result = it }
        val proxy = startProxy(host)
        // the proxy asked the system, and nothing was reported before the answer
        assertEquals(Manifest.permission.CAMERA, shadowOf(proxy).lastRequestedPermission.requestedPermissions[0])
        assertNull(allGranted)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        proxy.onRequestPermissionsResult(proxy.intent.getIntExtra("request_code", -1),
            arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))

        assertEquals(setOf(Manifest.permission.CAMERA), result!!.succeedPermissions)
        assertEquals(listOf(Manifest.permission.CAMERA), allGranted)
    }

    @Test
    fun neverAskImportantPermissionOpensTheGuideFirst() {
        PermissionManager.setCallback(null)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var result: PermissionResult? = null
        PermissionManager.requestPermissions(
            PermissionRequest.create(host, "gallery", listOf(Manifest.permission.READ_EXTERNAL_STORAGE))
                .addImportantPermissions(listOf(Manifest.permission.READ_EXTERNAL_STORAGE))) { result = it }
        val proxy = startProxy(host)
        proxy.onRequestPermissionsResult(proxy.intent.getIntExtra("request_code", -1),
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))

        val guide = shadowOf(proxy).nextStartedActivityForResult
        assertEquals(PermissionGuideActivity::class.java.name, guide.intent.component!!.className)
        assertEquals(PermissionManager.REQUEST_CODE, guide.requestCode)
        assertNull(result)

        shadowOf(proxy).receiveResult(guide.intent, Activity.RESULT_CANCELED, null)
        assertEquals(setOf(Manifest.permission.READ_EXTERNAL_STORAGE), result!!.neverAskDeniedPermissions)
    }
}
