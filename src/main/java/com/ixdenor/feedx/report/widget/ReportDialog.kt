/*
 * Fetches report reasons from the server, lists them in a dialog, and posts whichever reason the
 * user picks. Callers must call init() first: it builds the API module and adapter, then fetches
 * reasons on an IO coroutine. The dialog shows itself only after a successful list arrives, and
 * Android runs onCreate on that first show, so initView sees the adapter init built. Picking a
 * reason sends report_type, id and reason_type and dismisses the dialog. Results and failures
 * appear as toasts posted on the main thread.
 */
package com.ixdenor.feedx.report.widget

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ixdenor.core.net.JsonRequestBody
import com.ixdenor.feedx.R
import com.ixdenor.feedx.api.FeedApiModule
import com.ixdenor.feedx.report.ReportItemViewAdapter
import com.ixdenor.feedx.report.bean.ReportItem
import com.ixdenor.feedx.util.ToastUtils
import com.ixdenor.infrastructure.base.getString
import com.ixdenor.ui.dialog.BaseDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * targetId and reportType are sent as given; a null one becomes JSON null through addProperty.
 */
class ReportDialog(context: Context, private val targetId: Long? = -1, private val reportType: Int? = 0) : BaseDialog(context) {
    private var adapter: ReportItemViewAdapter? = null
    /**
     * Reading either lateinit field before init() throws UninitializedPropertyAccessException.
     */
    private lateinit var apiServiceFactory: FeedApiModule
    private lateinit var onReportItemClickListener: (Int) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.dialog_report)
        initView()
    }

    fun init() {
        initApiServiceFactory()
        initAdapter()
        fetchReportReasons()
    }

    private fun initApiServiceFactory() {
        apiServiceFactory = FeedApiModule()
    }

    private fun initAdapter() {
        // Dismisses right away; the report result still shows later as a toast.
        onReportItemClickListener = {
            report(it)
            dismiss()
        }
        adapter = ReportItemViewAdapter(listener = onReportItemClickListener)
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.reportTypeRv)?.layoutManager =
            LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.reportTypeRv)?.adapter = adapter
        findViewById<TextView>(R.id.reportCancel)?.setOnClickListener {
            dismiss()
        }
    }

    private fun fetchReportReasons() {
        // call.execute() blocks, so the request runs on Dispatchers.IO.
        GlobalScope.launch(Dispatchers.IO) {
            val data = JsonObject().apply {
                // Example body: reportType 2 gives {"report_type":2}.
                addProperty(REPORT_TYPE_KEY, reportType)
            }
            val call = apiServiceFactory.reportApiService.fetchReportReasonList(
                JsonRequestBody(data.toString())
            )
            try {
                // A null body, such as from an error response, makes !! throw, which the outer
                // catch turns into the failure toast.
                val reportList = call.execute().body()!!

                // The adapter and show() must run on the main thread.
                GlobalScope.launch(Dispatchers.Main) {
                    // Only ret "0" with a non-null list counts as success.
                    if (reportList.ret == "0" && reportList.data.reasonList != null) {
                        adapter?.let {
                            // The cast needs the parsed list to be a mutable list.
                            it.setList(reportList.data.reasonList as MutableList<ReportItem>)
                            it.notifyDataSetChanged()
                            try {
                                // BadTokenException means the host window is gone, so the dialog
                                // quietly stays hidden.
                                show()
                            } catch (e: WindowManager.BadTokenException) {
                            }
                        }
                    } else {
                        ToastUtils.show(getString(R.string.report_failed_please_retry))
                    }
                }
            } catch (e: Exception) {
                // Covers network errors and the null-body case alike.
                GlobalScope.launch(Dispatchers.Main) {
                    ToastUtils.show(getString(R.string.report_failed_please_retry))
                }
            }
        }
    }

    private fun report(reasonType: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            // Example: reportType 2, targetId 15, reasonType 3 gives
            // {"report_type":2,"id":15,"reason_type":3}.
            val data = JsonObject().apply {
                addProperty(REPORT_TYPE_KEY, reportType)
                addProperty(ID_KEY, targetId)
                addProperty(REASON_TYPE_KEY, reasonType)
            }
            val call = apiServiceFactory.reportApiService.report(
                body = JsonRequestBody(data.toString())
            )
            try {
                val reportRes = call.execute().body()!!

                GlobalScope.launch(Dispatchers.Main) {
                    if (reportRes.ret == "0") {
                        ToastUtils.show(R.string.report_success)
                        dismiss()
                    } else {
                        ToastUtils.show(R.string.report_failed_please_retry)
                    }
                }
            } catch (ex: Exception) {
                GlobalScope.launch(Dispatchers.Main) {
                    ToastUtils.show(getString(R.string.report_failed_please_retry))
                }
            }
        }
    }

    /**
     * The JSON keys are shared by the reason-list request and the report request.
     */
    companion object {
        private const val REPORT_TYPE_KEY = "report_type"
        private const val ID_KEY = "id"
        private const val REASON_TYPE_KEY = "reason_type"
    }
}
