/*
 * Holds the preference file name, key names and page values used to persist template cache state.
 */
package com.ixdenor.libcutsame.utils

object TemplateCacheKeys {
    const val PREF_FILE_NAME = "pref_template_cache"
    const val KEY_CURRENT_PROJECT = "key_current_project"
    const val KEY_CUT_SAME_DATA_LIST = "key_cut_same_data_list"
    const val KEY_CUT_ZIP_URL = "key_cut_zip_url"
    const val KEY_CUT_CURRENT_PAGE = "key_cut_current_page"
    /**
     * These two are values stored under KEY_CUT_CURRENT_PAGE, not keys.
     */
    const val PAGE_SELECT = "select"
    const val PAGE_EDIT = "edit"
}
