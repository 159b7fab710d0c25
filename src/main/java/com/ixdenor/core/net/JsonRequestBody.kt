/*
 * Encodes the JSON string to UTF-8 once at construction, so the declared length and the written
 * bytes always match.
 */
package com.ixdenor.core.net

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/** A request body holding a JSON document. */
class JsonRequestBody(json: String) : RequestBody() {
    private val bytes = json.toByteArray(Charsets.UTF_8)

    override fun contentType(): MediaType? = MediaType.get("application/json; charset=utf-8")

    /**
     * The length is the UTF-8 byte count, not the character count.
     */
    override fun contentLength(): Long = bytes.size.toLong()

    override fun writeTo(sink: BufferedSink) {
        sink.write(bytes)
    }
}
