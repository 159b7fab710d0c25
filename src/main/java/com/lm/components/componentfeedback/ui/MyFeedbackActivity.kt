/*
 * Shows the user's feedback history in a RecyclerView and keeps it current through background
 * queries. Each query raises FeedbackManager's shared requestId, carries that id in a
 * QueryFeedbackObject, and runs on a FeedbackQueryTask whose reply reaches handleMsg through
 * MessageHandler. Replies whose id no longer matches are dropped, so only the newest request
 * changes the list. onCreate starts a type-5 load, a type-5 reply chains a type-4 reload, and
 * onResume asks for type-3 items after the last known id, which are merged in.
 */
package com.lm.components.componentfeedback.ui

import android.app.Activity
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lm.components.componentfeedback.R
import com.lm.components.componentfeedback.model.FeedbackItem
import com.lm.components.componentfeedback.b.FeedbackQueryTask
import com.lm.components.componentfeedback.b.QueryFeedbackObject
import com.lm.components.componentfeedback.FeedbackManager
import com.lm.components.componentfeedback.d.MessageHandler
import com.lm.components.componentfeedback.d.NetworkUtils

class MyFeedbackActivity : Activity() , MessageHandler.MessageListener {

    /**
     * Set true when a query starts and false when its reply is handled; onResume checks it so it
     * does not start a second query while one is running.
     */
    private var isLoading = false
    private var refreshPending = false
    /**
     * Items currently shown; handed to the adapter through replaceWithHeader.
     */
    private val feedbackItems : MutableList<FeedbackItem> = ArrayList()
    private val mAppKey: String = FeedbackManager.instance.feedbackContext.appKey
    /**
     * This activity is the listener, so every task reply arrives in handleMsg.
     */
    private val feedbackHandler: MessageHandler = MessageHandler(this)
    private val feedbackAdapter : MyFeedbackAdapter = MyFeedbackAdapter(mutableListOf(), this)

    override fun handleMsg(msg: Message?) {
        if (msg?.obj == null || msg.obj !is QueryFeedbackObject){
            return
        }
        val queryFeedbackObject = msg.obj as QueryFeedbackObject

        // Drops stale replies: if onResume raised requestId from 7 to 8 while request 7 was
        // running, the reply carrying 7 is ignored.
        if (FeedbackManager.instance.requestId != queryFeedbackObject.requestId) {
            return
        }

        // An error reply shows a toast, except when arg1 is 19 and items are already listed; in
        // that case the current list stays without a message.
        if (msg.what == 11) {
            // 错误提示处理
            if (msg.arg1 != 19 || feedbackItems.isEmpty()) {
                Toast.makeText(
                    this,
                    R.string.str_network_error_please_retry,
                    Toast.LENGTH_SHORT
                ).show()
            }
            isLoading = false
            findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
            return
        }


        // Snapshot taken before mutation, so the change check below can compare old and new
        // contents.
        val lastFeedbackItems: List<FeedbackItem> = ArrayList(feedbackItems)
        if (queryFeedbackObject.mType == 3) {
            // Type 3 appends only the items whose ids are not already listed.
            val mergeItems: MutableList<FeedbackItem> = mergeItems(feedbackItems, queryFeedbackObject.data)
            feedbackItems.addAll(mergeItems)
        } else if (queryFeedbackObject.mType == 4
            || queryFeedbackObject.mType == 5
            || queryFeedbackObject.mType == 1
        ) {
            feedbackItems.clear()
            feedbackItems.addAll(queryFeedbackObject.data)
        } else {
            return
        }

        // Rebinds only when size, first id or last id differ; for example, old ids [1,2,3] against
        // new [1,2,4] differ at the end. Indexing is reached only when both sizes are equal and
        // nonzero.
        val needRefresh = feedbackItems.size != lastFeedbackItems.size
                || feedbackItems.size == 0 || feedbackItems[0].itemId != lastFeedbackItems[0].itemId
                || feedbackItems[feedbackItems.size - 1].itemId != lastFeedbackItems[lastFeedbackItems.size - 1].itemId

        if (needRefresh) {
            feedbackAdapter.replaceWithHeader(feedbackItems, queryFeedbackObject.tipItems)
            // Scrolls to the adapter's last position after a rebind.
            findViewById<RecyclerView>(R.id.recycler_view)!!.scrollToPosition(feedbackAdapter.itemCount - 1)
        }
        isLoading = false
        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
        if (queryFeedbackObject.mType == 5) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                // A type-5 reply chains a type-4 query under a fresh id, and that reply replaces
                // the whole list.
                val myRequestId = ++FeedbackManager.instance.requestId
                isLoading = true
                val query = QueryFeedbackObject(
                    mAppKey,
                    0L,
                    0L,
                    -1,
                    myRequestId,
                    4
                )
                FeedbackQueryTask(feedbackHandler, this, query).start()
            } else {
                Toast.makeText(
                    this,
                    R.string.str_network_error_please_retry,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_feedback)

        initView()

        val myRequestId = ++FeedbackManager.instance.requestId
        isLoading = true
        val query = QueryFeedbackObject(
            mAppKey,
            0L,
            0L,
            -1,
            myRequestId,
            5
        )
        FeedbackQueryTask(feedbackHandler, this, query).start()
    }

    override fun onResume() {
        super.onResume()
        refreshPending = true
        if (refreshPending) {
            // Right after onCreate the type-5 load is still running, so the first onResume returns
            // here without querying.
            if (isLoading) {
                refreshPending = false
                return
            }

            val myRequestId = ++FeedbackManager.instance.requestId

            isLoading = true
            findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
            var lastId = 0L
            if (feedbackItems.size > 0) {
                // The last item's id goes into the query's third argument; it stays 0 when the
                // list is empty.
                lastId = feedbackItems[feedbackItems.size - 1].itemId
            }

            val query = QueryFeedbackObject(
                mAppKey,
                0L,
                lastId,
                -1,
                myRequestId,
                3
            )
            FeedbackQueryTask(feedbackHandler, this, query).start()
        }
        refreshPending = false
    }

    /**
     * Uses findViewById, so it must run after setContentView; applies theme resources and attaches
     * the adapter and layout manager.
     */
    private fun initView() {
        val uiStyle = FeedbackManager.instance.feedbackContext.themeResources
        findViewById<RelativeLayout>(R.id.rl_content)!!.setBackgroundResource(uiStyle.backgroundColor)
        findViewById<TextView>(R.id.tv_web_title)!!.setTextColor(resources.getColor(uiStyle.textColor))
        findViewById<TextView>(R.id.tv_web_title)!!.setText(R.string.str_feedback_my_feedback)

        findViewById<TextView>(R.id.tv_web_back)!!.isClickable = true
        findViewById<TextView>(R.id.tv_web_back)!!.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_web_back)!!
            .setBackgroundResource(uiStyle.backIcon)

        findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = feedbackAdapter
        findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = LinearLayoutManager(this)
    }

    /**
     * 合并获取到的信息
     */
    private fun mergeItems(
        current: MutableList<FeedbackItem>?,
        newItems: MutableList<FeedbackItem>?,
    ): MutableList<FeedbackItem> {
        // Returns only the new items whose itemId is absent from current: current [1,2] with new
        // [2,3] gives [3]. If current is null or empty, all of newItems is copied, so newItems
        // must not be null. If current has items and newItems is null or empty, the result is
        // empty. Duplicate ids inside newItems are not filtered.
        val mergeItems: MutableList<FeedbackItem> = ArrayList()
        if (current.isNullOrEmpty()) {
            mergeItems.addAll(newItems!!)
        } else if (!newItems.isNullOrEmpty()) {
            // Keyed by itemId, so each new item's id is checked with a single lookup.
            val set: MutableMap<Long, FeedbackItem> = HashMap()
            for (item in current) {
                set[item.itemId] = item
            }
            for (item in newItems) {
                if (!set.containsKey(item.itemId)) {
                    mergeItems.add(item)
                }
            }
        }
        return mergeItems
    }
}
