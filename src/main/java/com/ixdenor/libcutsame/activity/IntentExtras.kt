/*
 * Extra keys shared by the replace screen, its launcher and the reader of its result.
 */
package com.ixdenor.libcutsame.activity

object IntentExtras {

   const val EXTRA_CUT_SAME_LIST = "cut_same_list"
   const val EXTRA_REPLACE_INDEX = "replace_index"
   const val EXTRA_REPLACE_DATA_ID = "replace_data_id"
   const val EXTRA_REPLACE_MEDIA = "replace_media"

}
