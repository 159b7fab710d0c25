/*
 * Holds file-private bundle key names for home page arguments, visible only here.
 */
package com.ixdenor.feedx.homepage

private const val KEY_ID_ARG = "ARG_KEY_ID"
private const val KEY_HAVE_BACK_ICON_ARG = "ARG_KEY_HAVE_BACK_ICON"
private const val KEY_DEFAULT_INDEX = "ARG_KEY_DEFAULT_INDEX"
