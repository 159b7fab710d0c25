/*
 * Lazily created singleton that wraps the acceptance state in LegalStore and owns the current
 * legal dialog. show creates the dialog and fills it, using the remote LegalConfig when settings
 * provide one and local strings otherwise. The local text is a short, untitled update notice when
 * the policy was not yet accepted and LegalStore reports an update; otherwise it is the full title
 * and content. reportLinks and destory act on the dialog last shown.
 */
package com.garreza.beautyplus.login.legal

import android.app.Activity
import com.garreza.beautyplus.R
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.legal.LegalConfig
import com.lemon.faceu.common.legal.LegalStore
import com.lemon.faceu.common.ttsettings.TtSettingsManager

class LegalDeclareManager {

    fun isLegalAccepted(): Boolean {
        return LegalStore.isAccepted()
    }

    /**
     * True only while acceptance is missing and LegalStore reports a policy update.
     */
    fun shouldShowUpdateDeclare(): Boolean {
        return !isLegalAccepted() && LegalStore.hasPolicyUpdate()
    }

    fun acceptLegal() {
        LegalStore.accept()
    }

    /**
     * Holds the most recently shown dialog, and each call to show replaces it.
     */
    var dialog: LegalDeclareDialog? = null

    /**
     * show() runs before fillDialog, so onCreate has bound the views and setData displays the
     * texts right away.
     */
    fun show(activity: Activity, listener: LegalAgreeCallback){
        val d = LegalDeclareDialog(activity, listener!!)
        dialog = d
        d?.show()
        fillDialog(d)
    }

    private fun fillDialog(dialog: LegalDeclareDialog){
        var config = TtSettingsManager.getInstance().getSettings(LegalConfig::class.java)
        // With a remote config, only title and content come from it, and the button text is always
        // the local agree string.
        if (config != null){
            val title = config.title
            val content = config.content
            val button = FuCore.getCore().context.getString(R.string.str_legal_agree)
            dialog.setData(title, content, button)
        }else {
            var title = ""
            var content = ""
            var button = ""
            if (shouldShowUpdateDeclare()){
                // An empty title makes the dialog hide its title view.
                title = ""
                content = FuCore.getCore().context.getString(R.string.str_legal_content_small_update)
                button = FuCore.getCore().context.getString(R.string.str_legal_agree)
            }else {
                title = FuCore.getCore().context.getString(R.string.str_legal_title)
                content = FuCore.getCore().context.getString(R.string.str_legal_content)
                button = FuCore.getCore().context.getString(R.string.str_legal_agree)
            }
            dialog.setData(title, content, button)
        }
    }

    /**
     * Does nothing when no dialog is held.
     */
    fun reportLinks(){
        dialog?.reportLinks()
    }

    /**
     * Dismisses only a visible dialog, then drops the reference, so a later reportLinks does
     * nothing.
     */
    fun destory(){
        if (dialog != null){
            if (dialog!!.isShowing){
                dialog!!.dismiss()
            }
        }
        dialog = null
    }

    companion object {
        private var instance: LegalDeclareManager? = null
            private set(value) {
                field = value
            }
            /**
             * The getter is exposed to Java as currentInstance and may return null before
             * getInstance has first run.
             */
            @JvmName("currentInstance") get() {
                return field
            }

        private fun assignInstance(value: LegalDeclareManager) {
            instance = value
        }

        /**
         * Creates the manager on the first call and returns that same object afterwards.
         */
        private fun ensureInstance(): LegalDeclareManager {
            if (instance == null)
                assignInstance(LegalDeclareManager())
            return instance!!
        }

        fun getInstance(): LegalDeclareManager {
            return ensureInstance()
        }
    }
}
