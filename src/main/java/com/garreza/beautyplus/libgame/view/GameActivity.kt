/*
 * Hosts the game screen while the game SDK is initialized, and closes at once when it isn't. Both
 * onCreate and onNewIntent copy the same fixed set of launch extras into the arguments of an
 * EffectGameFragment placed in the content container. The back key goes to that fragment first.
 * finish undoes the session state: it releases the recording environment, clears the SDK callbacks
 * and downloader, and resets the facade error code.
 */
package com.garreza.beautyplus.libgame.view

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.garreza.beautyplus.libgame.GameFacade
import com.garreza.beautyplus.libgame.GameSdkManager
import com.garreza.beautyplus.libgame.R
import com.garreza.beautyplus.libgame.controller.AudioFocusManager
import com.garreza.beautyplus.libgame.downloader.GameResDownloader
import com.garreza.beautyplus.libgame.model.RecordMode
import com.garreza.beautyplus.libgame.recorder.GameRecordEnvironment

class GameActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val sdkManager = GameSdkManager.instance
    // Without an initialized SDK the activity closes before any window setup or fragment creation.
    if (!sdkManager.isInitialized) {
      finish()
      return
    }
    overridePendingTransition(R.anim.game_right_in, R.anim.game_animate_none)
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    // This runs only on first creation; after recreation the fragment manager restores the
    // existing fragment, so adding again would stack a second copy.
    if (savedInstanceState == null) {
      val args = Bundle()
      copyIntentExtras(intent, args)
      val fragment = EffectGameFragment.newInstance(args)
      supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
    }
    // This is registered on every creation, including recreation, because each activity instance
    // has its own lifecycle.
    lifecycle.addObserver(AudioFocusManager.create(this))
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    // Later getIntent calls then see the newest extras, not the ones the activity was first
    // started with.
    setIntent(intent)
    if (!GameSdkManager.instance.isInitialized) {
      finish()
      return
    }
    val fragment =
        supportFragmentManager.findFragmentById(android.R.id.content) as? EffectGameFragment ?: return
    if (intent != null) {
      // New extras are merged into the existing arguments, so keys not written by copyIntentExtras
      // are kept.
      val fragArg = fragment.arguments ?: Bundle()
      copyIntentExtras(intent, fragArg)
      fragment.arguments = fragArg
    }
    fragment.refreshState()
    fragment.reset()
  }

  /**
   * Every key is written even when the intent lacks it: missing strings and parcelables become
   * null, bar height becomes 0, record mode becomes MODE_NORMAL.mode and close-after-finish
   * becomes true, so old values are replaced by these defaults.
   */
  private fun copyIntentExtras(intent: Intent, args: Bundle) {
    args.putString("extra_activity_id", intent.getStringExtra("extra_activity_id"))
    args.putParcelable(
        "extra_effect_resource",
        intent.getParcelableExtra<Parcelable>("extra_effect_resource")
    )
    args.putParcelable(
        "extra_compile_param",
        intent.getParcelableExtra<Parcelable>("extra_compile_param")
    )
    args.putInt(
        "extra_av_navigation_bar_height",
        intent.getIntExtra("extra_av_navigation_bar_height", 0)
    )
    args.putInt(
        "extra_record_mode",
        intent.getIntExtra("extra_record_mode", RecordMode.MODE_NORMAL.mode)
    )
    args.putBoolean(
        "extra_close_after_finish",
        intent.getBooleanExtra("extra_close_after_finish", true)
    )
    args.putString(
        "extra_source_from",
        intent.getStringExtra("extra_source_from")
    )
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      val fragment = supportFragmentManager.findFragmentById(android.R.id.content)
      // Only when handleBackPress returns false does the default back handling run.
      if (fragment is EffectGameFragment && fragment.handleBackPress()) {
        return true
      }
    }
    return super.onKeyDown(keyCode, event)
  }

  override fun finish() {
    super.finish()
    // The exit animation is set after super.finish so it applies to this closing transition.
    overridePendingTransition(R.anim.game_animate_none, R.anim.game_right_out)
    val sdkManager = GameSdkManager.instance
    if (sdkManager.isInitialized) {
      GameRecordEnvironment.release()
      sdkManager.resultCallback = null
      sdkManager.gameStateListener = null
      GameResDownloader.forceClear()
    }
    // This reset happens even when the SDK is not initialized.
    GameFacade.instance.errorCode = 0
  }
}
