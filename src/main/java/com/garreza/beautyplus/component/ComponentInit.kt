package com.garreza.beautyplus.component

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lemon.faceu.common.constants.Constants
import com.lemon.faceu.common.ttsettings.TtSettingsManager
import com.lemon.faceu.common.ttsettings.module.ShortcutEntity
import com.lm.components.compat.CompatManager
import com.lm.components.compat.shortcut.IntentBuilder
import com.lm.components.logservice.CrashReport
import com.lm.components.logservice.LogConfig
import com.lm.components.logservice.LogManager
import com.lm.components.permission.PermissionManager

/**
 * Start-up of the shared components (lm.components): the log service (the app's log files, which
 * feedback uploads), the crash handler that writes a crash into the log files, the permission
 * component's guide page (PermissionGuideCallback fills it), and the compatibility library, which
 * publishes the launcher shortcuts of the settings' "shortcut_config". A shortcut opens the
 * launch page with its link, tagged as a shortcut (the launch page reports it under its name).
 */
class ComponentInit {
    companion object {
        fun init(context: Context) {
            val appContext = context.applicationContext
            LogManager.init(LogConfig(appContext, true, false, true, Constants.logsDir))
            CrashReport.getInstance().init()
            CompatManager.initLogging(appContext)
            PermissionManager.configure(PermissionGuideCallback())
            publishShortcuts(appContext)
            TtSettingsManager.getInstance().addListener { publishShortcuts(appContext) }
        }

        private fun publishShortcuts(context: Context) {
            val config = TtSettingsManager.getInstance().getSettings(ShortcutEntity::class.java) ?: return
            CompatManager.publishShortcuts(IntentBuilder { item ->
                Intent(Intent.ACTION_VIEW, Uri.parse(item.deeplink))
                        .setClassName(context, Constants.ActivityClassNames.loadingPageActivityClass)
                        .putExtra("key.intent.deeplink.category", "shortcut")
                        .putExtra("key.intent.deeplink.name", item.reportName)
                        .putExtra(Constants.IntentExtraKeys.shortcutNameKey, item.reportName)
            }, config.version, config.convertToShortcutItemList())
        }
    }
}
