/*
 * Drives recording for the game page on top of NormalModeRecorder by reacting to messages from the
 * effect controller. A status message starts a recording segment, and a progress message stops it
 * and passes the score along in an Intent. An error message is mapped to a code and reported, and
 * a type-three export message counts an effect load. isGamePlaying and isStopping keep starts and
 * stops from repeating, and per-effect load counts are stored in the SDK's preference store.
 */
package com.garreza.beautyplus.libgame.controller

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.garreza.beautyplus.libgame.GameFacade
import com.garreza.beautyplus.libgame.GameSdkManager
import com.garreza.beautyplus.libgame.log.GameLogger
import com.garreza.beautyplus.libgame.report.GameStatistics
import com.garreza.beautyplus.libgame.model.EffectErrorMessage
import com.garreza.beautyplus.libgame.model.EffectProgressMessage
import com.garreza.beautyplus.libgame.model.EffectStatusMessage
import com.garreza.beautyplus.libgame.model.GameGestureMode
import com.garreza.beautyplus.libgame.model.ExportMessage
import com.garreza.beautyplus.libgame.model.RecordSegment
import com.garreza.beautyplus.libgame.recorder.GameRecordEnvironment
import com.ss.android.ugc.effectmanager.effect.model.Effect
import org.json.JSONObject

/**
 * 游戏录制控制器
 */
internal class GameModeRecorder(
    fragment: Fragment,
    gameController: GameController
) : NormalModeRecorder(fragment, gameController) {

    companion object {
        private const val TAG = "GameController"
    }

    override fun currentPage(): String {
        return "game"
    }

    override fun productFeature(): String {
        return " red_packet_meeting"
    }

    /**
     * Set only inside the startRecord callback, and cleared on game stop or in stopRecording.
     * While it is true, further start messages are ignored.
     */
    private var isGamePlaying = false

    /**
     * Makes stopRecording run only once; applyEffect clears it so the next effect can be stopped
     * again.
     */
    private var isStopping = false

    init {
        observeGameState()
    }

    override fun onExtraInfo(jsonObject: JSONObject, effect: Effect) {
        jsonObject.put("game_id", effect.effectId)
    }

    /**
     * Loads through the parent and switches the gesture mode to GESTURE_EFFECT only on success. A
     * load is counted whenever GameRecordEnvironment is enabled, whatever the parent returned.
     */
    override fun applyEffect(effect: Effect?): Boolean {
        val applyEffect = super.applyEffect(effect)
        if (applyEffect) {
            viewModel.recordEvent.value = GameGestureMode.GESTURE_EFFECT
        }
        //loadEffect success回调
        if (GameRecordEnvironment.instance.isEnabled()) {
            recordEffectLoad()
        }
        isStopping = false
        return applyEffect
    }

    /**
     * 监测特效相关回调
     */
    fun observeGameState() {
        gameController.effectController.observeMessages(Observer {
            when (it) {
                is ExportMessage -> {
                    if (it.isMessageTypeThree()) {
                        recordEffectLoad()
                    }
                }
                is EffectStatusMessage -> {
                    // 游戏开始
                    startGame()
                }
                is EffectErrorMessage -> {
                    val s = it.gameType
                    // For example, a gameType of "doublePerson" yields 2, and any unlisted type
                    // yields 0, before the code is stored on GameFacade and reported.
                    val errorCode = when (s) {
                        "singlePerson" -> 1
                        "doublePerson" -> 2
                        "triplePerson" -> 3
                        else -> 0
                    }
                    GameFacade.instance.errorCode = errorCode
                    GameStatistics.reportError(GameFacade.instance.errorCode)

                    viewModel.progressValue.value = it.score
                }
                is EffectProgressMessage -> {
                    // 游戏结束
                    handleGameStop(it)
                }
            }
        })
    }

    // 页面特效加载成功，统计加载次数
    private fun recordEffectLoad() {
        // Does nothing without a current effect. The counter starts at 1, with one key per effect
        // id: the first load sends 1 to the effect and stores 2, and the second sends 2 and stores
        // 3.
        currentEffect?.let { effect ->
            val key = "load_times_of_${effect.effectId}"
            // 数据从1开始计数
            val updateCount = GameSdkManager.instance.preferenceStore.getInt(key, 1)
            gameController.effectController.effectComposer.sendEffectMsg(50, updateCount.toLong(), 0L, "")
            GameLogger.i(TAG, "loadEffect success,updateCount:$updateCount")
            GameSdkManager.instance.preferenceStore.putInt(key, updateCount + 1)
        }
    }

    private fun startGame() {
        GameLogger.i(TAG, "receive gameStart message,isGamePlaying:$isGamePlaying")
        if (isGamePlaying) {
            return
        }
        gameController.recordController.startRecord(
            RecordSegment(
                1f,
                stickerId = currentEffect?.effectId ?: "",
                duration = 0
            ),
            {
                isGamePlaying = true
            }
        )
    }

    private fun handleGameStop(it: EffectProgressMessage) {
        GameLogger.i(TAG, "receive gameStop message,isGamePlaying:$isGamePlaying,score:${it.score}")
        // Only a game whose recording actually began is stopped. The Intent carries the score and
        // extra_get_frame set to true.
        if (isGamePlaying) {
            isGamePlaying = false
            gameController.recordController.stopRecord(
                true,
                Intent().apply {
                    putExtra("extra_game_score", it.score)
                    putExtra("extra_get_frame", true)
                }
            )
        }
    }

    override fun stopRecording() {
        if (isStopping) return
        isStopping = true
        super.stopRecording()
        // After the parent stops, recorded segments are cleared and the playing flag is reset, so
        // a later status message can start a fresh recording.
        gameController.recordController.clearSegments()
        isGamePlaying = false
    }

    override fun onStop() {
        stopRecording()
    }
}
