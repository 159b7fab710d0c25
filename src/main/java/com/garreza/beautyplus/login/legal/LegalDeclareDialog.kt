/*
 * Shows a dialog that cannot be cancelled and presents a legal declaration whose HTML links become
 * colored clickable spans. Text comes in through setData, which may run before or after onCreate.
 * refreshViews writes it only once both the data and the bound views exist. Tapping agree notifies
 * the listener, disagree kills the process, and every click then dismisses. Each clicked link URL
 * is kept once in list, and reportLinks later sends one report event per stored URL.
 */
package com.garreza.beautyplus.login.legal

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.os.Process
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garreza.beautyplus.R
import com.garreza.beautyplus.datareport.transport.ReportManager
import com.lemon.faceu.common.utils.CommonScreenUtils
import com.lemon.faceu.sdk.utils.FuLog
import org.json.JSONObject

class LegalDeclareDialog(val activity: Activity, val listener: LegalAgreeCallback) : AlertDialog(activity), View.OnClickListener {
    var contentTv: TextView? = null
    var titleTv: TextView? = null
    var title: String? = null
    var content: String? = null
    var buttonText: String? = null
    var agreeBtn: TextView? =  null
    var disagreeBtn: TextView? = null

    val TAG = "LegalDeclareDialog"
    /**
     * Only the two buttons register this listener. Any other id, including a null view, matches no
     * branch and only dismisses.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dialog_agree_btn -> {
                FuLog.i(TAG, "legal declare agree")
                listener.onAgree()
            }
                R.id.dialog_disagree_btn -> {
                FuLog.i(TAG, "legal declare disagree")
                Process.killProcess(Process.myPid())
            }
        }
        // Reached after either branch, so agreeing closes the dialog after the listener has run.
        dismiss()
    }

    /**
     * bindViews must run before refreshViews, because refreshViews skips its work while contentTv
     * is null. Data set before show is therefore applied here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var view = View.inflate(context, R.layout.layout_legal_declare_dialog_oversea, null)
        setContentView(view)
        bindViews(view)
        // Together with setCanceledOnTouchOutside(false), back presses and outside taps cannot
        // close the dialog, so only a button click ends it.
        setCancelable(false)
        refreshViews()
        // The width of 270dp is converted to pixels and the height wraps the content. The window
        // exists only once the content view is set.
        window?.setLayout(CommonScreenUtils.dpToPx(270f), ViewGroup.LayoutParams.WRAP_CONTENT)
        setCanceledOnTouchOutside(false)
    }

    private fun bindViews(view: View){
        contentTv = view.findViewById<TextView>(R.id.dialog_content_tv)
        titleTv = view.findViewById<TextView>(R.id.dialog_title_tv)
        agreeBtn = view.findViewById<TextView>(R.id.dialog_agree_btn)
        agreeBtn?.setOnClickListener(this)
        disagreeBtn = view.findViewById<TextView>(R.id.dialog_disagree_btn)
        disagreeBtn!!.setOnClickListener(this)
        // The disagree button is hidden here, so only the agree button is visible by default.
        disagreeBtn!!.visibility = (View.GONE)
    }

    /**
     * Stores the texts and refreshes at once. If the views are not bound yet, nothing is shown
     * until onCreate calls refreshViews.
     */
    fun setData(title: String, content: String, button: String){
        this.content = content
        this.title = title
        this.buttonText = button
        refreshViews()
    }

    private fun refreshViews() {
        // All of content, contentTv, title and buttonText must be non-null, otherwise nothing is
        // updated.
        if (content != null && contentTv != null && title != null && buttonText != null){
            contentTv!!.setText(linkifyHtml(content!!))
            // Without LinkMovementMethod, taps on the ClickableSpans would not reach their
            // onClick.
            contentTv!!.setMovementMethod(LinkMovementMethod.getInstance())
            titleTv!!.setText(title)
            agreeBtn?.setText(buttonText)
            // An empty title hides the title view, as with the update notice, where the manager
            // passes "".
            if (title!!.length == 0){
                titleTv!!.visibility = (View.GONE)
            }
        }
    }

    // Replaces the HTML links with styled clickable spans that record the clicked URL.
    private fun linkifyHtml(html: String): CharSequence {
        val text = Html.fromHtml(html)
        // Two copies of the same text: sBuilder is the output whose spans are cleared, while
        // strBuilder keeps the original spans so their positions and flags can still be read.
        val sBuilder = SpannableStringBuilder(text)
        val strBuilder = SpannableStringBuilder(text)
        val urls = sBuilder.getSpans(0, text.length, URLSpan::class.java)
        // clearSpans drops every span, not only links, so other HTML styling is lost and only link
        // spans are re-added.
        sBuilder.clearSpans()
        for (span in urls) {
            val start = strBuilder.getSpanStart(span)
            val end = strBuilder.getSpanEnd(span)
            val flags = strBuilder.getSpanFlags(span)
            val clickable = object : ClickableSpan() {
                override fun onClick(view: View) {
                    // The URL is only recorded here and is not opened.
                    val key = span.url
                    addLink(key)
                    activity
                    span.url
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#FF8AB4")
                    ds.isUnderlineText = false
                }

            }
            // getSpanStart returns -1 for an unknown span, so such spans are skipped.
            if (start >= 0 && end > 0)
                sBuilder.setSpan(clickable, start, end, flags)

        }
        return sBuilder
    }

    /**
     * Deduplicates, so clicking the same link twice stores it once.
     */
    private fun addLink(url: String) {
        if (!list.contains(url)){
            list.add(url)
        }
    }

    /**
     * Filled by link clicks and never cleared, so it holds every distinct URL clicked during this
     * dialog's lifetime.
     */
    val list = ArrayList<String>()
    /**
     * Sends one click_law_works_link event per stored URL, with a JSON object of the form {"url":
     * ...}. Calling it twice reports the same URLs again.
     */
    fun reportLinks() {
        list.forEach {
            var jo = JSONObject()
            jo.put("url", it)
            ReportManager.report("click_law_works_link", jo)
        }
    }
}
