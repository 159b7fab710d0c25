/*
 * Forwards game lifecycle events from a fragment to the SDK's gameStateListener and, at the end,
 * to its resultCallback. Most notifications are sent only while fragment.isActivityValid() holds.
 * isReady makes onGameStart fire once until onGameReset re-arms it. The dispatcher also observes
 * the fragment's lifecycle, so stopping during game mode resets the game.
 */
package com.garreza.beautyplus.libgame.controller

import android.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders
import com.garreza.beautyplus.libgame.GameSdkManager
import com.garreza.beautyplus.libgame.api.model.CompileResult
import com.garreza.beautyplus.libgame.api.model.GameOutputResult
import com.garreza.beautyplus.libgame.log.GameLogger
import com.garreza.beautyplus.libgame.model.RecordMode
import com.garreza.beautyplus.libgame.model.viewmodel.RecordContextViewModel
import com.garreza.beautyplus.libgame.util.isActivityValid

internal class GameStateDispatcher(private val fragment: Fragment) : LifecycleObserver {

    companion object {
        private const val TAG = "GameStateDispatcher"
    }

    /**
     * The cast throws if the fragment has no activity, so callers here use it only after
     * isActivityValid() returned true.
     */
    private fun requireFragmentActivity(): FragmentActivity {
        return fragment.activity as FragmentActivity
    }

    init {
        fragment.lifecycle.addObserver(this)
    }

    /**
     * 游戏是否准备好
     */
    private var isReady = true

    /**
     * 游戏开始
     */
    fun onGameStart() {
        // isReady is cleared even when the activity check fails, so start is not reported on a
        // later call either until a reset.
        if (isReady) {
            isReady = false
            if (fragment.isActivityValid()) {
                GameLogger.i(TAG, "onGameStart")
                GameSdkManager.instance.gameStateListener?.onGameStart(requireFragmentActivity())
            }
        }
    }

    /**
     * 游戏结束准备
     */
    fun onGameReset() {
        isReady = true
        if (fragment.isActivityValid()) {
            GameLogger.i(TAG, "onGameReset")
            GameSdkManager.instance.gameStateListener?.onGameReset(requireFragmentActivity())
        }
    }

    fun onGameCompileStart(
        activity: FragmentActivity,
        dialog: AlertDialog?,
        score: Int,
        gameId: String
    ) {
        if (fragment.isActivityValid()) {
            GameLogger.i(TAG, "onGameCompileStart,score:$score,gameId:$gameId")
            GameSdkManager.instance.gameStateListener?.onGameCompileStart(activity, dialog, score, gameId)
        }
    }

    /**
     * 游戏进行中
     * @param score 分数
     */
    fun onGameUpdate(score: Int) {
        if (fragment.isActivityValid()) {
            GameLogger.i(TAG, "onGameUpdate,score:$score")
            GameSdkManager.instance.gameStateListener?.onGameUpdate(requireFragmentActivity(), score)
        }
    }

    /**
     * 游戏结束
     * @param isForceClose 是否强制关闭游戏
     * @param gameInfo 游戏信息
     * @param compileResult 合成结果
     */
    fun onGameEnd(
        activity: FragmentActivity,
        isForceClose: Boolean,
        gameInfo: GameOutputResult?,
        compileResult: CompileResult?
    ) {
        // Unlike the other events, no activity check is made here. The result callback runs only
        // when both gameInfo and compileResult are present. Listener and callback are then both
        // cleared, so later events reach neither until new ones are set.
        GameLogger.i(
            TAG, "onGameEnd,isForceClose:$isForceClose,score:${gameInfo?.gameScore}," +
                    "effectId:${gameInfo?.effectId},hadLeader:${gameInfo?.hadLeaderFace}"
        )
        GameSdkManager.instance.gameStateListener?.onGameEnd(activity, isForceClose, gameInfo, compileResult)
        if (gameInfo != null && compileResult != null) GameSdkManager.instance.resultCallback?.invoke(activity, isForceClose, gameInfo, compileResult)
        GameSdkManager.instance.gameStateListener = null
        GameSdkManager.instance.resultCallback = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop() {
        // The view model is scoped to the fragment. Stopping triggers a reset and its listener
        // notification only in game mode.
        val viewModel = ViewModelProviders.of(fragment).get(RecordContextViewModel::class.java)
        if (viewModel.recordContext.getMode() == RecordMode.MODE_GAME
            && fragment.isActivityValid()
        ) {
            onGameReset()
        }
    }
}
