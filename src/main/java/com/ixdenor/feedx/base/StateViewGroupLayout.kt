/*
 * Switches a FrameLayout between its content and one registered state view by flipping child
 * visibility; nothing is animated or detached. States come from String-tagged XML children at
 * inflation, or from the add and set methods, which build the view, keep it hidden and centered,
 * and register it by name. showState and showContent then decide per child by whether it is in the
 * states map.
 */
package com.ixdenor.feedx.base

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdenor.feedx.R

/**
 * A frame that shows either its content or one named state (loading, error, a text...). Children
 * inflated with a String tag are states under that name; the others are the content.
 */
class StateViewGroupLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Only the views held here count as states; every other child is content.
     */
    private val states = LinkedHashMap<String, View>()

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            (child.tag as? String)?.let { states[it] = child }
        }
    }

    fun addState(name: String) = addLoadingState(name)

    fun addLoadingState(name: String) {
        putState(name, ProgressBar(context))
    }

    fun addErrorState(name: String, listener: OnClickListener) {
        putState(name, textView(context.getString(R.string.network_error)).apply { setOnClickListener(listener) })
    }

    fun setStateRetry(name: String, textRes: Int, retry: () -> Unit) {
        putState(name, textView(context.getString(textRes)).apply { setOnClickListener { retry() } })
    }

    fun addTextState(name: String, text: String) {
        putState(name, textView(text))
    }

    fun showState(name: String) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Every other child, content and other states alike, is hidden, so an unknown name
            // hides everything.
            child.visibility = if (child === states[name]) View.VISIBLE else View.GONE
        }
    }

    fun showContent() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if (states.containsValue(child)) View.GONE else View.VISIBLE
        }
    }

    /**
     * Content visibility is left as it was, so after showState this hides the state and leaves
     * nothing shown.
     */
    fun hideAllStates() {
        states.values.forEach { it.visibility = View.GONE }
    }

    private fun putState(name: String, view: View) {
        // Registering an existing name first removes the old view from the layout, so a state can
        // be redefined without leaving its earlier child behind.
        states.remove(name)?.let { removeView(it) }
        view.visibility = View.GONE
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        states[name] = view
    }

    private fun textView(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(context, R.color.transparent_60p_white))
    }
}
