/*
 * Shows a floating entrance button whose icon and target come from H5EntranceController. init
 * finds the views, builds an image callback that shows or hides the button by moving it
 * horizontally, binds the tap handler and registers on the EventBus. An H5RefreshEvent posts a
 * refresh runnable to the main looper; that runnable loads the icon, and a successful load reveals
 * the button if the listener's canShow() allows it. A tap hides the button and starts the pose
 * game, an app link, a deeplink or a web page, then reports "click_h5_option". Call onDestroy
 * after init to remove the bus listener.
 */
package com.garreza.beautyplus.mc.preview.h5.module

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import com.garreza.beautyplus.R
import com.garreza.beautyplus.libgame.GameFacade
import com.garreza.beautyplus.route.Router
import com.garreza.beautyplus.uimodule.view.EffectsLayout
import com.garreza.beautyplus.uimodule.view.EffectsLayout.GestureCallback
import com.garreza.beautyplus.webjs.WebJSActivity
import com.garreza.beautyplus.webjs.event.H5RefreshEvent
import com.lemon.brush.report.BrushReporter
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.utils.PackageUtils
import com.lemon.faceu.sdk.event.Event
import com.lemon.faceu.sdk.event.EventBus
import com.lemon.faceu.sdk.event.EventListener
import com.lm.components.imageload.ImageLoadCallback
import com.lm.components.imageload.AppImageLoader
import com.lm.components.imageload.fresco.FrescoImageView
import com.lm.components.utils.ClickUtils
import com.lm.components.utils.ContentDescUtils
import com.lm.components.utils.StringUtils2
import com.lm.components.utils.StringUtils3

class H5BtnView {

    /**
     * Refreshes are posted to the main looper, so icon loading and view changes run on the UI
     * thread whatever thread calls postRefresh.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    private var entranceIcon: FrescoImageView? = null
    private var entranceBtn: EffectsLayout? = null
    private var imageCallback: ImageLoadCallback? = null
    private var listener: PostureGameListener? = null
    /**
     * Button height in pixels, read from R.dimen.h5_btn_size in init. It is 0 until then, and both
     * layout methods use it for the button height.
     */
    var height: Int = 0
    var activity: Activity? = null

    fun setListener(listener: PostureGameListener) {
        this.listener = listener
    }

    fun init(activity: Activity, rootView: View) {
        this.activity = activity
        height = activity.resources
            .getDimension(R.dimen.h5_btn_size).toInt()
        entranceIcon = rootView.findViewById(R.id.h5_entrance_icon)
        entranceBtn = rootView.findViewById(R.id.h5_entrance_btn)
        ContentDescUtils.setContentDescription(entranceBtn, "main_button_h5")
        // A successful load shows the button only when a listener is set and its canShow() returns
        // true; with no listener the button keeps its current position.
        imageCallback = object : ImageLoadCallback {
            override fun onSuccess() {
                listener?.apply {
                    if (canShow()) entranceBtn?.translationX = 0f
                }
            }

            override fun onFailure() {
                // moves the button off screen to hide it
                entranceBtn?.translationX = -1000f
            }
        }
        bindGesture(activity)
        // The bus keeps dataOkListener, which captures this object and its activity, until
        // onDestroy removes it.
        EventBus.getInstance().addListener("H5EntranceDataOkEvent", dataOkListener)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindGesture(activity: Activity) {
        entranceBtn?.setGestureLsn(object : GestureCallback {
            override fun onLongPressed() {

            }

            // Returns true only when WebJSActivity is started. A fast double click, the pose game,
            // the app link branch and the deeplink branch all return false.
            override fun onSingleTapped(): Boolean {
                if (ClickUtils.isFastDoubleClick()) {
                    return false
                }
                // The button is hidden at once, and only the image callback after a later refresh
                // moves it back.
                entranceBtn?.translationX = -1000f
                val currentJumpUrl = H5EntranceController.getInstance().currentJumpUrl
                val currentAppLink = H5EntranceController.getInstance().currentApplink
                val currentProject = H5EntranceController.getInstance().currentProject
                val deeplink = H5EntranceController.getInstance().currentDeeplink
                if (H5EntranceController.getInstance().isSurveyShowing) {
                    FuCore.getCore().setSurveyClicked(true)
                }

                // The sentinel image URL "pose_game" makes the entrance start the game, and no
                // click event is reported for it.
                if ("pose_game" == H5EntranceController.getInstance().currentImageUrl) {
                    GameFacade.apply {
                        GameFacade.startGame(activity, this.getGameText(16), "h5_icon")
                    }
                    return false
                }

                val map = hashMapOf<String, String>()
                // The app link branch is taken only if the link is non-empty and openAppLink
                // returns true. If opening fails, the deeplink is tried next, then the web page.
                if (!StringUtils3.isEmpty(currentAppLink)
                    && PackageUtils.openAppLink(currentAppLink, activity)
                ) {
                    map["url"] = H5EntranceController.getInstance().currentApplink
                    map["type"] = "applink"
                    H5EntranceController.getInstance().reportEventWithParams(
                        "click_h5_option",
                        map
                    )
                } else if (!StringUtils3.isEmpty(deeplink)) {
                    // parseUriWithGroup may return null; then nothing is routed, but the click is
                    // still reported.
                    Router.getRouter().parseUriWithGroup(
                        Uri.parse(deeplink), "h5_deeplink",
                        currentProject
                    )?.route(null, null, null)
                    map["url"] = H5EntranceController.getInstance().currentDeeplink
                    map["type"] = "deeplink"
                    H5EntranceController.getInstance().reportEventWithParams(
                        "click_h5_option",
                        map
                    )
                } else {
                    val intent = Intent()
                    val bundle = Bundle()

                    intent.setClass(
                        activity,
                        WebJSActivity::class.java
                    )
                    bundle.putString(
                        "web_js_activity_arg_page_url",
                        currentJumpUrl
                    )
                    bundle.putString("web_js_project_name", currentProject)
                    BrushReporter.setEnterFrom("main")
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                    map["url"] = H5EntranceController.getInstance().currentJumpUrl
                    map["type"] = "deeplink"
                    H5EntranceController.getInstance().reportEventWithParams(
                        "click_h5_option",
                        map
                    )
                    return true
                }
                return false
            }

        })
    }

    /**
     * Posts instead of running directly, so the refresh runs on the main thread after any pending
     * work.
     */
    fun postRefresh() {
        uiHandler.post(entranceRefresher)
    }

    /**
     * Removes a refresh that has not yet run and hides the button off screen.
     */
    fun cancelRefresh() {
        uiHandler.removeCallbacks(entranceRefresher)
        entranceBtn?.apply {
            clearAnimation()
            translationX = -1000f
        }
    }

    private val entranceRefresher = Runnable {
        activity?.run {
            // Activity.isDestroyed exists only from API 17, so older versions skip this check.
            if (Build.VERSION.SDK_INT >= 17 && isDestroyed) return@run
            val currentUrl = H5EntranceController.getInstance().currentImageUrl
            // Does nothing when there is no image URL or init has not run yet, because
            // imageCallback is still null.
            if (StringUtils2.isEmpty(currentUrl) || imageCallback == null) {
                return@run
            }
            if (entranceIcon == null) return@run
            // The pose game uses a bundled drawable instead of a remote URL, and the same callback
            // decides visibility.
            if ("pose_game" == currentUrl) {
                AppImageLoader.loader
                    .loadResource(entranceIcon!!, R.drawable.ic_pose_game_entrance, imageCallback!!)
            } else {
                AppImageLoader.loader
                    .load(entranceIcon!!, currentUrl!!, imageCallback!!)
            }
        }
    }

    private val dataOkListener = object : EventListener {
        override fun onEvent(event: Event?): Boolean {
            // Only H5RefreshEvent triggers a refresh. Every event, of any type, gets true back.
            if (event is H5RefreshEvent) {
                postRefresh()
            }
            return true
        }

    }

    /**
     * The width keeps the background's aspect ratio at the fixed height. For example, a 200x100
     * intrinsic background with height 120 gives width (200/100)*120 = 240. With no background the
     * button is square.
     */
    fun layoutBottom(bottomMargin: Int) {
        entranceBtn?.apply {
            var h = this@H5BtnView.height
            this.background?.let {
                h = ((it.intrinsicWidth * 1.0f / it.intrinsicHeight) * this@H5BtnView.height).toInt()
            }

            val params = RelativeLayout.LayoutParams(h, this@H5BtnView.height)
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            // The verb value 1 is RelativeLayout.TRUE, which turns horizontal centring on.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1)
            params.bottomMargin = bottomMargin
            layoutParams = params
        }
    }

    /**
     * Same sizing as layoutBottom, but the button is anchored to the parent's top edge with the
     * given margin.
     */
    fun layoutTop(topMargin: Int) {
        entranceBtn?.apply {
            var h = this@H5BtnView.height
            this.background?.let {
                h = ((it.intrinsicWidth * 1.0f / it.intrinsicHeight) * this@H5BtnView.height).toInt()
            }

            val params = RelativeLayout.LayoutParams(h, this@H5BtnView.height)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1)
            params.topMargin = topMargin
            layoutParams = params
        }
    }

    fun onDestroy() {
        EventBus.getInstance().removeListener("H5EntranceDataOkEvent", dataOkListener)
    }

    fun setAlpha(value: Float) {
        entranceBtn?.alpha = value
    }

    /**
     * The button's y position truncated to Int, or 0 when init has not found the button.
     */
    fun getEntranceY(): Int = entranceBtn?.y?.toInt() ?: 0

    /**
     * canShow() decides whether a loaded icon reveals the button. onAction is not called anywhere
     * in this class.
     */
    interface PostureGameListener {
        fun onAction()
        /**
         * 判断当前模块是否可以显示
         */
        fun canShow(): Boolean
    }
 }
