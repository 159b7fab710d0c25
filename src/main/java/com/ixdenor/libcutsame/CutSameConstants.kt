/*
 * Shared string keys for template, looks and flag values, plus small int mode codes, kept in one
 * place so the code that writes a value and the code that reads it use the same text.
 */
package com.ixdenor.libcutsame

object CutSameConstants {
    const val LOOKS_ID_KEY = "key_looks_id" //LooksID
    const val LOOKS_NAME_KEY = "key_looks_name" //模板名
    const val TEMPLATE_INTENT_KEY = "template_intent" //模板的Intent
    const val TEMPLATE_ZIP_URL_KEY = "template_zip_url" //模板的地址
    const val TEMPLATE_DATA_KEY = "template_data"
    const val TEMPLATE_ID_SYMBOL_KEY = "template_id_symbol"
    const val TEMPLATE_EXPORT_FINISH_ACTION = "action.template.export.finish" //导出结束
    const val TEMPLATE_IS_SHARE_AWEME_KEY = "template_is_share_aweme"
    const val IS_REPLACING_REVERSED_KEY = "is_replacing_reversed"
    const val DEBUG_PROJECT_KEY = "key_debug_project"
    const val PICTURE_SCALE_KEY = "key_picture_scale"
    const val ENTER_FROM_KEY = "key_enter_from"
    const val GO_TO_MAIN_PAGE_KEY = "key_go_to_main_page"

    /**
     * MODE_ZERO and GUIDE_MODE_ZERO are both 0, so an int alone doesn't tell which set of modes it
     * belongs to.
     */
    const val MODE_ZERO: Int = 0
    const val MODE_ONE: Int = 1
    const val NEW_GUIDE_KEY: String = "new_guide"
    const val GUIDE_MODE_ZERO: Int = 0
    const val TEM_ENTER_DRAFT_KEY = "tem_enter_draft"
}
