/*
 * Binds VipShowBean cards, each with a GIF or static image, a title, a subtitle and an optional
 * trial button that posts a GoBackgroundEvent with the card's deeplink. The first GIF to load
 * fixes realHeight for every GIF image view and triggers a full rebind. GIFs play once and are
 * restarted only while their position lies in the range set by notifyRangeChanged and the list is
 * flagged visible by setVisibleAndRefresh. Both of those methods rebind the range, so binding
 * decides again whether playback starts.
 */
package com.garreza.beautyplus.subscribe.ui.adapter

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garreza.beautyplus.subscribe.a.GoBackgroundEvent
import com.garreza.beautyplus.subscribe.utils.GifLoadListener
import com.garreza.beautyplus.subscribe.utils.SubscribeImageLoader
import com.garreza.beautyplus.subscribe.config.product.VipShowBean
import com.garreza.beautyplus.ttbridge.R
import com.lemon.faceu.common.utils.CommonScreenUtils
import com.lemon.faceu.sdk.event.EventBus
import com.lemon.faceu.sdk.utils.FuLog
import com.lm.components.imageload.AppImageLoader
import com.lm.components.imageload.fresco.FrescoImageView
import com.lm.components.utils.DimenUtils
import pl.droidsonroids.gif.AnimationListener
import pl.droidsonroids.gif.GifDrawable

class StyleAdapter(val list: List<VipShowBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val TAG = "StyleAdapter"

    var isVisible = false
    /**
     * -1 means no GIF has been measured yet.
     */
    var realHeight = -1
    private var firstItemLeftMargin = DimenUtils.dp2px(28.0f)
    /**
     * These are inclusive bounds. Both start at 0, so position 0 counts as in range before
     * notifyRangeChanged is first called.
     */
    private var rangeStart = 0
    private var rangeEnd = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as ViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent,viewType)
    }

    companion object {
        /**
         * This is the screen width minus twice 28dp. For example, a 1080px screen at density 3
         * gives 1080 - 84*2 = 912px.
         */
        private val contentWidth =
            CommonScreenUtils.getScreenWidth() - CommonScreenUtils.dpToPx(14f + 14f) * 2

        val itemWidth: Int get() = contentWidth
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.sub_vip_show_item, parent, false))
    }

    override fun getItemCount() = list.size

    fun bindItem(holder: ViewHolder, position: Int) {
        list[position].icon?.let {
            // Icons ending in "gif" go to the ImageView and all others go to the Fresco view; the
            // unused view is hidden. A null icon leaves both views as they were.
            if (it.endsWith("gif")) {
                holder.imageView.visibility = View.VISIBLE
                holder.frescoView.visibility = View.GONE
                SubscribeImageLoader.load(holder.imageView, it, null, object : GifLoadListener {
                    override fun onLoadSuccess(filePath: String) {
                        measureGifHeight(filePath)
                        holder.imageView.drawable?.let {
                            if (it !is GifDrawable) return@let
                            it.setLoopCount(1)
                            playGif(it, position)
                        }
                    }
                })
            } else {
                holder.frescoView.visibility = View.VISIBLE
                holder.imageView.visibility = View.GONE
                AppImageLoader.loader.load(holder.frescoView, it)
            }
        }
        // The deeplink is kept in the view's tag, so the click reads the link of whichever item
        // the holder is currently bound to.
        holder.trialButton.tag = list[position].deeplink
        holder.titleTv.text = list[position].show_title
        holder.subtitleTv.text = list[position].show_subtitle
        if (list[position].show_trial_button) {
            holder.trialButton.visibility = View.VISIBLE
        } else {
            holder.trialButton.visibility = View.GONE
        }
        holder.trialButton.setOnClickListener {
            val deeplink = it.tag as String
            EventBus.getInstance().post(GoBackgroundEvent(deeplink))
            FuLog.i(TAG, "deeplink start:$deeplink")
        }
        if (realHeight != -1) {
            holder.imageView.layoutParams.height = realHeight
        }
        // Both branches set the margin because holders are reused. Without the else branch, a
        // recycled first-row holder would keep the 28dp margin at other positions.
        if (position == 0) {
            var params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            params.leftMargin = firstItemLeftMargin
            holder.itemView.layoutParams = params
        } else {
            var params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            params.leftMargin = holder.defaultLeftMargin
            holder.itemView.layoutParams = params
        }
    }

    /**
     * Starts playback only when the drawable is in range and not already running. On completion it
     * is reset only if the position is still in range and the list is visible.
     */
    private fun playGif(it: GifDrawable, position: Int) {
        if (it.isRunning.not() && isInRange(position)) {
            it.start()
        }
        it.addAnimationListener(object : AnimationListener {
            override fun onAnimationCompleted(loopNumber: Int) {
                if (isInRange(position) && isVisible) //只有落在可见区间且列表可见时才复位
                    it.reset()
            }
        })
    }

    /**
     * Only the first loaded GIF is measured, and its aspect ratio is scaled to contentWidth. For
     * example, a 400x300 GIF at 912px gives 300/400*912 = 684px. The rebind is posted to the main
     * looper so that every row picks up the new height.
     */
    private fun measureGifHeight(filePath: String) {
        if (realHeight == -1) {
            val drawable = GifDrawable(
                filePath
            )
            realHeight = ((drawable.minimumHeight * 1.0f / drawable.minimumWidth) * contentWidth).toInt()
            drawable.recycle()
            Handler(Looper.getMainLooper()).post { notifyDataSetChanged() }
        }
    }

    /*
     记录可见区间,并刷新区间内的条目
     */
    fun notifyRangeChanged(start: Int, end: Int) {
        rangeStart = start
        rangeEnd = end
        // The range is inclusive of end. A start greater than end notifies nothing but still
        // stores the range.
        for (i in start..end) {
            notifyItemChanged(i)
        }
    }

    fun isInRange(position: Int): Boolean {
        return rangeStart <= position && rangeEnd >= position

    }

    /*
     设置列表是否可见,可见时刷新可见区间内的条目
     */
    fun setVisibleAndRefresh(visible: Boolean) {
        this.isVisible = visible
        // Hiding only stores the flag. Running GIFs are not stopped, but they are no longer reset
        // once they finish.
        if (this.isVisible) {
            for (i in rangeStart..rangeEnd) {
                notifyItemChanged(i)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView = view.findViewById<ImageView>(R.id.item_image_view)
        var frescoView = view.findViewById<FrescoImageView>(R.id.item_fresco_view)
        var trialButton = view.findViewById<TextView>(R.id.item_tv)
        var titleTv = view.findViewById<TextView>(R.id.style_title)
        var subtitleTv = view.findViewById<TextView>(R.id.style_sub_title)
        /**
         * This is read at construction, before any bind changes the margin, so it keeps the
         * inflated layout's value.
         */
        val defaultLeftMargin = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0

        init {
            frescoView.layoutParams = frescoView.layoutParams.apply {
                width = StyleAdapter.itemWidth
            }
            imageView.layoutParams = imageView.layoutParams.apply {
                width = StyleAdapter.itemWidth
            }
            view.layoutParams = view.layoutParams.apply {
                width = StyleAdapter.itemWidth
            }
        }
    }
}
