package com.lm.components.componentfeedback.model

import com.lm.components.componentfeedback.ui.FeedbackConstants
import org.json.JSONObject

/** One message of the feedback conversation: the user's (right) or the service's reply (left). */
class FeedbackItem(
    val itemId: Long,
    val content: String?,
    var timestamp: Long,
    var type: Int,
    val imageList: List<ImageInfo>,
    val links: List<Link>?
) {
    class ImageInfo(val image_url: String, val width: Int, val height: Int)

    /** A link inside content: characters start until start + length open url. */
    class Link(val url: String, val start: Int, val length: Int)

    companion object {
        /** Reads one item of the list answer; timestamp is in seconds. */
        fun fromJson(json: JSONObject): FeedbackItem {
            val images = ArrayList<ImageInfo>()
            json.optJSONArray("images")?.let { array ->
                for (i in 0 until array.length()) {
                    val image = array.getJSONObject(i)
                    images.add(ImageInfo(image.optString("image_url"), image.optInt("width"), image.optInt("height")))
                }
            }
            val links = ArrayList<Link>()
            json.optJSONArray("links")?.let { array ->
                for (i in 0 until array.length()) {
                    val link = array.getJSONObject(i)
                    links.add(Link(link.optString("url"), link.optInt("start"), link.optInt("length")))
                }
            }
            return FeedbackItem(
                json.optLong("item_id"),
                json.optString("content", ""),
                json.optLong("timestamp"),
                json.optInt("type", FeedbackConstants.TYPE_RIGHT),
                images,
                links
            )
        }
    }
}
