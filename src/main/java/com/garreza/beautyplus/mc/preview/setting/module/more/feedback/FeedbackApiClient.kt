/*
 * Fetches a feedback template from the server: format builds a service for FeedbackManager's
 * feedback URL on every call, requests feedbackList with the template id and params, and returns
 * the response body as a String.
 */
package com.garreza.beautyplus.mc.preview.setting.module.more.feedback

import com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson.GsonConverterFactory
import com.lm.components.componentfeedback.FeedbackManager
import com.lm.components.componentfeedback.a.TemplateFormatter
import java.util.LinkedList

internal class FeedbackApiClient : TemplateFormatter {

    override fun format(templateId: Int, params: Map<String, String>): String {
        val service = com.bytedance.ttnet.f.g.a(FeedbackManager.instance.feedbackContext.feedbackUrl,
            LinkedList(), GsonConverterFactory.create(), null, null).create(IFeedbackApi::class.java)
        val call = service.feedbackList(true, templateId, params)
        val response = call.execute().body()
        // A null body fails this cast and throws.
        return response as String
    }
}
