/*
 * Request code and result-intent extra keys used by the liquify screen.
 */
package com.garreza.beautyplus.liquify

object ExtraKeys {
    const val REQUEST_CODE = 2
    const val NEED_CLEAR_KEY = "extra_need_clear"
    const val FILE_PATH_KEY = "extra_file_path"
}
