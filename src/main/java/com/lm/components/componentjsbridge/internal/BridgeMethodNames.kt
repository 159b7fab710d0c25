/*
 * Groups the JS bridge method-name strings into core, video, page and clipboard sets. Each set is
 * a named companion object, so callers read a name as, for example, CoreMethods.fetchMethod.
 */
package com.lm.components.componentjsbridge.internal

interface BridgeMethodNames {

    interface CoreMethods {
        /**
         * These are plain vals rather than const. Each is read through the companion's getter at
         * runtime and cannot be used as an annotation argument.
         */
        companion object CoreMethodNames {
            val fetchMethod: String = "fetch"
            val payMethod: String = "pay"
            val toastMethod: String = "toast"
            val alertMethod: String = "alert"
            val sendLogV3Method: String = "sendLogV3"
            val loginMethod: String = "login"
            val checkLoginStatusMethod: String = "checkLoginStatus"
            val shareMethod: String = "share"
            val setShareInfoMethod: String = "setShareInfo"
            val showSharePanelMethod: String = "showSharePanel"
            val commentMethod: String = "comment"
            val galleryMethod: String = "gallery"
            val configMethod: String = "config"
            val checkPushSwitchStatusMethod: String = "checkPushSwitchStatus"
            val openPushSwitchMethod: String = "openPushSwitch"
        }
    }

    interface VideoMethods {
        companion object VideoMethodNames {
            val playVideoMethod: String = "playVideo"
            val playNativeVideoMethod: String = "playNativeVideo"
        }
    }

    interface PageMethods {
        companion object PageMethodNames {
            val openMethod: String = "open"
            val closeMethod: String = "close"
            val setBackButtonStyleMethod: String = "setBackButtonStyle"
            val setStatusBarStyleMethod: String = "setStatusBarStyle"
            val setTitleMethod: String = "setTitle"
            val setSwipeEnabledMethod: String = "setSwipeEnabled"
            /**
             * Enabling and disabling swipe use two separate names, so a handler must map each one
             * to its own action.
             */
            val setSwipeDisabledMethod: String = "setSwipeDisabled"
            val onPageVisibleMethod: String = "onPageVisible"
            val onPageInvisibleMethod: String = "onPageInvisible"
            /**
             * onPageVisible, onPageInvisible and onPageStateChange are page-state names, kept here
             * beside the navigation and styling names.
             */
            val onPageStateChangeMethod: String = "onPageStateChange"
        }
    }

    interface ClipboardMethods {
        companion object ClipboardMethodNames {
            /**
             * This is the only const name in the interface, so it is inlined where it is used and
             * can appear in annotations.
             */
            const val setClipboardDataMethod: String = "setClipboardData"
        }
    }
}
