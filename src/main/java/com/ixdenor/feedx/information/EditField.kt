/*
 * Names which profile field an edit updates, with UPDATE_NONE for none.
 */
package com.ixdenor.feedx.information

enum class EditField {
  UPDATE_NONE,
  UPDATE_GENDER,
  UPDATE_NAME,
  UPDATE_DESCRIPTION,
  UPDATE_AVATAR_URI,
  UPDATE_UNIQUE_ID
}
