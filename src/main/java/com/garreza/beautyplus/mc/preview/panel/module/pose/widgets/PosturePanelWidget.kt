/*
 * Hosts the posture panel: a tab pager of posture groups plus a collapse button, restyled by
 * camera ratio and driven by key-value events from the posture view model. onCreate must run
 * first: it finds the pager, builds the spring animator and button, applies the ratio with force,
 * and subscribes to five keys. Each event reaches dispatchChange through onChanged. A deep-link
 * selection is stored in pendingGroupId, category and subcategory until updatePanelInfo applies
 * it, and a null tabAdapter marks that tabs have not been built yet. Showing fetches panel info
 * and springs the pager in; hiding hides both views.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pose.widgets

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.garreza.beautyplus.R
import com.garreza.beautyplus.mc.preview.panel.module.pose.KeyValue
import com.garreza.beautyplus.mc.preview.panel.module.pose.PostureSelectInfo
import com.garreza.beautyplus.mc.preview.panel.module.pose.PostureViewModel
import com.garreza.beautyplus.mc.preview.panel.module.pose.Widget
import com.garreza.beautyplus.mc.preview.panel.module.pose.report.PostureReporter
import com.garreza.beautyplus.mc.preview.panel.view.PanelStateListener
import com.garreza.beautyplus.posture.IPostureProvider
import com.garreza.beautyplus.posture.PostureItem
import com.garreza.beautyplus.tab.DefaultPostureTabCallback
import com.garreza.beautyplus.tab.TabPagerAdapter
import com.garreza.beautyplus.tab.TabViewPager
import com.garreza.beautyplus.tab.posture.PosTabPagerAdapter
import com.garreza.beautyplus.tab.posture.PostureTabGroup
import com.garreza.beautyplus.tab.posture.PostureTabItem
import com.garreza.beautyplus.uimodule.view.EffectsButton
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.utils.CommonScreenUtils
import com.lemon.faceu.sdk.utils.FuLog
import com.lm.components.utils.ContentDescUtils
import java.util.ArrayList

/**
 * 姿势，UI 容器。
 */
class PosturePanelWidget(private var ratio: Int) : Widget(), Observer<Any> {

    private var effectsButton: EffectsButton? = null

    private var tabViewPager: TabViewPager? = null
    private var tabAdapter: TabPagerAdapter<PostureItem>? = null
    private lateinit var enterAnimation: SpringForce

    private var animator: SpringAnimation? = null

    private var panelShown: Boolean = false

    private var uiChangeListener: PanelStateListener? = null

    /**
     * -1L means no deep-link group is waiting, so updatePanelInfo falls back to the provider's
     * default group; it is reset to -1L after every panel info update.
     */
    private var pendingGroupId: Long? = -1L

    /**
     * Unlike pendingGroupId, category and subcategory are not reset after use, so later panel info
     * updates keep passing the last deep-link values to selectTab.
     */
    private var category: String? = null

    private var subcategory: String? = null
    /**
     * Once true, setCameraRatio no longer changes ratio; later ratio changes arrive only through
     * key_change_camera_ratio.
     */
    private var isInit = false

    @SuppressLint("ResourceAsColor")
    override fun onCreate() {
        super.onCreate()
        isInit = true

        // A damping ratio of 1 gives a critically damped spring with no overshoot; the final
        // position is 1px of translationY.
        enterAnimation = SpringForce(1.0f)
                .setDampingRatio(1.0f)
                .setStiffness(1500f)

        tabViewPager = contentView?.findViewById(R.id.tp_viewpager)
        tabViewPager?.isEnableSlip = false
        // Animates the pager's translationY; onPanelShowChanged starts it at 700px with velocity
        // 500 and it settles at the spring's final position.
        animator = SpringAnimation(tabViewPager, DynamicAnimation.TRANSLATION_Y, 1.0f)

        effectsButton = EffectsButton(FuCore.getCore().context)
        // force is true so the colors are applied even when the constructor ratio equals the
        // current one.
        updateRatio(ratio, true)
        setupEffectsButton()

        postureViewModel?.observeKey("key_panel_show", this, true)
        postureViewModel?.observeKey("key_change_camera_ratio", this, true)
        postureViewModel?.observeKey("key_update_panel_info", this, true)
        postureViewModel?.observeKey("key_update_panel_info_failed", this, true)
        postureViewModel?.observeKey("key_deep_link_posture_select", this, true)

        ContentDescUtils.setContentDescription(effectsButton,
                "Main_Posture_Panel_hide")
    }

    fun setCameraRatio(ratio: Int) {
        // 进行初始化的时候直接取默认的比例
        if (!isInit) {
            this.ratio = ratio
        }
    }

    fun setUiChangeListener(uiChange: PanelStateListener) {
        uiChangeListener = uiChange
    }

    private fun setupEffectsButton() {
        val lpRight = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Pins the button to the bottom-start corner, 14dp up and 10dp in.
        lpRight.gravity = Gravity.START or Gravity.BOTTOM
        lpRight.bottomMargin = CommonScreenUtils.dpToPx(14f)
        lpRight.leftMargin = CommonScreenUtils.dpToPx(10f)

        // Stays hidden until the first frame of the show animation reveals it.
        effectsButton?.visibility = View.GONE
        container?.addView(effectsButton, lpRight)

        effectsButton?.setOnClickEffectButtonListener(object : EffectsButton.EffectsButtonListener {
            override fun onClickEffectButton() {
                // 收起 Panel
                PostureReporter.setLineVisible(true)
                PostureReporter.reportPutaway("click_button")
                // Collapsing is left to the listener, which receives onReset; nothing here hides
                // the views directly.
                uiChangeListener?.onReset()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.widget_panel
    }

    override fun onDestroy() {
        super.onDestroy()
        postureViewModel?.unObserve(this)
        tabAdapter?.clear()
    }

    override fun onChanged(t: Any?) {
        val keyValue = t as KeyValue?
        dispatchChange(keyValue)
    }

    fun dispatchChange(keyValue: KeyValue?) {
        FuLog.i("Widget", "PosturePanelWidget onChanged key ${keyValue?.key} value ${keyValue?.value}")
        // TextUtils.isEmpty is true for a null key, and a null keyValue yields a null key, so
        // keyValue is non-null past this check.
        if (!isCreated() || TextUtils.isEmpty(keyValue?.key)) {
            return
        }
        when (keyValue!!.key) {
            "key_panel_show" -> {
                onPanelShowChanged(keyValue)
            }

            "key_change_camera_ratio" -> {
                updateRatio(keyValue.value as Int)
            }

            "key_update_panel_info" -> {
                updatePanelInfo(keyValue)
            }

            "key_update_panel_info_failed" -> {
                // A failed load shows the retry prompt only while the panel is open; otherwise it
                // just clears the loading state.
                if (panelShown) {
                    postureViewModel?.setKeyValue("key_retry_load_show", true)
                } else {
                    postureViewModel?.setKeyValue("key_loading_show", false)
                }

            }

            "key_deep_link_posture_select" -> {
                // Selects the group at once and also remembers it, so the next panel info update
                // selects it again with smooth scrolling.
                applySelectInfo(keyValue.value as PostureSelectInfo)
            }

            else -> {
            }
        }
    }

    private fun applySelectInfo(info: PostureSelectInfo) {
        // indexOfGroup returns the group count for an unknown id, for example 3 when three groups
        // exist and none match.
        val index = indexOfGroup(info.typeId)
        tabViewPager?.selectTab(index, true, info.category, info.projectName)
        pendingGroupId = info.typeId
        category = info.category
        subcategory = info.projectName
    }

    @SuppressLint("ResourceAsColor")
    private fun updateRatio(newRatio: Int, force: Boolean = false) {
        FuLog.i("Widget", "updateRatio:new ratio $newRatio ,old ratio $ratio")
        if (ratio == newRatio && !force) {
            return
        }
        ratio = newRatio

        val textColor: Int
        val textSelectedColor: Int
        val textBackgroundColor: Int
        val backgroundRes: Int
        // Ratios 0 and 3 get light text on a translucent background and the ic_fold_n button;
        // every other ratio, say 1, gets main_not_fullscreen_color text, app_color when selected,
        // on white.
        if (ratio == 0 || ratio == 3) {
            textColor = getColor(R.color.white_fifty_percent)
            textSelectedColor = getColor(R.color.white)
            textBackgroundColor = getColor(R.color.translucent_background)
            backgroundRes = R.drawable.ic_pos_none_n
        } else {
            textColor = getColor(R.color.main_not_fullscreen_color)
            textSelectedColor = getColor(R.color.app_color)
            textBackgroundColor = getColor(R.color.white)
            backgroundRes = R.drawable.ic_pos_none_n_w
        }

        tabViewPager?.setTabBackground(textBackgroundColor)
        tabViewPager?.setTabTextColors(textColor, textSelectedColor)
        tabViewPager?.setOriginalButtonBackground(backgroundRes)
        effectsButton?.setBackgroundResource(if (ratio == 0 || ratio == 3) R.drawable.ic_fold_n else R.drawable.ic_fold_n_w)
    }

    private fun updatePanelInfo(keyValue: KeyValue) {
        // Any arrival of panel info ends the loading state before the tabs are built.
        postureViewModel?.setKeyValue("key_loading_show", false)

        // The first arrival creates the adapter and adds tabs with the current ratio; later
        // arrivals only refresh the tab contents.
        if (tabAdapter == null) {
            tabAdapter = PosTabPagerAdapter(DefaultPostureTabCallback())
            tabViewPager?.setCameraRatio(ratio)
            tabViewPager?.addTabs(
                    buildTabGroups(keyValue.value as IPostureProvider),
                    tabAdapter!!,
                    postureViewModel)
        } else {
            tabViewPager?.refreshTabs(buildTabGroups(keyValue.value as IPostureProvider))
        }

        // With no pending deep link the provider's default group is used; otherwise the pending id
        // is used as is.
        val groupId: Long? = if (pendingGroupId != null && pendingGroupId!! == -1L) {
            postureViewModel?.getPostureProvider()?.getDefaultGroupId()
        } else {
            pendingGroupId
        }

        // Smooth scrolling only for a pending deep-link id; the default selection jumps straight
        // to its tab.
        val smooth = pendingGroupId == null || pendingGroupId!! != -1L
        tabViewPager?.selectTab(indexOfGroup(groupId), smooth, category, subcategory)
        pendingGroupId = -1L
    }

    /**
     * Linear search over the provider's groups: a null id or a missing provider gives 0, and an id
     * not found gives the number of groups.
     */
    private fun indexOfGroup(groupId: Long?): Int {
        var index = 0
        if (groupId == null) {
            return index
        }

        postureViewModel?.getPostureProvider()?.getGroups()?.let {
            for (group in it) {
                if (group.getGroupId() == groupId) {
                    return index
                }
                index++
            }
        }
        return index
    }

    private fun buildTabGroups(provider: IPostureProvider): MutableList<TabPagerAdapter.TabSection<PostureItem>> {
        val tabGroups = ArrayList<TabPagerAdapter.TabSection<PostureItem>>()
        // Each group becomes one section whose items carry the posture name and group name; a
        // group with no postures list becomes an empty section.
        for (group in provider.getGroups()!!) {
            val tabItems = ArrayList<TabPagerAdapter.TabItem<PostureItem>>()
            provider.getPosturesOfGroup(group.getGroupId())?.forEach {
                tabItems.add(PostureTabItem(it.name, group.name, it))
            }
            tabGroups.add(PostureTabGroup(group.displayName, group.name, tabItems, group))
        }
        return tabGroups
    }

    private fun onPanelShowChanged(keyValue: KeyValue) {
        val shown = keyValue.value as Boolean
        // dispatchChange reads this flag to choose between the retry prompt and clearing the
        // loading state.
        panelShown = shown
        if (shown) {
            postureViewModel?.fetchPanelInfo(false)
            PostureReporter.setHasShownTip(false)

            // Returning here also skips the margin update at the end of this method, so a repeated
            // show during the animation sends no margin.
            if (animator?.isRunning() == true) {
                return
            }

            // One-shot listener: on the first frame it shows loading if no provider exists yet,
            // reveals the button and pager, then removes itself.
            animator?.addUpdateListener(object : DynamicAnimation.OnAnimationUpdateListener {
                override fun onAnimationUpdate(animation: DynamicAnimation<*>, offset: Float, scale: Float) {
                    if (postureViewModel?.getPostureProvider() == null) {
                        postureViewModel?.setKeyValue("key_loading_show", true)
                    }
                    effectsButton?.visibility = View.VISIBLE
                    tabViewPager?.visibility = View.VISIBLE
                    animation.removeUpdateListener(this)
                }
            })
            animator?.setSpring(enterAnimation)?.setStartValue(700f)?.setStartVelocity(500f)?.start()
        } else {
            // click_screen is reported only when the line is not visible and a tip has been shown;
            // clicking the button sets the line visible first, so the button's own collapse avoids
            // this report.
            if (!PostureReporter.isLineVisible() && PostureReporter.isHasShownTip()) {
                PostureReporter.reportPutaway("click_screen")
            }
            postureViewModel?.setKeyValue("key_loading_show", false)
            effectsButton?.visibility = View.GONE
            tabViewPager?.visibility = View.GONE
        }

        // Sends the content height while shown and -1 when hidden or when there is no content
        // view.
        val margin = if (contentView != null && shown) contentView!!.height else -1
        postureViewModel?.setKeyValue("key_adjust_two_icon_margin", margin)

    }
}
