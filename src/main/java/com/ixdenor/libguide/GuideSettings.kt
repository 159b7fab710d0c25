/*
 * Holds the guide module's flags and one counter as properties delegated to delegateFromContext.
 * Each delegate gets the application from ModuleCommon, the shared name "guide.manager", its key
 * and a default value. Every getter and setter goes through its delegate on each call, so this
 * class caches no value of its own. The companion exposes the key strings, plus a nine-key list
 * for callers that need the names rather than the values.
 */
package com.ixdenor.libguide

import com.ixdenor.infrastructure.base.ModuleCommon
import com.ixdenor.prefs.delegateFromContext

class GuideSettings {
    /**
     * Declared above the delegated properties because property initializers run top to bottom;
     * placed below them, it would still be unset when the delegates are created.
     */
    private val PREF_NAME = "guide.manager"

    companion object {
        //教程位置
        const val SELECT_MATERIAL_KEY = "select.material"
        const val SELECTED_MATERIAL_KEY = "selected.material"
        const val ZOOM_TIMELINE_KEY = "zoom.timeline"
        const val ZOOM_VIDEO_KEY = "zoom.video"
        /**
         * Key for the only Int value in this class; every other key backs a Boolean.
         */
        const val ZOOM_VIDEO_CLICK_TIME_KEY = "zoom.video.click.time"
        const val LONG_PRESS_ADJUSTMENT_ORDER_KEY = "long.press.adjustment.order"
        const val ADD_TRANSITIONS_KEY = "add.transitions"
        const val CHANGE_MATERIAL_LENGTH_KEY = "change.material.length"
        const val CHANGE_MATERIAL_LOCATION_KEY = "change.material.location"
        const val MATERIAL_WAREHOUSE_KEY = "material.warehouse"
        const val CUT_SAME_NEXT_STEP_KEY = "cut.same.next.step"
        const val CUT_SAME_ADD_MATERIAL_KEY = "cut.same.add.material"
        /**
         * Backs the CUT_SAME_ENTRANCE property and the get/setCutSameNextEntrance pair, whose
         * names differ from this key's name.
         */
        const val CUT_SAME_NEXT_ENTRANCE_KEY = "cut.same.next.entrance"
        const val GUIDE_PUBLISH_VIDEO_KEY = "guide.publish.video"
        const val GUIDE_PUBLISH_TEXT_KEY = "guide.publish.text"
        /**
         * This value is upper-case, unlike the other keys; the delegate receives the string
         * exactly as written, so any edit to it hands over a different key.
         */
        const val GUIDE_PUBLISH_WEB_KEY = "GUIDE.PUBLISH.WEB"
        const val START_GUIDE_KEY = "start.guide"
        const val TAKE_MEDIA_KEY = "take_media"
        const val NEW_USER_GUIDE_ENABLED_KEY = "new.user.guide.enabled"

        /**
         * Holds nine of the nineteen keys. The click-time key, the three cut-same keys, the three
         * publish keys and the start, take-media and new-user keys are left out, so code that
         * iterates getKeys() never sees them. Entries follow this list's order, not the
         * declaration order above.
         */
        private val KEYS = listOf(
            SELECT_MATERIAL_KEY,
            ZOOM_TIMELINE_KEY,
            LONG_PRESS_ADJUSTMENT_ORDER_KEY,
            SELECTED_MATERIAL_KEY,
            ZOOM_VIDEO_KEY,
            CHANGE_MATERIAL_LENGTH_KEY,
            CHANGE_MATERIAL_LOCATION_KEY,
            MATERIAL_WAREHOUSE_KEY,
            ADD_TRANSITIONS_KEY,
        )

        /**
         * Returns the same read-only list instance on every call.
         */
        fun getKeys() = KEYS
    }

    /**
     * ModuleCommon.application and the other arguments are evaluated once, when the delegate is
     * created during construction, not on each access. The last argument is the default handed to
     * the delegate. Most flags pass true, while SELECTED_MATERIAL, START_GUIDE and
     * newUserGuideEnabled pass false.
     */
    private var SELECT_MATERIAL: Boolean by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        SELECT_MATERIAL_KEY,
        true
    )

    /**
     * Int with 0 passed as its default. The setter replaces the whole value, so a caller that
     * counts clicks must read the value, add one and write it back itself.
     */
    private var ZOOM_VIDEO_CLICK_TIME: Int by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        ZOOM_VIDEO_CLICK_TIME_KEY,
        0
    )

    /**
     * Receives false as its default argument, the opposite of SELECT_MATERIAL just above.
     */
    private var SELECTED_MATERIAL: Boolean by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        SELECTED_MATERIAL_KEY,
        false
    )

    private var ZOOM_TIMELINE: Boolean by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        ZOOM_TIMELINE_KEY,
        true
    )

    private var ZOOM_VIDEO: Boolean by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        ZOOM_VIDEO_KEY,
        true
    )

    private var LONG_PRESS_ADJUSTMENT_ORDER: Boolean by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        LONG_PRESS_ADJUSTMENT_ORDER_KEY,
        true
    )

    private var ADD_TRANSITIONS: Boolean by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        ADD_TRANSITIONS_KEY,
        true
    )

    private var CHANGE_MATERIAL_LENGTH: Boolean by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        CHANGE_MATERIAL_LENGTH_KEY,
        true
    )

    private var CHANGE_MATERIAL_LOCATION: Boolean by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        CHANGE_MATERIAL_LOCATION_KEY,
        true
    )

    private var MATERIAL_WAREHOUSE: Boolean by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        MATERIAL_WAREHOUSE_KEY,
        true
    )

    private var CUT_SAME_NEXT_STEP: Boolean by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        CUT_SAME_NEXT_STEP_KEY,
        true
    )

    private var CUT_SAME_ADD_MATERIAL: Boolean by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        CUT_SAME_ADD_MATERIAL_KEY,
        true
    )

    private var CUT_SAME_ENTRANCE: Boolean by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        CUT_SAME_NEXT_ENTRANCE_KEY,
        true
    )

    private var START_GUIDE: Boolean by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        START_GUIDE_KEY,
        false
    )

    private var PUBLISH_VIDEO: Boolean by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        GUIDE_PUBLISH_VIDEO_KEY,
        true
    )

    private var PUBLISH_TEXT: Boolean by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        GUIDE_PUBLISH_TEXT_KEY,
        true
    )

    private var PUBLISH_WEB: Boolean by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        GUIDE_PUBLISH_WEB_KEY,
        true
    )

    private var TAKE_MEDIA: Boolean by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        TAKE_MEDIA_KEY,
        true
    )

    /**
     * The only public delegated property; callers read and write it directly instead of through a
     * get/set pair.
     */
    var newUserGuideEnabled: Boolean by delegateFromContext(
        ModuleCommon.application,
        PREF_NAME,
        NEW_USER_GUIDE_ENABLED_KEY,
        false
    )

    /**
     * These four getters have inferred Boolean return types; their setters come later, after
     * setStartGuide.
     */
    fun getGuidePublishVideo() = PUBLISH_VIDEO

    fun getGuidePublishText() = PUBLISH_TEXT

    fun getGuidePublishWeb() = PUBLISH_WEB

    fun getTakeMedia() = TAKE_MEDIA

    /**
     * Each accessor below only forwards to its private delegated property, so a read right after a
     * set goes back through the delegate instead of returning the argument.
     */
    fun getSelectMaterial(): Boolean {
        return SELECT_MATERIAL
    }

    fun setSelectMaterial(selectMaterial: Boolean) {
        this.SELECT_MATERIAL = selectMaterial
    }

    fun getZoomVideoClickTime(): Int {
        return ZOOM_VIDEO_CLICK_TIME
    }

    /**
     * Any Int is accepted, including negatives; nothing here clamps it.
     */
    fun setZoomVideoClickTime(zoomVideoClickTime: Int) {
        this.ZOOM_VIDEO_CLICK_TIME = zoomVideoClickTime
    }

    fun getSelectedMaterial(): Boolean {
        return SELECTED_MATERIAL
    }

    fun setSelectedMaterial(selectedMaterial: Boolean) {
        this.SELECTED_MATERIAL = selectedMaterial
    }

    fun getZoomTimeline(): Boolean {
        return ZOOM_TIMELINE
    }

    fun setZoomTimeline(zoomTimeline: Boolean) {
        this.ZOOM_TIMELINE = zoomTimeline
    }

    fun getZoomVideo(): Boolean {
        return ZOOM_VIDEO
    }

    fun setZoomVideo(zoomVideo: Boolean) {
        this.ZOOM_VIDEO = zoomVideo
    }

    fun getLongPressAdjustmentOrder(): Boolean {
        return LONG_PRESS_ADJUSTMENT_ORDER
    }

    fun setLongPressAdjustmentOrder(longPressAdjustmentOrder: Boolean) {
        this.LONG_PRESS_ADJUSTMENT_ORDER = longPressAdjustmentOrder
    }

    fun getAddTransitions(): Boolean {
        return ADD_TRANSITIONS
    }

    fun setAddTransitions(addTransitions: Boolean) {
        this.ADD_TRANSITIONS = addTransitions
    }

    fun getChangeMaterialLength(): Boolean {
        return CHANGE_MATERIAL_LENGTH
    }

    fun setChangeMaterialLength(changeMaterialLength: Boolean) {
        this.CHANGE_MATERIAL_LENGTH = changeMaterialLength
    }

    fun getChangeMaterialLocation(): Boolean {
        return CHANGE_MATERIAL_LOCATION
    }

    fun setChangeMaterialLocation(changeMaterialLocation: Boolean) {
        this.CHANGE_MATERIAL_LOCATION = changeMaterialLocation
    }

    fun getMaterialWarehouse(): Boolean {
        return MATERIAL_WAREHOUSE
    }

    fun setMaterialWarehouse(materialWarehouse: Boolean) {
        this.MATERIAL_WAREHOUSE = materialWarehouse
    }

    fun getCutSameNextStep(): Boolean {
        return CUT_SAME_NEXT_STEP
    }

    fun setCutSameNextStep(cutSameNextStep: Boolean) {
        this.CUT_SAME_NEXT_STEP = cutSameNextStep
    }

    fun getCutSameAddMaterial(): Boolean {
        return CUT_SAME_ADD_MATERIAL
    }

    fun setCutSameAddMaterial(cutSameAddMaterial: Boolean) {
        this.CUT_SAME_ADD_MATERIAL = cutSameAddMaterial
    }

    fun getCutSameNextEntrance(): Boolean {
        return CUT_SAME_ENTRANCE
    }

    fun setCutSameNextEntrance(cutSameNextEntrance: Boolean) {
        this.CUT_SAME_ENTRANCE = cutSameNextEntrance
    }

    fun getStartGuide(): Boolean {
        return START_GUIDE
    }

    fun setStartGuide(startGuide: Boolean) {
        this.START_GUIDE = startGuide
    }

    fun setGuidePublishVideo(guidePublishVideo: Boolean) {
        this.PUBLISH_VIDEO = guidePublishVideo
    }

    fun setGuidePublishText(guidePublishText: Boolean) {
        this.PUBLISH_TEXT = guidePublishText
    }

    fun setGuidePublishWeb(guidePublishWeb: Boolean) {
        this.PUBLISH_WEB = guidePublishWeb
    }

    fun setTakeMedia(takeMedia: Boolean) {
        this.TAKE_MEDIA = takeMedia
    }
}
