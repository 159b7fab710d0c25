/*
 * Declares three HTTP endpoints for a feedback feature, each answered with a String body. A GET
 * lists feedback from a query map, and two multipart POSTs send a message or upload an image from
 * a map of named parts. Callers pass max_length on every call.
 */
package com.garreza.beautyplus.mc.preview.setting.module.more.feedback;

import com.bytedance.retrofit2.c.h;
import com.bytedance.retrofit2.c_2;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.QueryMap;

import java.util.Map;

public interface IFeedbackApi {

    String LIST_PATH = "/feedback/3/list/";
    String POST_MESSAGE_PATH = "/feedback/1/post_message/";
    String UPLOAD_IMAGE_PATH = "/2/data/upload_image/";

    @GET(LIST_PATH)
    c_2<String> feedbackList(@AddCommonParam boolean add_common_param,
                                         @MaxLength int max_length,
                                         @QueryMap(RC = true) Map<String, String> queries);

    /**
     * Each map key names one part of the multipart body.
     */
    @Multipart
    @POST(POST_MESSAGE_PATH)
    c_2<String> postMessage(@MaxLength int max_length,
                                        @PartMap Map<String, h> partMap);

    @Multipart
    @POST(UPLOAD_IMAGE_PATH)
    c_2<String> uploadImage(@MaxLength int max_length,
                                        @PartMap Map<String, h> partMap);
}
