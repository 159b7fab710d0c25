/*
 * Runs a painting screen where the user draws brush strokes over an image named by the launching
 * intent, then saves the result and opens a share screen with it. initViews wires the controls,
 * and initData asks BrushPresenter for local pens and the palette; loadBrushData later refreshes
 * them through main-thread callbacks. Engine work is queued on the canvas view through
 * runOnRenderThread, and UI changes come back through runOnMainThread. The size and opacity level
 * for each pen are kept in two concurrent maps keyed by resource id, which both threads read and
 * write. initViews must run before initData, because initData fills adapters and views that
 * initViews creates.
 */
package com.lemon.brush

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garreza.beautyplus.uimodule.util.DisplayUtils
import com.garreza.beautyplus.uimodule.view.FaceModeLevelAdjustBar
import com.garreza.beautyplus.uimodule.view.loading.AVLoadingIndicatorView
import com.garreza.beautyplus.uimodule.widget.ToastUtil
import com.bytedance.common.utility.c.e_2
import com.lemon.brush.adapter.BrushPenResAdapter
import com.lemon.brush.adapter.BrushTypeBarAdapter
import com.lemon.brush.core.BrushBitmapSaver
import com.lemon.brush.core.BrushConfig
import com.lemon.brush.core.BrushFileUtils
import com.lemon.brush.report.BrushReporter
import com.lemon.brush.core.EffectEngineFactory
import com.lemon.brush.data.BrushRespData
import com.lemon.brush.view.BrushColorBar
import com.lemon.brush.view.BrushDialogs
import com.lemon.brush.view.BrushSelectorView
import com.lemon.brush.view.BrushSizePreviewView
import com.lemon.faceu.common.constants.Constants
import com.lemon.faceu.common.utils.CommonScreenUtils
import com.lemon.faceu.common.storage.PreferenceStore
import com.lm.components.utils.NotchScreenUtils
import com.lm.components.utils.StringUtils2
import com.lemon.ltcommon.util.toPx
import java.io.File
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class BrushActivity : Activity() {

  /**
   * Created in initData. Both the load callbacks and onDestroy use it, so it must be set before
   * either can run.
   */
  lateinit var brushPresenter: BrushPresenter
  private var penSizeSelector: BrushSelectorView? = null
  private var penAlphaSelector: BrushSelectorView? = null
  private var eraserButton: Button? = null
  private var adjustBar: FaceModeLevelAdjustBar? = null
  private var penResRecycler: RecyclerView? = null
  private var closeButton: ImageView? = null
  private var confirmButton: ImageView? = null
  private var colorBar: BrushColorBar? = null
  private var loadingContainer: FrameLayout? = null
  private var retryTips: TextView? = null
  private var loadingIndicator: AVLoadingIndicatorView? = null
  private lateinit var brushTypeAdapter: BrushTypeBarAdapter
  private var undoButton: ImageView? = null
  private var redoButton: ImageView? = null
  private var compareButton: ImageView? = null
  private var penAlphaContainer: LinearLayout? = null
  private var saveLoadingLayout: View? = null
  /**
   * Last detail type passed to setPenType. When the eraser is turned off, toggleEraser checks it
   * to keep the opacity bar hidden for pens without alpha.
   */
  private var currentPenType: String? = ""
  private lateinit var penResAdapter: BrushPenResAdapter
  /**
   * Level on the 0–100 scale for each resource id, which the engine receives divided by 100.
   * applyBrush fills missing entries on the render thread, and the adjust bar listener writes them
   * on the main thread, so a concurrent map is used.
   */
  private var sizeLevelMap: MutableMap<Long, Int> = ConcurrentHashMap()
  private var opacityLevelMap: MutableMap<Long, Int> = ConcurrentHashMap()
  /**
   * A value of 1 sends adjust bar changes to opacityLevelMap and BrushEngine.setBrushOpacity.
   */
  private var penSizeLevel: Int = 0 // 0 表示选中设置 size level
  /**
   * applyBrush resets this to 0, so picking a pen always leaves eraser mode.
   */
  private var brushMode: Int = 0 // 0 表示正常模式，1 表示橡皮擦
  /**
   * Set to true whenever code starts a scroll of the pen list, and set to false when the list goes
   * idle. While it is false, user-driven scrolling calls adjustPenType.
   */
  private var shouldScroll: Boolean = true

  private var contentLayout: RelativeLayout? = null
  private var canvasView: BrushCanvasView? = null
  private var sizePreview: BrushSizePreviewView? = null
  /**
   * Taken from the intent, with a default of -1. findSelectedBrush only looks for ids greater than
   * 0.
   */
  private var selectedResourceId = 0L
  private var selectedBrush: BrushRespData.BrushResource? = null
  /**
   * True when the image path contains "beauty_". It is passed to BrushBitmapSaver when saving.
   */
  private var isBeautyImage = false
  private lateinit var rvBrushType: RecyclerView

  private val TAG = "BrushActivity"
  val bottomHeight = CommonScreenUtils.dpToPx(200F)
  /**
   * Height left for the canvas above the 200dp bottom panel. Both values are computed once, when
   * the activity is constructed. adjustCanvasTopMargin uses this height to compare aspect ratios.
   */
  val canvasHeight = CommonScreenUtils.getScreenHeight() - bottomHeight
  private var brushDataList: MutableList<BrushRespData.BrushResource> = ArrayList()
  private var paletteList: MutableList<String> = ArrayList()
  /**
   * Resource path from the presenter. toggleEraser applies it to the engine when eraser mode is
   * turned on.
   */
  private var unzipPath: String? = ""
  private val mUiHandler: Handler = Handler(Looper.getMainLooper())
  /**
   * Makes the first onResume, which follows onCreate, skip the resume report.
   */
  private var firstResume: Boolean = true
  private val defaultColor = Color.parseColor("#A6EEE0")
  private var selectedColor = Color.parseColor("#FF88AB")
  private var transparentColor = Color.parseColor("#00000000")
  private var enterFrom: String? = "other"

  private var categoryList: MutableList<String> = ArrayList()
  /**
   * Maps each category name to its resource ids. Both the category bar adapter and the pen adapter
   * receive it.
   */
  private var categoryResMap : HashMap<String, MutableList<Long>> = hashMapOf()
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    DisplayUtils.setStatusBarColor(this, R.color.status_color)
    DisplayUtils.setStatusBarLightMode(this, true)
    // The temp directory is created before anything else, and onDestroy deletes it again.
    StringUtils2.mkdirs(Constants.brushTmpDir)
    BrushReporter.onEnter()
    // The engine factory is initialised before the layout is inflated and released in onDestroy.
    EffectEngineFactory.getInstance().init()
    BrushReporter.onEngineInitialized()
    setContentView(R.layout.activity_brush)

    // initViews must run first: initData fills brushTypeAdapter and colorBar. penResAdapter, which
    // the initViews listeners refer to, only exists once initData has run.
    initViews()
    initData()
  }

  override fun onResume() {
    super.onResume()
    if (firstResume) {
      firstResume = false
    } else {
      BrushReporter.reportResume()
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  private fun initViews() {
    contentLayout = findViewById(R.id.view_brush_content)
    canvasView = findViewById(R.id.view_brush_canvas)
    sizePreview = findViewById(R.id.view_brush_size_preview)
    penSizeSelector = findViewById(R.id.brush_pen_size)
    penAlphaSelector = findViewById(R.id.brush_pen_alpha)
    eraserButton = findViewById(R.id.brush_eraser)
    adjustBar = findViewById(R.id.adjust_bar)
    penResRecycler = findViewById(R.id.brush_pen_res_recycler)
    closeButton = findViewById(R.id.brush_close_btn)
    confirmButton = findViewById(R.id.brush_confirm_btn)
    colorBar = findViewById(R.id.brush_color_bar)
    saveLoadingLayout = findViewById(R.id.save_loading_layout)
    penAlphaContainer = findViewById(R.id.pen_alpha_container)

    rvBrushType = findViewById(R.id.rv_brush_type)
    rvBrushType.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
    // Tapping a category scrolls the pen list to the first pen of that category.
    brushTypeAdapter = BrushTypeBarAdapter(this) { penGroupName ->
      BrushReporter.reportCategoryClick(penGroupName)
      val targetPosition = penResAdapter.getCategoryStartPosition(penGroupName)
      scrollToTargetPen(targetPosition)
    }
    rvBrushType.adapter = brushTypeAdapter

    penSizeSelector?.setPointBackground(R.drawable.bg_brush_size_selector)
    penSizeSelector?.setTitle(R.string.brush_size_title, true)
    penAlphaSelector?.setTitle(R.string.brush_pen_alpha_title, true)
    penResRecycler?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    penSizeSelector?.setIsSelected(true)
    adjustBar?.setCircleDotColor(defaultColor)
    // Switching to size mode restores the size level stored for the selected pen, or 0 if none is
    // stored.
    penSizeSelector?.setOnClickListener {
      penAlphaSelector?.setIsSelected(false)
      penSizeSelector?.setIsSelected(true)
      adjustBar?.setCircleDotColor(defaultColor)
      penSizeLevel = 0
      selectedBrush?.let {
        val level = sizeLevelMap[it.resource_id] ?: 0
        adjustBar?.setFaceModelLevel(level)
      }
    }
    penAlphaSelector?.setOnClickListener {
      penAlphaSelector?.setIsSelected(true)
      penSizeSelector?.setIsSelected(false)
      adjustBar?.setCircleDotColor(selectedColor)
      penSizeLevel = 1
      selectedBrush?.let {
        val level = opacityLevelMap[it.resource_id] ?: 0
        adjustBar?.setFaceModelLevel(level)
      }
    }
    eraserButton?.setOnClickListener {
      toggleEraser()
    }
    closeButton?.setOnClickListener {
      // An exit confirmation is only needed when the engine still has undo history, meaning the
      // user has drawn something.
      if (canUndo()) {
        showExitDialog()
      } else {
        finishWithType("exit")
      }
    }
    confirmButton?.setOnClickListener {
      // The canvas is captured to this path. The runnable submitted through e_2 saves the bitmap,
      // and every view change is posted to canvasView so it runs on the main thread.
      val outPath = Constants.brushCoverFileDir + "/" + "cover"
      canvasView?.captureBitmap(outPath, object : BrushCanvasView.SaveCallback {
        override fun onCaptured(path: String, bitmap: Bitmap?) {
          e_2.submitRunnable(Runnable {
            if (bitmap != null) {
              val bitmapPath = BrushBitmapSaver.saveBitmap(bitmap, path, isBeautyImage)
              if (bitmapPath == null) {
                Log.i(TAG, "save bitmap failed")
              }
              Log.i(TAG, "save bitmap finish")
              canvasView?.post {
                if (bitmapPath != null) {
                  reportExit("finish")
                  openShareActivity(bitmapPath)
                } else {
                  saveLoadingLayout?.visibility = View.GONE
                }
              }
              // The save result is reported whether or not the share screen opens.
              BrushReporter.reportSaveResult(bitmapPath != null)
            } else {
              BrushReporter.reportSaveResult(false)
              Log.i(TAG, "save bitmap failed")
              canvasView?.post { saveLoadingLayout?.visibility = View.GONE }
            }
          })
        }
      })

      // The save overlay appears as soon as capture starts. It is hidden again on failure, or by
      // openShareActivity on success.
      saveLoadingLayout?.visibility = View.VISIBLE
    }

    // Scroll events caused by code are ignored until the list settles. After that, each onScrolled
    // refreshes the pen-type bars through adjustPenType.
    penResRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        Log.i(TAG, "onScrolled mShouldScroll: $shouldScroll ");
        if (!shouldScroll) {
          adjustPenType()
        }
      }

      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        Log.i(TAG, "onScrollStateChanged mShouldScroll: $shouldScroll ");
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          shouldScroll = false
        }
      }
    })

    adjustBar?.setOnLevelChangeListener(object : FaceModeLevelAdjustBar.OnLevelChangeListener {
      override fun onLevelChanged(level: Int) {
        // The level is divided by 100 before it reaches the engine; for example, 35 becomes
        // setBrushSize(0.35). The brush mode is set again with the size so that eraser mode stays
        // in effect.
        if (penSizeLevel == 0) {
          selectedBrush?.let {
            sizeLevelMap[it.resource_id] = level
          }

          sizePreview?.setValue(level)
          runOnRenderThread {
            BrushEngine.setBrushSize(level / 100f)
            BrushEngine.setBrushMode(brushMode)
          }
        } else if (penSizeLevel == 1) {
          selectedBrush?.let {
            opacityLevelMap[it.resource_id] = level
          }

          runOnRenderThread {
            BrushEngine.setBrushOpacity(level / 100f)
          }
        }
      }

      override fun onTouchStart() {}

      override fun onFreeze(level: Int) {}
    })

    undoButton = findViewById(R.id.action_undo)
    undoButton?.setOnClickListener {
      // The undo history is checked and changed on the render thread, then the canvas is redrawn.
      // Undo is disabled once the history is used up, and redo is re-enabled from the engine
      // state, both through runOnMainThread.
      runOnRenderThread {
        if (BrushEngine.canUndo()) {
          BrushEngine.undo()
          canvasView?.requestRender()
          if (!BrushEngine.canUndo()) {
            runOnMainThread {
              undoButton?.isEnabled = false
            }
          }
        } else {
          runOnMainThread {
            undoButton?.isEnabled = false
          }
        }
        runOnMainThread {
          redoButton?.isEnabled = BrushEngine.canRedo()
        }
      }
    }
    redoButton = findViewById(R.id.action_redo)
    // Redo starts disabled because nothing has been undone yet.
    redoButton?.isEnabled = false
    redoButton?.setOnClickListener {
      // This mirrors undo: after a redo, redo is disabled when nothing is left to redo, and undo
      // is re-enabled from the engine state.
      runOnRenderThread {
        if (BrushEngine.canRedo()) {
          BrushEngine.redo()
          canvasView?.requestRender()
          if (!BrushEngine.canRedo()) {
            runOnMainThread {
              redoButton?.isEnabled = false
            }
          }
        } else {
          runOnMainThread {
            redoButton?.isEnabled = false
          }
        }
        runOnMainThread {
          undoButton?.isEnabled = BrushEngine.canUndo()
        }
      }
    }
    compareButton = findViewById(R.id.action_compare)
    // While the button is held, the engine draws only the original image; release or cancel
    // restores the strokes. Returning true consumes DOWN, so the UP event reaches this listener.
    compareButton?.setOnTouchListener { _, event ->
      if (event.action === MotionEvent.ACTION_DOWN) {
        BrushEngine.renderOriginOnly(true)
      } else if (event.action === MotionEvent.ACTION_UP || event.action === MotionEvent.ACTION_CANCEL) {
        BrushEngine.renderOriginOnly(false)
      }
      true
    }

    val filePath = intent.getStringExtra("file_path")
    loadImage(filePath)
    initLoadingViews()

    // -1 means no pen was requested. findSelectedBrush then returns null and nothing is
    // preselected.
    selectedResourceId = intent.getLongExtra("brush_resource_id", -1)
    enterFrom = intent.getStringExtra("brush_enter_from") ?: "other"
    Log.i(TAG, "initViews mSelectResourceId: $selectedResourceId")

    colorBar?.setColorPicker(object : BrushColorBar.ColorPickListener {
      override fun onColorPicked(color: Int) {
        // Picking a colour first leaves eraser mode, so the colour applies to a pen.
        if (eraserButton?.isSelected == true) {
          toggleEraser()
        }
        runOnRenderThread {
          BrushEngine.setBrushColor(color)
        }
      }
    })
    canvasView?.setTouchCallback(object : BrushCanvasView.TouchCallback {
      // The palette hides while a stroke is being drawn. On touch up it reappears only for pens
      // with the palette enabled.
      override fun onTouchDown() {
        colorBar?.setVisibility(View.GONE)
      }

      override fun onTouchUp() {
        Log.i(TAG, "onTouchUp")
        // The undo, redo and compare buttons only appear after a stroke made with a selected pen,
        // and undo is enabled because a stroke was just added.
        if (selectedBrush != null) {
          undoButton?.visibility = View.VISIBLE
          redoButton?.visibility = View.VISIBLE
          compareButton?.visibility = View.VISIBLE
          undoButton?.isEnabled = true
        }

        if (selectedBrush?.is_palette_enable == true) {
          colorBar?.setVisibility(View.VISIBLE)
        }
        selectedBrush?.let {
          BrushReporter.reportDraw(it.report_name, penResAdapter.getCategoryName(it.resource_id))
        }
      }
    })
  }

  /**
   * Flips eraser mode; a missing button counts as turning it on. The eraser always edits size, so
   * the bars switch to size mode. The render thread then applies either the eraser resource
   * (unzipPath) or the selected pen's resource, and then the mode.
   */
  fun toggleEraser() {
    val show = eraserButton?.isSelected?.not() ?: true
    penResAdapter.setEraserMode(show)
    eraserButton?.isSelected = show
    brushMode = if (show) 1 else 0
    penSizeLevel = if (show) 0 else penSizeLevel
    updatePenSizeBars(!show)
    // Even after leaving eraser mode, pens without alpha keep only the size bar.
    if (currentPenType == BrushConfig.detailTypeWithoutAlpha()) {
      updatePenSizeBars(false)
    }
    penAlphaSelector?.setIsSelected(false)
    penSizeSelector?.setIsSelected(true)
    selectedBrush?.let {
      val level = sizeLevelMap[it.resource_id] ?: 0
      adjustBar?.setFaceModelLevel(level)
    }
    runOnRenderThread {
      if (show) {
        BrushEngine.applyBrushRes(unzipPath)
      } else {
        selectedBrush?.let {
          BrushEngine.applyBrushRes(it.unzipUrl)
        }
      }
      BrushEngine.setBrushMode(brushMode)
    }
  }

  private fun canUndo() = BrushEngine.canUndo()

  private fun initLoadingViews() {
    loadingContainer = findViewById(R.id.loading_container)
    retryTips = findViewById(R.id.retry_tips)
    loadingIndicator = findViewById(R.id.loading_tips)

    // Retry sends a network request only when there is still no pen data.
    retryTips?.setOnClickListener {
      showLoading()
      loadBrushData(brushDataList.isEmpty())
    }
  }

  /**
   * With an empty path the canvas gets no image, and isBeautyImage stays false.
   */
  private fun loadImage(filePath: String?) {
    if (StringUtils2.isEmpty(filePath)) {
      return
    }
    adjustCanvasTopMargin(filePath!!)
    canvasView?.setImagePath(filePath)
    isBeautyImage = filePath.contains("beauty_")
  }

  /**
   * Only the image bounds are decoded; no pixels are loaded. Example: a 1080×1920 image has ratio
   * 0.5625, while a 1080-wide screen with a 1600px canvas has 0.675. Because the image is
   * relatively taller, the content is pushed down by the notch or status bar height. Wider images
   * leave the margin unchanged.
   */
  private fun adjustCanvasTopMargin(filePath: String) {
    val option = BitmapFactory.Options()
    option.inJustDecodeBounds = true
    BitmapFactory.decodeFile(filePath, option)
    val width = option.outWidth.toFloat()
    val height = option.outHeight.toFloat()
    val imageRatio = width / height
    val viewRatio = CommonScreenUtils.getScreenWidth().toFloat() / canvasHeight.toFloat()
    if (imageRatio < viewRatio) {
      val statusBarHeight = if (NotchScreenUtils.hasNotch(this.applicationContext)) {
        NotchScreenUtils.getNotchHeight(this.applicationContext)
      } else {
        DisplayUtils.getStatusBarHeight(this.applicationContext)
      }
      val layoutParams = contentLayout?.layoutParams as ViewGroup.MarginLayoutParams
      layoutParams.topMargin = statusBarHeight
    }
  }

  private fun initData() {
    brushPresenter = BrushPresenter()
    // Locally stored pens are loaded first, filtered by stored ids, so the screen can show them
    // before any network data arrives.
    brushDataList = brushPresenter.filterByStoredIds(brushPresenter.loadLocalBrushes()).toMutableList()

    categoryList = brushPresenter.getCategoryList()
    categoryResMap = brushPresenter.getResourceIdsByCategory(categoryList)
    brushTypeAdapter.setData(categoryList, categoryResMap)

    paletteList = brushPresenter.getPalette()
    colorBar?.setColors(paletteList)

    if (selectedBrush?.is_palette_enable == true) {
      colorBar?.setVisibility(View.VISIBLE)
    } else if (selectedBrush?.is_palette_enable == false) {
      colorBar?.setVisibility(View.GONE)
    }

    // Tapping a pen selects it and scrolls the category bar to that pen's category.
    penResAdapter = BrushPenResAdapter(this) { position, penGroupName ->
      Log.i(TAG, "invokeItemClick position: $position")

      selectPen(position)

      val targetPosition = brushTypeAdapter.getCategoryPosition(penGroupName)
      rvBrushType.smoothScrollToPosition(targetPosition)
    }
    penResRecycler?.adapter = penResAdapter
    penResAdapter.setData(brushDataList, categoryResMap)

    // The force-update flag defaults to 1, so the first run forces a request. The flag is then
    // cleared, and the stored last-update time is reset to 0.
    val needForceUpdate = PreferenceStore.getInstance()
        .getInt("sys.need.force.update.brush.resources", 1) == 1
    if (needForceUpdate) {
      PreferenceStore.getInstance().setInt("sys.need.force.update.brush.resources", 0)
      PreferenceStore.getInstance().setLong(BrushConfig.prefKeyLastUpdateTime(), 0)
    }
    // A request is sent when there are no local pens or an update is forced, and only then is the
    // loading overlay shown.
    val needRequest = brushDataList.isEmpty() || needForceUpdate
    Log.e(TAG, "mBrushPenDataList.size: ${brushDataList.size}   mPaletteList.size: ${paletteList.size}")
    loadBrushData(needRequest)
    if (needRequest) {
      showLoading()
    }

    unzipPath = brushPresenter.getUnzipPath()

    // Selection is posted so that it runs after the current main-thread work, once the adapter has
    // been attached and filled.
    penResRecycler?.post {
      initSelectBrushData()
    }
  }

  /**
   * Runs the action inline when already on the main looper; otherwise it posts the action to
   * mUiHandler.
   */
  private fun runOnMainThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      action()
    } else {
      mUiHandler.post { action() }
    }
  }

  private fun initSelectBrushData() {
    // Marks the pen requested by the intent and highlights it in the adapter. If the pen is not in
    // the list yet, loadBrushData tries again after new data arrives.
    selectedBrush = findSelectedBrush()

    Log.i(TAG, "initSelectBrushData mSelectBrushData: $selectedBrush")
    selectedBrush?.let {
      penResAdapter.setSelectedResource(it)
    }
  }

  /**
   * Returns the first pen whose id matches and sets its isSelectd flag. It returns null when the
   * id is 0 or less, or when no pen matches.
   */
  private fun findSelectedBrush(): BrushRespData.BrushResource? {
    if (selectedResourceId > 0) {
      for (item in brushDataList) {
        if (item.resource_id == selectedResourceId) {
          item.isSelectd = true
          return item
        }
      }
    }
    return null
  }

  /**
   * Called while the user scrolls the pen list. It refreshes the bars through setPenType using the
   * selected pen's detail type, and only logs the first completely visible item.
   */
  private fun adjustPenType() {
    val layoutManager = penResRecycler?.layoutManager
    if (layoutManager == null || layoutManager !is LinearLayoutManager) {
      return
    }
    val findFirstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
    val data = penResAdapter.getItem(findFirstCompletelyVisibleItemPosition)
    Log.i(TAG, "adjustPenType data.detail_type: ${data.detail_type} ")
    selectedBrush?.run {
      setPenType(detail_type)
    }
  }

  /**
   * Example with first=3 and last=7. Target 1 calls smoothScrollToPosition(1). Target 5 scrolls by
   * the gap between child 2's left edge and child 0's right edge. Target 10 scrolls to 10 + 4 =
   * 14. Target 3 matches no branch and does not scroll. Each scroll sets shouldScroll so the
   * scroll listener ignores it.
   */
  private fun scrollToTargetPen(targetPosition: Int) {
    penResRecycler?.run {
      val linearLayoutManager = layoutManager as LinearLayoutManager
      val firstItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
      val lastItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
      Log.i(TAG, "scrollToTargetPen targetPosition:$targetPosition firstItemPosition: $firstItemPosition")
      if (targetPosition < firstItemPosition) {
        this.smoothScrollToPosition(targetPosition)
        shouldScroll = true
      } else if (firstItemPosition + 1 <= targetPosition && lastItemPosition >= targetPosition) {
        val firstItem = getChildAt(0)
        val targetItem = getChildAt(targetPosition - firstItemPosition)
        val movePosition = targetItem.left - firstItem.right
        Log.i(TAG, "scrollToTargetPen movePosition:$movePosition  targetPosition: $targetPosition")
        this.smoothScrollBy(movePosition, 0)
        shouldScroll = true
      } else if (targetPosition > lastItemPosition) {
        this.smoothScrollToPosition(targetPosition + (lastItemPosition - firstItemPosition))
        shouldScroll = true
      }
    }
  }

  private fun showLoading() {
    loadingContainer?.visibility = View.VISIBLE
    loadingIndicator?.visibility = View.VISIBLE
    retryTips?.visibility = View.GONE
  }

  /**
   * The same container serves both states; only the spinner and the retry text swap visibility.
   */
  private fun showRetry() {
    loadingContainer?.visibility = View.VISIBLE
    loadingIndicator?.visibility = View.GONE
    retryTips?.visibility = View.VISIBLE
  }

  private fun hideLoading() {
    loadingContainer?.visibility = View.GONE
  }

  private fun loadBrushData(needRequest: Boolean) {
    brushPresenter.refreshBrushData(object : BrushPresenter.BrushDataCallback {
      // Results are handled on the main thread and dropped if the activity is finishing. Category
      // data is rebuilt from the presenter. The pen and palette lists are cleared and refilled in
      // place, and the parameter shadows the palette field, hence this@BrushActivity.
      override fun onDataReady(
        brushPenList: List<BrushRespData.BrushResource>,
        paletteList: MutableList<String>
      ) {
        runOnMainThread {
          if (isFinishing) {
            return@runOnMainThread
          }
          Log.i(TAG, "brushPenData.size: ${brushPenList.size}  palette.size: ${paletteList.size}")
          categoryList.clear()
          categoryList = brushPresenter.getCategoryList()
          categoryResMap = brushPresenter.getResourceIdsByCategory(categoryList)
          brushTypeAdapter.setData(categoryList, categoryResMap)
          brushDataList.clear()
          brushDataList.addAll(brushPresenter.filterByStoredIds(brushPenList))
          this@BrushActivity.paletteList.clear()
          this@BrushActivity.paletteList.addAll(paletteList)

          colorBar?.setColors(this@BrushActivity.paletteList)
          penResAdapter.setData(brushDataList, categoryResMap)
          hideLoading()

          // If the requested pen was missing from the local data, it is looked up again in the new
          // list.
          if (selectedBrush == null) {
            initSelectBrushData()
          }
        }
      }

      // When fetching ends with no pens at all, retry is offered; otherwise the overlay is hidden.
      override fun onFetchComplete() {
        runOnMainThread {
          if (brushDataList.isEmpty()) {
            showRetry()
          } else {
            hideLoading()
          }
        }
      }
    }, needRequest)
  }

  override fun onBackPressed() {
    Log.i(TAG, "onBackPressed")
    if (canUndo()) {
      showExitDialog()
    } else {
      super.onBackPressed()
    }
  }

  /**
   * Estimates how far the list has scrolled in pixels. Each position counts kRectSize, and each
   * count from getCategoryGapCount subtracts (kRectSize − 25dp). Example in dp: kRectSize 74,
   * first visible position 6, one gap: 444 − 49 = 395; with the view's left at −20, the result is
   * 415. The !! throws if no view is laid out at that position.
   */
  private fun calcScrollOffset(linearLayoutManager: LinearLayoutManager, kRectSize: Int): Int {
    val firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
    val firstVisibleRect = linearLayoutManager.findViewByPosition(firstVisiblePosition)
    val childOffset = penResAdapter.getCategoryGapCount(firstVisiblePosition - 1) // 减去offset
    // 最左边item left的位置
    val firstVisibleItemX = (kRectSize * firstVisiblePosition) - ((kRectSize - 25.toPx().toInt()) * childOffset)
    return firstVisibleItemX - firstVisibleRect!!.left
  }

  private fun selectPen(clickPosition: Int) {
    val oldPosition = penResAdapter.getSelectedPosition()
    val data = penResAdapter.getItem(clickPosition)

    // Scrolling needs layout; before the list is attached, it is posted.
    if (penResRecycler?.isAttachedToWindow == true) {
      scrollToPenPosition(clickPosition)
    } else {
      penResRecycler?.post { scrollToPenPosition(clickPosition) }
    }

    if (data.is_palette_enable) {
      colorBar?.setVisibility(View.VISIBLE)
      colorBar?.setColor(data.default_color)
      runOnRenderThread {
        // Guarded because Color.parseColor throws on a string it cannot parse.
        if (data.default_color.isNotEmpty()) {
          BrushEngine.setBrushColor(Color.parseColor(data.default_color))
        }
      }
    } else {
      colorBar?.setVisibility(View.GONE)
    }

    selectedBrush = data
    selectedResourceId = data.resource_id

    // Only the previously selected item is cleared and rebound. Tapping the same item keeps its
    // flag.
    if (oldPosition >= 0 && oldPosition != clickPosition) {
      penResAdapter.getItem(oldPosition).isSelectd = false
      penResAdapter.notifyItemChanged(oldPosition)
    }
    // The selection report is sent only when the pen was not already marked selected.
    if (!data.isSelectd) {
      val penGroupName = penResAdapter.getCategoryName(data.resource_id)
      BrushReporter.reportPenSelected(penGroupName, data.report_name)
    }
    data.isSelectd = true
    Log.i(TAG, "onClick position: $clickPosition  downloadStatus: ${data.downloadStatus}  detail_type: ${data.detail_type}")
    // A pen that is already downloading is only rebound. Failed or missing pens start a new
    // download, and downloaded pens are applied at once.
    if (data.downloadStatus == BrushConfig.statusDownloading()) {
      penResAdapter.notifyItemChanged(clickPosition)
      return
    } else if (data.downloadStatus == BrushConfig.statusDownloadFailed()
        || data.downloadStatus == BrushConfig.statusNotDownloaded()) {
      data.downloadStatus = BrushConfig.statusDownloading()
      brushPresenter.downloadBrush(data, object : BrushPresenter.BrushDownloadCallback {
        override fun onDownloadSuccess(resourceId: Long, unzipUrl: String) {
          runOnMainThread {
            if (isFinishing) {
              return@runOnMainThread
            }
            // The position is looked up again because a data refresh may have moved the pen. The
            // downloaded pen is applied only if it is still the selected one.
            val position = penResAdapter.getPosition(data)
            if (position >= 0) {
              val currentItem = penResAdapter.getItem(position)
              currentItem.unzipUrl = unzipUrl
              currentItem.downloadStatus = BrushConfig.statusDownloaded()
              penResAdapter.notifyItemChanged(position)
              if (selectedBrush == null || selectedBrush?.resource_id != resourceId) {
                return@runOnMainThread
              }
              applyBrush(currentItem)
            }
          }
        }

        override fun onDownloadFailed(resourceId: Long) {
          runOnMainThread {
            if (isFinishing) {
              return@runOnMainThread
            }
            ToastUtil.makeText(this@BrushActivity, R.string.str_network_error_please_retry, Toast.LENGTH_SHORT).show()
            // Marking the pen as failed lets a later tap start a new download.
            data.downloadStatus = BrushConfig.statusDownloadFailed()
            val position = penResAdapter.getPosition(data)
            if (position >= 0) {
              penResAdapter.notifyItemChanged(position)
            }
          }
        }
      })
      penResAdapter.notifyItemChanged(clickPosition)
    } else {
      penResAdapter.notifyItemChanged(clickPosition)
      applyBrush(data)
    }
  }

  /**
   * Centres the tapped pen. Example in dp: itemWidth 74, position 4, one gap gives x = 296 − 49 =
   * 247. distance = 247 − width/2 + 37, which is the item centre minus the view centre. The
   * current offset from calcScrollOffset is then subtracted. Nothing happens while no children
   * exist.
   */
  private fun scrollToPenPosition(clickPosition: Int) {
    penResRecycler?.run {
      if (getChildAt(0) == null) {
        return@run
      }
      val itemWidth = 74.toPx().toInt()
      val childOffset = penResAdapter.getCategoryGapCount(clickPosition)
      // x: item 左边的长度
      val x = (itemWidth * clickPosition) - ((itemWidth - 25.toPx().toInt()) * childOffset)
      val childWidth = width / 2
      shouldScroll = true
      val distance = x - childWidth + itemWidth / 2
      this.smoothScrollBy(distance - calcScrollOffset(layoutManager as LinearLayoutManager, itemWidth), 0)
    }
  }

  /**
   * Queued on canvasView's event queue. With no canvas the task is dropped.
   */
  private fun runOnRenderThread(task: () -> Unit) {
    canvasView?.queueEvent {
      task()
    }
  }

  /**
   * Pens without alpha force size mode, and brushMode 0 leaves the eraser; setPenType applies both
   * to the views. The rest runs on the render thread after the resource is applied.
   */
  private fun applyBrush(data: BrushRespData.BrushResource) {
    if (data.detail_type == BrushConfig.detailTypeWithoutAlpha()) {
      penSizeLevel = 0
      penAlphaSelector?.setIsSelected(false)
    }
    sizePreview?.setPreviewSize(!(data.detail_type == BrushConfig.detailTypeWithoutAlpha()))
    brushMode = 0
    setPenType(data.detail_type)
    runOnRenderThread {
      canvasView?.setResApply(true)
      BrushEngine.applyBrushRes(data.unzipUrl)
      // -1 marks a missing stored level. The engine default replaces it. Example: a default size
      // of 0.4 becomes level 40 and is stored, while a stored opacity of 70 stays 0.7. toInt
      // truncates, so a default of 0.295 becomes 29.
      var defaultOpacityLevel = opacityLevelMap[data.resource_id] ?: -1
      var defaultPenSizeLevel = sizeLevelMap[data.resource_id] ?: -1
      if (defaultOpacityLevel == -1 || defaultPenSizeLevel == -1) {
        val defaultSize = if (defaultPenSizeLevel == -1) {
          BrushEngine.getDefaultSize()
        } else {
          defaultPenSizeLevel / 100f
        }
        val defaultOpacity = if (defaultOpacityLevel == -1) {
          BrushEngine.getDefaultOpacity()
        } else {
          defaultOpacityLevel / 100f
        }
        defaultOpacityLevel = (defaultOpacity * 100).toInt()
        defaultPenSizeLevel = (defaultSize * 100).toInt()

        opacityLevelMap[data.resource_id] = defaultOpacityLevel
        sizeLevelMap[data.resource_id] = defaultPenSizeLevel

        Log.i(TAG, "defaultPenSizeLevel： $defaultSize  defaultOpacityLevel: $defaultOpacity")
      }

      BrushEngine.setBrushOpacity(defaultOpacityLevel / 100f)
      BrushEngine.setBrushSize(defaultPenSizeLevel / 100f)

      // The adjust bar shows whichever of the two levels is currently being edited.
      runOnMainThread {
        when (penSizeLevel) {
          0 -> adjustBar?.setFaceModelLevel(defaultPenSizeLevel)
          1 -> adjustBar?.setFaceModelLevel(defaultOpacityLevel)
          else -> {}
        }
      }
    }
  }

  /**
   * Types other than the two known constants leave the bars as they are. brushMode then syncs the
   * eraser button and adapter, and eraser mode also hides the opacity bar.
   */
  private fun setPenType(penType: String?) {
    currentPenType = penType

    if (penType == BrushConfig.detailTypeWithAlpha()) {
      updatePenSizeBars(true)
    } else if (penType == BrushConfig.detailTypeWithoutAlpha()) {
      updatePenSizeBars(false)
      penSizeSelector?.setIsSelected(true)
    }

    when (brushMode) {
      0 -> {
        eraserButton?.isSelected = false
        penResAdapter.setEraserMode(false)
      }
      1 -> {
        eraserButton?.isSelected = true
        penResAdapter.setEraserMode(true)
        updatePenSizeBars(false)
      }
    }
  }

  /**
   * With needReport false, only the leave report is sent, not the exit type or duration.
   */
  fun finishWithType(type: String, needReport: Boolean = true) {
    reportExit(type, needReport)
    finish()
  }

  fun reportExit(type: String, needReport: Boolean = true) {
    BrushReporter.reportLeave()
    if (needReport) {
      BrushReporter.reportExitType(type)
      BrushReporter.reportExitDuration(type)
    }
  }

  /**
   * Opened through an implicit intent by action. The outcome comes back to onActivityResult
   * through the share request code.
   */
  fun openShareActivity(path: String) {
    saveLoadingLayout?.visibility = View.GONE
    val intent = Intent()
    intent.action = "com.garreza.beautyplus.activity.BrushShareActivity"
    intent.putExtra("file_path", path)
    intent.putExtra("brush_enter_from", enterFrom)
    startActivityForResult(intent, BrushConfig.requestCodeShare())
  }

  /**
   * The canvas is destroyed before the engine factory is released. Temp directory deletion is
   * submitted through e_2.
   */
  override fun onDestroy() {
    super.onDestroy()
    canvasView?.destroy()
    e_2.submitRunnable { BrushFileUtils.deleteDir(File(Constants.brushTmpDir)) }
    EffectEngineFactory.getInstance().release()
    brushPresenter.onDestroy()
  }

  /**
   * The title depends on the mode: size with opacity, eraser, or pen size alone. Without the
   * opacity bar, the dot turns transparent and both views shift to a 31dp left margin.
   */
  private fun updatePenSizeBars(showAlpha: Boolean) {
    penAlphaSelector?.setVisibility(if (showAlpha) View.VISIBLE else View.GONE)
    penSizeSelector?.setTitle(
        when {
          showAlpha -> R.string.brush_size_title
          eraserButton?.isSelected == true -> R.string.earser_pen_size_title
          else -> R.string.brush_pen_size_title
        },
        showAlpha
    )
    adjustBar?.setCircleDotColor(if (showAlpha) (if (penAlphaSelector?.isSelected == true) selectedColor else defaultColor) else transparentColor)
    adjustBar?.let { bar ->
      (bar.layoutParams as RelativeLayout.LayoutParams).apply {
        leftMargin = if (showAlpha) 20.toPx().toInt() else 31.toPx().toInt()
        bar.layoutParams = this
      }
    }
    penAlphaContainer?.let { container ->
      (container.layoutParams as RelativeLayout.LayoutParams).apply {
        leftMargin = if (showAlpha) 23.toPx().toInt() else 31.toPx().toInt()
        container.layoutParams = this
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Both known results finish without the exit report, because the confirm path has already
    // called reportExit("finish"). Done also sets RESULT_OK. Other result codes keep the screen
    // open.
    if (requestCode == BrushConfig.requestCodeShare()) {
      if (resultCode == BrushConfig.resultCodeBack()) {
        finishWithType("exit", false)
      } else if (resultCode == BrushConfig.resultCodeDone()) {
        setResult(RESULT_OK)
        finishWithType("exit", false)
      }
    }
  }

  private fun showExitDialog() {
    // Only confirming the dialog finishes the activity, with the "exit" report.
    BrushDialogs.Builder.show(this, { _, _ ->
      finishWithType("exit")
    })
  }
}
