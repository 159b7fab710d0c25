package com.lm.components.push.a

/** The app's notification settings handed to the push SDK. */
interface NotificationSettings
