/*
 * Holds shared content-type strings and the OkHttp MediaType objects parsed once from them, such
 * as the JSON type HttpScene uses for request bodies.
 */
package com.lemon.faceu.common.http;

import okhttp3.MediaType;

public class MediaTypes {
    public static final String UTF8 = "UTF-8";
    public static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";
    public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=" + UTF8;
    public static final String STREAM_CONTENT_TYPE = "application/stream";
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse(JSON_CONTENT_TYPE);
    public static final MediaType STREAM_MEDIA_TYPE = MediaType.parse(STREAM_CONTENT_TYPE);
    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse(FORM_CONTENT_TYPE);
}
