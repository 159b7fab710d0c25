/*
 * Screen where the user fills a template's material slots from a grid gallery and then submits
 * them to build a preview. Initial slots come from the TemplateIntent fragments or from the
 * template_data extra, and the template zip is prepared through CutSameComposeViewModel. A gallery
 * pick flows through the galleryConfig data source into onMediaChosen and then into
 * SelectMaterialView. Slot changes write back into galleryConfig as a duration filter and selected
 * paths, and they validate or clear TemplateCacheManager state. The next button calls
 * startCutSame, and the uiState observer either shows loading, error or progress or, on success,
 * calls saveTemplate, which opens the preview and finishes.
 */
package com.ixdenor.libcutsame.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.bytedance.router.annotation.RouteUri
import com.bytedance.router.k
import com.ss.android.ugc.lv.setOnceClick
import com.ixdenor.draft.templateoperation.template.TemplateIntent
import com.ixdenor.gallery.MediaSelector
import com.ixdenor.gallery.media.MediaData
import com.ixdenor.gallery.ui.GalleryHost
import com.ixdenor.gallery.ui.GalleryParams
import com.ixdenor.gallery.ui.GridGallery
import com.ixdenor.infrastructure.base.BaseActivity
import com.ixdenor.infrastructure.base.ModuleCommon
import com.ixdenor.infrastructure.device.FastClickGuard
import com.ixdenor.infrastructure.device.DeviceNotchUtil
import com.ixdenor.libcutsame.CutSameLogger
import com.ixdenor.libcutsame.CutSameManager
import com.ixdenor.libcutsame.R
import com.ixdenor.libcutsame.template.TemplateUtil
import com.ixdenor.libcutsame.prefs.createProperty
import com.ixdenor.libcutsame.utils.CutSameTracker
import com.ixdenor.libcutsame.utils.NotificationUtils
import com.ixdenor.libcutsame.utils.TemplateCacheManager
import com.ixdenor.libcutsame.view.SelectMaterialView
import com.ixdenor.libcutsame.viewmodel.CutSameComposeViewModel
import com.ixdenor.libcutsame.widget.dialog.ConfirmCloseDialog
import com.ixdenor.libguide.GuideManager
import com.ixdenor.libvideoedit.data.CutSameData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope

@RouteUri("//cut_same_select")
class CutSameSelectMediaActivity : BaseActivity(), GalleryHost, CoroutineScope by MainScope() {
    companion object {
        private const val TAG = "CutSameSelectMediaActivity"
        private const val TEMPLATE_DIR = "video_template"
        /**
         * Request code checked in onActivityResult; only this code is handled there.
         */
        private const val REQUEST_EDIT_VIDEO = 0x1001

        /**
         * 获取模板目录
         */
        fun getTemplateDir(context: Context): String =
            context.filesDir.absolutePath + "/$TEMPLATE_DIR"
    }

    override fun getLayoutId(): Int = R.layout.activity_cut_same_select_media

    /**
     * Views are looked up lazily on first access, so they must not be read before the content view
     * is set.
     */
    private val smv_media_selected by lazy { findViewById<SelectMaterialView>(R.id.smv_media_selected) }
    private val iv_goto_preview by lazy { findViewById<View>(R.id.iv_goto_preview) }
    private val tv_goto_preview by lazy { findViewById<TextView>(R.id.tv_goto_preview) }
    private val fl_gallery_container by lazy { findViewById<FrameLayout>(R.id.fl_gallery_container) }
    private val fl_preview_container by lazy { findViewById<FrameLayout>(R.id.fl_preview_container) }
    private val cut_same_select_root by lazy { findViewById<View>(R.id.cut_same_select_root) }
    /**
     * Stays null when the intent has no template_id_symbol extra; the cache-clearing paths then
     * receive null or skip clearing.
     */
    private var templateId: String? = null
    /**
     * Assigned near the end of setupContent; submitTemplate and saveTemplate read it, so they must
     * not run before setupContent completes.
     */
    private lateinit var templateSourceZipUrl: String

    override fun getStatusBarColor(): Int {
        return statusBarColor
    }

    /**
     * Backed by a preference named has_ask_for_notify in cut_same_config, defaulting to false;
     * showNotifyDialog sets it to true so the prompt appears at most once.
     */
    @Deprecated("use database to save")
    private var hasAskForNotify by createProperty(
        ModuleCommon.application,
        "cut_same_config",
        "has_ask_for_notify",
        false
    )
    private var notifyDialog: Dialog? = null

    /**
     * Never reassigned in the shown code, so getStatusBarColor returns 0.
     */
    private var statusBarColor = 0
    /**
     * Mirrors the enabled state set by updateNextButton, so the delete listener can tell whether a
     * reset is needed.
     */
    private var nextEnabled = false
    private lateinit var gallery: GridGallery
    lateinit var cutSameViewModel: CutSameComposeViewModel
    private lateinit var templateUtil: TemplateUtil

    /**
     * Order matters: the gallery is created before any listener that calls
     * gallery.refreshSelected. The lateinit templateUtil, cutSameViewModel and
     * templateSourceZipUrl are also set here, before any user click can reach submitTemplate or
     * the observer.
     */
    override fun setupContent(contentView: ViewGroup) {
        adjustBaseLine()

        gallery = createGallery()

        // 切换至选择页
        TemplateCacheManager.switchToSelectPage()

        // 禁用下一步
        updateNextButton(false)

        // 选择完成，激活下一步
        smv_media_selected.setOnSelectFinishListener {
            // Selected paths are rebuilt before the refresh so the gallery shows exactly the paths
            // now held by the slots.
            collectSelectedPaths()
            gallery.refreshSelected()
            // 激活下一步，并显示下一步引导
            updateNextButton(true)

            // 显示下一步引导
            GuideManager.show("cut.same.next.step", iv_goto_preview, true, true) { key, type ->
                if (key == "cut.same.next.step" && type == 0) {
                    // The guide is marked shown only when the callback reports this same key with
                    // type 0.
                    GuideManager.markGuideShown("cut.same.next.step")
                }
            }
        }

        // 移除数据
        smv_media_selected.setOnDeletedListener { data ->
            // 是否需要禁用下一步
            if (iv_goto_preview.isEnabled) {
                // The button is disabled directly here as well as through updateNextButton below,
                // which runs only if nextEnabled was still true.
                iv_goto_preview.isEnabled = false
                tv_goto_preview.setTextColor(resources.getColor(R.color.cutsame_next_tv_disable))
            }
            if (nextEnabled) {
                updateNextButton(false)
            }
            // 如果所有素材都删除不需要检测，直接清除
            val onlyMediaLeft = data.any { it.path.isNotEmpty() }
            // The flag is true when at least one remaining slot still has a non-empty path; those
            // slots are validated, and if none has a path the template's cache is cleared instead.
            if(onlyMediaLeft){
                TemplateCacheManager.validateCutSameData(data)
            }else{
                // 所有素材都删除，清除缓存数据
                TemplateCacheManager.clearCache(templateId, true, true)
            }
        }

        // 点击修改素材
        smv_media_selected.setOnItemClickListener { data ->
            if (FastClickGuard.isFastClick(1000L)) return@setOnItemClickListener
            // If FastClickGuard reports a click inside the 1000L window, the handler has already
            // returned and this line is not reached.
            k.ak(this@CutSameSelectMediaActivity, "//cut_same_edit")
                .b("edit_video_inputdata", data)
                .aV("ui_type", "GridGallery")
                .dF(REQUEST_EDIT_VIDEO)
        }

        // 选中位置变化时重新过滤待选素材
        smv_media_selected.setOnSelectingListener { pos ->
            val materialList = (smv_media_selected.adapter as SelectMaterialView.SelectMaterialAdapter).materialList
            // A position outside 0 until size, for example -1 when no slot is being filled,
            // removes the filter so every gallery item is accepted.
            val length = materialList.size
            if (pos < 0 || length <= pos) {
                galleryConfig.itemFilter = {
                    true
                }
            } else {
                // Example: if the target slot needs 3000, a type 0 item always passes, while any
                // other item with duration 2000 is hidden and one with 3000 is shown.
                galleryConfig.itemFilter = {
                    // 类型为0，或者时长足够
                    it.type == 0 || it.duration >= materialList[pos].duration
                }
            }
            // Each position change also resyncs the gallery's selected marks with the slot list.
            collectSelectedPaths()
            gallery.refreshSelected()
        }

        // 记录模板id
        templateId = intent?.getStringExtra("template_id_symbol")?.also {
            // Also stored in the tracker; the same value is reused as the current symbol when a
            // first material is selected.
            CutSameTracker.updateTemplateIdSymbol(it)
        }

        // 尝试从intent中读取模板信息
        val templateIntent = intent?.getParcelableExtra<TemplateIntent>("template_intent")
        // 标题最多保留50个字符
        val safeTemplateTitle = (templateIntent?.templateTitle ?: "")
            .let {
                // Example: a 60-character title keeps its first 50 characters, while a title of 50
                // or fewer is unchanged; a missing intent or title gives an empty string.
                if(it.length>=50){
                    it.substring(0, 50)
                }else it
            }
        val defaultData = mutableListOf<CutSameData>()
        // With a TemplateIntent, tracker fields, slots and zip URL come from that object;
        // otherwise slots come from the template_data list and the URL from template_zip_url,
        // defaulting to an empty string.
        val initZipUrl = if (templateIntent != null) {
            templateIntent.run {
                CutSameTracker.run {
                    updateTemplateId(templateId)
                    updateCategoryName(categoryName)
                    updateCategoryId(categoryId)
                    updateEnterFrom(enterFrom)
                    updatePageEnterFrom(pageEnterFrom)
                    updateIsOwn(isOwn)
                    updateTemplateLogId(templateLogId)
                    commitTemplateInfo()
                }
                CutSameLogger.i(
                    TAG,
                    "templateIntent.templateExtra: ${templateExtra}"
                )
                // Only "align_canvas" maps to 0; "align_video" and any other or missing value give
                // 1, which becomes each slot's aspectRatioMode.
                val customMode = when (templateExtra.alignMode) {
                    "align_canvas" -> 0
                    "align_video" -> 1
                    else -> 1
                }
                // One slot per fragment, in fragment order; a null fragment list leaves
                // defaultData empty.
                templateExtra.fragments?.forEach { fragment ->
                    defaultData += CutSameData(
                        id = fragment.materialId,
                        duration = fragment.duration,
                        width = fragment.videoWidth,
                        height = fragment.videoHeight,
                        aspectRatioMode = customMode
                    )
                }
                // 上报初始化
                report("init_info")
                // The run block's last expression, so the intent's zipUrl becomes initZipUrl.
                zipUrl
            }
        } else {
            // A missing extra simply leaves defaultData empty.
            intent?.getParcelableArrayListExtra<CutSameData>("template_data")?.let {
                defaultData += it
            }
            // 上报初始化
            report("init_without_info")
            intent?.getStringExtra("template_zip_url") ?: ""
        }

        smv_media_selected.setOnSelectListener { selected ->
            val validCount = selected.count { it.path.isNotEmpty() }
            // The current project is switched only when exactly one slot holds a path, for example
            // right after the first pick into an empty template; the selection is validated on
            // every call.
            if (validCount == 1) {
                // 只有一个有效素材时切换当前模板
                CutSameTracker.updateTemplateIdSymbol(templateId ?: "")
                // Uses the title truncated to 50 characters and the zip URL chosen above.
                TemplateCacheManager.setCurrentProject(safeTemplateTitle, initZipUrl)
            }
            TemplateCacheManager.validateCutSameData(selected)
        }

        // 进入生成预览
        iv_goto_preview.setOnceClick {
            // The uptime stamp is stored before submitting, so it marks when the user tapped next.
            CutSameTracker.updateNextStepTime(SystemClock.uptimeMillis())
            submitTemplate()
            saveMediaIds()

            // 直接取消引导
            GuideManager.hideGuide()
        }

        // 初始化默认数据
        smv_media_selected.setInitData(defaultData)

        templateUtil = TemplateUtil()
        // The observer checks flags in a fixed order: loading, then error, then success, then
        // progress. Each branch returns, so only the first true flag is handled per update.
        cutSameViewModel = ViewModelProviders.of(this).get(CutSameComposeViewModel::class.java)
        cutSameViewModel.uiState.observe(this) { model ->
            if (model.showLoading) {
                templateUtil.showLoadingDialog(this, cutSameViewModel)
                return@observe
            }
            if (model.showError) {
                templateUtil.handleTemplateError(this, model.errorCode)
                return@observe
            }
            if (model.showSuccess) {
                // Assumes preparedMediaList is set whenever showSuccess is true; a null value
                // would throw here.
                saveTemplate(model.preparedMediaList!!)
                return@observe
            }
            if (model.showProcess) {
                templateUtil.updateProgress(model.process)
                return@observe
            }
        }

        // Kept so that submitTemplate and saveTemplate reuse the same URL that was prepared below.
        templateSourceZipUrl = initZipUrl

        // 初始化当前模板zip包并解析
        cutSameViewModel.prepareTemplate(this, initZipUrl)

        // Only forwards to the tracker's clearTemplateCache; the TemplateCacheManager state is
        // left alone.
        clearTemplateCache()
    }

    private fun clearTemplateCache() {
        CutSameTracker.clearTemplateCache()
    }

    private fun onMediaChosen(media: MediaData) {
        // The new data has an empty id; the path, type and total duration from the gallery item
        // are filled in and applied to the slot currently being filled.
        smv_media_selected.applySelectedMaterial(
            data = CutSameData(
                "",
                path = media.path,
                mediaType = media.type,
                totalDuration = media.duration
            )
        )
    }

    private fun createGallery(): GridGallery {
        galleryConfig.title = getString(R.string.segment_too_short_to_add_transition)
        // Done records a preview event and then runs the same back handling as the system back
        // key, including the quit dialog when slots are filled.
        galleryConfig.onDoneClick = {
            trackPreview()
            onBackPressed()
        }
        galleryConfig.onAlbumSelected = {
            CutSameTracker.updateAlbumName(it)
        }

        // The gallery gets both containers but its view is added to fl_gallery_container
        // explicitly below.
        val gallery = GridGallery.create(
            this@CutSameSelectMediaActivity,
            fl_gallery_container,
            galleryConfig,
            fl_preview_container
        )
        fl_gallery_container.addView(gallery.getView())
        return gallery
    }

    private fun trackPreview() {
        CutSameTracker.trackPreview()
    }

    /**
     * Sets the flag, the button's enabled state and the label color together so the three stay
     * consistent.
     */
    private fun updateNextButton(enable: Boolean) {
        nextEnabled = enable
        iv_goto_preview?.isEnabled = enable
        tv_goto_preview?.run {
            setTextColor(
                resources.getColor(
                    if (enable) R.color.cutsame_next_tv_enable else R.color.cutsame_next_tv_disable
                )
            )
        }
    }

    /**
     * A property initializer, so it is built when the activity is constructed and is ready before
     * setupContent calls createGallery.
     */
    private val galleryConfig = GalleryParams.Builder().apply {
        showCamera = false
        showPreview = true
        // Stub selector in RADIO mode: it reports no items, an empty selection and index -1, so
        // only select has an effect, passing each tapped item to onMediaChosen.
        dataSource = (object : MediaSelector<MediaData> {
            override fun getItem(position: Int): MediaData? = null
            override fun getCount(): Int = 0
            override fun getSelectedItems(): List<MediaData> = emptyList()
            override val mode: MediaSelector.SelectionMode =
                MediaSelector.SelectionMode.RADIO

            override fun select(mediaData: MediaData) {
                onMediaChosen(mediaData)
            }

            override fun deselect(mediaData: MediaData) {
            }

            override fun removeInvalid() {
            }

            override fun indexOf(mediaData: MediaData): Int {
                return -1
            }
        })
    }.build().apply {
        scene = "cutcame"
    }

    /**
     * 根据SelectMaterialView里所有有效的数据来更新相册中被选择的状态
     */
    private fun collectSelectedPaths() {
        // A fresh ArrayList is assigned first; the cast to MutableList on the next line depends on
        // it.
        galleryConfig.selectedPaths = ArrayList()
        (smv_media_selected.adapter as SelectMaterialView.SelectMaterialAdapter)
            .run {
                (galleryConfig.selectedPaths as MutableList<String>).apply {
                    materialList.forEach {
                        // Empty paths are skipped, so unfilled slots add nothing, and the list
                        // keeps slot order.
                        val path = if (it.path.isNotEmpty()) it.path else null
                        path?.let { p -> add(p) }
                    }
                }
            }
    }

    /**
     * Confirm opens the app's market page for this package. If starting that intent throws, for
     * example with no market app installed, a toast is shown instead; show() itself is wrapped in
     * runCatching.
     */
    private fun showUpgradeDialog(){
        ConfirmCloseDialog(
            context = this,
            onClose = { },
            onConfirm = {
                val appPackageName = packageName
                val btIntent = "market://details?id=$appPackageName"
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(btIntent)
                    ContextCompat.startActivity(this, intent, null)
                } catch (t: Throwable) {
                    Toast.makeText(
                        this, R.string.android_app_market_not_installed, Toast.LENGTH_SHORT
                    ).show()
                }
            }
        ).apply {
            setCancelable(true)
            setBtnText(getString(R.string.go_upgrade))
            setContent(getString(R.string.need_upgrade_to_use_template))
            runCatching {
                show()
            }
        }
    }

    private fun submitTemplate() {
        // A copy of the adapter's list is passed, so the view model gets its own list, although
        // the CutSameData objects inside are shared.
        val items = (smv_media_selected.adapter as SelectMaterialView.SelectMaterialAdapter)
            .materialList.toMutableList()
        cutSameViewModel.startCutSame(
            this,
            templateSourceZipUrl,
            items
        )
    }

    private fun saveTemplate(params: List<CutSameData>) {
        // 更新 CutSameData path
        (smv_media_selected.adapter as SelectMaterialView.SelectMaterialAdapter).run {
            // Results are matched by id; a slot whose id has no match keeps its old path, and if
            // two results share an id the later one wins.
            val pMap = params.associateBy {
                it.id
            }
            materialList.forEach {
                pMap[it.id]?.let { p ->
                    // 更新数据路径
                    it.path = p.path
                }
            }
        }
        // 进入预览页面
        templateUtil.openCutSamePreview(this, params, templateSourceZipUrl, templateId, 1)
        // The activity finishes right after opening the preview, so back from the preview does not
        // return here.
        finish()
    }

    private fun saveMediaIds() {
        (smv_media_selected.adapter as SelectMaterialView.SelectMaterialAdapter).run {
            // Example: slots with mediaType 1, duration 5000 and start 1000, followed by a slot of
            // another type, give "4000,0".
            CutSameTracker.updateMaterialDurations(materialList.joinToString(",") {
                // mediaType为1时取裁剪后的时长，否则为0
                val duration =
                    if (it.mediaType == 1)
                        (it.duration - it.start).toInt()
                    else 0
                duration.toString()
            })
        }
    }

    override fun onResume() {
        super.onResume()
        report("onResume")
        // Runs on every resume, including after returning from the edit page, so that slot paths
        // the view treats as invalid are cleared.
        smv_media_selected.clearInvalidPaths()
    }

    private fun showNotifyDialog() {
        // The dialog appears only while notifications are off and the prompt was never shown; the
        // flag is set right after showing, whatever the user chooses.
        if (!NotificationUtils.isNotificationEnabled(this) && !hasAskForNotify) {
            notifyDialog = ConfirmCloseDialog(
                context = this,
                onClose = {},
                onConfirm = { NotificationUtils.openNotificationSettings(this) }).apply {
                setTitle(context.getString(com.ixdenor.gallery.R.string.notify_dialog_title))
                setContent(context.getString(com.ixdenor.gallery.R.string.notify_dialog_content))
                setBtnText(context.getString(com.ixdenor.gallery.R.string.enable_notify))
                show()
            }
            hasAskForNotify = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        report("onActivityResult")
        when (requestCode) {
            REQUEST_EDIT_VIDEO -> {
                // A missing intent or extra is ignored; otherwise the slot with the same id is
                // replaced and the updated list is validated.
                data?.getParcelableExtra<CutSameData>("edit_video_outputdata")
                    ?.let {
                        // 更新到view中对应的数组，并更新view
                        val items = smv_media_selected.replaceMaterialById(it)
                        TemplateCacheManager.validateCutSameData(items)
                        CutSameLogger.d(TAG, items.toString())
                    }
            }
        }
    }

    override fun onBackPressed() {
        // 如果相册正在展示内容，取消展示
        if(gallery.onBackPressed()){
            return
        }
        // With no filled slots the cache is cleared and the activity exits at once; otherwise a
        // confirm dialog asks first.
        if (smv_media_selected.isEmpty()) {
            TemplateCacheManager.clearCache(templateId)
            super.onBackPressed()
        } else {
            CutSameManager.context.showCustomDialog(
                this,
                {
                    // 清理缓存数据
                    templateId?.let {
                        // Clearing runs only when a template id exists, unlike the empty branch
                        // above, which passes a possibly null id.
                        TemplateCacheManager.clearCache(it)
                    }
                    finish()
                },
                {},
                getString(R.string.quit_creation_tips),
                "",
                getString(R.string.sure),
                getString(R.string.cutsame_common_cancel)
            )
        }
    }

    override fun onDestroy() {
        // Dismissing the dialog first keeps its window from outliving the activity.
        notifyDialog?.dismiss()
        // Cancels the MainScope job that this activity delegates CoroutineScope to, stopping its
        // coroutines.
        coroutineContext[Job]?.cancel()
        cutSameViewModel.release()
        super.onDestroy()
    }

    private fun adjustBaseLine() {
        // The listener removes itself on its first callback, so notch padding is added once after
        // the first layout pass.
        cut_same_select_root.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                cut_same_select_root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                DeviceNotchUtil.addPaddingTopWhenNotch(cut_same_select_root)
            }
        })
    }

    /**
     * 上报
     */
    fun report(action: String) {
        // Every call sends the tracker's current template and project ids with the action, so ids
        // updated in setupContent appear only in later reports.
        hashMapOf(
            "template_id" to CutSameTracker.currentTemplateId(),
            "project_id" to CutSameTracker.currentProjectId(),
            "action" to action
        ).run {
            CutSameManager.context.onEvent("template_select_media", this)
        }
    }
}
