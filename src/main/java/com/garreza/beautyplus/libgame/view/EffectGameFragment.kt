/*
 * Hosts the game's recording screen by inflating the layout and handing the SurfaceView to a
 * GameController. It also wires LiveData from RecordContextViewModel to a GameStateDispatcher and
 * to the progress view. When the view model posts an intent, finishGame asks the record controller
 * to join the segments and then opens the result activity. The methods that touch gameController
 * may be called only after onViewCreated has run.
 */
package com.garreza.beautyplus.libgame.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garreza.beautyplus.libgame.GAME_RESULT_ACTIVITY
import com.garreza.beautyplus.libgame.R
import com.garreza.beautyplus.libgame.api.model.ConcatVideoData
import com.garreza.beautyplus.libgame.api.model.GameOutputResult
import com.garreza.beautyplus.libgame.controller.GameController
import com.garreza.beautyplus.libgame.controller.GameStateDispatcher
import com.garreza.beautyplus.libgame.log.GameLogger
import com.garreza.beautyplus.libgame.model.RecordMode
import com.garreza.beautyplus.libgame.model.RecordSegment
import com.garreza.beautyplus.libgame.model.viewmodel.RecordContextViewModel
import com.garreza.beautyplus.libgame.util.startActivitySafely
import com.garreza.beautyplus.libgame.widget.GameRecordLayout.Companion.RecordState
import com.garreza.beautyplus.libgame.widget.GameRecordView
import com.garreza.beautyplus.libgame.widget.GestureDetectFrameLayout
import com.garreza.beautyplus.libgame.widget.RecordingProgressView
import com.ss.android.ugc.effectmanager.effect.model.Effect

/**
 * 游戏录制页：相机预览 + 游戏特效，录制结束后拼接视频并打开结果页
 */
class EffectGameFragment : Fragment(), RecordView {

    companion object {
        private const val TAG = "EffectGameFragment"

        fun newInstance(args: Bundle): EffectGameFragment =
            EffectGameFragment().apply { arguments = args }
    }

    override val fragment: Fragment
        get() = this

    override lateinit var surfaceView: SurfaceView

    override val lifecycleOwner: LifecycleOwner
        get() = this

    private lateinit var gameController: GameController
    /**
     * Created on first access, which happens from onViewCreated onward, once the fragment is
     * attached.
     */
    private val dispatcher by lazy { GameStateDispatcher(this) }
    private val viewModel by lazy { ViewModelProviders.of(this).get(RecordContextViewModel::class.java) }
    private var recordView: GameRecordView? = null
    /**
     * True while a join started by finishGame is pending; it blocks a second finishGame and is
     * cleared by a too-short recording or by refreshState.
     */
    private var finishing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.diamond_fragment_effect_game, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        surfaceView = view.findViewById(R.id.game_surface_view)
        recordView = view.findViewById(R.id.game_record_view)
        val progressView = view.findViewById<RecordingProgressView>(R.id.game_progress_view)
        // refreshState only fills the view model, so it can run before gameController exists.
        refreshState()

        gameController = GameController(this)
        surfaceView.holder.addCallback(gameController)
        view.findViewById<GestureDetectFrameLayout>(R.id.game_gesture_layout)
            .setGestureDetectCallback(gameController.getGestureView())

        // 普通模式由录制按钮控制；游戏模式由特效消息开始/结束
        recordView?.observe(this, Observer { state ->
            when (state) {
                RecordState.RECORD_START -> startRecord()
                // The extra_get_frame flag set here is the one finishGame reads to decide whether
                // concat should capture the last frame.
                RecordState.RECORD_STOP -> gameController.recordController.stopRecord(true, Intent().putExtra("extra_get_frame", true))
                else -> {
                }
            }
        })
        viewModel.recordingState.observe(this, Observer { recording ->
            if (recording == true) dispatcher.onGameStart()
        })
        // A null score is reported as 0.
        viewModel.progressValue.observe(this, Observer { score -> dispatcher.onGameUpdate(score ?: 0) })
        viewModel.segmentsEvent.observe(this, Observer { (segments, duration) ->
            progressView.setProgress(segments, duration)
        })
        // A null intent becomes an empty Intent, so finishGame then sees score 0 and no frame
        // request.
        viewModel.intentEvent.observe(this, Observer { intent -> finishGame(intent ?: Intent()) })
        dispatcher.onGameReset()
    }

    /**
     * Takes the game's arguments (effect, mode, activity id) into the record context.
     */
    fun refreshState() {
        // Without arguments nothing changes, not even the finishing flag.
        val args = arguments ?: return
        viewModel.activityId = args.getString("extra_activity_id") ?: ""
        viewModel.recordContext.effect = args.getParcelable<Effect>("extra_effect_resource")
        // A missing mode falls back to MODE_NORMAL's numeric mode.
        viewModel.recordContext.setMode(args.getInt("extra_record_mode", RecordMode.MODE_NORMAL.mode))
        finishing = false
    }

    /**
     * A new game on the same screen: the old segments go and the game may start again.
     */
    fun reset() {
        // Requires onViewCreated to have run, since gameController is lateinit and throws before
        // it is assigned.
        gameController.recordController.clearSegments()
        recordView?.reset()
        dispatcher.onGameReset()
        gameController.refreshUi()
    }

    /**
     * Back while recording stops the game without a result.
     */
    fun handleBackPress(): Boolean {
        // Returns true to say back was handled; when not recording it returns false and leaves
        // back to the caller.
        if (isRecording()) {
            gameController.recordController.stopRecord()
            gameController.recordController.clearSegments()
            // onGameEnd is given true and no output here, unlike finishGame, which passes false
            // with a result.
            activity?.let { dispatcher.onGameEnd(it, true, null, null) }
            activity?.finish()
            return true
        }
        return false
    }

    private fun startRecord() {
        val effectId = viewModel.recordContext.effect?.effectId ?: ""
        // Each segment records at speed 1 with the current effect's id, or an empty id when no
        // effect is set.
        gameController.recordController.startRecord(RecordSegment(1f, effectId, 0))
    }

    /**
     * Joins the recorded segments, then opens the result screen with the video and its last frame.
     */
    private fun finishGame(intent: Intent) {
        if (finishing) return
        finishing = true
        val score = intent.getIntExtra("extra_game_score", 0)
        val effectId = viewModel.recordContext.effect?.effectId ?: ""
        val hadLeaderFace = viewModel.recordContext.hasLeaderFace
        gameController.recordController.concat(
            intent.getBooleanExtra("extra_get_frame", false),
            { started ->
                if (!started) {
                    GameLogger.w(TAG, "recording too short, nothing to join")
                    // Clearing the flag before reset lets the next intent run finishGame again.
                    finishing = false
                    reset()
                }
            }
        ) { result ->
            val host = activity ?: return@concat
            // Reached only while the fragment still has an activity; otherwise the result is
            // dropped above and finishing stays true.
            val output = GameOutputResult(
                effectId,
                score,
                hadLeaderFace,
                ConcatVideoData(result.videoPath, result.audioPath, viewModel.recordContext.duration.toInt())
            )
            dispatcher.onGameEnd(host, false, output, null)
            val resultIntent = Intent().setClassName(host, GAME_RESULT_ACTIVITY)
                .putExtra("extra_game_output_result", output)
                .putExtra("extra_game_last_frame", result.lastFrame)
                .putExtra("extra_game_result_id", effectId)
            host.startActivitySafely(resultIntent)
            // Missing arguments and a missing flag both close the activity, because null != false
            // and the default true each pass; only an explicit false keeps it open.
            if (arguments?.getBoolean("extra_close_after_finish", true) != false) {
                host.finish()
            }
        }
    }

    override fun isRecording(): Boolean = viewModel.recordingState.value == true

    override fun setPreviewEnabled(enabled: Boolean) {
        // INVISIBLE rather than GONE keeps the surface view's space in the layout.
        surfaceView.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
    }

    override fun releaseSurface() {
        surfaceView.holder.removeCallback(gameController)
    }

    override fun isFocusEnabled(): Boolean = !isRecording()

    override fun onCameraOpenFailed(cameraReady: Boolean) {
        GameLogger.e(TAG, "open camera failed,camera ready before:$cameraReady")
        // Only a camera that was never ready closes the screen; a failure after it was ready is
        // just logged.
        if (!cameraReady) activity?.finish()
    }

    override fun updateRecordUi() {
        // The record button is hidden in game mode and shown in every other mode.
        recordView?.visibility =
            if (viewModel.recordContext.getMode() == RecordMode.MODE_GAME) View.GONE else View.VISIBLE
    }
}
