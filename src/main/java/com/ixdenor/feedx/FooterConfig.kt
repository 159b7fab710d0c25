/*
 * Holds footer string resources, and getEmpty always returns the same shared instance built from
 * both defaults.
 */
package com.ixdenor.feedx

data class FooterConfig(val noMoreTip : Int = R.string.blank_str, val errorTip : Int = R.string.click_load_more) {

    companion object {
        private val EMPTY = FooterConfig()
        fun getEmpty(): FooterConfig {
            return EMPTY
        }
    }
}
