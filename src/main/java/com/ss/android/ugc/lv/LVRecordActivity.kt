/*
 * Hosts the recording screen: onCreate pads the top for a notch, checks that LVRecorderClient is
 * initialised, mounts one LVRecordRootScene into fl_root and sets up an orientation listener that
 * feeds the preview scene. Audio focus is taken on resume and given up on pause, and the
 * orientation listener is enabled on resume and disabled on stop. Back presses and non-matching
 * results go to the root scene and its child scenes, while a successful replacement result is
 * returned to the caller together with the material the screen was opened with.
 */
package com.ss.android.ugc.lv

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.scene.Scene
import com.bytedance.scene.g
import com.bytedance.scene.o
import com.ss.android.ugc.lv.util.AudioFocusHelper
import com.ss.android.ugc.lv.util.SimpleOrientationListener
import com.ixdenor.infrastructure.device.DeviceNotchUtil

class LVRecordActivity : AppCompatActivity() {

    private lateinit var listener: SimpleOrientationListener

    companion object {
        /**
         * startActivity launches this screen for a result with this code, and onActivityResult
         * treats RESULT_OK with this code as a finished replacement.
         */
        const val REQUEST_CODE_REPLACE_VIDEO: Int = 13923

        val KEY_VIEO_LENGTH: String = "key_vieo_length"
        val KEY_RECORD_MODE: String = "key_record_mode"
        val KEY_CANVAS_SIZE: String = "key_canvas_size"
        val KEY_ALIGN_MODE: String = "key_align_mode"
        val KEY_MATERIAL: String = "key_material"
        val KEY_VIDEO_REVERSE: String = "key_video_reverse"

        fun startActivity(activity: Activity, intent: Intent) {
            intent.setClass(activity, LVRecordActivity::class.java)
            activity.startActivityForResult(intent, REQUEST_CODE_REPLACE_VIDEO)
        }
    }

    private lateinit var rootScene: LVRecordRootScene

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lv_record)
        adjustBaseLine()

        try {
            // If initialisation throws IllegalStateException, the screen closes and returns before
            // rootScene and listener are assigned.
            LVRecorderClient.ensureInit()
        } catch (ex: IllegalStateException) {
            finish()
            return
        }


        val viewProvider = LVRecordRootScene.defaultViewProvider(findViewById(R.id.fl_root))
        // Kept in a field so later callbacks can find its child scenes by tag.
        rootScene = LVRecordRootScene(viewProvider)
        g
            .a(this, LVRecordRootScene::class.java)
            .dH(R.id.fl_root)
            .a(object : o {
                // The factory hands back the prebuilt rootScene when asked for its class name, and
                // null for any other class.
                override fun instantiateScene(cl: ClassLoader, className: String, args: Bundle?): Scene? {
                    return if (LVRecordRootScene::class.java.name == className) {
                        rootScene
                    } else null
                }
            })
            .cS(false)
            .Su()

        listener = object : SimpleOrientationListener(applicationContext) {
            override fun onSimpleOrientationChanged(orientation: Int, degree: Int) {
                val previewScene =
                    rootScene.findSceneByTag("LVRecordPreviewScene") as LVRecordPreviewScene?
                if (orientation == 2) {
                    previewScene?.onOrientationChange(orientation, degree)
                } else if (orientation == 1) {
                    previewScene?.onOrientationChange(orientation, degree)
                }
            }
        }

        LVRecorderClient.onEvent("show_shoot_page")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onResume() {
        super.onResume()
        (AudioFocusHelper.requestAudioFocus(this))
        listener.enable()
    }

    override fun onPause() {
        super.onPause()
        AudioFocusHelper.abandonAudioFocus(this)
    }

    override fun onStop() {
        super.onStop()
        listener.disable()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_REPLACE_VIDEO && resultCode == Activity.RESULT_OK) {
            // The material from the intent that opened this screen is added to the result, so the
            // caller gets it back with the returned data.
            data?.putExtra(KEY_MATERIAL, intent.getParcelableExtra<Parcelable>(KEY_MATERIAL) as Parcelable)
            setResult(Activity.RESULT_OK, data)
            finish()
        } else {
            val recordBtnScene =
                rootScene.findSceneByTag("LVRecordButtonScene") as LVRecordButtonScene?
            recordBtnScene?.tryRestoreRecordState()
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // The root scene gets the back press first; the activity handles it only when the scene
        // returns false.
        if (rootScene.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * 根据刘海屏设置顶部的Padding
     */
    private fun adjustBaseLine() {
        val root = findViewById<FrameLayout>(R.id.fl_root)
        root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val root = findViewById<FrameLayout>(R.id.fl_root)
                // The listener removes itself on the first layout pass, so the padding is applied
                // only once.
                root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val safeInset = DeviceNotchUtil.getNotchHeight(this@LVRecordActivity)
                if (safeInset > 0) {
                    // Top padding becomes half the notch height, e.g. a 91 px notch gives 45 px by
                    // integer division; the other paddings stay, and without a notch nothing
                    // changes.
                    root.setPadding(root.paddingLeft, safeInset / 2, root.paddingRight, root.paddingBottom)
                }
            }

        })
    }
}
