package com.lm.upgrade

/** The app-upgrade component. */
object UpgradeManager {
    val checker = UpgradeChecker()
}
