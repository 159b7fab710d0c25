/*
 * Shows a paged feed of templates for one photo and, when the apply button is pressed, builds
 * cut-same media from the current template and starts composing it. setupContent reads the intent
 * extras, registers the two view-model observers, builds the pager with placeholder pages and then
 * calls loadTemplates, which checks the network and asks TemplateViewModel for the category's
 * templates. Template states replace the placeholders (type 0) or refresh template URLs (type 1).
 * CutSameComposeViewModel states drive the loading dialog, errors, progress, the preview screen
 * and resuming playback. composeKey and templateUrl are written by composeCutSame and read later
 * when the compose succeeds, so they must match the last apply.
 */
package com.ixdenor.feedx.main.ui

import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.utils.CommonScreenUtils
import com.lm.components.utils.NotchScreenUtils
import com.lm.components.utils.NetworkUtils
import com.ixdenor.feedx.R
import com.ss.android.ugc.lv.view.LoadingDialog
import com.ixdenor.feedx.base.bean.TemplateBean
import com.ixdenor.draft.templateoperation.template.TemplateExtra
import com.ixdenor.feedx.base.model.TemplateViewModel
import com.ixdenor.feedx.template.TemplatePlayManager
import com.ixdenor.feedx.template.view.DepthPageTransformer
import com.ixdenor.feedx.template.view.FeedPositionImageView
import com.ixdenor.feedx.template.view.TemplatePagerAdapter
import com.ixdenor.feedx.util.JsonUtils
import com.ixdenor.feedx.util.ToastUtils
import com.ixdenor.infrastructure.base.BaseActivity
import com.ixdenor.libcutsame.template.TemplateUtil
import com.ixdenor.libcutsame.utils.CutSameTracker
import com.ixdenor.libcutsame.viewmodel.CutSameComposeViewModel
import com.ixdenor.libvideoedit.data.CutSameData

class FeedTemplateActivity : BaseActivity() {

    companion object {
        const val TAG = "FeedTemplateActivity"
        /**
         * Intent extra keys; a missing category yields -1, for which loadTemplates does nothing.
         */
        const val TEMPLATE_CATEGORY_KEY = "template_category"
        const val PHOTO_PATH_KEY = "key_template_photo_path"
        const val FIRST_TEMPLATE_KEY = "key_first_template"
        const val PHOTO_RATIO_KEY = "key_photo_ratio"
    }

    private lateinit var templateViewModel: TemplateViewModel
    private var loadingDialog: LoadingDialog? = null
    /**
     * Built in composeCutSame and handed to the preview when the compose reports success.
     */
    private var composeKey: String? = null
    private lateinit var cutSameViewModel: CutSameComposeViewModel
    private lateinit var applyBtn: Button
    private lateinit var goBackBtn: ImageView
    private lateinit var feedPosIv: FeedPositionImageView
    private lateinit var feedPosTv: TextView
    private lateinit var bottomView: View
    private lateinit var positionView: LinearLayout
    private lateinit var resPager: ViewPager
    lateinit var pagerAdapter: TemplatePagerAdapter
    /**
     * Created in setupViewPager; the lifecycle overrides call it, so it must exist before
     * onResume.
     */
    lateinit var templatePlayManager: TemplatePlayManager
    private lateinit var feedLayoutView: View
    private lateinit var netWorkFailView: View
    private lateinit var reloadBtn: Button
    /**
     * Set only on a type-0 success, so while the placeholders show, the position label reads a
     * total of 00.
     */
    private var templateCount = 0
    private lateinit var templateComposeUtil: TemplateUtil
    private lateinit var photoRatio: String
    private var looksName: String? = null
    private var firstTemplate: TemplateBean? = null
    /**
     * Set in setupViewPager and reused by adjustLayoutWidth so the button and indicator match the
     * pager page width.
     */
    private var previewWidth = 0
    private lateinit var photoPath: String
    /**
     * URL of the last template sent to compose; composeCutSame compares against it to decide
     * whether to release the previous compose.
     */
    private var templateUrl = ""
    private var looksId: Long = -1
    /**
     * True until the first page selection after a full template load, and reset on every type-0
     * success.
     */
    private var firstLoad = true

    private var templateCategory = -1L

    override fun getLayoutId(): Int = R.layout.layout_feed_template

    override fun getStatusBarColor() = 0

    override fun setupContent(contentView: ViewGroup) {

        feedLayoutView = findViewById(R.id.cut_same_feed_layout)
        netWorkFailView = findViewById(R.id.cut_same_net_work_fail_view)
        bottomView = findViewById(R.id.cut_same_bottom_area)
        positionView = findViewById(R.id.cut_same_position_view)
        feedPosIv = findViewById(R.id.cut_same_feed_pos_iv)
        feedPosTv = findViewById(R.id.cut_same_feed_cur_pos_tv)
        reloadBtn = findViewById(R.id.cut_same_feed_reload_btn)
        reloadBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadTemplates(templateCategory, true)
            }
        })
        goBackBtn = findViewById(R.id.go_back_iv) as ImageView
        goBackBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        applyBtn = findViewById<Button>(R.id.cut_same_template_apply_btn)
        applyBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If the adapter has no current item, only the click tracking is skipped;
                // composing still runs.
                val currentItem = pagerAdapter.getCurrentItem()
                currentItem?.trackClick("use")
                composeCutSame()
            }

        })
        templateCategory = intent.getLongExtra(TEMPLATE_CATEGORY_KEY, -1)
        // Cast to a nullable bean, so a missing extra leaves firstTemplate null and no reordering
        // happens.
        firstTemplate = intent.getSerializableExtra(FIRST_TEMPLATE_KEY) as TemplateBean?
        photoPath = intent.getStringExtra(PHOTO_PATH_KEY)
        photoRatio = intent.getStringExtra(PHOTO_RATIO_KEY)
        // A missing or non-numeric id becomes -1.
        looksId = intent.getStringExtra("key_looks_id")?.toLongOrNull() ?: -1
        looksName = intent.getStringExtra("key_looks_name")
        // This must run before setupViewPager, which hands templateViewModel to
        // TemplatePlayManager.
        observeViewModels()
        setupViewPager()
        // showLoading only controls the offline toast, so the first load stays silent offline
        // while a reload tap shows the toast.
        loadTemplates(templateCategory, false)
        CommonScreenUtils.initScreen(this)
        getSupportActionBar()?.hide()
    }

    private fun loadTemplates(category: Long, showLoading: Boolean) {
        if (category == (-1L))
            return
        val fuCore = FuCore.getCore()
        val netType = NetworkUtils.getNetworkType(fuCore.getContext())
        // Both values take the offline branch: the feed is hidden and the retry view shown instead
        // of fetching.
        if (netType == -1 || netType == 0) {
            feedLayoutView.setVisibility(View.GONE)
            netWorkFailView.setVisibility(View.VISIBLE)
            if (showLoading) {
                ToastUtils.showToast(R.string.str_network_error_tips)
            }
        } else {
            feedLayoutView.setVisibility(View.VISIBLE)
            netWorkFailView.setVisibility(View.GONE)
            showLoadingDialog()
            // Resizes the button and position row to previewWidth, which setupViewPager has
            // already computed.
            adjustLayoutWidth()
            templateViewModel.fetchTemplates(category)
        }
    }

    private fun composeCutSame() {
        if (TextUtils.isEmpty(photoPath)) {
            return
        }
        templatePlayManager.getCurrentTemplate()?.let {
            // Playback stays paused during composing and is resumed only when the compose reports
            // a cancel.
            templatePlayManager.onPause()
            // Id and nanosecond clock are concatenated without a separator, e.g. id 42 and 123456
            // give "42123456".
            composeKey = "" + it.id + SystemClock.elapsedRealtimeNanos()
            CutSameTracker.setTemplateId(it.id.toString())
            val preparedMediaList: MutableList<CutSameData> = mutableListOf()
            // Without extra JSON the media list stays empty and compose starts with no items.
            if (!TextUtils.isEmpty(it.extra)) {
                val templateExtra = JsonUtils.getGson().fromJson(
                    it.extra,
                    TemplateExtra::class.java
                )
                // anything other than canvas alignment falls back to video alignment
                val aspectRatioMode = when (templateExtra.alignMode) {
                    "align_canvas" -> 0
                    "align_video" -> 1
                    else -> 1
                }

                // Each fragment becomes one CutSameData keeping its material id, duration and
                // size, and every item uses the same photoPath.
                templateExtra.fragments?.let {
                    it.forEach { fragment ->
                        val materialId = fragment.materialId
                        val duration = fragment.duration
                        val videoWidth = fragment.videoWidth
                        val videoHeight = fragment.videoHeight
                        val originalPath = photoPath
                        val cutSameData = CutSameData(
                            materialId,
                            duration,
                            originalPath,
                            width = videoWidth,
                            height = videoHeight,
                            aspectRatioMode = aspectRatioMode
                        )
                        preparedMediaList.add(cutSameData)
                    }
                }
            }

            // Earlier compose state is released only when a different template is applied;
            // applying the same one again keeps it.
            if (templateUrl != it.templateUrl) {
                cutSameViewModel.release()
            }
            templateUrl = it.templateUrl
            cutSameViewModel.startCutSame(
                this,
                templateUrl,
                preparedMediaList
            )
        }
    }

    private fun observeViewModels() {
        // Scoped to the activity, so the same view model and its last state survive configuration
        // changes.
        templateViewModel = ViewModelProviders.of(this).get(
            TemplateViewModel::class.java
        )
        templateViewModel.uiState.observe(this,
            object : Observer<TemplateViewModel.TemplateState> {
                override fun onChanged(t: TemplateViewModel.TemplateState) {
                    handleState(t)
                }

                private fun handleState(state: TemplateViewModel.TemplateState) {
                    if (state.showError) {
                        loadingDialog?.cancel()
                        feedLayoutView.setVisibility(View.GONE)
                        netWorkFailView.setVisibility(View.VISIBLE)
                    } else if (state.showSuccess) {
                        // Type 0 carries a full template list to show; type 1 only refreshes URLs
                        // of templates already in the adapter.
                        if (state.type == 0) {
                            // keep the template the page was opened with at the front, without a duplicate
                            if (firstTemplate != null) {
                                // Removing inside the for-each is followed at once by break, so
                                // the iteration never continues over the changed list. Example:
                                // [A, B, C] with firstTemplate B becomes [B, A, C]; if it is
                                // absent, [A, C] becomes [F, A, C].
                                for (template in state.templates!!) {
                                    if (template.id != firstTemplate!!.id) {
                                        continue
                                    }
                                    state.templates!!.remove(template)
                                    break
                                }
                                state.templates?.add(0, firstTemplate!!)
                            }

                            // Later page labels use this count, and the placeholder count is never
                            // stored here.
                            templateCount = state.templates?.size ?: 0
                            pagerAdapter.setTemplates(state.templates)
                            // Makes the next onPageSelected pass true to the adapter, marking it
                            // as the first selection of this list.
                            firstLoad = true
                            resPager.setCurrentItem(0, true)
                            loadingDialog?.cancel()
                        } else if (state.type == 1) {
                            state.templates?.let {
                                pagerAdapter.updateTemplateUrls(it)
                                // Selection is replayed so the current page picks up its refreshed
                                // URL through the play manager.
                                pagerAdapter.reselectCurrent(templatePlayManager)
                            }
                        }
                    }
                }
            })

        templateComposeUtil = TemplateUtil()

        cutSameViewModel = ViewModelProviders.of(this).get(
            CutSameComposeViewModel::class.java
        )
        cutSameViewModel.uiState.observe(this, object : Observer<CutSameComposeViewModel.UiModel> {
            override fun onChanged(t: CutSameComposeViewModel.UiModel) {
                handleUiModel(t)
            }

            private fun handleUiModel(uiModel: CutSameComposeViewModel.UiModel) {
                // Checked in this order, so only the first true flag in a model is handled.
                if (uiModel.showLoading) {
                    templateComposeUtil.showLoadingDialog(
                        this@FeedTemplateActivity, cutSameViewModel
                    )
                } else if (uiModel.showError) {
                    templateComposeUtil.handleTemplateError(
                        this@FeedTemplateActivity,
                        uiModel.errorCode
                    )
                } else if (uiModel.showSuccess) {
                    // Uses templateUrl and composeKey from the most recent composeCutSame call.
                    templateComposeUtil.openCutSamePreview(
                        this@FeedTemplateActivity,
                        uiModel.preparedMediaList!!.toMutableList(),
                        templateUrl,
                        composeKey,
                        0,
                        photoRatio,
                        looksId,
                        looksName
                    )
                } else if (uiModel.showProcess) {
                    templateComposeUtil.updateProgress(uiModel.process)
                } else if (uiModel.showCancel) {
                    templatePlayManager.onResume()
                }
            }
        })
    }

    private fun setupViewPager() {
        resPager = findViewById<ViewPager>(R.id.cut_same_template_feed_vg)
        // Needs templateViewModel, which observeViewModels has already created.
        templatePlayManager = TemplatePlayManager(0, templateViewModel)
        val screenWidth = CommonScreenUtils.getScreenWidth()
        val screenHeight = CommonScreenUtils.getScreenHeight()
        // Page size derives from screen height: on 1080x2340, height 2340/1.55 → 1509, width
        // 1509*0.56 → 845, side margins (1080-845)/2 → 117, centring the page.
        val previewHeight = (screenHeight / 1.55f).toInt()
        val previewWidth = (previewHeight * 0.56f).toInt()
        val horizontalMargin = (screenWidth - previewWidth) / 2
        val params = resPager.getLayoutParams() as RelativeLayout.LayoutParams
        this.previewWidth = previewWidth
        params.leftMargin = horizontalMargin
        params.rightMargin = horizontalMargin
        params.width = previewWidth
        params.height = previewHeight
        resPager.setLayoutParams(params)
        // On notched screens the back button is pushed down by the notch height so it stays
        // tappable.
        if (NotchScreenUtils.hasNotch(this)) {
            val params = goBackBtn.getLayoutParams() as LinearLayout.LayoutParams
            params.topMargin = NotchScreenUtils.getNotchHeight(this)
            goBackBtn.setLayoutParams(params)
        }
        pagerAdapter = TemplatePagerAdapter(this, photoRatio, looksId, looksName)
        // Three empty beans give the pager pages before real data arrives, and setCurrentItem(1)
        // below centres the middle one.
        val fakeTemps = mutableListOf<TemplateBean>()
        for (i in 0..2) {
            fakeTemps.add(TemplateBean())
        }
        pagerAdapter.setTemplates(fakeTemps)
        resPager.setAdapter(pagerAdapter)
        // Keeps two pages on each side alive, which covers every placeholder page.
        resPager.setOffscreenPageLimit(2)
        resPager.setPageTransformer(true, DepthPageTransformer())
        resPager.addOnPageChangeListener(pageChangeListener)
        resPager.setCurrentItem(1, true)
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            // The firstLoad value is passed before being cleared, so only this first selection
            // after a load sees true.
            pagerAdapter.dispatchPageSelected(templatePlayManager, position, firstLoad)
            firstLoad = false
            feedPosIv.setPosition(position, templateCount)
            // Numbers below 10 get a leading zero: count 7 at position 2 reads "03 | 07", and
            // count 12 at position 11 reads "12 | 12".
            val total = if (templateCount < 10) "0$templateCount" else templateCount.toString()
            val current = if (position + 1 < 10) "0" + (position + 1) else Integer.toString(position + 1)
            feedPosTv.setText(current + " | " + total)
        }
    }

    private fun adjustLayoutWidth() {
        val realWidth = previewWidth
        // Posted so bottomView has been laid out and its height is real. Example: height 500 and
        // button height 120 give margin 500-210-120 = 170.
        bottomView.post(Runnable {
            val params = applyBtn.layoutParams as LinearLayout.LayoutParams
            params.width = realWidth
            params.topMargin = (bottomView.height - bottomView.height * 0.42f -
                    resources.getDimension(R.dimen.feed_apply_btn_height)).toInt()
            applyBtn.layoutParams = params
        })
        // Width-only change, so it needs no measured height and is applied at once.
        var params = positionView.layoutParams
        params.width = realWidth
        positionView.layoutParams = params
    }

    /**
     * A showing dialog is cancelled and then shown again, and a single instance is reused across
     * loads.
     */
    private fun showLoadingDialog() {
        val loadingDialog = loadingDialog
        if (loadingDialog != null && loadingDialog.isShowing) {
            loadingDialog.cancel()
        }
        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialog(this)
        }
        this.loadingDialog!!.show()
    }

    override fun onResume() {
        // Playback resumes before the base class handles its resume.
        templatePlayManager.onResume()
        super.onResume()
    }

    override fun onPause() {
        templatePlayManager.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Both the player and any compose in progress are released before the activity is torn
        // down.
        templatePlayManager.release()
        cutSameViewModel.release()
        super.onDestroy()
    }
}
