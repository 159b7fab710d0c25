/*
 * Acts as a pass-through activity that checks permissions and prepares a game launch, then hands
 * off and closes. start puts plain options into intent extras and keeps the callbacks in companion
 * fields, because lambdas can't travel in an Intent. onCreate reads the extras back and calls
 * GameLauncher.launchGameWithPermission. On success, launchRecording passes the launch intent and
 * the stored callbacks to startGameActivity and finishes. finish clears the stored callbacks, so
 * they must be read before it runs.
 */
package com.garreza.beautyplus.libgame.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.garreza.beautyplus.libgame.GameLauncher
import com.garreza.beautyplus.libgame.R
import com.garreza.beautyplus.libgame.api.GameCallback
import com.garreza.beautyplus.libgame.api.model.CacheStrategy
import com.garreza.beautyplus.libgame.api.model.CompileExtraParam
import com.garreza.beautyplus.libgame.api.model.CompileResult
import com.garreza.beautyplus.libgame.api.model.GameOutputResult
import com.garreza.beautyplus.libgame.util.startActivitySafely

class GamePreCheckActivity : AppCompatActivity() {

  companion object {

    /**
     * Companion fields are shared by every instance, so a second start call replaces the callbacks
     * of one still pending.
     */
    private var onReadyToRecord: (() -> Unit)? = null

    private var effectListener: GameCallback? = null

    private var resultCallback: ((Activity, Boolean, GameOutputResult, CompileResult) -> Unit)? = null

    private const val EXTRA_EFFECT_ID = "effect_id"
    private const val EXTRA_CLOSE_ACTIVITY = "close_activity"
    private const val EXTRA_COMPILE_EXTRA = "compile_extra"
    private const val EXTRA_SAVE_REQUEST = "save_request"
    private const val EXTRA_USE_CACHE_FIRST = "useCacheFirst"

    fun start(
      context: Context,
      activityId: String,
      effectId: String?,
      closeAfterGameFinish: Boolean,
      cacheStrategy: CacheStrategy?,
      extra: CompileExtraParam?,
      readyToRecord: (() -> Unit)?,
      listener: GameCallback?,
      result: ((Activity, Boolean, GameOutputResult, CompileResult) -> Unit)?
    ) {
      val intent = Intent(context, GamePreCheckActivity::class.java).apply {
        putExtra(EXTRA_EFFECT_ID, effectId)
        putExtra(EXTRA_CLOSE_ACTIVITY, closeAfterGameFinish)
        putExtra(EXTRA_COMPILE_EXTRA, extra)
        putExtra("extra_activity_id", activityId)
        // Both cache extras are written only for a non-null strategy; onCreate uses the presence
        // of EXTRA_USE_CACHE_FIRST to decide whether to rebuild one.
        cacheStrategy?.let {
          putExtra(EXTRA_USE_CACHE_FIRST, it.useCacheFirst)
          putExtra(EXTRA_SAVE_REQUEST, it.saveCacheAfterRequest)
        }
      }

      // The callbacks are stored before the activity starts, so they are already set when onCreate
      // reads them through launchRecording.
      onReadyToRecord = readyToRecord
      effectListener = listener
      resultCallback = result

      context.startActivitySafely(intent)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    overridePendingTransition(R.anim.game_animate_none, R.anim.game_animate_none)
    configureWindow()

    // The !! needs this extra, and start always puts it from its non-null activityId.
    val activityId: String = intent.getStringExtra("extra_activity_id")!!
    val effectId: String? = intent.getStringExtra(EXTRA_EFFECT_ID)
    // start never sets this extra, so it is null for launches made through start.
    val sourceFrom: String? = intent.getStringExtra("extra_source_from")
    val closeAfterGame: Boolean = intent.getBooleanExtra(EXTRA_CLOSE_ACTIVITY, true)
    // For example, CacheStrategy(useCacheFirst=true, saveCacheAfterRequest=false) passed to start
    // is rebuilt with the same two values; the defaults false and true are used only if an extra
    // is missing.
    val cacheStrategy: CacheStrategy? = if (intent.hasExtra(EXTRA_USE_CACHE_FIRST)) {
      CacheStrategy(
          intent.getBooleanExtra(EXTRA_USE_CACHE_FIRST, false),
          intent.getBooleanExtra(EXTRA_SAVE_REQUEST, true)
      )
    } else {
      null
    }

    val compilePara: CompileExtraParam? = intent.getParcelableExtra(EXTRA_COMPILE_EXTRA)

    GameLauncher.launchGameWithPermission(
        context = this,
        activityId = activityId,
        effectId = effectId,
        closeAfterFinish = closeAfterGame,
        cacheStrategy = cacheStrategy,
        param = compilePara,
        sourceForm = sourceFrom,
        onError = { finish() },
        onLaunch = { launchRecording(it) }
    )
  }

  override fun finish() {
    // Clearing the static references stops this class from holding the caller's lambdas after it
    // closes.
    resultCallback = null
    effectListener = null
    onReadyToRecord = null
    overridePendingTransition(R.anim.game_animate_none, R.anim.game_animate_none)
    super.finish()
  }

  private fun launchRecording(intent: Intent) {
    GameLauncher.startGameActivity(
        this,
        intent,
        onReadyToRecord,
        effectListener,
        resultCallback
    )
    // Closing must follow startGameActivity, which reads the callback fields; finishing first
    // would pass nulls.
    finish()
  }

  private fun configureWindow() {
    // From Lollipop on, the layout extends under a transparent status bar; KitKat only gets a
    // translucent status bar, and older versions are left unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window?.apply {
        clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        decorView.systemUiVisibility =
          (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                  or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        statusBarColor = 0
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
  }
}
