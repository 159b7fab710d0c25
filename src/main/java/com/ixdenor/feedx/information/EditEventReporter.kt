/*
 * Sends profile-edit click and status events through EventTracker, returning without sending when
 * the type is blank.
 */
package com.ixdenor.feedx.information

import com.ixdenor.feedx.EventTracker
import org.json.JSONObject

/**
 * Only companion functions, so callers use EditEventReporter.reportClick without creating an
 * instance.
 */
class EditEventReporter {
  companion object {
    fun reportClick(type: String, enterFrom: String) {
      val op = JSONObject()
      // isBlank also rejects whitespace-only types, so "  " sends nothing.
      if (type.isBlank()) {
        return
      }
      op.put(VALUE_CLICK, type)
      op.put(KEY_ENTER_FROM, enterFrom)
      EventTracker.onEvent(EVENT_PERSONAL_INFO_EDIT_CLICK, mapOf(

      VALUE_CLICK to type,

      KEY_ENTER_FROM to enterFrom
      ))
    }

    fun reportStatus(type: String, status: String) {
      val op = JSONObject()
      if (type.isBlank()) {
        return
      }
      op.put(PARAM_TYPE, type)
      op.put(PARAM_STATUS, status)
      EventTracker.onEvent(EVENT_PERSONAL_INFO_EDIT_STATUS, mapOf(

      VALUE_CLICK to type,

      PARAM_STATUS to status
      ))
    }
  }
}
