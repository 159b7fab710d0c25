package com.ixdenor.feedx.api

import com.ixdenor.core.net.Response
import com.ixdenor.feedx.report.bean.ReportListRes
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The feed server's report requests: the reasons offered for a report type, and a report. */
interface ReportApiService {
    @POST("api/v1/report/reason/list")
    fun fetchReportReasonList(@Body body: RequestBody): Call<Response<ReportListRes>>

    @POST("api/v1/feed/report")
    fun report(@Body body: RequestBody): Call<Response<Any>>
}
