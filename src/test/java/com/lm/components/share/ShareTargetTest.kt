/*
 * Checks two share paths against a small file in the host's cache dir. The system share goes
 * through a chooser wrapping an ACTION_SEND intent whose stream is a content URI. The TikTok share
 * goes to an app registered in the shadow package manager. setUp initialises the ShareManager
 * instance with a client key and a file-provider authority before each test, and the key comes
 * back as an extra on the TikTok intent.
 */
package com.lm.components.share

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.lm.components.share.core.ShareContent
import com.lm.components.share.core.ShareManager
import com.lm.components.share.more.MoreShare
import com.lm.components.share.tiktok.TikTokShareTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareTargetTest {
    private lateinit var host: Activity
    private lateinit var picture: File

    @Before
    fun setUp() {
        ShareManager.getInstance().init(ShareManager.Builder()
            .setDouyinKey("client-key")
            .setFileProviderAuthority("com.garreza.camera.plus.makeup.photo.sweetcamera.provider"))
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Three bytes are enough, because the tests only need the file to exist; it is never
        // decoded as an image.
        picture = File(host.cacheDir, "share.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
    }

    @Test
    fun systemShareSendsTheFileThroughTheChooser() {
        MoreShare().shareImage(ShareContent.create(host, picture.path, "My look", "made with the camera", null))

        val chooser = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The real send intent is wrapped inside the chooser under EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("made with the camera", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("content", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)

        // a file that is gone is not shared at all
        MoreShare().shareImage(ShareContent.create(host, File(host.cacheDir, "gone.jpg").path, "x", "y", null))
        // No activity is started for a path that does not exist.
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun tikTokShareGoesToTheInstalledApp() {
        val pm = shadowOf(host.packageManager)
        val tiktok = ComponentName("com.zhiliaoapp.musically", "com.zhiliaoapp.musically.ShareActivity")
        pm.addActivityIfNotPresent(tiktok)
        pm.addIntentFilterForActivity(tiktok, IntentFilter(Intent.ACTION_SEND).apply { addDataType("image/*"); addCategory(Intent.CATEGORY_DEFAULT) })
        val content = ShareContent.create(host, picture.path, "#look", "my look", null)
        // The hashtag list is expected back unchanged under the SDK's hashtag extra.
        content.tikTokExtra = arrayListOf("look")

        assertTrue(TikTokShareTarget.isAvailableForType(host, TikTokShareTarget.APP_TYPE_SECONDARY))
        TikTokShareTarget().shareImage(content)

        val sent = shadowOf(host).nextStartedActivity
        assertEquals("com.zhiliaoapp.musically", sent.`package`)
        assertEquals(arrayListOf("look"), sent.getStringArrayListExtra("_aweme_open_sdk_params_hashtags"))
        assertEquals("client-key", sent.getStringExtra("_aweme_open_sdk_params_client_key"))
    }
}
