/*
 * Shows a chat-style list of feedback messages in a RecyclerView, binding every row from one
 * inflated layout. The backing list is replaced as a whole by updateItems or replaceWithHeader,
 * and both end with a full refresh. Binding runs in a fixed order: content text with optional link
 * spans, top and bottom spacers, the timestamp, left or right side styling, then up to three
 * thumbnails sized by image count. Thumbnails load asynchronously through ThumbnailLoadCallback,
 * and tapping one opens ViewPictureActivity. Colors and margins are read once at construction from
 * the feedback context's resources, not from the adapter's context.
 */
package com.lm.components.componentfeedback.ui

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.lm.components.componentfeedback.FeedbackManager
import com.lm.components.componentfeedback.R
import com.lm.components.componentfeedback.model.FeedbackItem
import com.lm.components.componentfeedback.ui.FeedbackConstants.TYPE_LEFT
import com.lm.components.componentfeedback.d.DateFormatter
import com.lm.components.componentfeedback.d.dp
import com.lm.components.componentfeedback.d.LinkSpan
import java.util.Date

class MyFeedbackAdapter(itemList: MutableList<FeedbackItem>, private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is the same list object the constructor received, not a copy, so clearing and refilling
     * it here also changes the caller's list.
     */
    private val items: MutableList<FeedbackItem> = itemList
    /**
     * Resources come from the FeedbackManager context, while the constructor's context is only
     * used for inflation and starting activities.
     */
    private val resources = FeedbackManager.instance.feedbackContext.context.resources
    private val rightTextColor =
        resources.getColor(FeedbackManager.instance.feedbackContext.themeResources.userContentTextColor)
    private val leftTextColor =
        resources.getColor(FeedbackManager.instance.feedbackContext.themeResources.contentTextColor)
    private val itemMarginLeft =
        resources.getDimensionPixelOffset(R.dimen.feedback_item_margin_left)
    private val itemMarginRight =
        resources.getDimensionPixelOffset(R.dimen.feedback_item_margin_right)

    /**
     * Every row rebinds after this, because only a whole-set change is reported.
     */
    fun updateItems(items: List<FeedbackItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * @param header 表头消息，不显示时间，按左侧样式展示
     */
    fun replaceWithHeader(list: List<FeedbackItem>, header: List<FeedbackItem>) {
        // Header items go first and are mutated in place: a timestamp of 0 makes bindHolder hide
        // their time row, and TYPE_LEFT gives them the left style. The list items follow after the
        // header.
        this.items.clear()
        if (header.isNotEmpty()) {
            for (item in header) {
                // 不显示时间，使用左侧样式
                item.timestamp = 0
                item.type = TYPE_LEFT
            }
            this.items.addAll(header)
        }
        if (list.isNotEmpty()) {
            this.items.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The cast holds because inflateViewHolder creates every holder this adapter returns.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as ViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = inflateViewHolder(parent, viewType)
        return viewHolder
    }

    /**
     * viewType is ignored, so every row uses the same layout, and styling is decided later in
     * bindHolder.
     */
    fun inflateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_feedback, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every visible property is set in both branches of each choice, because holders are recycled
     * and any property left unset would keep the previous row's look.
     */
    fun bindHolder(holder: ViewHolder, position: Int) {
        val itemData = items[position]
        val linkList = itemData.links
        // Links are applied only when there is at least one link and the content is non-empty.
        // Otherwise the plain content is shown.
        if (linkList != null && linkList.size > 0
            && !TextUtils.isEmpty(itemData.content)
        ) {
            //有links数据
            val span = SpannableString(itemData.content)
            val len = linkList.size
            for (i in 0 until len) {
                val link = linkList[i]
                // Each link covers content[start, start + length), so start 5 with length 4 marks
                // characters 5 to 8. start + length must stay within the content, or setSpan
                // throws.
                span.setSpan(
                    LinkSpan(link.url),
                    link.start,
                    (link.start + link.length),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            holder.contentText.text = span
            // LinkMovementMethod routes taps on the text to clickable spans. Without it, the link
            // spans would not react to touches.
            holder.contentText.movementMethod =
                LinkMovementMethod.getInstance()
        } else {
            holder.contentText.text = itemData.content
        }

        // The top spacer shows only on the first row and the bottom spacer only on the last, which
        // pads the ends of the list.
        holder.topMarginLayout.visibility = if (position == 0) View.VISIBLE else View.GONE
        holder.bottomPadding.visibility = if (position == itemCount - 1) View.VISIBLE else View.GONE
        // A timestamp of 0 or less hides the time row. Positive values are treated as seconds, so
        // 60 becomes Date(60000) in milliseconds.
        if (itemData.timestamp <= 0) {
            holder.timeText.visibility = View.GONE
        } else {
            holder.timeText.visibility = View.VISIBLE
            val date = Date(itemData.timestamp * 1000)
            holder.timeText.text =
                DateFormatter.obtain(FeedbackManager.instance.feedbackContext.context).format(date.time)
        }
        // These params objects are changed in place rather than reassigned. The requestLayout call
        // after the branch is what makes the changes take effect.
        val timeParams = holder.timeText.layoutParams as LinearLayout.LayoutParams
        val containerParams = holder.itemArea.layoutParams as LinearLayout.LayoutParams
        val feedbackItemTextParams = holder.contentText.layoutParams as LinearLayout.LayoutParams
        val imageContainerParams = holder.imageContainer.layoutParams as LinearLayout.LayoutParams

        // Only TYPE_LEFT gets the left style. Any other type, including TYPE_RIGHT, falls through
        // to the right style.
        if (itemData.type == TYPE_LEFT) {
            // 头像在左边
            holder.itemArea.setBackgroundResource(R.drawable.bg_my_feedback_left)
            holder.rightMargin.visibility = View.VISIBLE
            holder.rightMargin2.visibility = View.VISIBLE
            holder.leftMargin.visibility = View.GONE
            holder.leftMargin2.visibility = View.GONE
            holder.avatarRight.visibility = View.GONE
            holder.avatarLeft.visibility = View.VISIBLE
            holder.avatarLeft.setImageResource(FeedbackManager.instance.feedbackContext.avatarResId)
            holder.contentText.setTextColor(leftTextColor)
            holder.timeText.setTextColor(leftTextColor)
            holder.itemArea.gravity = Gravity.START
            timeParams.gravity = Gravity.START
            feedbackItemTextParams.gravity = Gravity.START
            containerParams.gravity = Gravity.START
            // The left style puts the left margin on the left side. The right branch swaps the two
            // values, which mirrors the bubble.
            feedbackItemTextParams.leftMargin = itemMarginLeft
            feedbackItemTextParams.rightMargin = itemMarginRight

            imageContainerParams.leftMargin = itemMarginLeft
            imageContainerParams.rightMargin = itemMarginRight
        } else {
            // 用户自己发的，头像在右边
            holder.itemArea.setBackgroundResource(R.drawable.bg_my_feedback_right)
            holder.rightMargin.visibility = View.GONE
            holder.rightMargin2.visibility = View.GONE
            holder.leftMargin.visibility = View.VISIBLE
            holder.leftMargin2.visibility = View.VISIBLE
            holder.avatarLeft.visibility = View.GONE
            holder.avatarRight.setImageResource(R.drawable.img_user_feedback_avatar)
            holder.avatarRight.visibility = View.VISIBLE
            holder.contentText.setTextColor(rightTextColor)
            holder.timeText.setTextColor(rightTextColor)
            holder.itemArea.gravity = Gravity.END
            timeParams.gravity = Gravity.END
            // Text gravity stays START on both sides, so right-side text is still left-aligned
            // inside its bubble.
            feedbackItemTextParams.gravity = Gravity.START
            containerParams.gravity = Gravity.END
            feedbackItemTextParams.leftMargin = itemMarginRight
            feedbackItemTextParams.rightMargin = itemMarginLeft

            imageContainerParams.leftMargin = itemMarginRight
            imageContainerParams.rightMargin = itemMarginLeft
        }
        // This is needed because the params above were mutated without calling setLayoutParams.
        holder.itemArea.requestLayout()
        if (itemData.imageList != null && !itemData.imageList.isEmpty()) {
            holder.imageContainer.visibility = View.VISIBLE
            var buttonHeight = 0
            var buttonWidth = 0
            // With one image, the thumbnail is singleImageWidth wide and keeps its aspect ratio; a
            // 200×400 image gets twice singleImageWidth as its height. With two or more images,
            // the thumbnails are squares, and the container is sized for two per row plus spacing.
            when (itemData.imageList.size) {
                1 -> {
                    buttonWidth = FeedbackSizes.singleImageWidth
                    buttonHeight = (1.0 * itemData.imageList[0].height / itemData.imageList[0].width * FeedbackSizes.singleImageWidth).toInt()
                    val lp = holder.imageContainer.layoutParams
                    lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
                    // The container is the thumbnail width plus a little extra space for the image
                    // margins.
                    lp.width = buttonWidth + dp(6.5f)
                    holder.imageContainer.layoutParams = lp
                }
                2, 3 -> {
                    buttonHeight = FeedbackSizes.multiImageSize
                    buttonWidth = FeedbackSizes.multiImageSize
                    val lp = holder.imageContainer.layoutParams
                    lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
                    lp.width = buttonWidth * 2 + dp(12.5f)
                    holder.imageContainer.layoutParams = lp
                }
                else -> {
                    buttonHeight = FeedbackSizes.multiImageSize
                    buttonWidth = FeedbackSizes.multiImageSize
                    val lp = holder.imageContainer.layoutParams
                    lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
                    lp.width = buttonWidth * 2 + dp(12.5f)
                    holder.imageContainer.layoutParams = lp
                }
            }
            val buttonHeightFinal = buttonHeight
            val buttonWidthFinal = buttonWidth
            var i = 0
            // At most three thumbnails are shown. Images past index 2 are ignored, even though the
            // else branch above accepts four or more.
            while (i < 3) {
                if (i >= itemData.imageList.size) {
                    break
                }
                holder.imageContainers[i].visibility = View.VISIBLE
                // The placeholder drawable is set before the load starts, so a recycled holder
                // does not keep showing the previous row's picture while loading.
                holder.images[i].setImageResource(R.drawable.clip_progress_listpage)
                // The callback keeps the slot index and holder, and it sets the bitmap on that
                // same slot when loading finishes.
                FeedbackManager.instance.feedbackContext.imageLoader.loadBitmap(itemData.imageList[i].image_url, ThumbnailLoadCallback(i, itemData, holder, buttonHeightFinal, buttonWidthFinal))
                // Every shown thumbnail gets imageMargin on all four sides.
                val lp = holder.images[i].layoutParams as ViewGroup.MarginLayoutParams
                lp.height = buttonHeightFinal
                lp.width = buttonWidthFinal
                lp.topMargin = FeedbackSizes.imageMargin
                lp.rightMargin = FeedbackSizes.imageMargin
                lp.bottomMargin = FeedbackSizes.imageMargin
                lp.leftMargin = FeedbackSizes.imageMargin
                holder.images[i].layoutParams = lp
                i++
            }
            // 图片不足，容器隐藏
            for (i in itemData.imageList.size..2) {
                // The range from size to 2 is empty when there are three or more images. With one
                // image, slots 1 and 2 are hidden, cleared and given zero size and margins, so
                // they take no space.
                holder.imageContainers[i].visibility = View.GONE
                holder.images[i].setImageURI(null)
                val p = holder.images[i].layoutParams as ViewGroup.MarginLayoutParams
                p.height = 0
                p.width = 0
                p.topMargin = 0
                p.rightMargin = 0
                p.bottomMargin = 0
                p.leftMargin = 0
                holder.images[i].layoutParams = p
            }
        } else {
            // When there are no images, only the outer container is hidden, and the slot views
            // keep whatever state they had from an earlier bind.
            holder.imageContainer.visibility = View.GONE
        }
        // Click listeners are attached only to the first min(size, 3) slots. Hidden slots keep
        // their old listeners.
        holder.bindImages(context, itemData.imageList)
    }

    /**
     * Looks up all row views once per inflated layout, so later binds only set their properties.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentText: TextView = itemView.findViewById<View>(R.id.feedback_item_text) as TextView
        val topMarginLayout: View = itemView.findViewById<View>(R.id.top_margin_layout)!!
        val bottomPadding: View = itemView.findViewById<View>(R.id.bottom_padding)!!
        val leftMargin: View = itemView.findViewById<View>(R.id.left_margin)!!
        val rightMargin: View = itemView.findViewById<View>(R.id.right_margin)!!
        val leftMargin2: View = itemView.findViewById<View>(R.id.left_margin_2)!!
        val rightMargin2: View = itemView.findViewById<View>(R.id.right_margin_2)!!
        val avatarLeft: AppCompatImageView = itemView.findViewById<View>(R.id.avatar_left) as AppCompatImageView
        val avatarRight: AppCompatImageView = itemView.findViewById<View>(R.id.avatar_right) as AppCompatImageView
        val itemArea: LinearLayout = itemView.findViewById<View>(R.id.feedback_item_area) as LinearLayout

        val timeText: TextView = itemView.findViewById<View>(R.id.feedback_item_time) as TextView
        val imageContainer: View = itemView.findViewById<View>(R.id.feedback_image_container)!!
        val imageContainer1: View = itemView.findViewById<View>(R.id.feedback_image1_container)!!
        val imageContainer2: View = itemView.findViewById<View>(R.id.feedback_image2_container)!!
        val imageContainer3: View = itemView.findViewById<View>(R.id.feedback_image3_container)!!
        val image1: ImageView = itemView.findViewById<View>(R.id.feedback_image1) as ImageView
        val image2: ImageView = itemView.findViewById<View>(R.id.feedback_image2) as ImageView
        val image3: ImageView = itemView.findViewById<View>(R.id.feedback_image3) as ImageView
        /**
         * The slots in these arrays are in order 0 to 2, matching the order of imageList indexes
         * used by bindHolder and ThumbnailLoadCallback.
         */
        var imageContainers = arrayOf(imageContainer1, imageContainer2, imageContainer3)
        var images = arrayOf(image1, image2, image3)
        fun bindImages(context: Context, imageList: List<FeedbackItem.ImageInfo>) {
            val size = imageList.size
            for (i in 0 until minOf(size, images.size)) {
                images[i].setOnClickListener(
                    ImageClickListener(context, imageList, i)
                )
            }
        }

        /**
         * Opens the full picture of one image. The "picture_url" key must match the key that
         * ViewPictureActivity reads. No new-task flag is added, so this depends on the adapter's
         * context being an Activity.
         */
        internal class ImageClickListener(private val context: Context, private val imageList: List<FeedbackItem.ImageInfo>, private val index: Int) : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(context, ViewPictureActivity::class.java)
                intent.putExtra("picture_url", imageList[index].image_url)
                context.startActivity(intent)
            }

        }

    }

}
