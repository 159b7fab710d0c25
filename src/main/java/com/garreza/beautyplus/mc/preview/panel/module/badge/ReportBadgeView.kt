/*
 * Shows a badge on a bound target view, driven by notices from PanelBadgeManager's observable, and
 * sends show and disappear report events for a few known keys. The view subscribes during
 * construction, bind supplies the key and the target, update reacts to matching PanelNotice
 * values, and onDetachedFromWindow unsubscribes.
 */
package com.garreza.beautyplus.mc.preview.panel.module.badge

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.garreza.beautyplus.R
import com.garreza.beautyplus.datareport.panel.EffectReporter
import com.lemon.dataprovider.panel.PanelBadgeManager
import com.lemon.dataprovider.panel.PanelNotice
import com.lemon.faceu.common.core.FuCore
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Observable
import java.util.Observer

/**
 * Badge that follows PanelBadgeManager notices for its bound key and reports each appearance and
 * disappearance at most once per instance.
 */
class ReportBadgeView(cxt: Context) : QBadgeView(cxt), Observer {

    /**
     * Set once the show event is reported and never cleared, so later show notices only update the
     * badge.
     */
    private var reportedOn = false
    private var reportedOff = false
    /**
     * Empty until bind runs, and update ignores every notice while it is empty.
     */
    private var key: String = ""

    init {
        // Passes a resolved color resource and end-or-top gravity flags to inherited methods
        // before any notice is handled.
        Dx(ContextCompat.getColor(context, R.color.progress_color))
        Dz(Gravity.END or Gravity.TOP)
        qu(false)
        e(10f, true)
        // 通过反射对徽标文字画笔类型调用 setFakeBoldText(false)
        try {
            // Reads the paint field declared on the direct superclass, then resolves
            // setFakeBoldText as a public method on the field type's superclass; any lookup or
            // invoke failure is only printed and construction continues.
            val textPaintField: Field = javaClass.superclass.getDeclaredField("mBadgeTextPaint")
            val type: Class<*> = textPaintField.type
            val method: Method = type.getSuperclass().getMethod("setFakeBoldText", Boolean::class.javaPrimitiveType)
            // getDeclaredField may return a non-public field, so access is enabled before its
            // value is read.
            textPaintField.isAccessible = true
            method.invoke(textPaintField.get(this), false)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: java.lang.InstantiationException) {
            e.printStackTrace()
        }
        // Subscribes at construction, so notices can arrive before bind; the empty-key check in
        // update covers that gap.
        PanelBadgeManager.getNoticeObservable().addObserver(this)
    }

    override fun update(o: Observable?, arg: Any?) {
        // Notices are dropped while the view has no parent or FuCore is not ready.
        if(parent == null) return
        if(!FuCore.getCore().isReady()) return

        if(arg is PanelNotice && !TextUtils.isEmpty(key)) {
            if(key == arg.key) {
                // QBadgeView shows a badge without a count for a negative number and hides it for
                // 0.
                setBadgeNumber(if(arg.show) -1 else 0)
                if (arg.show) {
                    val effect = getReportName(key)
                    // The badge is already updated at this point, and an unmapped key gives an
                    // empty name, which skips reporting.
                    if(TextUtils.isEmpty(effect) || reportedOn) return
                    // Reporting also needs the key to be registered, which bind does only when
                    // checkReport is true.
                    if(PanelBadgeManager.getNoticeObservable().isRegistered(key)) {
                        reportedOn = true
                        EffectReporter.reportShowEffectTips(effect)
                    }
                } else {
                    val effect = getReportName(key)
                    if(TextUtils.isEmpty(effect) || reportedOff) return
                    if(PanelBadgeManager.getNoticeObservable().isRegistered(key)) {
                        reportedOff = true
                        // Unlike the show report, the disappear report also passes the notice's
                        // source.
                        EffectReporter.reportDisappearEffectTips(effect, arg.source)
                    }
                }
            }
        }
    }

    fun removeFromParent() {
        // Assumes the parent is a ViewGroup; removing an attached view leads to
        // onDetachedFromWindow, which stops observing.
        parent?.let {
            (it as ViewGroup).removeView(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Balances the subscription made in init.
        PanelBadgeManager.getNoticeObservable().deleteObserver(this)
    }

    override fun setBadgeNumber(badgeNumber: Int): Badge {
        // Runs before every number change, including those made by update.
        f(2.5f, true)
        return super.setBadgeNumber(badgeNumber)
    }

    private fun getReportName(key: String): String {
        // Example: key "5" gives "filter", and any key not listed gives an empty name, which
        // suppresses both reports.
        return when (key) {
            "top_level_beauty" -> "beauty"
            "5" -> "filter"
            "15" -> "looks"
            "top_level_pose" -> "pose"
            else -> ""
        }
    }

    @JvmOverloads
    fun bind(targetView: View, key: String, checkReport: Boolean = true, effect: Boolean = false): ReportBadgeView {
        // The key is stored first so that notices arriving from now on can match it.
        this.key = key
        bindTarget(targetView)
        if(checkReport)
            // Registers the key with source "user" and the effect flag, which satisfies the
            // registration check in update; the view is returned for chaining.
            PanelBadgeManager.getNoticeObservable().register(key, "user", effect)
        return this
    }


}
