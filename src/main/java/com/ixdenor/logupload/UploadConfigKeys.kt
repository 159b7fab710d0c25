/*
 * Holds file-private names for a preference file and one key in it.
 */
package com.ixdenor.logupload

private const val CONFIG_NAME = "alog_upload_config"
private const val UPLOAD_LIST_KEY = "key_re_upload_list"
