/*
 * Holds the JS bridge method name for requesting app info.
 */
package com.lm.components.componentjsbridge.internal

interface AppMethods {
    interface AppInfoMethods {
        companion object AppMethodNames {
            val getAppInfoMethod: String = "getAppInfo"
        }
    }
}
