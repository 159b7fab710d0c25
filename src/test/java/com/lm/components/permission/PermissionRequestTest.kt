/*
 * Drives the permission flow under Robolectric. A request from a host activity starts
 * PermissionProxyActivity, which asks the system. The tests then feed back grants or denials,
 * either directly through onRequestPermissionsResult or through the activity-result dispatch that
 * the framework uses. Answers reach the caller's lambda and the global PermissionManager callback,
 * and the proxy's "request_code" extra ties each answer to its request. The last test follows the
 * main page's camera flow through the guide activity and back, then a second camera-only request
 * that ends in a dialog.
 */
package com.lm.components.permission

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import androidx.test.platform.app.InstrumentationRegistry
import com.garreza.beautyplus.mainpage.MainActivity
import com.garreza.beautyplus.mc.preview.permission.PermissionController
import com.garreza.beautyplus.subscribe.SubDetailPageTest
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.view.View
import com.garreza.beautyplus.R

@RunWith(RobolectricTestRunner::class)
class PermissionRequestTest {

    /**
     * Takes the next activity the host started and fails unless it is the proxy. It then builds
     * the proxy from that same intent, so the proxy's extras, including the request code, match
     * the request.
     */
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
        // Registered before the request so the test can see when onAllGranted fires; only that
        // callback is overridden.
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
        // Nothing has reached the global callback before the system's answer arrives.
        assertNull(allGranted)

        // Also grants the permission in the shadow application, so a later check of the permission
        // agrees with the GRANTED result passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The code is read from the proxy's own intent; the default of -1 would match no request.
        proxy.onRequestPermissionsResult(proxy.intent.getIntExtra("request_code", -1),
            arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))

        assertEquals(setOf(Manifest.permission.CAMERA), result!!.succeedPermissions)
        assertEquals(listOf(Manifest.permission.CAMERA), allGranted)
    }

    /** With rationale on, a plain denial asks once more; a second denial answers the caller. */
    @Test
    fun rationaleRequestAnswersAfterTheSecondDenial() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var result: PermissionResult? = null
        PermissionManager.requestPermissions(PermissionRequest.create(host, "audio",
            listOf(Manifest.permission.RECORD_AUDIO)).withShowRationale(true)) { result = it }
        val proxy = startProxy(host)
        // The rationale flag is set after the proxy has started and before any answer is
        // delivered.
        shadowOf(host.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        // the system's answer, as it reaches the activity: denied
        val denied = Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.RECORD_AUDIO))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(PackageManager.PERMISSION_DENIED))
        // The same code is used for both deliveries below, so both belong to the one request.
        val code = proxy.intent.getIntExtra("request_code", -1)

        // "@android:requestPermissions:" is the prefix Activity uses to route a result to
        // onRequestPermissionsResult, so this delivers a denial just as the framework would.
        shadowOf(proxy).internalCallDispatchActivityResult("@android:requestPermissions:", code, Activity.RESULT_OK, denied)
        // After the first denial the caller still has no answer.
        assertNull(result)
        // The second, identical denial is the one expected to answer the caller.
        shadowOf(proxy).internalCallDispatchActivityResult("@android:requestPermissions:", code, Activity.RESULT_OK, denied)

        assertEquals(setOf(Manifest.permission.RECORD_AUDIO), result!!.deniedPermissions)
    }

    /**
     * The camera page asks for camera and storage; both denied for good open the guide page (a tip
     * for each), whose return answers the page; the page then asks for the camera alone and, denied for good again,
     * shows its "camera permission closed" dialog.
     */
    @Test
    @Config(application = SubDetailPageTest.TermsAcceptedApplication::class)
    @LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
    fun cameraPageDeniedForGoodOpensTheGuide() = InstrumentationRegistry.getInstrumentation().runOnMainSync {
        // MainActivity may start other activities first, so started intents are skipped until the
        // proxy's intent appears.
        val page = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var asked = shadowOf(page).nextStartedActivity
        while (asked != null && asked.component?.className != PermissionProxyActivity::class.java.name) {
            asked = shadowOf(page).nextStartedActivity
        }
        val proxy = Robolectric.buildActivity(PermissionProxyActivity::class.java, asked).setup().get()
        val permissions = shadowOf(proxy).lastRequestedPermission.requestedPermissions
        // Both permissions are requested in one call, camera first and then storage.
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), permissions.toList())
        // Both permissions are denied, which is expected to send the proxy to the guide page for a
        // result instead of answering right away.
        proxy.onRequestPermissionsResult(proxy.intent.getIntExtra("request_code", -1), permissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))

        val guide = shadowOf(proxy).nextStartedActivityForResult
        assertEquals(PermissionGuideActivity::class.java.name, guide.intent.component!!.className)
        // The guide receives the same permission list, in the same order, as the request.
        assertEquals(permissions.toList(), guide.intent.getStringArrayListExtra(PermissionExtras.EXTRA_GUIDE_PERMISSIONS))
        // The guide page shows a tip for each permission and a way to the app's settings.
        val guidePage = Robolectric.buildActivity(PermissionGuideActivity::class.java, guide.intent).setup().get()
        val tips = ArrayList<View>()
        // findViewsWithText adds matches to the same list, so across the two calls exactly one
        // view must carry each tip.
        guidePage.window.decorView.findViewsWithText(tips, page.getString(R.string.str_camera_permission_guide_tips), View.FIND_VIEWS_WITH_TEXT)
        guidePage.window.decorView.findViewsWithText(tips, page.getString(R.string.str_storage_permission_guide_tips), View.FIND_VIEWS_WITH_TEXT)
        assertEquals(2, tips.size)
        // The controller's flow flag stays set while the guide is open, and cancelling the guide's
        // result clears it.
        assertTrue(PermissionController.permissionFlowRunning)
        shadowOf(proxy).receiveResult(guide.intent, Activity.RESULT_CANCELED, null)
        assertFalse(PermissionController.permissionFlowRunning)

        // The page asks for the camera again; denied for good once more, it shows its own dialog.
        do {
            // Skips started intents until one asks for the camera alone in "permission_group"; the
            // earlier two-permission request was already taken above.
            asked = shadowOf(page).nextStartedActivity
        } while (asked.getStringArrayListExtra("permission_group") != listOf(Manifest.permission.CAMERA))
        val camera = Robolectric.buildActivity(PermissionProxyActivity::class.java, asked).setup().get()
        camera.onRequestPermissionsResult(camera.intent.getIntExtra("request_code", -1),
            arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        // After this denial the proxy again starts an activity for a result; returning from it
        // cancelled lets the page show its own dialog.
        shadowOf(camera).receiveResult(shadowOf(camera).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        val shown = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(shown,
            page.getString(R.string.str_camera_permission_closed), View.FIND_VIEWS_WITH_TEXT)
        // Exactly one view in the latest dialog shows the closed-camera text.
        assertEquals(1, shown.size)
    }
}
