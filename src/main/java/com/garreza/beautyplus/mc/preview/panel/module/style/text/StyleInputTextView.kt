/*
 * A text-editing overlay for one style effect: it inflates an editor layout with an input field, a
 * reset button and a finish button, and reports each button press. show() fills the field with the
 * text StyleTextCache saved under the current styleId, or defaultText if none is saved, and opens
 * the keyboard. hide() closes the keyboard and records in StyleTextCache whether the text is
 * empty, default or custom. textEditListener hears of show, hide, text set in code and confirmed
 * text. Call setLookInfo before show or setMaxLength, since until then styleId is 0 and the saved
 * text is read under the key "0".
 */
package com.garreza.beautyplus.mc.preview.panel.module.style.text

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.garreza.beautyplus.R
import com.garreza.beautyplus.datareport.transport.ReportManager
import com.lm.components.utils.KeyboardUtils

import android.widget.EditText

import java.util.HashMap

class StyleInputTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attributeSet, defStyle) {

    /**
     * The baseline text: reset restores it, and text equal to it hides the reset button and counts
     * as "default" state.
     */
    private var defaultText = "nice day"
    private var styleId: Long = 0
    private var name: String = "" // 是哪个特效名称
    /**
     * These lookups run lazily after the layout is inflated in init; the !! throws if the layout
     * has no view with that id.
     */
    private val inputTextView by lazy { findViewById<EditText>(R.id.inputTextView)!! }
    private val resetInputBtn by lazy { findViewById<View>(R.id.resetInputBtn)!! }
    private val finishInputBtn by lazy { findViewById<View>(R.id.finishInputBtn)!! }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_style_text_editor, this)

        // A click on this view itself hides it without confirming, so onTextConfirmed is not
        // called.
        setOnClickListener {
            hide()
        }

        inputTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // For example, with defaultText "nice day", typing "nice da" shows the reset
                // button, and restoring "nice day" hides it again.
                resetInputBtn.visibility = if (s?.toString() == defaultText) GONE else VISIBLE
            }

        })

        resetInputBtn.setOnClickListener {
            inputTextView.setText(defaultText)
            report("repeat")
        }

        finishInputBtn.setOnClickListener {
            hide()
            // hide runs first, so the listener gets onEditHide before onTextConfirmed; the
            // confirmed text is not saved to StyleTextCache here.
            textEditListener?.onTextConfirmed(inputTextView.text.toString())
            report("finish")
        }
    }

    fun setDefaultText(text: String?) {
        text?.let {
            defaultText = it
        }
    }

    fun setLookInfo(name: String, id: Long) {
        this.name = name
        this.styleId = id
    }

    fun setText(text: String?) {
        inputTextView.setText(text ?: defaultText)
        // onTextSet is posted and so runs after updateTextState; null input is replaced by
        // defaultText in both places.
        post {
            textEditListener?.onTextSet(text ?: defaultText)
        }
        updateTextState()
    }

    fun show() {
        visibility = View.VISIBLE
        post {
            // The field is filled in a posted runnable after the view becomes visible; selectAll
            // makes the first keystroke replace the whole text.
            inputTextView.setText(StyleTextCache.getSavedText(styleId) ?: defaultText)
            inputTextView.selectAll()
        }
        KeyboardUtils.showKeyboard(inputTextView)
        textEditListener?.onEditShow()
    }

    fun hide() {
        visibility = View.GONE
        KeyboardUtils.hideKeyboard(context, inputTextView)
        textEditListener?.onEditHide()
        updateTextState()
    }

    /**
     * Maps the field to a global state string: blank or empty gives "0", text equal to defaultText
     * gives "default", anything else gives "1".
     */
    private fun updateTextState() {
        StyleTextCache.setTextState(
            when {
                inputTextView.text.isNullOrBlank() -> "0"
                inputTextView.text.toString() == defaultText -> "default"
                else -> "1"
            }
        )
    }

    /**
     * 设置限制文本长度
     */
    fun setMaxLength(length: Int) {
        // This replaces any earlier filters; the setText below passes through the new filter, so
        // saved text longer than length is cut.
        inputTextView.filters = arrayOf(InputFilter.LengthFilter(length))
        inputTextView.setText(StyleTextCache.getSavedText(styleId) ?: defaultText)
    }

    fun report(action: String) {
        val feedbackArgs: HashMap<String, String> = HashMap()
        with(feedbackArgs) {
            put("action", action)
            put("looks", name)
            put("looks_id", styleId.toString())
        }
        // Sends the event "looks_text_action" with the action, the style name and styleId as a
        // decimal string.
        ReportManager.report("looks_text_action", feedbackArgs)
    }

    interface TextEditListener {
        fun onEditShow()
        fun onEditHide()
        fun onTextSet(text: String)
        fun onTextConfirmed(text: String)
    }

    /**
     * While this is null, every listener call in this class is skipped.
     */
    var textEditListener: TextEditListener? = null
}
