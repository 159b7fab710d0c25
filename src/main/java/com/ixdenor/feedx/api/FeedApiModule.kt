/*
 * Supplies the feed's API services, all built on one lazily created OkHttpClient and one fixed
 * base URL held in the companion. Every service and TemplateApi therefore share the client's
 * connection pool and its host-rewriting interceptor.
 */
package com.ixdenor.feedx.api

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The feed's server API. Requests go to the feed host; the "fu.server.address" setting (host:port)
 * points the code's .example hosts at another machine, such as a local feed server.
 */
open class FeedApiModule {

    fun provideFeedApiService(): FeedApiService = FeedApiService(client, baseUrl)

    fun provideCommentApiService(): CommentApiService = CommentApiService(client, baseUrl)

    /**
     * Built once per module instance on first access; Retrofit resolves ReportApiService's
     * relative paths against baseUrl.
     */
    val reportApiService: ReportApiService by lazy {
        Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(ReportApiService::class.java)
    }

    companion object {
        const val FEED_HOST = "feed.photo-app.example"
        const val HOSTS_SETTING = "fu.server.address"

        val baseUrl: String
            get() = "https://$FEED_HOST/"

        val client: OkHttpClient by lazy {
            OkHttpClient.Builder().addInterceptor(HostSettingInterceptor).build()
        }
    }

    private object HostSettingInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val request = chain.request()
            val target = System.getProperty(HOSTS_SETTING)
            if (target.isNullOrEmpty() || !request.url().host().endsWith(".example")) {
                return chain.proceed(request)
            }
            val hostPort = target.split(":")
            val url: HttpUrl = request.url().newBuilder()
                .scheme("http")
                .host(hostPort[0])
                .port(hostPort.getOrNull(1)?.toInt() ?: 80)
                .build()
            return chain.proceed(request.newBuilder().url(url).build())
        }
    }
}
