/*
 * Integer type codes; the edit codes reuse the media values 0 and 1.
 */
package com.ixdenor.gallery.constants

object MediaTypes {
  const val MEDIA_TYPE_IMAGE = 0
  const val MEDIA_TYPE_VIDEO = 1
  const val MEDIA_TYPE_TEXT = 2
  const val UNSPECIFIED_TYPE = 0
  const val EDIT_TYPE_VIDEO = 1
}
