/*
 * Robolectric tests of a signed-in user editing their own profile. Before each test the host
 * starts, uid 7 is signed in, and the connectivity shadow is given a Wi-Fi network; after each
 * test the user is logged out and the host stops. Screens are chained by hand: a click records the
 * next intent on the current activity's shadow, and the test builds the next activity from it.
 * Results are checked by requesting user 7's profile from the server and searching its raw JSON.
 * The avatar test also downloads the stored image and decodes it.
 */
package com.ixdenor.feedx

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.bytedance.jedi.arch.y
import com.bytedance.router.k
import com.google.gson.JsonObject
import com.ixdenor.feedx.homepage.HomePageFragment
import com.ixdenor.feedx.main.model.AuthorItemViewModel
import com.ixdenor.feedx.server.FeedServer
import com.ixdenor.feedx.homepage.UserActivity
import com.ixdenor.feedx.information.ARG_AVATAR_CROP_DATA
import com.ixdenor.feedx.information.SCHEME_USER_EDIT_AVATAR_CROP
import com.ixdenor.feedx.information.ui.FeedAvatarCropActivity
import com.ixdenor.feedx.information.ui.FeedUserEditActivity
import com.ixdenor.feedx.information.ui.FeedUserEditDescriptionActivity
import com.ixdenor.feedx.information.ui.FeedUserEditUniqueIDActivity
import com.lm.component.api.passport.PassportManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class UserInfoEditTest {
    private val host = FeedTestHost()

    @Before
    fun setUp() {
        host.start()
        // Uid 7 is the same author that the tests register and open.
        PassportManager.signInForTest(false, 7)
        // A profile update goes out only when online.
        val cm = host.app.getSystemService(ConnectivityManager::class.java)
        // Through the shadow, the active network gets Wi-Fi transport capabilities so it reports
        // as connected.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
    }

    @After
    fun tearDown() {
        // Logs out before the host stops, so the next test starts signed out.
        PassportManager.logout()
        host.stop()
    }

    /**
     * Returns the server's raw JSON reply for the uid's profile; callers search it as text, so the
     * key order and the lack of spaces after colons matter.
     */
    private fun profile(uid: Long) = host.post("/api/v1/author/detail", JsonObject().apply { addProperty("uid", uid) })

    @Test
    fun theOwnHomePageEditsDescriptionAndUniqueIdOnTheServer() {
        // Ann (7) starts with unique id ann and description hi; Bob (8) holds bob, the id that is
        // tried later and refused.
        host.post("/api/v1/author/register", JsonObject().apply { addProperty("uid", 7); addProperty("name", "Ann"); addProperty("unique_id", "ann"); addProperty("description", "hi") })
        host.post("/api/v1/author/register", JsonObject().apply { addProperty("uid", 8); addProperty("name", "Bob"); addProperty("unique_id", "bob") })
        val home = Robolectric.buildActivity(UserActivity::class.java, k.ak(host.app, "//user/homepage").aV("user_id", "7").Se()).setup().get()
        val edit = home.supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single().requireView().findViewById<View>(R.id.homeEdit)
        host.waitFor { edit.visibility == View.VISIBLE }
        edit.performClick()
        // The click only records the intent on the home activity's shadow; building the activity
        // from that intent is what starts the edit page.
        val editPage = Robolectric.buildActivity(FeedUserEditActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The edit page fills its fields asynchronously; seeing ann means Ann's profile has
        // arrived.
        host.waitFor { editPage.findViewById<android.widget.TextView>(R.id.editUniqueId).text.contains("ann") }

        editPage.findViewById<View>(R.id.editDescription).performClick()
        val description = Robolectric.buildActivity(FeedUserEditDescriptionActivity::class.java, shadowOf(editPage).nextStartedActivity).setup().get()
        host.waitFor { description.findViewById<EditText>(R.id.editInput).text.toString() == "hi" }
        description.findViewById<EditText>(R.id.editInput).setText("I make templates")
        description.findViewById<View>(R.id.editSave).performClick()
        // Finishing is the sign that the save succeeded; only then is the server's copy of the
        // profile checked.
        host.waitFor { description.isFinishing }
        assertTrue(profile(7).contains("\"description\":\"I make templates\""))

        editPage.findViewById<View>(R.id.editUniqueId).performClick()
        val uniqueId = Robolectric.buildActivity(FeedUserEditUniqueIDActivity::class.java, shadowOf(editPage).nextStartedActivity).setup().get()
        val input = uniqueId.findViewById<EditText>(R.id.editInput)
        host.waitFor { input.text.toString() == "ann" }
        // Bob holds "bob": the server refuses it and the screen stays.
        input.setText("bob")
        uniqueId.findViewById<View>(R.id.editSave).performClick()
        host.waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The exact toast text is asserted, so any change to that message fails the test.
        assertEquals("This ID is already taken", ShadowToast.getTextOfLatestToast())
        // The screen stays open after a refusal, so another id can be entered.
        assertFalse(uniqueId.isFinishing)
        input.setText("ann_2")
        uniqueId.findViewById<View>(R.id.editSave).performClick()
        host.waitFor { uniqueId.isFinishing }
        // Both fields are checked, so saving the new unique id must keep the description saved
        // just before.
        assertTrue(profile(7).contains("\"unique_id\":\"ann_2\"") && profile(7).contains("\"description\":\"I make templates\""))
    }

    @Test
    fun aCroppedAvatarIsUploadedAndKeptInTheProfile() {
        host.post("/api/v1/author/register", JsonObject().apply { addProperty("uid", 7); addProperty("name", "Ann") })
        val picked = File(host.app.cacheDir, "picked.png")
        // A 300x200 PNG, wider than it is tall, written as the picture the album would hand over.
        picked.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // As the avatar page hands the album's pick on.
        val crop = Robolectric.buildActivity(FeedAvatarCropActivity::class.java,
            k.ak(host.app, SCHEME_USER_EDIT_AVATAR_CROP).aV(ARG_AVATAR_CROP_DATA, picked.path).Se()).setup().get()
        // Gets the AuthorItemViewModel under its class name as key, through the crop screen's own
        // factory, so the test can watch its refresh request.
        val author = ViewModelProvider(crop, crop.viewModelFactory).get(AuthorItemViewModel::class.java.name, AuthorItemViewModel::class.java)
        // The confirm is pressed only once the refresh request state is of type y.
        host.waitFor { author.state.refreshRequest is y }
        crop.findViewById<View>(R.id.cropConfirm).performClick()
        host.waitFor { crop.isFinishing }
        assertTrue(crop.isFinishing)
        // Takes the first entry of the avatar_url array in the profile JSON.
        val url = Regex("\"avatar_url\":\\[\"([^\"]+)\"").find(profile(7))!!.groupValues[1]
        // The stored URL names a fixed public host; that prefix is replaced with the local server
        // address from the FeedServer.HOSTS_SETTING system property, so the bytes can be fetched
        // in the test.
        val stored = URL(url.replace("https://feed.photo-app.example", "http://" + System.getProperty(FeedServer.HOSTS_SETTING))).readBytes()
        val avatar = BitmapFactory.decodeByteArray(stored, 0, stored.size)
        // 200 by 200: a square the size of the picture's shorter side, 200 px out of 300x200.
        assertEquals(200, avatar.width)
        assertEquals(200, avatar.height)
    }

    // Native graphics, as the app's host runs, decode a file that is no picture to null.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPickedFileThatIsNoPictureClosesTheCropPage() {
        host.post("/api/v1/author/register", JsonObject().apply { addProperty("uid", 7); addProperty("name", "Ann") })
        val picked = File(host.app.cacheDir, "picked.txt")
        picked.writeText("not a picture")
        val crop = Robolectric.buildActivity(FeedAvatarCropActivity::class.java,
            k.ak(host.app, SCHEME_USER_EDIT_AVATAR_CROP).aV(ARG_AVATAR_CROP_DATA, picked.path).Se()).setup().get()
        // The page is already finishing when setup returns, with no click, because the picked file
        // decodes to nothing.
        assertTrue(crop.isFinishing)
    }
}
