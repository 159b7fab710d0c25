/*
 * Shows a full-width dialog that reports its display and play clicks under the given source tag.
 * Pressing play starts the game at once when GameFacade reports resources ready; otherwise it
 * prefetches them, shows loading, done or error on the play button, and starts the game when the
 * download succeeds. The close icon dismisses the dialog without starting anything.
 */
package com.garreza.beautyplus.libgame.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.widget.ImageView
import com.garreza.beautyplus.libgame.GameFacade
import com.garreza.beautyplus.libgame.R
import com.garreza.beautyplus.libgame.report.GameStatistics
import com.garreza.beautyplus.libgame.widget.LoadState
import com.garreza.beautyplus.libgame.widget.PenetrateProgressButton
import com.lemon.faceu.common.lifecycle.FuActivityLifeCallbacks
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult
import com.ss.android.ugc.effectmanager.effect.listener.IEffectDownloadProgressListener
import com.ss.android.ugc.effectmanager.effect.model.Effect

/**
 * The !! makes a null context throw before the dialog is built.
 */
class PenetrateDialog(
  context: Context?,
  private val sourceFrom: String = "miss"
) : Dialog(context!!) {

  val uiHandler = Handler(Looper.getMainLooper())

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The window is widened to full width after super.onCreate and before the content view is set.
    window!!.attributes = window!!.attributes.apply { width = WindowManager.LayoutParams.MATCH_PARENT }
    window!!.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_penetrate_dialog))
    setContentView(R.layout.dialog_penetrate)
    // Touches outside the dialog are ignored, so the user closes it through the close icon or by
    // starting the game.
    setCanceledOnTouchOutside(false)

    // 上报：透传层大弹窗展示
    GameStatistics.reportLoadingShow(sourceFrom = sourceFrom)

    // 上报：透传层大弹窗点击开始按钮
    findViewById<PenetrateProgressButton>(R.id.btn_play).setOnClickListener {
      GameStatistics.reportPlayClick(sourceFrom = sourceFrom)
      prepareAndApply()
    }

    findViewById<ImageView>(R.id.ivClose).setOnClickListener {
      dismiss()
    }
  }

  private fun prepareAndApply() {
    // This activity is taken at click time and reused if the download finishes later.
    val activity: Activity = FuActivityLifeCallbacks.getInstance().getCurrentActivity()
    // 资源已就绪则直接开始游戏，否则先下载资源
    if (GameFacade.instance.isReady) {
      findViewById<PenetrateProgressButton>(R.id.btn_play).setStatus(LoadState.DONE)
      GameFacade.instance.startGame(activity, GameFacade.instance.getGameText(16), sourceFrom)
      dismiss()
    } else {
      // Progress updates are ignored; the button changes state only on start, success and failure.
      GameFacade.instance.prefetchGameResource(object : IEffectDownloadProgressListener {
        override fun onProgress(effect: Effect?, progress: Int, totalSize: Long) {}

        override fun onSuccess(effect: Effect?) {
          findViewById<PenetrateProgressButton>(R.id.btn_play).setStatus(LoadState.DONE)
          GameFacade.instance.startGame(activity, GameFacade.instance.getGameText(16), sourceFrom)
          dismiss()
        }

        override fun onFail(effect: Effect?, e: ExceptionResult) {
          // The dialog stays open after a failure, so pressing play again runs prepareAndApply and
          // tries the download again.
          findViewById<PenetrateProgressButton>(R.id.btn_play).setStatus(LoadState.ERROR)
        }

        override fun onStart(effect: Effect?) {
          findViewById<PenetrateProgressButton>(R.id.btn_play).setStatus(LoadState.LOADING)
        }
      })
    }
  }

}
