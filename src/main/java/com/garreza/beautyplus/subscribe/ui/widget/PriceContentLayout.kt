/*
 * Builds one price card as a vertical stack of four text views: recommendation, product, price and
 * struck-through original price. bind fills them from a PriceInfo and sets the selected state.
 * setPriceSelected redraws the rounded background, so the border always matches the stored flag.
 */
package com.garreza.beautyplus.subscribe.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.lm.components.subscribe.config.PriceInfo

/**
 * One price card: the product, its price, the original price struck through and the
 * recommendation; a selected card gets a coloured border.
 */
class PriceContentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Each view is made once with its text size and filled by bind.
     */
    private val productTv = text(13f)
    private val priceTv = text(20f)
    private val originTv = text(11f)
    private val recommendTv = text(11f)
    private var priceSelected = false

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        originTv.paintFlags = originTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // The add order sets the stacking order, so the recommendation sits on top.
        addView(recommendTv)
        addView(productTv)
        addView(priceTv)
        addView(originTv)
        // Draws the unselected border at once, so an unbound card still has a background.
        setPriceSelected(false)
    }

    fun bind(info: PriceInfo, selected: Boolean) {
        productTv.text = info.product_tips
        // The currency and price are joined with nothing between them; "$" and "9.99" show as
        // "$9.99".
        priceTv.text = info.currency_tips + info.price_tips
        originTv.text = info.origin_price_tips
        recommendTv.text = info.product_recommend_tips
        // An empty recommendation is hidden, so the card shows three lines and does not keep a
        // blank line.
        recommendTv.visibility = if (info.product_recommend_tips.isEmpty()) GONE else VISIBLE
        setPriceSelected(selected)
    }

    /**
     * Setting isSelected as well lets selector states in the children follow the card.
     */
    fun setPriceSelected(selected: Boolean) {
        priceSelected = selected
        isSelected = selected
        // A new drawable is made on each call, so the colours need no reset.
        background = GradientDrawable().apply {
            cornerRadius = dp(8f)
            setColor(if (selected) SELECTED_FILL else Color.WHITE)
            // At a density of 3, selected gives a 6 px pink stroke and unselected a 3 px light
            // grey one.
            setStroke(dp(if (selected) 2f else 1f).toInt(), if (selected) SELECTED_STROKE else Color.LTGRAY)
        }
    }

    /**
     * Reads the stored flag and not the view's isSelected.
     */
    fun isPriceSelected(): Boolean = priceSelected

    private fun text(sp: Float) = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        setTextColor(Color.parseColor("#FF333333"))
        gravity = Gravity.CENTER
    }

    /**
     * Turns dp into pixels at this screen's density; for example, 8 dp is 24 px at a density of 3.
     */
    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    companion object {
        private val SELECTED_FILL = Color.parseColor("#FFFFF1F6")
        private val SELECTED_STROKE = Color.parseColor("#FFFF5C93")
    }
}
