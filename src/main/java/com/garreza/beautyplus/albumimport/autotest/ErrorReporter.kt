/*
 * Collects the failures of a test run in one shared list and turns them into a single JSON result
 * string. Callers clear the list with init, add entries while cases run, then call buildJson. The
 * JSON key names are mutable and are read only when buildJson runs, so any setter calls must come
 * before it.
 */
package com.garreza.beautyplus.albumimport.autotest

import org.json.JSONArray
import org.json.JSONObject

object ErrorReporter {
    private val SUCCESS_CODE = "0"
    private val FAIL_CODE = "-1"
    /**
     * Key names are var so callers can rename the JSON fields; the codes above stay fixed.
     */
    private var KEY_CODE = "code"
    private var KEY_MESSAGE = "message"
    private var KEY_FAIL_LIST = "failList"
    private var KEY_CASE_ID = "caseId"
    private var KEY_ERROR = "error"

    //init should be invoke
    var errorList = ArrayList<ErrorInfo>()

    /**
     * Both fields default to empty strings, so a bare ErrorInfo() yields an entry with empty
     * caseId and error.
     */
    data class ErrorInfo(val errorMsg: String = "", val caseId: String = "")

    fun getSuccessCode(): String {
        return SUCCESS_CODE
    }

    fun getFailCode(): String {
        return FAIL_CODE
    }

    fun getKeyCode(): String {
        return KEY_CODE
    }

    fun setKeyCode(KEY_CODE: String) {
        this.KEY_CODE = KEY_CODE
    }

    fun getKeyMessage(): String {
        return KEY_MESSAGE
    }

    fun setKeyMessage(KEY_MESSAGE: String) {
        this.KEY_MESSAGE = KEY_MESSAGE
    }

    fun getKeyFailList(): String {
        return KEY_FAIL_LIST
    }

    fun setKeyFailList(KEY_FAIL_LIST: String) {
        this.KEY_FAIL_LIST = KEY_FAIL_LIST
    }

    fun getKeyCaseId(): String {
        return KEY_CASE_ID
    }

    fun setKeyCaseId(KEY_CASE_ID: String) {
        this.KEY_CASE_ID = KEY_CASE_ID
    }

    fun getKeyError(): String {
        return KEY_ERROR
    }

    fun setKeyError(KEY_ERROR: String) {
        this.KEY_ERROR = KEY_ERROR
    }

    /**
     * TestCaseCursor.init calls this, so each loaded suite starts with no errors.
     */
    fun init() {
        errorList.clear()
    }

    fun addError(info: ErrorInfo) {
        errorList.add(info)
    }

    /**
     * With no errors this gives code "0" and message "success" and no fail list. With two errors
     * it gives code "-1", message "failed found 2 error" and a failList of two objects, each
     * holding caseId and error, in the order they were added. The list is not cleared here.
     */
    fun buildJson(): String {
        val jsonObject = JSONObject()
        if (errorList.size == 0) {
            jsonObject.put(KEY_CODE, SUCCESS_CODE)
            jsonObject.put(KEY_MESSAGE, "success")
        } else {
            jsonObject.put(KEY_CODE, FAIL_CODE)
            jsonObject.put(KEY_MESSAGE, "failed found ${errorList.size} error")
            val jsonArray = JSONArray()
            errorList.forEach {
                val item = JSONObject()
                item.put(KEY_CASE_ID, it.caseId)
                item.put(KEY_ERROR, it.errorMsg)
                jsonArray.put(item)
            }
            jsonObject.put(KEY_FAIL_LIST, jsonArray)
        }
        return jsonObject.toString()
    }

    fun getErrorCount(): Int {
        return errorList.size
    }
}
