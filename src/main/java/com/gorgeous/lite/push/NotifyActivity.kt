package com.gorgeous.lite.push

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/** Opened from a push notification: hands the notification's link to the app, then closes. */
class NotifyActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.data?.let { link ->
            val open = Intent(Intent.ACTION_VIEW, link).setPackage(packageName)
            if (open.resolveActivity(packageManager) != null) startActivity(open)
        }
        finish()
    }
}
