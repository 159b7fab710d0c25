/*
 * Fills a QueryFeedbackObject from the server on its own thread and hands that same object back as
 * the message obj, so the receiver reads data, tipItems and hasNewReply from the object it sent.
 * The request goes through FeedbackManager.feedbackContext.templateFormatter, and its string
 * answer is parsed as JSON here. The result fields are written before the success message is sent,
 * and each failure sends one what-11 message and stops, so the receiver gets either a result or an
 * error code, never both.
 */
package com.lm.components.componentfeedback.b

import android.content.Context
import android.os.Handler
import com.lm.components.componentfeedback.FeedbackManager
import com.lm.components.componentfeedback.MSG_QUERY
import com.lm.components.componentfeedback.d.NetworkUtils
import com.lm.components.componentfeedback.d.e
import com.lm.components.componentfeedback.model.FeedbackItem
import com.lm.components.componentfeedback.ui.FeedbackConstants
import org.json.JSONObject

/**
 * Runs one feedback list query on its own thread through the app's template formatter (the
 * feedback list api) and posts the answer to handler: what 10 with the filled query, or what 11
 * with arg1 19 (no network) or 18 (request or answer failed). A status query (type 5) that finds
 * new replies also posts MSG_QUERY.
 */
class FeedbackQueryTask(
    private val handler: Handler,
    private val context: Context,
    private val query: QueryFeedbackObject
) : Thread("feedback_query") {

    override fun run() {
        // The network check comes first, so no request is made offline and the query comes back
        // unchanged with code 19.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            handler.sendMessage(handler.obtainMessage(FeedbackConstants.ACTION_CODE_11, FeedbackConstants.ACTION_CODE_19, 0, query))
            return
        }
        // All values go out as strings, with the "no bound" and "all" markers sent as they are:
        // minId 0 becomes "0" and count -1 becomes "-1".
        val params = HashMap<String, String>()
        params["appkey"] = query.appKey
        params["count"] = query.count.toString()
        params["min_id"] = query.minId.toString()
        params["max_id"] = query.maxId.toString()
        params["query_type"] = query.mType.toString()
        try {
            // A non-JSON answer makes the JSONObject constructor throw, and the catch below turns
            // that into code 18.
            val answer = JSONObject(FeedbackManager.feedbackContext.templateFormatter.format(MAX_RESPONSE_LENGTH, params))
            // optString gives "" for a missing message, so an answer without one also counts as a
            // failure, through the same catch as a parse error.
            if (answer.optString("message") != "success") {
                throw IllegalStateException("answer: " + answer.optString("message"))
            }
            // The fields are set one by one, so if the tips fail to parse, data is already
            // replaced when the code-18 message goes out.
            query.data = parseItems(answer, "data")
            query.tipItems = parseItems(answer, "tips")
            query.hasNewReply = answer.optBoolean("has_new_reply")
        } catch (ex: Exception) {
            e(TAG, "query failed: $ex")
            handler.sendMessage(handler.obtainMessage(FeedbackConstants.ACTION_CODE_11, FeedbackConstants.ACTION_CODE_18, 0, query))
            return
        }
        handler.sendMessage(handler.obtainMessage(FeedbackConstants.ACTION_CODE_10, query))
        // Handler messages sent from one thread keep their order, so the status result (what 10)
        // is handled before the follow-up MSG_QUERY.
        if (query.mType == 5 && query.hasNewReply) {
            handler.sendMessage(handler.obtainMessage(MSG_QUERY))
        }
    }

    /**
     * A missing or non-array key gives an empty list. getJSONObject throws on an element that is
     * not an object, and run's catch reports that as code 18.
     */
    private fun parseItems(answer: JSONObject, key: String): MutableList<FeedbackItem> {
        val items = ArrayList<FeedbackItem>()
        val array = answer.optJSONArray(key) ?: return items
        for (i in 0 until array.length()) {
            items.add(FeedbackItem.fromJson(array.getJSONObject(i)))
        }
        return items
    }

    companion object {
        private const val TAG = "FeedbackQueryTask"
        /**
         * 1024 * 1024 = 1,048,576, passed to the formatter with each request.
         */
        private const val MAX_RESPONSE_LENGTH = 1024 * 1024
    }
}
