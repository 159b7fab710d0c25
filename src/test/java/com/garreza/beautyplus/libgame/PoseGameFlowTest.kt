/*
 * Runs the game feature end to end under Robolectric, with effects published into the effect
 * store's game channel by the test. The first test launches a game from a plain host activity
 * through GameFacade and records with two taps on the record area. It then drives the result
 * screen's save, share and play-again buttons. The second test publishes two games in turn and
 * checks that the facade knows both by their order. The third sets a host filter and checks that
 * it is not put on the game's recorder.
 */
package com.garreza.beautyplus.libgame

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.garreza.beautyplus.libgame.api.model.GameOutputResult
import com.garreza.beautyplus.libgame.downloader.SilentDownloadProgressListener
import com.garreza.beautyplus.libgame.prefetch.GamePrefetcher
import com.garreza.beautyplus.libgame.view.GameActivity
import com.lemon.faceu.plugin.effect.manager.EffectManagerHolder
import com.lm.components.share.core.ShareManager
import com.lm.components.utils.Utils
import com.ss.android.ugc.effectmanager.EffectPlatformStore
import com.ss.android.ugc.effectmanager.common.model.UrlModel
import com.ss.android.ugc.effectmanager.effect.model.Effect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.garreza.beautyplus.game.GameResultActivity
import com.garreza.beautyplus.libgame.recorder.GameRecordEnvironment
import com.lemon.dataprovider.reqeuest.LocalEffectInfo

@RunWith(RobolectricTestRunner::class)
class PoseGameFlowTest {

    /**
     * Drains the main looper, checks the condition, then sleeps 20 ms, for at most 250 rounds
     * (about five seconds of sleep). It returns silently on timeout, so the assertion after it
     * reports any failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun poseGameFetchesItsEffectRecordsAndTheResultScreenSavesSharesAndPlaysAgain() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app) // as the launch init does first, and later the share setup
        // Sets up sharing before the result screen's share panel is used later in this test.
        ShareManager.getInstance().init(ShareManager.Builder()
            .setFileProviderAuthority("com.garreza.camera.plus.makeup.photo.sweetcamera.provider"))
        shadowOf(app).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
        )
        // Game 9001 is published in the game channel so that startGame below can find it by that
        // id.
        val game = Effect().apply {
            effectId = "9001"
            id = "9001"
            name = "pose game"
        }
        EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST).publish("game", "all", "All", game, null)

        val camera = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        GameFacade.init(app, "device-1", "1180", "1.0.0")
        GameFacade.startGame(camera, "9001", "camera_pose")

        var started: Intent? = null
        // The launch is polled for. The first started intent must be GameActivity, carrying the
        // same effect parcelled in extra_effect_resource.
        idleUntil { shadowOf(camera).peekNextStartedActivity().also { started = it } != null }
        assertEquals(GameActivity::class.java.name, started!!.component!!.className)
        assertEquals("9001", started!!.getParcelableExtra<Effect>("extra_effect_resource")!!.effectId)

        val gameActivity = Robolectric.buildActivity(GameActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val record = gameActivity.findViewById<android.view.View>(R.id.record_layout)
        // Each tap is a raw ACTION_DOWN on the record area. The two taps are 400 ms of looper time
        // plus 1.2 s of real time apart and bracket the recording.
        val tap = { record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)) }
        tap()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        Thread.sleep(1200)
        tap()

        var result: Intent? = null
        // the result screen opens once the joined video's last frame is taken
        idleUntil { shadowOf(gameActivity).peekNextStartedActivity().also { result = it }.component!!.className == GAME_RESULT_ACTIVITY }
        assertEquals(GAME_RESULT_ACTIVITY, result!!.component!!.className)
        // The result intent must carry a GameOutputResult with joined video data, and 9001 as the
        // result id.
        val output = result!!.getParcelableExtra<GameOutputResult>("extra_game_output_result")
        assertNotNull(output!!.concatVideoData)
        assertEquals("9001", result!!.getStringExtra("extra_game_result_id"))

        // the result screen compiles the recorded video and saves it
        val resultScreen = Robolectric.buildActivity(GameResultActivity::class.java, result).setup().get()
        // behind the buttons it shows the game's last frame, taken from the joined video
        val lastFrame = resultScreen.findViewById<android.widget.ImageView>(com.garreza.beautyplus.R.id.iv_bg)
        // Waits for the last frame to land in the background image before save is tapped.
        idleUntil { lastFrame.drawable != null }
        assertNotNull(lastFrame.drawable)
        resultScreen.findViewById<android.view.View>(com.garreza.beautyplus.R.id.btn_save).performClick()
        val saved = app.getString(com.garreza.beautyplus.R.string.str_save_file_success)
        // The toast uses a custom view, so its text is read from tv_toast inside it. The lambda
        // gives null while no toast has been shown.
        val toastText = { ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(com.garreza.beautyplus.R.id.tv_toast)?.text?.toString() }
        idleUntil { toastText() == saved }
        assertEquals(saved, toastText())

        // the saved video then shows the share panel: "more" (last) shares it through the chooser
        val shareList = resultScreen.findViewById<RecyclerView>(com.garreza.beautyplus.R.id.share_list)
        idleUntil { shareList.childCount > 0 }
        // The last share entry is the one expected to start the system chooser.
        shareList.getChildAt(shareList.childCount - 1).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(resultScreen).nextStartedActivity.action)

        // play again starts the same game again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // Tapped after the looper clock has moved 600 ms, beyond the 500 ms window in which the
        // launcher drops a repeated launch.
        resultScreen.findViewById<android.view.View>(com.garreza.beautyplus.R.id.btn_play_again).performClick()
        var again: Intent? = null
        idleUntil { shadowOf(resultScreen).peekNextStartedActivity().also { again = it } != null }
        assertEquals(GameActivity::class.java.name, again!!.component!!.className)
        assertEquals("9001", again!!.getParcelableExtra<Effect>("extra_effect_resource")!!.effectId)
    }

    @Test
    fun aLaterGameChannelResultKeepsTheReadyGameAndPrefetchesTheNewOne() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        GameFacade.init(app, "device-1", "1180", "1.0.0")
        val store = EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST)
        // Builds a game whose extra JSON holds its order and whose file URL is game/<id>. The
        // readiness wait below is keyed by that URL, and getGameText looks games up by that order.
        val game = { id: String, order: Int ->
            Effect().apply { effectId = id; this.id = id; extra = "{\"order\":$order}"; fileUrl = UrlModel("game/$id", listOf()) }
        }
        store.publish("game", "all", "All", game("9031", 31), null)
        GameFacade.prefetchGameResource(SilentDownloadProgressListener())
        // Waits until the first game's resource is ready before the channel changes.
        idleUntil { GamePrefetcher.isResourceReady("game/9031") }

        // the channel then offers a new game after the ready one
        store.publish("game", "all", "All", game("9032", 32), null)
        GameFacade.prefetchGameResource(SilentDownloadProgressListener())
        // Lookup by order: 32 must now give the new game, and 31 must still give the one already
        // prefetched.
        idleUntil { GameFacade.getGameText(32) == "9032" }
        assertEquals("9032", GameFacade.getGameText(32))
        assertEquals("9031", GameFacade.getGameText(31))
    }

    @Test
    fun theGameScreenRemovesTheHostFilterFromTheGameRecorderInsteadOfApplyingIt() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        shadowOf(app).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
        )
        val game = Effect().apply { effectId = "9002"; id = "9002"; name = "pose game" }
        EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST).publish("game", "all", "All", game, null)
        // The host's filter is set on the shared facade before the launch, and finally clears it
        // so later tests start without one.
        GameFacade.filterEffect = LocalEffectInfo(5001L, "filter", "filter", 1, 5, "").apply { unzipUrl = "filter/5001" }
        try {
            val camera = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            GameFacade.init(app, "device-1", "1180", "1.0.0")
            GameFacade.startGame(camera, "9002", "camera_pose")
            var started: Intent? = null
            idleUntil { shadowOf(camera).peekNextStartedActivity().also { started = it } != null }
            // the game screen takes over the camera the launch opened
            val recorder = GameRecordEnvironment.getCachedCamera()!!.recorder
            val screen = Robolectric.buildActivity(GameActivity::class.java, started).setup().get()
            // the screen's preview surface is created
            val holder = shadowOf(screen.findViewById<android.view.SurfaceView>(R.id.game_surface_view)).fakeSurfaceHolder
            // The fake holder does not call its callbacks by itself, so each surfaceCreated is
            // invoked by hand. Then 400 ms of looper time lets the screen react before the
            // recorder is checked.
            holder.callbacks.forEach { it.surfaceCreated(holder) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

            // the filter's composer node ("path:tag:0.3") is not put on the game's recorder
            assertEquals(-1, recorder.updateComposerNode("filter/5001:Internal_Filter:0.3", "Internal_Filter", 0.3f))
        } finally {
            GameFacade.filterEffect = null
            Thread.sleep(600) // the launcher drops a launch within 500 ms of the last one
        }
    }
}
