/*
 * Provides text and file helpers for profile editing, plus shared string keys, event names, page
 * and source tags and route schemes used across the feature. deleteOverLine trims an EditText by
 * one character per call, and getFileUri picks a content or file URI by API level. Several
 * constants repeat one value under different names, so either name works at runtime.
 */
package com.ixdenor.feedx.information

import android.content.Context
import android.net.Uri
import android.os.Build
import android.widget.EditText
import androidx.core.content.FileProvider
import com.ixdenor.feedx.FeedContextHolder
import java.io.File

/**
 * 将相邻的多个空格替换成一个空格，再将连续的换行符替换成一个空格
 */
fun String.singleLine() =
  replace("( )+".toRegex(), " ")
    .replace("\\n+".toRegex(), " ")

//输入框行数超出限制时删掉最后一个字符
fun EditText.deleteOverLine(maxLines: Int) {
  // lineCount comes from the current text layout; only one character is removed per call, so text
  // two lines over needs further calls to get back under maxLines.
  if (lineCount > maxLines) {
    // Drops the final character of the text, not the one at the cursor.
    val maxLengthString = text.toString().substring(0, text.length - 1)
    setText(maxLengthString)
    // setText resets the cursor, so it is put back at the end of the shortened text.
    setSelection(text.length)
  }
}

//获取文件Uri,高版本Fileprovider
fun File.getFileUri(context: Context): Uri {
  // From API 24 a content URI from the app's FileProvider authority is used; any exception, such
  // as a file outside the provider's configured paths, falls back to a plain file URI.
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    try {
      FileProvider.getUriForFile(
        context,
        FeedContextHolder.feedContext.getFileProviderAuthority(), this
      )
    } catch (e: Exception) {
      Uri.fromFile(this)
    }
  } else {
    Uri.fromFile(this)
  }
}


const val KEY_UPDATE_TYPE = "update_type"
const val KEY_SEARCH_KEYWORD = "key_search_keyword"


/**
 * Same "author" key that UserActivity reads a serialized Author from; KEY_AUTHOR_2 below holds it
 * too.
 */
const val KEY_AUTHOR = "author"
const val AVATAR_REQUEST_CODE = 11
const val ARG_AVATAR_CROP_DATA = "arg_avatar_crop_data"
const val AVATAR_MAX_SIZE = 1280
const val JPG_SUFFIX = ".jpg"

/**
 * Event names sent by EditEventReporter.reportClick and reportStatus respectively.
 */
const val EVENT_PERSONAL_INFO_EDIT_CLICK = "click_template_personal_info_edit"
const val EVENT_PERSONAL_INFO_EDIT_STATUS = "personal_info_edit_status"

/**
 * Both keys hold "enter_from", the param name UserActivity also sends with its page event.
 */
const val KEY_ENTER_FROM = "enter_from"
const val KEY_ENTER_FROM_SHORT = "enter_from"

const val VIDEOCUT_ID_RENAME_YES = "videocut_id_rename_yes"
const val VIDEOCUT_ID_RENAME_NO = "videocut_id_rename_no"

const val KEY_VIDEOCUT_ID = "videocut_id"
const val KEY_ID = "key_id"

/**
 * PARAM_STATUS is also a key in the map EditEventReporter.reportStatus tracks.
 */
const val PARAM_TYPE = "type"
const val PARAM_STATUS = "status"
const val PARAM_AVATAR_URI = "avatar_uri"

const val FIELD_NICKNAME = "nickname"
const val FIELD_AVATAR = "avatar"
const val FIELD_PASSWORD = "password"
const val FIELD_DESCRIPTION = "description"
const val FIELD_GENDER = "gender"
const val FIELD_NAME = "name"
const val FIELD_UNIQUE_ID = "unique_id"

//事件埋点区分值
const val VALUE_CLICK = "click"
/**
 * VALUE_CLICK above also serves as the event map key for the edit type in EditEventReporter.
 */
const val VALUE_SUCCESS = "success"
const val VALUE_FAIL = "fail"
const val VALUE_CANCEL = "cancel"

//埋点页面
const val PAGE_PERSONAL_INFO_EDIT = "personal_info_edit_page"
const val PAGE_AVATAR_PREVIEW = "avatar_preview_page"
const val PAGE_PERSONAL_PROFILE = "personal_profile"


const val LIST_SINGLE_MSG = "single_msg"
const val LIST_MULTI_MSG = "multi_msg"
const val LIST_MULTI_MSG_LIST = "multi_msg_list"

//消息来源
const val SOURCE_COMMENT = "comment"

const val SOURCE_NEW_GUIDE = "new_guide"
const val SOURCE_COMMENT_LIST = "comment_list"
/**
 * Same values as SOURCE_MSG_FAN_LIST_2 and SOURCE_COMMENT_LIST_2 further down.
 */
const val SOURCE_MSG_FAN_LIST = "msg_fan_list"
const val SOURCE_OFFICIAL_MSG = "official_msg"
const val SOURCE_MSG_ENTRANCE = "msg_entrance"

const val SOURCE_OTHER_ALT = "other"


//关注列表
const val LIST_FOLLOW = "follow_list"
const val LIST_FAN = "fan_list"

const val FLAG_OFF = 0
const val FLAG_ON = 1

const val KEY_AUTHOR_2 = "author"
const val KEY_LOG_ID = "log_id"

/**
 * SOURCE_OTHER equals SOURCE_OTHER_ALT, and the _2 sources below repeat earlier values.
 */
const val SOURCE_OTHER = "other"
const val SOURCE_SEARCH = "search"
const val SOURCE_PERSONAL_PAGE = "personal_page"
const val SOURCE_TEMPLATE = "template"
const val SOURCE_TUTORIAL = "tutorial"
const val SOURCE_MSG_FAN_LIST_2 = "msg_fan_list"
const val SOURCE_COMMENT_LIST_2 = "comment_list"

const val SOURCE_HOME_MSG = "home_msg"
const val SOURCE_PUSH = "push"
const val SOURCE_TEMPLATE_SLIDE = "template_slide"
const val SOURCE_USER = "user"
const val SOURCE_VIDEOCUT = "videocut"
const val SOURCE_SEARCH_2 = "search"
const val KEY_INDEX = "index"
const val KEY_TAB_2 = "tab"
/**
 * Matches the route UserActivity is registered under; KEY_USER_ID and KEY_TAB below match the
 * extras it reads.
 */
const val SCHEME_USER_HOMEPAGE = "//user/homepage"

//打开新UserActivity的Key
const val KEY_USER_ID = "user_id"
const val KEY_USER_NAME = "user_name"
const val KEY_AVATAR_URL = "avatar_url"
const val KEY_TAB = "tab"

const val KEY_CATEGORY_ID = "category_id"
const val KEY_TEMPLATE_ID_2 = "template_id"

//修改个人信息 scheme
const val SCHEME_USER_EDIT = "//user/edit"
const val SCHEME_USER_EDIT_AVATAR = "//user/edit/avatar"
const val SCHEME_USER_EDIT_AVATAR_CROP = "//user/edit/avatar/crop"
/**
 * These two schemes end with a slash, unlike the avatar schemes above.
 */
const val SCHEME_USER_EDIT_DESCRIPTION = "//user/edit/description/"
const val SCHEME_USER_EDIT_UNIQUE_ID = "//user/edit/uniqueid/"

//Web相关变量
const val KEY_WEB_URL = "web_url"
const val KEY_WEB_COLOR = "web_color"
const val SCHEME_MAIN_WEB = "//main/web"

const val SOURCE_TEMPLATE_2 = "template"
const val SOURCE_DEEPLINK_3 = "deeplink"
const val SOURCE_TUTORIAL_2 = "tutorial"
const val SOURCE_FEED_PAGE = "feed_page"
const val SOURCE_PERSONAL_PAGE_2 = "personal_page"

const val KEY_START_WITH = "start.with"
/**
 * SOURCE_DEEPLINK, SOURCE_DEEPLINK_2 and SOURCE_DEEPLINK_3 all hold "deeplink".
 */
const val SOURCE_DEEPLINK = "deeplink"
const val SOURCE_DEEPLINK_2 = "deeplink"
const val KEY_TEMPLATE_ID = "template_id"
const val KEY_PAGE_ENTER_FROM = "page_enter_from"
const val KEY_COMMENT_ID = "comment_id"
const val KEY_TEM_ENTER_DRAFT = "tem_enter_draft"

const val KEY_REPORT_NAME = "key_report_name"
const val KEY_REPORT_ID = "key_report_id"
const val KEY_CURRENT_TEMPLATE_ID = "key_current_template_id"
const val KEY_LIST_TYPE_SIGN = "key_list_type_sign"

const val KEY_EXPORT_PATH = "export_path"
/**
 * Same value as KEY_CATEGORY_ID.
 */
const val KEY_CATEGORY_ID_2 = "category_id"

//消息
const val KEY_MESSAGE_TYPE = "message_type"
/**
 * Unlike KEY_MESSAGE_TYPE, the values of these message keys carry a "key_" prefix.
 */
const val KEY_MESSAGE_REF_ID = "key_message_ref_id"
const val KEY_MESSAGE_SUB_TYPE = "key_message_sub_type"
const val KEY_MESSAGE_TYPE_SIGN = "key_message_type_sign"
const val KEY_GUIDE_FEED_ID = "key_guide_feed_id"
const val KEY_GUIDE_TITLE = "key_guide_title"
