/*
 * A login prompt that can't be cancelled and comes before subscribing. It offers a login through
 * PassportManager or a choice to go on as a visitor. show() reports "login_show" and then shows
 * the dialog. onCreate inflates the layout, binds the views and then lets remote settings replace
 * the default image, title and button text. Every click goes through onClick, and each of the
 * three handled buttons dismisses the dialog. The same LoginListener is registered with
 * PassportManager for a login and unregistered when the user picks visitor mode.
 */
package com.garreza.beautyplus.subscribe.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garreza.beautyplus.datareport.transport.ReportManager
import com.garreza.beautyplus.subscribe.report.SubscribeReporter
import com.garreza.beautyplus.ttbridge.R
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.ttsettings.TtSettingsManager
import com.lemon.faceu.common.ttsettings.module.BeautymeDouyinLoginDialog
import com.lm.component.api.passport.PassportManager
import com.lm.component.api.passport.callback.LoginCallback
import com.lm.components.imageload.AppImageLoader
import com.lm.components.imageload.fresco.FrescoImageView
import com.ttnet.org.chromium.base.ThreadUtils
import java.util.HashMap

class VipLoginDialog(context: Context, val listener: LoginListener) : Dialog(context, R.style.confirm_dialog), View.OnClickListener {

    lateinit var loginBgIv: FrescoImageView
    lateinit var closeIv: ImageView
    lateinit var loginTv: ViewGroup
    lateinit var visitorTv: TextView
    lateinit var loginState: TextView
    lateinit var titleTv: TextView
    lateinit var loginBtnTv: TextView

    companion object {
        /**
         * enter_from becomes "pay" when isFromSubscribeActivity is true and "other" otherwise. The
         * report is sent before show() is called.
         */
        fun show(context: Context, listener: LoginListener, isFromSubscribeActivity: Boolean) {
            val dialog = VipLoginDialog(context, listener)
            val params = HashMap<String, String>()
            params["enter_from"] = if (isFromSubscribeActivity) "pay" else "other"
            ReportManager.report("login_show", params)
            dialog.show()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = View.inflate(context, R.layout.layout_vip_login_dialog, null)
        setContentView(view)
        // bindViews must run before initData, because initData writes to the lateinit views. If
        // the order were swapped, it would throw UninitializedPropertyAccessException.
        bindViews(view)
        initData()
        // With cancelling and outside touches both disabled, the back key and taps outside leave
        // the dialog open. Only the close, login and visitor buttons can dismiss it.
        setCancelable(false)
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setCanceledOnTouchOutside(false)
    }

    private fun initData() {

        // If the settings or visitor_subscribe are null, the layout's defaults stay. Each field is
        // applied only when it isn't empty, so an empty value from the settings never blanks a
        // label.
        val loginDialogParam = TtSettingsManager.getInstance().getSettings(BeautymeDouyinLoginDialog::class.java)
        loginDialogParam?.visitor_subscribe?.let {
            if(!TextUtils.isEmpty(it.top_image_url)){
                // TextUtils.isEmpty is true for null as well, so the non-null assertion is reached
                // only with a non-empty URL.
                AppImageLoader.loader.load(loginBgIv, it.top_image_url!!)
            }
            if(!TextUtils.isEmpty(it.button_wording)){
                loginBtnTv.text = it.button_wording
            }
            if(!TextUtils.isEmpty(it.title)){
                titleTv.text = it.title
            }
        }
    }

    private fun bindViews(view: View) {
        loginBgIv = view.findViewById(R.id.iv_login_bg)
        closeIv = view.findViewById(R.id.iv_login_dialog_close)
        loginTv = view.findViewById(R.id.btn_douyin_login)
        visitorTv = view.findViewById(R.id.visitor_tv)
        loginState = view.findViewById(R.id.tv_login_private_protocol)
        titleTv = view.findViewById(R.id.tv_title)
        loginBtnTv = view.findViewById(R.id.tv_btn_start_login)
        closeIv.setOnClickListener(this)
        loginTv.setOnClickListener(this)
        visitorTv.setOnClickListener(this)
        val loginAndAgree = FuCore.getCore().context.getString(R.string.str_login_and_agree)
        loginState.text = linkifyText(loginAndAgree)
        // LinkMovementMethod is what sends touches to the ClickableSpans. Without it the links
        // wouldn't respond. The transparent highlight stops a coloured block from showing on
        // press.
        loginState.movementMethod = LinkMovementMethod.getInstance()
        loginState.highlightColor = Color.TRANSPARENT
    }

    // Replaces the URL spans of the HTML text with clickable spans that open the link in the in-app web page.
    private fun linkifyText(str: String): CharSequence {
        val spInHtml = Html.fromHtml(str)
        // Two copies are made. ssbInput has all its spans cleared and then gets the new clickable
        // ones. ssbLinked keeps the original spans, so their positions can still be read after the
        // clear.
        val ssbInput = SpannableStringBuilder(spInHtml)
        val ssbLinked = SpannableStringBuilder(spInHtml)
        val spans = ssbInput.getSpans(0, spInHtml.length, URLSpan::class.java)
        // clearSpans removes every span, including styling spans made from the HTML, not just the
        // URLSpans.
        ssbInput.clearSpans()
        for (span in spans) {
            val spanStart = ssbLinked.getSpanStart(span)
            val spanEnd = ssbLinked.getSpanEnd(span)
            val spanFlag = ssbLinked.getSpanFlags(span)
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val gotoAgreeIntent = Intent()
                    val bundle = Bundle()
                    // The link's URL goes in as an extra, and the page is started through an
                    // implicit action. FLAG_ACTIVITY_NEW_TASK lets the start go through even when
                    // the context is not an Activity.
                    bundle.putString("web_js_activity_arg_page_url", span.url)
                    gotoAgreeIntent.putExtras(bundle)
                    gotoAgreeIntent.action = "com.garreza.beautyplus.open.web.webjs.WebJSActivity"
                    gotoAgreeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    gotoAgreeIntent.addCategory("android.intent.category.DEFAULT")
                    context.startActivity(gotoAgreeIntent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Links are drawn in a fixed grey with no underline.
                    ds.color = Color.parseColor("#4A4A4A")
                    ds.isUnderlineText = false
                }
            }

            // A span is placed only when both offsets are greater than zero. For example, a link
            // at 12..20 becomes clickable, while one starting at offset 0 stays plain text.
            if (spanStart > 0 && spanEnd > 0) {
                ssbInput.setSpan(clickableSpan, spanStart, spanEnd, spanFlag)
            }
        }

        return ssbInput
    }


    override fun onClick(view: View?) {
        view?.let {
            when (view.id) {
                R.id.iv_login_dialog_close -> {
                    dismiss()
                    reportLoginGuide(false)
                }
                R.id.btn_douyin_login -> {
                    // The callback is added before login starts so the result reaches the
                    // listener. The dialog is dismissed at once, so the listener gets the result
                    // after the dialog is gone.
                    PassportManager.addLoginCallback(listener)
                    PassportManager.login(context)
                    dismiss()
                    reportLoginGuide(true)
                }
                R.id.visitor_tv -> {

                    // Unregistering is handed to ThreadUtils for the UI thread. onVisitorClick and
                    // the report run directly in this handler.
                    ThreadUtils.runOnUiThread {
                        PassportManager.unregisterCallback(listener)
                    }
                    listener.onVisitorClick()
                    SubscribeReporter.reportVisitorClick()
                    dismiss()

                }
            }
        }
    }

    /**
     * enter_from is always "pay" here, whatever the source given to show(). The visitor path
     * doesn't call this method and reports through SubscribeReporter instead.
     */
    private fun reportLoginGuide(isLogin: Boolean) {
        val map = HashMap<String, String>()
        map["enter_from"] = "pay"
        if (isLogin) {
            map["action"] = "login"
        } else {
            map["action"] = "cancel"
        }
        ReportManager.report("login_guide", map)
    }

    /**
     * Extending LoginCallback lets one object be registered with PassportManager and also get the
     * visitor choice.
     */
    interface LoginListener : LoginCallback {

        fun onVisitorClick()
    }
}
