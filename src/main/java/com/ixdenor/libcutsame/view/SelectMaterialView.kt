/*
 * Shows a horizontal strip of template material slots and lets the user fill or edit them in one
 * of two modes, chosen by the `model` attribute. In add mode the host loads slots through
 * `setInitData`. Each `applySelectedMaterial` call writes the picked media into the highlighted
 * slot and moves the highlight to the first unset slot. When no unset slot is left,
 * `onSelectFinish` fires. In edit mode `setEditData` shows either the text slots or the
 * photo/video slots, and `selectPositions` remembers the highlighted index of each list across
 * switches. The highlight lives only in the adapter's `selectPosition`, which the outer methods
 * change before they notify the adapter, and every event reaches the host through function-typed
 * listeners that default to no-op objects.
 */
package com.ixdenor.libcutsame.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixdenor.infrastructure.base.getString
import com.ixdenor.infrastructure.base.ModuleCommon
import com.ixdenor.infrastructure.util.gone
import com.ixdenor.libcutsame.CutSameLogger
import com.ixdenor.libcutsame.R
import com.ixdenor.libcutsame.prefs.PreferenceStore
import com.ixdenor.libcutsame.utils.CenterLayoutManager
import com.ixdenor.libcutsame.utils.CutSameTracker
import com.ixdenor.libcutsame.utils.DisplayHelper
import com.ixdenor.libcutsame.utils.getFileUri
import com.ixdenor.libguide.GuideManager
import com.ixdenor.libvideoedit.data.CutSameData
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Coroutines started in this scope run on the main dispatcher, because `coroutineContext` is only
 * `Dispatchers.Main`.
 */
class SelectMaterialView : RecyclerView, CoroutineScope {

    companion object {

        /**
         * Compared against `model`. Any value other than `ADD` makes the adapter build edit-mode
         * holders and layouts.
         */
        const val MODE_EDIT = 1

        /**
         * `model` value for add mode. Because the `model` attribute defaults to 0, a view without
         * the attribute is in add mode.
         */
        const val ADD = 0
        /**
         * Passed to `selectItem`, this value makes the call do nothing at all, so the current
         * highlight stays unchanged.
         */
        const val SKIP_POSITION = -2
        /**
         * Returned by `findFirstUnsetIndex` when every slot is already set, or the list is empty.
         * Once stored as `selectPosition`, it also signals that selection is finished.
         */
        const val NOT_FOUND = -3

        /**
         * Means that no slot is highlighted. Its value of -1 is the same number that
         * `RecyclerView` uses for its own no-position value.
         */
        const val NO_POSITION = -1

        const val TAG = "SelectMaterialView"

        private const val TRY_CAMERA_KEY = "key_try_camera"
    }

    /**
     * Holds either `ADD` or another mode value. It is read when view holders are created and when
     * their layouts are inflated, so changing it after items exist does not rebuild views that are
     * already bound.
     */
    private var model = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Reads the `model` value from the XML attributes, then recycles the typed array so its
        // storage is released.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SelectMaterialView)
        ta?.let { model = it.getInt(R.styleable.SelectMaterialView_model, 0) }
        ta?.recycle()
        // Builds a horizontal, non-reversed layout manager. Smooth scrolls go through it, which is
        // how a newly selected slot is brought into view.
        layoutManager = CenterLayoutManager(context, HORIZONTAL, false)
        adapter = SelectMaterialAdapter()
        // Item animations are turned off, so the frequent `notifyItemChanged` calls on the old and
        // new highlighted slots redraw at once.
        itemAnimator = null
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * The list currently shown in edit mode: 0 before any switch, 1 for photo/video slots, 2 for
     * text slots. These same numbers are the keys of `selectPositions`.
     */
    var selectState = 0

    /**
     * Set to true when the edit list switches. The next bind of the highlighted edit item then
     * scrolls to that item once and clears the flag. Tapping an unselected item also clears it.
     */
    var init = false

    /**
     * Always the opposite list of `selectState` after a switch. It is the key under which the old
     * highlight index is saved.
     */
    var lastSelectState = 0

    /**
     * 选择和编辑共用保存和恢复位置
     */
    private val selectPositions = ArrayMap<Int, Int>()

    private val configStore = PreferenceStore(ModuleCommon.application, "try_camera.config")

    /**
     * 选择列表item点击后的回调
     */
    private var onItemClick: (data: CutSameData) -> Unit = NoOpItemClickListener

    /**
     * 选中的文字素材再次点击的回调
     */
    private var onItemMaskClick: (data: CutSameData) -> Unit = NoOpItemMaskClickListener

    /**
     * 全部素材设置完成后的数据集合回调
     */
    private var onSelectFinish: (List<CutSameData>) -> Unit = NoOpSelectFinishListener

    /**
     * 素材被应用后的数据集合回调
     */
    private var onSelect: (List<CutSameData>) -> Unit = NoOpSelectListener

    /**
     * 删除素材前的回调
     */
    private var onBeforeDelete: (Int, String) -> Unit = NoOpBeforeDeleteListener

    /**
     * 删除素材后的数据集合回调
     */
    private var onDeleted: (List<CutSameData>) -> Unit = NoOpDeletedListener

    /**
     * 选中某个位置的素材
     */
    private var onSelecting: (Int) -> Unit = NoOpSelectingListener

    /**
     * 菜单Item点击监听
     */
    private var onMenuItemClick: (Int, CutSameData) -> Unit = NoOpMenuItemClickListener

    /**
     * 菜单显示或隐藏回调
     */
    private var onMenuStateChanged: (Int) -> Unit = NoOpMenuStateListener

    /**
     * 首次进入页面来执行数据的初始化
     * @param data List<CutSameData>
     */
    fun setInitData(data: List<CutSameData>) {
        // The cast assumes that this view's own adapter is installed. Every public method below
        // relies on the same cast.
        val adapter = adapter as SelectMaterialAdapter
        adapter.setData(data)
        // Besides returning an index, `findFirstUnsetIndex` already reports that index through
        // `onSelecting` when a slot is found.
        val selectIndex = adapter.findFirstUnsetIndex()
        selectItem(selectIndex)
        // When the slots arrive already filled, selection is finished at once. The adapter's live
        // list is passed here, not a copy.
        if (selectIndex == NOT_FOUND) {
            onSelectFinish(adapter.materialList)
        }
    }

    /**
     * 编辑模式下设置数据 {@link isText: true 只保留文字 false 只保留视频和图片}
     * @param datas List<CutSameData>
     */
    fun setEditData(
        datas: List<CutSameData>,
        isText: Boolean,
        resetPosition: Boolean = false
    ) {
        // The call `error(...)` throws an `IllegalStateException`, so add mode can never reach the
        // filtering below.
        if (model == ADD) return error("编辑模式专用数据设置方法")
        // Asking for the list that is already shown does nothing. This keeps the saved highlight
        // from being overwritten by itself.
        if (selectState == if (isText) 2 else 1) return
        // Text slots have `mediaType` 2. Photo and video slots are types 0 and 1. Any other type
        // is dropped from both lists.
        val renewSource = datas.filter {
            if (isText) it.mediaType == 2 else it.mediaType == 1 || it.mediaType == 0
        }
        // Must run before `setData`, because it saves the old list's `selectPosition` before the
        // new list replaces it.
        updateSelectState(isText, resetPosition)
        val adapter = adapter as SelectMaterialAdapter
        adapter.setData(renewSource)
    }

    /**
     * 更新选择状态
     * @param isText Boolean
     */
    private fun updateSelectState(isText: Boolean, resetPosition: Boolean) {
        /* 当前选择类型为非文字 */
        if (!isText) {
            /* 上一次选择为文字 */
            lastSelectState = 2
            /* 当前选择非文字 */
            selectState = 1
        } else {
            /* 上一次选择为非文字 */
            lastSelectState = 1
            /* 当前选择文字 */
            selectState = 2
        }
        // Example: the media list is shown with slot 3 highlighted, and the text list is
        // requested. Then 3 is saved under key 1, and key 2 is read back, or 0 on the first visit.
        val adapter = adapter as SelectMaterialAdapter
        /* 存储上一次的位置 */
        selectPositions[lastSelectState] = adapter.selectPosition
        /* 恢复当前状态位置或将显示位置为0的素材并设置选中素材 */
        val position: Int = if (resetPosition) NO_POSITION else (selectPositions[selectState] ?: 0)
        // With `resetPosition`, the new list opens with nothing highlighted. A key cleared by
        // `clearFirstStatePosition` or `clearSecondStatePosition` gives the same result, because
        // -1 equals `NO_POSITION`.
        adapter.selectPosition = position
        // Lets the coming bind of the restored item scroll it into view.
        init = true
    }

    /**
     * 应用选择的素材到当前选中的item
     * @param data CutSameData
     */
    fun applySelectedMaterial(data: CutSameData): Boolean {
        // Returns true only when a real slot was highlighted and filled. A negative or
        // out-of-range `selectPosition` leaves the list unchanged.
        val adapter = adapter as SelectMaterialAdapter
        var applicable = false
        if (adapter.selectPosition >= 0 && adapter.selectPosition < adapter.materialList.size) {
            // The picked media's fields are copied into the existing slot object. The slot itself
            // is not replaced, so its id, duration and other template data stay.
            val target = adapter.materialList[adapter.selectPosition]
            target.path = data.path
            target.seted = true
            target.mediaType = data.mediaType
            target.translateY = data.translateY
            target.translateX = data.translateX
            target.scaleFactor = data.scaleFactor
            target.totalDuration = data.totalDuration
            // The trim start goes back to 0, because the new media has nothing in common with the
            // previous clip.
            target.start = 0
            // Example with three slots that are set as [true, false, true]: filling slot 1 makes
            // the result `NOT_FOUND`, so the highlight is cleared and the check below fires
            // `onSelectFinish`.
            val nextIndex = adapter.findFirstUnsetIndex()
            selectItem(nextIndex)
            // Listeners get a copy of the list, so they cannot change the adapter's list
            // structure. They can still change the shared slot objects.
            onSelect(adapter.materialList.toList())
            trackMediaSelect(data)
            applicable = true
        }
        // This also runs when nothing was applied but the selection was already finished. In that
        // case `onSelectFinish` fires again, and the method returns false.
        if (adapter.selectPosition == NOT_FOUND) {
            onSelectFinish(adapter.materialList.toList())
        }
        return applicable
    }

    /**
     * 选中某个位置的素材
     * @param position Int 要选中的位置
     * @param isCancel Boolean 当前没有选中项时是否保持不选中
     */
    fun selectItem(position: Int, isCancel: Boolean = false) {
        // `SKIP_POSITION` is handled before any other check, so it never reaches the adapter.
        if (position == SKIP_POSITION) return
        val adapter = adapter as SelectMaterialAdapter
        // Choosing the current position redraws nothing. With `isCancel` set and nothing
        // highlighted, the call also keeps the empty selection instead of highlighting `position`.
        if (position != adapter.selectPosition && !(isCancel && adapter.selectPosition == NO_POSITION)) {
            val oldSelectPosition = adapter.selectPosition
            adapter.selectPosition = position
            // The old slot is redrawn first, to remove its highlight style, whether or not the new
            // position is valid.
            adapter.notifyItemChanged(oldSelectPosition)
            // For `NOT_FOUND` or `NO_POSITION`, only the highlight is cleared. There is no new
            // item to redraw and nowhere to scroll.
            if (position >= 0 && position < adapter.materialList.size) {
                adapter.notifyItemChanged(adapter.selectPosition)
                smoothScrollToPosition(adapter.selectPosition)
            }
        }
    }

    /**
     * 清除无效路径
     */
    fun clearInvalidPaths() {
        val adapter = adapter as SelectMaterialAdapter
        var hasInvalidPaths = false
        // Each slot that names a file no longer on disk is reset to unset, with an empty path.
        // Slots that already have an empty path are skipped.
        for (data in adapter.materialList) {
            if (data.path.isNotEmpty() && !File(data.path).exists()) {
                data.path = ""
                data.seted = false
                if (!hasInvalidPaths) {
                    hasInvalidPaths = true
                }
            }
        }
        // Nothing moves or redraws unless at least one path was cleared. When one was, the first
        // cleared or earlier unset slot becomes highlighted, and every row is rebound.
        if (hasInvalidPaths) {
            selectItem(adapter.findFirstUnsetIndex())
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 判断是否所有素材都没有设置路径
     * @return Boolean
     */
    fun isEmpty(): Boolean {
        val adapter = adapter as SelectMaterialAdapter
        // True for an empty list as well, because `none` holds when there are no elements.
        return adapter.materialList.none { it.path.isNotEmpty() }
    }

    /**
     * 重置选择
     */
    fun resetSelection() {
        // Clears the highlight. Because the method calls `selectItem` with its default `isCancel`
        // of false, the call passes through when a slot is highlighted.
        selectItem(NO_POSITION)
    }

    /**
     * 清除第一个状态的存储位置
     */
    fun clearFirstStatePosition() {
        // The stored -1 equals `NO_POSITION`, so the next switch back to the photo/video list
        // opens with nothing highlighted.
        selectPositions[1] = -1
    }

    /**
     * 清除第二个状态的存储位置
     */
    fun clearSecondStatePosition() {
        // The same rule holds for the text list, which is stored under key 2.
        selectPositions[2] = -1
    }

    /**
     * 刷新指定位置的item
     * @param position Int
     */
    fun notifyItemChangedAt(position: Int) {
        adapter?.notifyItemChanged(position)
    }


    /**
     * 将id相同的素材替换成新的
     * @param data CutSameData
     * @return List<CutSameData>
     */
    fun replaceMaterialById(data: CutSameData): ArrayList<CutSameData> {
        val adapter = adapter as SelectMaterialAdapter
        // When no id matches, nothing is replaced. The returned list is the adapter's own
        // list, not a copy.
        var index = -1
        // Only the first slot with a matching id is replaced, and any later duplicates stay as
        // they were.
        for (i in 0 until adapter.materialList.size) {
            if (adapter.materialList[i].id == data.id) {
                index = i
                break
            }
        }
        if (index >= 0) {
            adapter.materialList[index] = data
            adapter.notifyItemChanged(index)
        }
        return adapter.materialList
    }

    /**
     * 设置列表item的点击回调监听器
     * @param onItemClick Function1<[@kotlin.ParameterName] CutSameData, Unit>
     */
    fun setOnItemClickListener(onItemClick: (data: CutSameData) -> Unit) {
        this.onItemClick = onItemClick
    }

    /**
     * 设置列表item的蒙层点击回调监听器
     * @param onItemMaskClick Function1<[@kotlin.ParameterName] CutSameData, Unit>
     */
    fun setOnItemMaskClickListener(onItemMaskClick: (data: CutSameData) -> Unit) {
        this.onItemMaskClick = onItemMaskClick
    }

    /**
     * 设置列表全部选完成的监听器
     * @param onSelected Function1<[@kotlin.ParameterName] List<CutSameData>, Unit>
     */
    fun setOnSelectFinishListener(onSelected: (data: List<CutSameData>) -> Unit) {
        onSelectFinish = onSelected
    }

    /**
     * 设置选中某个位置的下标参数
     * @param onSelecting Function1<[@kotlin.ParameterName] Int, Unit>
     */
    fun setOnSelectingListener(onSelecting: (index: Int) -> Unit) {
        this.onSelecting = onSelecting
    }

    /**
     * 设置删除素材前监听器
     * @param beforeDeleteLsn Function2<[@kotlin.ParameterName] Int, [@kotlin.ParameterName] String, Unit>
     */
    fun setOnBeforeDeleteListener(beforeDeleteLsn: (index: Int, path: String) -> Unit) {
        onBeforeDelete = beforeDeleteLsn
    }

    /**
     * 设置删除素材监听器
     * @param onDeleted Function1<[@kotlin.ParameterName] List<CutSameData>, Unit>
     */
    fun setOnDeletedListener(onDeleted: (data: List<CutSameData>) -> Unit) {
        this.onDeleted = onDeleted
    }

    /**
     * 设置列表选中的回调监听器
     * @param onSelect Function1<[@kotlin.ParameterName] List<CutSameData>, Unit>
     */
    fun setOnSelectListener(onSelect: (data: List<CutSameData>) -> Unit) {
        this.onSelect = onSelect
    }

    /**
     * 设置菜单Item点击监听器
     * @param onMenuItemClickListener Function2<[@kotlin.ParameterName] Int, [@kotlin.ParameterName] CutSameData, Unit>
     */
    fun setOnMenuItemClickListener(onMenuItemClickListener: (menuId: Int, data: CutSameData) -> Unit) {
        onMenuItemClick = onMenuItemClickListener
    }

    /**
     * 设置菜单状态监听器
     * @param onMenuStateChangedListener Function1<[@kotlin.ParameterName] Int, Unit>
     */
    fun setOnMenuStateChangedListener(onMenuStateChangedListener: (state: Int) -> Unit) {
        onMenuStateChanged = onMenuStateChangedListener
    }

    /**
     * 根据路径判断文件是否存在
     * @param filePath String
     * @return Boolean
     */
    fun fileExists(filePath: String): Boolean {
        return File(filePath).exists()
    }

    /**
     * 追踪素材选择事件
     */
    private fun trackMediaSelect(data: CutSameData) {
        // Photos (type 0) and videos (type 1) get named types. Text and any other type are tracked
        // with an empty string.
        val type = when (data.mediaType) {
            0 -> "photo"
            1 -> "video"
            else -> ""
        }
        CutSameTracker.trackSelect(type)
    }

    /**
     * 追踪素材删除事件
     */
    private fun trackMediaSet(data: CutSameData) {
        // Uses the same type mapping as `trackMediaSelect`. It is called from the delete button,
        // after the slot has already been cleared.
        val type = when (data.mediaType) {
            0 -> "photo"
            1 -> "video"
            else -> ""
        }
        CutSameTracker.trackSet(type)
    }

    /**
     * Holds the slot list and the highlight index. The outer view reads and writes both fields
     * directly, and all item views come from one view type.
     */
    inner class SelectMaterialAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Besides a valid index, this may hold `NO_POSITION` or `NOT_FOUND`. Bind code compares it
         * with the bound position, so a negative value highlights nothing.
         */
        var selectPosition = NO_POSITION
        /**
         * The outer view and the click handlers change the slots in this list in place, then ask
         * the adapter to redraw them.
         */
        var materialList = ArrayList<CutSameData>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The mode decides the holder class, while `ViewHolderRoot` chooses the matching
            // layout from the same `model`.
            return if (model == ADD) {
                AddViewHolder(parent)
            } else {
                EditViewHolder(parent)
            }
        }

        override fun getItemCount(): Int {
            return materialList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Every holder this adapter creates is a `ViewHolderRoot`, so the type check passes
            // for all of them.
            if (holder is ViewHolderRoot) {
                holder.bindItem(position, holder)
            }
        }

        /**
         * 找到第一个未锁定的项的索引
         * @return Int
         */
        fun indexOfFirstUnlocked(): Int {
            // Scans from the start and returns the first slot whose `lock` flag is false.
            for (i in 0 until materialList.size) {
                if (!materialList[i].lock) {
                    return i
                }
            }
            // Returned when the list is empty or every slot is locked.
            return -1
        }

        /**
         * 设置数据
         * @param dataList List<CutSameData>
         */
        fun setData(dataList: List<CutSameData>) {
            // The caller's list is copied element by element, so later structural changes stay
            // private. The slot objects themselves are still shared with the caller.
            materialList.clear()
            materialList.addAll(dataList)
            notifyDataSetChanged()
        }

        /**
         * 找到第一个没有被设置的项的索引
         * @return Int
         */
        fun findFirstUnsetIndex(): Int {
            // Example: with flags [true, true, false], the walk stops at 2. With every flag true,
            // it stops at `size`, which is outside `indices`.
            var firstUnset = 0
            // Only the leading run of set slots is skipped. The first unset slot wins even if set
            // slots come after it.
            while (firstUnset < materialList.size && materialList[firstUnset].seted) {
                firstUnset++
            }
            val selectPosition = if (firstUnset in materialList.indices) {
                /* 不超过设置素材数，获取可以设置下标 */
                firstUnset
            } else {
                /* 对于可以设置的下标也就是第一个没有被设置的项已经超过选择素材数量了 */
                NOT_FOUND
            }
            // `onSelecting` is told only about a real slot. It is not called when selection is
            // finished.
            if (selectPosition != NOT_FOUND) {
                onSelecting(selectPosition)
            }
            return selectPosition
        }


        /**
         * Inflates the add or edit item layout according to `model` and looks up the views that
         * both layouts share. A layout without one of these ids would fail right here.
         */
        abstract inner class ViewHolderRoot(private val parent: ViewGroup) :
            RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    if (model == ADD) R.layout.item_material_add else R.layout.item_material_edit,
                    parent,
                    false
                )
            ) {

            /**
             * 封面图片相关
             */
            var rlImageRoot: View = itemView.findViewById(R.id.rlImageRoot)
            /**
             * The ids are looked up once per holder. Bind code must reset every visibility it
             * changes, because holders are reused for other positions.
             */
            var coverImage: ImageView = itemView.findViewById(R.id.cralView)
            var lockIcon: ImageView = itemView.findViewById(R.id.editLock)
            var maskImage: ImageView = itemView.findViewById(R.id.cralViewMask)
            /**
             * Bind code shows this view on the highlighted, unlocked edit item and hides it
             * everywhere else.
             */
            var editIcon: View = itemView.findViewById(R.id.editIC)

            /**
             * 时间标识相关
             */
            var timeText: TextView = itemView.findViewById(R.id.tvTime)

            /**
             * 文字标识相关
             */
            var textLabel: TextView = itemView.findViewById(R.id.tvText)
            /**
             * The edit holder hides this view on each bind. The add holder does not touch it.
             */
            var muxHint: TextView = itemView.findViewById(R.id.tvMuxHint)

            /**
             * 位置标识相关
             */
            var indexLabel: TextView = itemView.findViewById(R.id.tvIndexLabel)

            /**
             * The group this holder was created for. The edit menu uses its context to inflate the
             * popup layout.
             */
            open val parentView: ViewGroup
                get() = parent

            /**
             * `bindData` runs first and sets the base visibilities. `bindLabels` runs second and
             * may override them, for example to show the mask on set add items or hide the time on
             * text items.
             */
            fun bindItem(position: Int, holder: ViewHolderRoot) {
                val data = materialList[position]
                bindData(position, holder, data)
                bindLabels(position, holder, data)
            }

            abstract fun bindData(position: Int, holder: ViewHolderRoot, data: CutSameData)

            abstract fun bindLabels(position: Int, holder: ViewHolderRoot, data: CutSameData)

        }

        /**
         * Adds the highlight overlay and the delete button, which are found only in the add
         * layout.
         */
        abstract inner class AddView(private val parent: ViewGroup) : ViewHolderRoot(parent) {

            /**
             * 封面图片相关
             */
            var coverOverlay: View = itemView.findViewById(R.id.cralViewCover)
            /**
             * Shown only for slots that hold media, so only filled slots can be cleared.
             */
            var deleteIcon: View = itemView.findViewById(R.id.ivDelete)

            /**
             * Returns the same group as the base class, through this class's own copy of the
             * constructor argument.
             */
            override val parentView: ViewGroup
                get() = parent

        }

        /**
         * 选择界面的item
         */
        inner class AddViewHolder(private val parent: ViewGroup) : AddView(parent) {

            /**
             * Returns the same group as the base class, through this class's own copy of the
             * constructor argument.
             */
            override val parentView: ViewGroup
                get() = parent

            /**
             * Add items never show the lock, mask or edit icon at this point. `bindLabels` later
             * shows the mask for filled slots.
             */
            override fun bindData(position: Int, holder: ViewHolderRoot, data: CutSameData) {
                lockIcon.visibility = GONE
                maskImage.visibility = GONE
                editIcon.visibility = GONE
                // The overlay marks the slot that the next `applySelectedMaterial` call will fill.
                coverOverlay.visibility = if (selectPosition == position) {
                    VISIBLE
                } else {
                    GONE
                }
                deleteIcon.visibility = if (data.seted) VISIBLE else GONE
                // Each time the first slot is bound, any open guide is hidden, and the
                // add-material guide is requested with the slot's image as anchor.
                // `AddMaterialKeyListener` receives its state changes.
                if (position == 0) {
                    GuideManager.hideGuide(hide = true, continuedToShow = false)
                    GuideManager.show("cut.same.add.material", rlImageRoot, guideStateCallback = AddMaterialKeyListener)
                }
            }

            /**
             * Fills the labels and cover image, and wires the delete and item taps. It can return
             * early, before the listeners are set.
             */
            @SuppressLint("SetTextI18n")
            override fun bindLabels(position: Int, holder: ViewHolderRoot, data: CutSameData) {
                indexLabel.text = (position + 1).toString()
                // `duration` is divided by 1000 and shown with one decimal place, so 1500 becomes
                // "1.5s".
                timeText.text = String.format("%.1fs", data.duration.toFloat() / 1000)
                if (!data.seted || data.path == "") {
                    // Clearing Glide first stops an earlier load for this reused view from
                    // replacing the hint colour later.
                    Glide.with(coverImage.context.applicationContext).clear(coverImage)
                    coverImage.setImageResource(R.color.select_item_hint_color)
                    timeText.setTextColor(holder.itemView.context.resources.getColor(R.color.select_item_text_color))
                } else {
                    if (!fileExists(data.path)) {
                        coverImage.setImageResource(R.drawable.clip_img_lose)
                    } else {
                        val act = coverImage.context as? Activity
                        // If the view's context is a destroyed Activity, binding stops here. The
                        // mask, text colour and both click listeners below are then left as they
                        // were.
                        if (act != null && act.isDestroyed) {
                            return
                        }
                        Glide.with(coverImage).load(File(data.path).getFileUri(coverImage.context))
                            .centerCrop().into(coverImage)
                    }
                    // The mask is a translucent black layer over filled slots, so the white time
                    // text (-1 is opaque white as an ARGB int) stays readable.
                    maskImage.visibility = VISIBLE
                    maskImage.setBackgroundColor(0x33000000)
                    timeText.setTextColor(-1)
                }
                // The listener captures this bind's `data` and `position`, while the pre-delete
                // callback gets `adapterPosition`. All three refer to the same slot as long as the
                // list has not moved.
                deleteIcon.setOnClickListener {
                    // This runs before clearing, so the listener still sees the old path.
                    onBeforeDelete(adapterPosition, data.path)
                    data.seted = false
                    data.path = ""
                    // Usually the highlight moves back to this slot, or to an earlier unset one,
                    // so that it is filled next.
                    selectItem(findFirstUnsetIndex())
                    notifyItemChanged(position)
                    onDeleted(materialList.toList())
                    trackMediaSet(data)
                }
                // Taps on empty slots are ignored. Only filled slots report to `onItemClick`.
                itemView.setOnClickListener {
                    if (data.seted) {
                        CutSameLogger.d(TAG, "itemView onClick")
                        onItemClick(data)
                    }
                }
            }

        }

        /**
         * Shows a locked or unlocked slot with cover, text or duration. A first tap selects the
         * slot, and a tap on the selected slot opens the edit menu or the text callback.
         */
        inner class EditViewHolder(private val parent: ViewGroup) : ViewHolderRoot(parent) {

            override val parentView: ViewGroup
                get() = parent

            /**
             * `bindLabels` runs after this and may hide the time again, for text slots or for the
             * selected slot.
             */
            override fun bindData(position: Int, holder: ViewHolderRoot, data: CutSameData) {
                editIcon.visibility = GONE
                // A locked slot shows only its lock icon, with its time, edit icon and text label
                // hidden.
                lockIcon.visibility = if (data.lock) {
                    timeText.visibility = GONE
                    editIcon.visibility = GONE
                    textLabel.visibility = GONE
                    VISIBLE
                } else {
                    timeText.visibility = VISIBLE
                    GONE
                }
                // Text slots get the 30p mask, while photo and video slots get the 20p one. A
                // selected slot gets its own colour later in `bindLabels`.
                if (data.mediaType == 2) {
                    maskImage.setImageResource(R.color.transparent_30p)
                } else {
                    maskImage.setImageResource(R.color.transparent_20p)
                }
                // The edit layout never shows this hint.
                muxHint.gone()
            }

            override fun bindLabels(position: Int, holder: ViewHolderRoot, data: CutSameData) {
                indexLabel.text = (position + 1).toString()
                // A slot whose path equals this marker is drawn as a white tint, with the epilogue
                // string in place of its number. No file is loaded for it.
                if (data.path == "tail.mark") {
                    coverImage.setImageResource(R.color.transparent_20p_white)
                    indexLabel.text = getString(R.string.epilogue)
                } else if (!fileExists(data.path)) {
                    coverImage.setImageResource(R.drawable.clip_img_lose)
                } else {
                    // If the context is a destroyed Activity, the method returns here, and the
                    // text, click and highlight setup below is skipped.
                    val act = coverImage.context as? Activity
                    if (act != null && act.isDestroyed) {
                        return
                    }
                    // The error drawable covers files that exist but cannot be decoded.
                    Glide.with(coverImage).load(File(data.path).getFileUri(coverImage.context)).centerCrop()
                        .error(R.drawable.clip_img_lose).into(coverImage)
                }
                CutSameLogger.d(TAG, data.path)
                timeText.setTextColor(-1)
                // Text slots show their text and no duration. Other slots show `duration` in
                // seconds through the `tvtime` format string.
                if (data.mediaType == 2) {
                    textLabel.text = data.text
                    textLabel.visibility = VISIBLE
                    timeText.visibility = GONE
                } else {
                    timeText.text = getString(
                        R.string.tvtime,
                        data.duration.toFloat() / 1000
                    )
                    textLabel.visibility = GONE
                }
                itemView.setOnClickListener {
                    // The first tap on an unselected slot only selects it. Clearing `init` stops
                    // the bind that follows from scrolling a second time.
                    if (selectPosition != position) {
                        /* 没有选中的素材要先选中 */
                        selectItem(position)
                        init = false
                    } else {
                        // A tap on the already selected slot acts on it. Locked slots only show a
                        // toast.
                        if (!data.lock) {
                            if (data.mediaType != 2) {
                                /* 已经是选中操作选择素材的效果 */
                                showEditMenu(rlImageRoot, data)
                            } else {
                                onItemMaskClick(data)
                            }
                        } else {
                            Toast.makeText(
                                context,
                                R.string.material_revise_not_supported,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    // `onItemClick` is called on every tap, after the branch above, whether the
                    // tap selected, opened a menu or was refused.
                    onItemClick(data)
                }

                // The selected style is applied last, so it overrides the visibilities and mask
                // colour set earlier.
                if (selectPosition == position) {
                    if (!data.lock) {
                        /* 被选中之后调整样式 */
                        textLabel.text =
                            this@SelectMaterialView.resources.getString(R.string.click_to_edit)
                        textLabel.setTextColor(-1)
                        editIcon.visibility = VISIBLE
                        textLabel.visibility = GONE
                        timeText.visibility = GONE
                    }
                    maskImage.visibility = VISIBLE
                    maskImage.setImageResource(R.color.select_item_text_alpha_color)
                    /* 选中素材的初始化位置 */
                    if (init) {
                        smoothScrollToPosition(position)
                        init = false
                    }
                }
            }

            /**
             * 显示菜单
             * @param anchorView View
             * @param data CutSameData
             */
            @SuppressLint("InflateParams")
            private fun showEditMenu(anchorView: View, data: CutSameData) {
                // The layout is inflated without a parent, so its own size is used inside the
                // popup, which is created with wrap-content size.
                val rootView =
                    LayoutInflater.from(parentView.context)
                        .inflate(R.layout.menu_cut_same_edit, null)
                // The popup is focusable, which is the fourth constructor argument.
                // `showAsDropDown` and `dismiss` are overridden so the host learns of every show
                // and close through `onMenuStateChanged`.
                val popupWindow: PopupWindow = object :
                    PopupWindow(
                        rootView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        true
                    ) {
                    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
                        super.showAsDropDown(anchor, xoff, yoff)
                        onMenuStateChanged(VISIBLE)
                    }

                    override fun dismiss() {
                        super.dismiss()
                        onMenuStateChanged(GONE)
                    }
                }.apply {
                    // The replace item is always active. It reports its own id to the host and
                    // then closes the menu.
                    rootView.findViewById<View>(R.id.changeMaterial).setOnClickListener {
                        onMenuItemClick(R.id.changeMaterial, data)
                        dismiss()
                        CutSameTracker.trackMenuClick("replace")
                    }
                    // Editing is turned off only for photos (`mediaType` 0) whose `editType` is 0.
                    // There, the item is dimmed and gets no click listener.
                    if (data.mediaType != 0
                        || data.editType != 0
                    ) {
                        /* 图片且编辑类型为0时不支持编辑 */
                        rootView.findViewById<View>(R.id.editMaterial).setOnClickListener {
                            onMenuItemClick(R.id.editMaterial, data)
                            dismiss()
                            CutSameTracker.trackMenuClick("edit")
                        }
                    } else {
                        rootView.findViewById<TextView>(R.id.editMaterial).alpha = 0.2f
                    }
                    // Makes the popup receive touch events, so its menu items can be clicked.
                    isTouchable = true
                    setBackgroundDrawable(
                        this@SelectMaterialView.context.resources.getDrawable(R.drawable.guide_bg_transparent)
                    )
                }
                // This offset centres a 121dp-wide box on the anchor. For example, with an anchor
                // 200px wide and 121dp equal to 363px, `xoff` is 100 - 181 = -81.
                val xoff = anchorView.width / 2 - DisplayHelper.dp2px(
                    anchorView.context,
                    121
                ) / 2
                // This offset lifts the menu above the anchor. For an anchor 200px tall and 60dp
                // equal to 180px, `yoff` is -380.
                val yoff = -(anchorView.height + DisplayHelper.dp2px(anchorView.context, 60))
                popupWindow.showAsDropDown(anchorView, xoff, yoff)
                // Applies the popup's current state again right after it is shown.
                popupWindow.update()
            }

        }


    }

    /*===================================== 点击事件 start ======================================*/

    private object NoOpItemClickListener : (CutSameData) -> Unit {
        /**
         * This object and the no-op listeners below are the defaults for every callback, so this
         * view can call them without null checks before the host sets its own.
         */
        override fun invoke(data: CutSameData) {}
    }

    private object NoOpItemMaskClickListener : (CutSameData) -> Unit {
        override fun invoke(data: CutSameData) {}
    }

    private object NoOpSelectFinishListener : (List<CutSameData>) -> Unit {
        override fun invoke(list: List<CutSameData>) {}
    }

    private object NoOpSelectListener : (List<CutSameData>) -> Unit {
        override fun invoke(list: List<CutSameData>) {}
    }

    private object NoOpBeforeDeleteListener : (Int, String) -> Unit {
        override fun invoke(p1: Int, p2: String) {}
    }

    private object NoOpDeletedListener : (List<CutSameData>) -> Unit {
        override fun invoke(list: List<CutSameData>) {}
    }

    private object NoOpMenuItemClickListener : (Int, CutSameData) -> Unit {
        override fun invoke(p1: Int, data: CutSameData) {}
    }

    private object NoOpMenuStateListener : (Int) -> Unit {
        override fun invoke(p1: Int) {}
    }

    private object NoOpSelectingListener : (Int) -> Unit {
        override fun invoke(position: Int) {}
    }

    private object AddMaterialKeyListener : (String, Int) -> Unit {
        /**
         * The guide manager calls this for every guide state change. Only a state of type 0 for
         * the add-material key marks that guide as shown.
         */
        override fun invoke(key: String, type: Int) {
            if (key == "cut.same.add.material" && type == 0) {
                GuideManager.markGuideShown("cut.same.add.material")
            }
        }
    }

    /*====================================== 点击事件 end =======================================*/
}
