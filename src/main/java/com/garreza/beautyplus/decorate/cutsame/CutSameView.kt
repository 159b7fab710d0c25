/*
 * An overlay guiding the user to the cut-same entry, with animated showing and hiding. Showing
 * fades the whole view in and plays the bottom-show animation on the inner container. It then
 * records in PreferenceStore that the tip was shown and clears CutSameManager's show flag. After
 * layout, it resizes parts to fit the video item's position. Dismissing from the background runs
 * hide and fade-out animations, and the hiding flag blocks repeats until the hide animation ends
 * and hides the view. The entry button instead hides at once.
 */
package com.garreza.beautyplus.decorate.cutsame

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.garreza.beautyplus.R
import com.garreza.beautyplus.uimodule.view.common.CommonLayout
import com.lemon.faceu.common.storage.PreferenceStore
import com.ixdenor.feedx.template.view.TemplatePageItem

/**
 * 剪同款引导View，显示和隐藏时带动画
 */
class CutSameView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {

    /// 进入剪同款界面
    var entryClickLsn: View.OnClickListener? = null

    /**
     * Told about every dismissal, at its start rather than after the animation.
     */
    var dismissListener: DismissListener? = null

    /**
     * 当前正在消失的状态
     */
    private var hiding = false

    /**
     * Set at the start of dismissWithAnimation and cleared only when hideAnim ends.
     */
    var isHiding: Boolean
        get() {
            return hiding
        }
        set(value) {
            hiding = value
        }

    private val showAnim =
        AnimationUtils.loadAnimation(context, R.anim.anim_bottom_show)
    private val hideAnim =
        AnimationUtils.loadAnimation(context, R.anim.anim_bottom_hide)
    private val fadeOutAnim =
        AlphaAnimation(1.0f, 0.0f)
    private val fadeInAnim =
        AlphaAnimation(0.0f, 1.0f)

    /**
     * Applied to all four animations in init, overriding whatever duration the anim resources
     * define.
     */
    private val animDuration = 300L

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_cut_same_dialog, this)

        val title = CutSameManager.getGuideTitle()
        // Keeps the layout's own text when the config has no title.
        if (!title.isNullOrEmpty()) {
            val guideText = findViewById<TextView>(R.id.cutSameGuideText)
            guideText.text = title
        }

        findViewById<View>(R.id.cutSameBg).setOnClickListener {
            dismissWithAnimation()
        }
        findViewById<CommonLayout>(R.id.btnCutSame_fake).setOnClickListener {
            // Hides without animation, notifies dismissListener, then passes the click to
            // entryClickLsn.
            visibility = View.GONE
            dismissListener?.dismiss()
            entryClickLsn?.onClick(it)
        }

        hideAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                // Only the end of hideAnim hides the view and frees the hiding guard; fadeOutAnim
                // has no listener.
                visibility = View.GONE
                isHiding = false
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })

        showAnim.duration = animDuration
        hideAnim.duration = animDuration
        fadeOutAnim.duration = animDuration
        fadeInAnim.duration = animDuration
    }

    fun showWithAnimation() {
        visibility = View.VISIBLE
        this.clearAnimation()
        this.startAnimation(fadeInAnim)
        findViewById<ConstraintLayout>(R.id.cut_same_containner).clearAnimation()
        findViewById<ConstraintLayout>(R.id.cut_same_containner).startAnimation(
            showAnim
        )
        // Read by CutSameManager on its first use in a later start, which then treats the tip as
        // already shown.
        PreferenceStore.getInstance().setInt("USER_HAD_SHOWED_CUT_SAME_TIP", 1)
        // Posted so the video item has been laid out and its top is known.
        post {
            // 根据剪同款视频项的位置动态调整引导文字的位置
            val top = findViewById<TemplatePageItem>(R.id.cutSameVideoItem).top
            if (top > 0) {
                findViewById<View>(R.id.cutSameGuideLineVertical).run {
                    // For example, a top of 120 lengthens the guide line by 120 px so the text
                    // follows the item; otherwise the item takes the container's full height.
                    layoutParams.height += top
                }
            } else {
                findViewById<TemplatePageItem>(R.id.cutSameVideoItem).run {
                    layoutParams.height =
                        this@CutSameView.findViewById<ConstraintLayout>(R.id.cut_same_containner).height
                }
            }
        }
        CutSameManager.setShouldShowTip(false)
    }

    fun dismissWithAnimation() {
        // Ignores repeat calls while a hide is running.
        if (isHiding) {
            return
        }
        isHiding = true
        // Cancels any running show animations before the hide ones start.
        clearAnimation()
        findViewById<ConstraintLayout>(R.id.cut_same_containner).clearAnimation()
        findViewById<ConstraintLayout>(R.id.cut_same_containner).startAnimation(
            hideAnim
        )
        startAnimation(fadeOutAnim)
        // Called at once, while the hide animations are still running.
        dismissListener?.dismiss()
    }

    fun getItem():TemplatePageItem{
        return findViewById<TemplatePageItem>(R.id.cutSameVideoItem)
    }

    fun adjustBottomMargin(margin: Int) {
        val btnCutSame = findViewById<CommonLayout>(R.id.btnCutSame_fake)
        val params = btnCutSame.layoutParams as RelativeLayout.LayoutParams
        // Adds to the current margin, so two calls with 10 add 20 in total.
        params.bottomMargin = params.bottomMargin+margin
    }

    interface DismissListener {
        fun dismiss()
    }
}
