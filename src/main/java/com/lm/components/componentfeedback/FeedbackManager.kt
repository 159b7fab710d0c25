/*
 * Singleton that starts feedback status queries on FeedbackQueryTask threads and handles their
 * results, which arrive as messages through a MessageHandler. init must run first: it stores the
 * FeedbackContext that this object and the helper functions in package d read, then issues a type
 * 5 query. Each query takes a fresh requestId, so replies carrying an older id are dropped. A
 * finished type 5 reply triggers a type 4 query when the network is up. A MSG_QUERY message
 * notifies the one registered RedPointListener.
 */
package com.lm.components.componentfeedback

import android.os.Message
import com.lm.components.componentfeedback.b.FeedbackQueryTask
import com.lm.components.componentfeedback.b.QueryFeedbackObject
import com.lm.components.componentfeedback.d.MessageHandler
import com.lm.components.componentfeedback.d.NetworkUtils
import com.lm.components.componentfeedback.d.e

object FeedbackManager :MessageHandler.MessageListener{
    /**
     * Bound to the looper of the thread that first touches this object, or to the main looper if
     * that thread has none; replies and listener calls run there.
     */
    private val handler: MessageHandler =  MessageHandler(this)
    private var redPointListener:RedPointListener? = null

    val instance: FeedbackManager get() = this
    lateinit var feedbackContext:FeedbackContext
    var requestId: Long = 0L

    fun init(context: FeedbackContext) {
        feedbackContext = context
        queryFeedbackStatus()
    }

    fun setRedPointListener(redPointListener: RedPointListener){
        this.redPointListener = redPointListener
    }

    override fun handleMsg(msg: Message?) {
        if (msg != null){
            if (msg.what == MSG_QUERY){
                // This branch never looks at requestId, so the listener is told whichever request
                // the message came from.
                redPointListener?.onRedPointChanged(true)
            } else if (msg.obj is QueryFeedbackObject) {
                val queryFeedbackObject = msg.obj as QueryFeedbackObject
                // replies to an outdated request are ignored
                if (requestId != queryFeedbackObject.requestId) {
                    return
                }
                if (msg.what == 11) {
                    return
                }
                // a finished type 5 query is followed by a type 4 query
                if (queryFeedbackObject.mType == 5) {
                    if (NetworkUtils.isNetworkAvailable(feedbackContext.context)) {
                        // Incremented before the next query is built, so any reply still pending
                        // for the type 5 request becomes stale.
                        requestId++
                        val queryFeedback =
                            QueryFeedbackObject(feedbackContext.appKey, 0L, 0L, -1, requestId, 4)
                        val feedbackQueryThread =
                            FeedbackQueryTask(handler, feedbackContext.context, queryFeedback)
                        feedbackQueryThread.start()
                    } else {
                        e("FeedbackManager", "network is not available")
                    }
                }

            }
        }
    }

    private fun queryFeedbackStatus() {
        requestId++
        val queryFeedbackObject = QueryFeedbackObject(feedbackContext.appKey, 0L, 0L, -1, requestId, 5)
        val feedbackQueryThread  = FeedbackQueryTask(handler, feedbackContext.context, queryFeedbackObject)
        feedbackQueryThread.start()
    }
}
