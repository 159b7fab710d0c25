/*
 * Receives a CrashDesc rebuilt from a crash portrait that the cloud catcher matched.
 */
package com.lm.components.componentgodzilla

interface CrashDescCallback {

    fun onCrashDesc(crashDesc: CrashDesc)
}
