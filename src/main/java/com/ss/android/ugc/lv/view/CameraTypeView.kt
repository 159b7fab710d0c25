/*
 * A horizontal snapping selector between taking a picture and recording video, built on a
 * RecyclerView. The list is padded with invisible head and foot items so that each real item can
 * sit centered. The selection is an adapter index plus recycleScrollX, which sums the scroll
 * deltas since the last rebase at mDefaultSelection. Each target offset is therefore (index -
 * mDefaultSelection) * itemWidth - recycleScrollX. Taps and finger lifts pick an index and
 * smooth-scroll to it, and ChooseCameraTypeLsn is notified only when the type changes.
 * setCameraType jumps without notifying and rebases the offsets.
 */
package com.ss.android.ugc.lv.view

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ugc.lv.R
import com.ss.android.ugc.lv.util.SizeUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CameraTypeView : RelativeLayout {


    companion object {
        //没有类型典型用于占位
        const val TYPE_EMPTY = -1
        // 拍照
        const val TYPE_TAKE_PICTURE = 0
        // 录像
        const val TYPE_LONG_VIDEO = 1
    }

    private var chooseBar: RecyclerView? = null


    private val layoutManager: LinearLayoutManager

    private val typeAdapter: TypeAdapter

    private var chooseTypeLsn: ChooseCameraTypeLsn? = null

    // 适配器每一个数据的宽
    private val itemWidth = SizeUtil.dp2px(49.5f)

    // 相机支持的类型
    private val cameraTypeList = ArrayList<CameraTypeData>()
    // 累计滑动距离
    private var recycleScrollX = 0
    // 当前选中的类型的位置
    private var currentTypePosition = TYPE_LONG_VIDEO

    // 当前所在的类型
    private var currentType = CameraTypeView.TYPE_TAKE_PICTURE

    // 默认不会选中的类型（就是一开始最前面随便放个不显示出来的占位），因为是占两个位置，所以值写一个
    private var mDefaultSelection = 1

    // 是否可以成功点击相机类型
    private var touchAble = true

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initTypeData()
        chooseBar = LayoutInflater.from(context).inflate(R.layout.layout_camera_type, this)
            .findViewById(R.id.rv_layout_camera_type)
        layoutManager = LinearLayoutManager(
            context,
            RecyclerView.HORIZONTAL, false
        )
        // Centers the selected item. With a 1080 px screen and 150 px items the offset is (1080 -
        // 150) / 2 = 465, so the item spans 465 to 615 px. The layout manager applies this once
        // the list is laid out.
        layoutManager.scrollToPositionWithOffset(
            currentTypePosition,
            ((SizeUtil.getScreenWidth(context) - itemWidth) / 2f).toInt()
        )
        // The adapter gets the list that initTypeData filled earlier in this constructor, so that
        // call must come first.
        typeAdapter = TypeAdapter(context, cameraTypeList, ::onItemClick)
        typeAdapter.setSelectPosition(currentTypePosition)
        chooseBar?.adapter = typeAdapter
        chooseBar?.layoutManager = layoutManager
        // The two listener properties are declared further down, but Kotlin runs all property
        // initializers before this constructor body, so they are already set here.
        chooseBar?.addOnScrollListener(chooseBarScrollListener)
        chooseBar?.setOnTouchListener(chooseBarTouchListener)
    }

    /**
     * 初始化数据，顶部，底部都留有空白，因为首尾要做到不能滑动
     */
    private fun initTypeData() {
        val params = LayoutParams(itemWidth, LayoutParams.MATCH_PARENT)
        // 拍照
        val typePic = CameraTypeData(TYPE_TAKE_PICTURE, context.getString(R.string.str_take_pic), params)

        // 录像
        val typeVideo = CameraTypeData(TYPE_LONG_VIDEO, context.getString(R.string.str_record_video), params)
        // The head and foot spacers are each half the remaining screen width, so the first and
        // last real items can be centered and scrolling stops there.
        val emptyParams = LayoutParams(((SizeUtil.getScreenWidth(context) - itemWidth) / 2f).toInt(), LayoutParams.MATCH_PARENT)
        val emptyTypeHead = CameraTypeData(TYPE_EMPTY, "", emptyParams)
        val emptyTypeFoot = CameraTypeData(TYPE_EMPTY, "", emptyParams)

        cameraTypeList.add(emptyTypeHead)
        cameraTypeList.add(typePic)
        cameraTypeList.add(typeVideo)
        cameraTypeList.add(emptyTypeFoot)
    }

    private fun onItemClick(position: Int) {
        scrollToTargetPosition(position)
    }

    private fun scrollToTargetPosition(position: Int) {
        if (position >= cameraTypeList.size) {
            return
        }
        // Posted to the main dispatcher because it touches views, the adapter and the listener.
        CoroutineScope(Dispatchers.Main).launch {
            currentTypePosition = position
            // Example with mDefaultSelection 1, itemWidth 150 and recycleScrollX 0: tapping index
            // 2 scrolls by 150 px. Afterwards recycleScrollX is 150, so picking index 1 again
            // scrolls by -150.
            val offset2CurrentType = (currentTypePosition - mDefaultSelection) * itemWidth - recycleScrollX
            chooseBar?.smoothScrollBy(offset2CurrentType, 0)
            typeAdapter.setSelectPosition(currentTypePosition)
            val type = cameraTypeList[position].type
            // The listener and the haptic feedback fire only when the type changes, so
            // re-selecting the current item is silent.
            if (currentType != type) {
                chooseTypeLsn?.chooseCameraType(type)
                currentType = type
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
            }
        }

    }

    /**
     * Snaps to the nearest item after the finger lifts, measuring recycleScrollX in item widths
     * around mDefaultSelection. With itemWidth 150, a drag of 40 px returns to mDefaultSelection
     * and a drag of 100 px picks mDefaultSelection + 1. Beyond ±225 px no branch matches and
     * nothing is chosen here.
     */
    private fun invokeChooseType() {
        when {
            recycleScrollX >= -0.5f * itemWidth && recycleScrollX <= 0.5f * itemWidth -> scrollToTargetPosition(
                mDefaultSelection
            )
            recycleScrollX < -0.5f * itemWidth && recycleScrollX >= -1.5f * itemWidth -> scrollToTargetPosition(
                mDefaultSelection - 1
            )
            recycleScrollX > 0.5f * itemWidth && recycleScrollX <= 1.5f * itemWidth -> scrollToTargetPosition(
                mDefaultSelection + 1
            )
        }
    }

    /**
     * Jumps without animation to the item of the given type and makes it the new reference point:
     * mDefaultSelection becomes its index and recycleScrollX restarts at 0. The listener is not
     * called, and an unknown or already current type changes nothing.
     */
    fun setCameraType(cameraType: Int) {
        if (currentType != cameraType) {
            cameraTypeList.forEachIndexed { index, cameraTypeData ->
                if (cameraTypeData.type == cameraType) {
                    layoutManager.scrollToPositionWithOffset(
                        index,
                        ((SizeUtil.getScreenWidth(context) - itemWidth) / 2f).toInt()
                    )
                    typeAdapter.setSelectPosition(index)
                    currentTypePosition = index
                    mDefaultSelection = index
                    recycleScrollX = 0
                    currentType = cameraTypeData.type
                }
            }
        }
    }

    /**
     * scroll监听通过返回的x得知当前选中item的类型
     */
    private val chooseBarScrollListener = object : RecyclerView.OnScrollListener() {
        private var mNewState = 0
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            recycleScrollX += dx
            // When a scroll delta arrives while the list is idle, the list re-aims at the selected
            // item by the same offset formula that scrollToTargetPosition uses.
            if (mNewState == RecyclerView.SCROLL_STATE_IDLE) {
                if (chooseBar?.scrollX != (currentTypePosition - mDefaultSelection) * itemWidth) {
                    chooseBar?.smoothScrollBy(
                        (currentTypePosition - mDefaultSelection) * itemWidth - recycleScrollX, 0
                    )
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // While the list is settling after a fling or smooth scroll, the touch listener below
            // swallows touches, so the settle cannot be interrupted.
            touchAble = newState != RecyclerView.SCROLL_STATE_SETTLING
            mNewState = newState
        }
    }

    /**
     * 主要处理快速滑动之后，进行可点的返回
     */
    private val chooseBarTouchListener = View.OnTouchListener { _, event ->
        if (touchAble) {
            if (event.action == MotionEvent.ACTION_UP) {
                invokeChooseType()
            }
            // Returning false lets the RecyclerView still process the event, including flings.
            // Returning true while settling consumes the touch.
            return@OnTouchListener false
        } else {
            return@OnTouchListener true
        }
    }

    fun setChooseTypeListener(listener: ChooseCameraTypeLsn) {
        chooseTypeLsn = listener
    }
}
