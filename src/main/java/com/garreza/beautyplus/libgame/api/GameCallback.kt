/*
 * The host passes this to HostGameService.startPlayGame to follow one game from start or reset,
 * through compile start and progress updates, to the end. onGameEnd reports success along with
 * optional output and compile results. isRecordMode has a default body, so implementers may leave
 * it out, and it answers false.
 */
package com.garreza.beautyplus.libgame.api

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.garreza.beautyplus.libgame.api.model.CompileResult
import com.garreza.beautyplus.libgame.api.model.GameOutputResult

/**
 * 业务方游戏状态监听
 */
interface GameCallback {
    fun onGameStart(activity: FragmentActivity)

    fun onGameReset(activity: FragmentActivity)

    fun onGameCompileStart(activity: FragmentActivity, progressDialog: AlertDialog?, progress: Int, gameId: String)

    fun onGameUpdate(activity: FragmentActivity, progress: Int)

    fun onGameEnd(activity: FragmentActivity, isSuccess: Boolean, output: GameOutputResult?, compileResult: CompileResult?)

    fun isRecordMode(): Boolean = false
}
