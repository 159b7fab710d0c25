/*
 * Runs onboarding guides one at a time. show checks a type's stored flag, then displays it either
 * as a dialog anchored to the target view or as a fragment in base_container; if a guide is
 * already up, the request is cached instead. currentGuide and state are shared through this
 * singleton, so a new guide can start only after the current one ends. hideGuide ends the current
 * guide, normally marks its type as shown, removes any highlight mask, and then replays the next
 * ready cached request in GuideSettings key order. Destroying the activity that owns the guide's
 * target also calls hideGuide.
 */
package com.ixdenor.libguide

import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libguide.highlight.BackKeyMaskView
import com.ixdenor.libguide.highlight.relativeLocation
import com.ixdenor.libguide.impl.AddTransitionsGuide
import com.ixdenor.libguide.impl.BackToToolbarGuide
import com.ixdenor.libguide.impl.ChangeMaterialLength
import com.ixdenor.libguide.impl.ChangeMaterialLocation
import com.ixdenor.libguide.impl.ClickNextPreviewGuide
import com.ixdenor.libguide.impl.ClipDiscoverGuide
import com.ixdenor.libguide.impl.DiscoverMaterialsGuide
import com.ixdenor.libguide.impl.LongPressAdjustmentOrder
import com.ixdenor.libguide.impl.SelectMaterialGuide
import com.ixdenor.libguide.impl.ZoomTimelineGuide
import com.ixdenor.libguide.impl.ZoomVideoGuide
import java.lang.ref.WeakReference
import java.util.WeakHashMap

object GuideManager {

    const val TAG = "GuideManager"
    const val STATE_IDLE = 1//空闲
    const val STATE_SHOWING = 0//新手引导正在显示

    /**
     * Holds STATE_IDLE or STATE_SHOWING; show starts a guide only while it is STATE_IDLE.
     */
    @Volatile
    var state = STATE_IDLE //状态控制
    /**
     * The guide on screen, or null. A non-null value blocks new guides even when state is idle,
     * and hideGuide is the only place that sets it back to null.
     */
    private var currentGuide: GuideHost? = null
    /**
     * Deferred show requests keyed by guide type; a later request for the same type replaces the
     * earlier entry.
     */
    private var cache = WeakHashMap<String, GuideCacheData>()
    /**
     * True only while a show attempt is running inside the posted block.
     */
    @Volatile
    private var pending: Boolean = false
    /**
     * Set when a highlight mask is added so removeMask can find it later; removeMask always resets
     * it to null.
     */
    var activity: FragmentActivity? = null

    /**
     * The lock covers only the post call: the checks and the display run later on the target's
     * message queue, outside this lock.
     */
    @Synchronized
    fun show(
        type: String,
        target: View,
        showHeightLight: Boolean = false,
        heightLightClickIn: Boolean = false,
        guideStateCallback: ((type: String, state: Int) -> Unit) = { _: String, _: Int -> }) {
        target.post {
            //显示的引导类型，开关处于打开状态，显示状态为空闲
            if (shouldShowGuide(type)  && state == STATE_IDLE && currentGuide == null && !pending) {
                pending = true
                // A type with no show type, such as cut.same.next.entrance, passes shouldShowGuide
                // but displays nothing here; it still gets the lifecycle observer and tag, and
                // state stays idle.
                if (getGuideShowType(type) == "dialog") {
                    showDialogGuide(type, target, guideStateCallback, showHeightLight, heightLightClickIn)
                } else if (getGuideShowType(type) == "fragment") {
                    // The cast requires the target's context to be a FragmentActivity; the guide
                    // fragment goes into that activity's base_container.
                    showFragmentGuide(type, (target.context as FragmentActivity).supportFragmentManager, target, guideStateCallback)
                }
                //监听Activity生命周期
                observeActivityLifecycle(target)
                //通过tag确定正在显示的guide
                target.tag = type
                pending = false
            } else if (shouldShowGuide(type)){
                // Entries hold the target and the options through weak references, so the cache
                // does not keep the view alive until showCachedGuide replays them.
                cache[type] = GuideCacheData(getGuideShowType(type), WeakReference(type), WeakReference(target), guideStateCallback, WeakReference(showHeightLight), WeakReference(
                    heightLightClickIn
                ))
                GuideLogger.d(TAG, "缓存GuideFragment:$type")
            }
        }
    }

    @Synchronized
    private fun showFragmentGuide(type: String, fragmentManager: FragmentManager?, target: View, guideStateCallback: ((type: String, code: Int) -> Unit) = { _: String, _: Int -> }){
        //宿主容器视图在屏幕中的位置

        val rect = target.relativeLocation()
        // The rect is the target's bounds on screen: a 50x40 view at (100, 200) gives Rect(100,
        // 200, 150, 240).
        currentGuide = createGuide(type, null, Rect(rect.first, rect.second, rect.first + target.width, rect.second + target.height), guideStateCallback)
        // Fragment-style guides must be Fragment subclasses or this cast throws; the guide type is
        // passed in the arguments under guide.type.
        with(currentGuide as Fragment) {
            this.arguments = Bundle().apply {
                this.putString("guide.type", type)
            }
            // State becomes showing before the commit, so with a null fragmentManager nothing is
            // committed but the state still changes.
            state = STATE_SHOWING
            fragmentManager?.beginTransaction()?.replace(R.id.base_container, this)?.commitAllowingStateLoss()
        }
        GuideLogger.d(TAG, "展示$currentGuide")
    }

    @Synchronized
    private fun showDialogGuide(type: String, target: View, guideStateCallback: ((type: String, state: Int) -> Unit) = { _: String, _: Int -> },showHeightLight:Boolean = false, heightLightClickIn  :Boolean= false){
        // The guide's state callback is wrapped so the highlight mask is added before the caller's
        // callback runs.
        currentGuide = createGuide(type, target, null){ type: String, state: Int ->
            //状态为0且需要高亮时，添加蒙版
            if (state == 0 && showHeightLight){
                // Kept so removeMask can look up the mask in this activity later.
                activity = target.context as FragmentActivity
                // The mask is added to the root view, above all of the window's content.
                val contentFrame: ViewGroup = target.rootView as ViewGroup
                val maskView = BackKeyMaskView(target.context)
                maskView.heightLightClickIn = heightLightClickIn
//                view位于屏幕中的位置=视图左上角到屏幕原点的x距离、y距离
                val rect = target.relativeLocation()
                GuideLogger.d(TAG, "计算出view位于屏幕中的位置${rect.first},${rect.second}")
                ScreenSizeUtils.getScreenSize(target.context)
                if (type != "material.warehouse"){//只露出目标视图区域
                    maskView.setMaskSize(RectF(rect.first.toFloat(), rect.second.toFloat(),
                        rect.first + target.width.toFloat(),
                        rect.second + target.height.toFloat()
                    ))
                }else{//整个屏幕区域
                    val screenSize = ScreenSizeUtils.getScreenSize(target.context)
                    maskView.setMaskSize(RectF(0f,0f,
                        screenSize.x.toFloat(),
                        screenSize.y.toFloat()
                    ))
                }
                //点击蒙版隐藏弹窗
                maskView.setOnClickListener { hideGuide() }
                // Because the click listener calls hideGuide with its defaults, tapping the mask
                // marks the guide shown, removes this mask and replays the cache.
                contentFrame.addView(maskView)
            }
            // The caller's callback runs for every state code, with or without a mask.
            guideStateCallback.invoke(type, state)
        }
        // A guide that reports itself unavailable is dropped without being marked shown, and the
        // cache is cleared rather than replayed.
        if (currentGuide?.isAvailable() != true){
            hideGuide(true, false)
            GuideLogger.d(TAG, "Dialog显示失败")
            state = STATE_IDLE
            return
        }
        state = STATE_SHOWING
        GuideLogger.d(TAG, "展示GuideDialog$currentGuide")
    }

    /**
     * Only FragmentActivity contexts are observed; every show call that reaches the display branch
     * adds another observer to the activity.
     */
    private fun observeActivityLifecycle(target: View){
        if (target.context !is FragmentActivity) return
        (target.context as FragmentActivity).lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // The tag set in show ties the destroyed activity's target to the current guide,
                // so destroying an unrelated screen leaves the guide alone.
                if ( currentGuide?.getGuideName() == target.tag){
                    GuideLogger.d(TAG, "activity onDestroy")
                    hideGuide()
                }
            }
        })
    }

    private fun showCachedGuide(){
        if (cache.isEmpty()) return
        // Cached guides are replayed in GuideSettings.getKeys() order, one at a time, and the
        // return stops after the first ready entry. show rechecks every condition, so a type no
        // longer enabled is not shown.
        for (t in GuideSettings.getKeys()){
            // The entry is removed before show runs; if show still cannot display it when its
            // posted block runs, show caches it again.
            cache[t]?.apply {
                if (isReady()){
                    GuideLogger.d(TAG, " 从缓存中显示${type!!.get()}")
                    cache.remove(t)
                    show(type!!.get()!!, target!!.get()!!, showHeightLight!!.get()!!, heightLightClickIn!!.get()!!,guideStateCallback)
                    return
                }
            }
        }
    }


    /**
     * hide=true skips marking the guide as shown, so it can appear again later;
     * continuedToShow=false discards all cached requests instead of replaying the next one.
     */
    fun hideGuide(hide: Boolean = false, continuedToShow: Boolean = true) {
        GuideLogger.d(TAG, "隐藏:${hide},继续显示:${continuedToShow}")
        if (currentGuide != null) {
            if (!hide) markGuideShown(guideName = currentGuide!!.getGuideName())
            currentGuide?.dismiss()
            //移除蒙层
            removeMask()
            state = STATE_IDLE
        }
        GuideLogger.d(TAG, "Dialog消失" + this.currentGuide.toString())
        // Cleared even when no guide was current, so calling hideGuide with nothing showing only
        // runs the cache step.
        this.currentGuide = null
//        继续展示缓存
        if (continuedToShow){
            showCachedGuide()
        }else{
            cache.clear()
        }
    }

    private fun removeMask(){
        // The mask is found by the id heightLightMaskView in the activity saved when the mask was
        // added; if none is found, only the saved activity is cleared.
        val maskView = activity?.findViewById<BackKeyMaskView>(com.ixdenor.libguide.R.id.heightLightMaskView)
        if (maskView != null){
            GuideLogger.d(TAG, "移除蒙版")
            val rootLayout = maskView.parent as ViewGroup
            rootLayout.removeView(maskView)
        }
        activity = null
    }


    /**
     * Chooses the display path in show; any type not listed maps to an empty string and is not
     * displayed.
     */
    private fun getGuideShowType(guideType: String): String {
        return when (guideType) {
            "zoom.video", "zoom.timeline",  "long.press.adjustment.order", "change.material.location", "change.material.length" -> "fragment"
            "selected.material", "select.material",  "cut.same.next.step", "add.transitions", "cut.same.add.material", "material.warehouse" -> "dialog"
            else -> ""
        }
    }

    /**
     * Fragment-style guides take the precomputed targetRect, while dialog-style guides take the
     * view itself and need it to be non-null; an unknown type falls back to ZoomTimelineGuide.
     */
    private fun createGuide(type: String, target: View? = null, targetRect: Rect? = null, guideStateCallback: ((type: String, state: Int) -> Unit) = { _: String, _: Int -> }): GuideHost {
        return when (type) {
            "zoom.video"->{
                ZoomVideoGuide(targetRect, guideStateCallback)
            }
            "zoom.timeline"->{
                ZoomTimelineGuide(targetRect, guideStateCallback)
            }
            "selected.material"->{
                BackToToolbarGuide(target!!, type, guideStateCallback)
            }
            "long.press.adjustment.order"->{
                LongPressAdjustmentOrder(targetRect, guideStateCallback)
            }
            "select.material"->{
                ClipDiscoverGuide(target!!, type, guideStateCallback)
            }
            "change.material.location"->{
                ChangeMaterialLocation(targetRect, guideStateCallback)
            }
            "cut.same.next.step"->{
                ClickNextPreviewGuide(target!!, type, guideStateCallback)
            }
            "add.transitions"->{
                AddTransitionsGuide(target!!, type, guideStateCallback)
            }
            "cut.same.add.material"->{
                SelectMaterialGuide(target!!, type, guideStateCallback)
            }
            "change.material.length"->{
                ChangeMaterialLength(targetRect, guideStateCallback)
            }
            "material.warehouse"->{
                DiscoverMaterialsGuide(target!!, type, guideStateCallback)
            }
            else-> {
                ZoomTimelineGuide(targetRect, guideStateCallback)
            }
        }
    }

    //标记引导已展示，之后不再显示
    fun markGuideShown(guideName: String) {
        // Writing false to the type's flag makes shouldShowGuide return false for it afterwards;
        // names not listed are ignored.
        val guideSettings = GuideSettings()
        GuideLogger.d(TAG, "新手提示已显示,设置标记:$guideName")
        when (guideName) {
            "zoom.video" -> guideSettings.setZoomVideo(false)
            "zoom.timeline" -> guideSettings.setZoomTimeline(false)
            "cut.same.next.entrance" -> guideSettings.setCutSameNextEntrance(false)
            "selected.material" -> guideSettings.setSelectedMaterial(false)
            "long.press.adjustment.order" -> guideSettings.setLongPressAdjustmentOrder(false)
            "select.material" -> guideSettings.setSelectMaterial(false)
            "change.material.location" -> guideSettings.setChangeMaterialLocation(false)
            "cut.same.next.step" -> guideSettings.setCutSameNextStep(false)
            "add.transitions" -> guideSettings.setAddTransitions(false)
            "cut.same.add.material" -> guideSettings.setCutSameAddMaterial(false)
            "change.material.length" -> guideSettings.setChangeMaterialLength(false)
            "material.warehouse" -> guideSettings.setMaterialWarehouse(false)
        }
    }

    fun shouldShowGuide(guideName: String): Boolean {
        val guideSettings = GuideSettings()
        val newUser = GuideContextHolder.guideContext.isNewUser()
        //非新用户且从未开启过引导时不显示
        if (!newUser && !guideSettings.newUserGuideEnabled) return false
        // This flag is set for every user who passes the test above, and that test reads it for
        // users who are no longer new.
        guideSettings.newUserGuideEnabled = true
        // Unknown guide names return false, so show neither displays nor caches them.
        return when (guideName) {
            "zoom.video" -> guideSettings.getZoomVideo()
            "zoom.timeline" -> guideSettings.getZoomTimeline()
            "cut.same.next.entrance" -> guideSettings.getCutSameNextEntrance()
            "selected.material" -> guideSettings.getSelectedMaterial()
            "long.press.adjustment.order" -> guideSettings.getLongPressAdjustmentOrder()
            "select.material" -> guideSettings.getSelectMaterial()
            "change.material.location" -> guideSettings.getChangeMaterialLocation()
            "cut.same.next.step" -> guideSettings.getCutSameNextStep()
            "add.transitions" -> guideSettings.getAddTransitions()
            "cut.same.add.material" -> guideSettings.getCutSameAddMaterial()
            "change.material.length" -> guideSettings.getChangeMaterialLength()
            "material.warehouse" -> guideSettings.getMaterialWarehouse()
            else -> false
        }
    }
}
