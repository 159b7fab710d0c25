/*
 * Builds, in onCreate, a full-size pose picture view and a bottom-start row of two clickable icons
 * inside the widget's container, then listens to six PostureViewModel keys. Each event reaches
 * onChanged, which updates the remembered pose item, the camera ratio, the icons' visibility or
 * their bottom margin. It calls showPose whenever the pose or ratio may have changed, so the
 * picture always matches the latest pair. Clicks on the icons go straight to the Listener given at
 * construction, and onDestroy stops observing.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pose.widgets

import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.garreza.beautyplus.R
import com.garreza.beautyplus.mc.preview.panel.module.pose.KeyValue
import com.garreza.beautyplus.mc.preview.panel.module.pose.PostureEventKeys
import com.garreza.beautyplus.mc.preview.panel.module.pose.Widget
import com.garreza.beautyplus.posture.PostureItem

/**
 * The pose outline over the preview (the picked pose's picture for the camera ratio) and the two
 * icons beside the pose panel: "original" (no pose) and the pose game.
 */
class ImageWidget(private var ratio: Int, private val listener: Listener) : Widget(), Observer<Any> {

    interface Listener {
        fun onOriginalClick()

        fun onGameClick()
    }

    private var poseImage: ImageView? = null
    private var icons: LinearLayout? = null
    private var shownItem: PostureItem? = null

    /**
     * With no container nothing is built or observed, so the views stay null and every later use
     * of them is null-safe.
     */
    override fun onCreate() {
        super.onCreate()
        val ctx = container?.context ?: return
        poseImage = ImageView(ctx).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            visibility = View.GONE
        }
        // Added before the icon row, so the FrameLayout draws the icons above the picture.
        container?.addView(poseImage, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        icons = LinearLayout(ctx).apply { orientation = LinearLayout.HORIZONTAL }
        val original = ImageView(ctx).apply {
            setBackgroundResource(R.drawable.ic_pos_none_n)
            setOnClickListener { listener.onOriginalClick() }
        }
        val game = ImageView(ctx).apply {
            setBackgroundResource(R.drawable.ic_pos_game)
            setOnClickListener { listener.onGameClick() }
        }
        icons?.addView(original)
        icons?.addView(game)
        container?.addView(icons, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.BOTTOM))

        postureViewModel?.observeKey(PostureEventKeys.KEY_UPDATE_SHOW_INFO, this, true)
        postureViewModel?.observeKey(PostureEventKeys.KEY_SHOW_POSTURE_IMAGE, this, false)
        postureViewModel?.observeKey(PostureEventKeys.KEY_HIDE_POSTURE_IMAGE, this, false)
        postureViewModel?.observeKey(PostureEventKeys.KEY_HIDE_POSTURE_TWO_ICON, this, true)
        postureViewModel?.observeKey(PostureEventKeys.KEY_ADJUST_TWO_ICON_MARGIN, this, true)
        postureViewModel?.observeKey(PostureEventKeys.KEY_CHANGE_CAMERA_RATIO, this, true)
    }

    override fun onChanged(t: Any?) {
        // A null value is ignored, while a value of any other type would fail this cast.
        val keyValue = t as KeyValue? ?: return
        // Events that arrive after onDestroy has cleared the created flag are dropped.
        if (!isCreated()) {
            return
        }
        when (keyValue.key) {
            PostureEventKeys.KEY_UPDATE_SHOW_INFO -> {
                shownItem = keyValue.value as PostureItem?
                showPose()
            }
            PostureEventKeys.KEY_SHOW_POSTURE_IMAGE -> showPose()
            PostureEventKeys.KEY_HIDE_POSTURE_IMAGE -> {
                // With value true the pose is also forgotten, so a later show event keeps the
                // picture hidden. Otherwise the image is only hidden, and a show event redraws the
                // same pose.
                if (keyValue.value == true) {
                    shownItem = null
                }
                poseImage?.visibility = View.GONE
            }
            PostureEventKeys.KEY_HIDE_POSTURE_TWO_ICON ->
                icons?.visibility = if (keyValue.value == true) View.GONE else View.VISIBLE
            PostureEventKeys.KEY_ADJUST_TWO_ICON_MARGIN -> {
                val margin = keyValue.value as Int
                // The layout params are null until onCreate has added the icon row, and the event
                // is then dropped.
                val lp = icons?.layoutParams as FrameLayout.LayoutParams? ?: return
                // Negative margins are clamped, so -20 gives 0 while 48 stays 48.
                lp.bottomMargin = if (margin < 0) 0 else margin
                icons?.layoutParams = lp
            }
            PostureEventKeys.KEY_CHANGE_CAMERA_RATIO -> {
                ratio = keyValue.value as Int
                showPose()
            }
        }
    }

    /**
     * The picked pose's picture for the ratio: 1:1, 3:4, or 9:16 for full screen and 9:16.
     */
    private fun showPose() {
        val item = shownItem
        // A missing or not yet ready pose hides the picture instead of showing a stale one.
        if (item == null || !item.isReady) {
            poseImage?.visibility = View.GONE
            return
        }
        // Ratio 1 picks the 3:4 path and 2 the 1:1 path. Any other value, such as 0 or 3, picks
        // the 9:16 path.
        val path = when (ratio) {
            1 -> item.posturePathWith34
            2 -> item.posturePathWith11
            else -> item.posturePathWith916
        }
        // A null path, or a file that BitmapFactory cannot decode, gives a null bitmap, which
        // hides the view.
        val bitmap = if (path == null) null else BitmapFactory.decodeFile(path)
        poseImage?.setImageBitmap(bitmap)
        poseImage?.visibility = if (bitmap != null) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        postureViewModel?.unObserve(this)
    }
}
