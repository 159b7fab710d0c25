/*
 * Binds benefit items into image cards that are as wide as the screen minus 28dp on each side. An
 * icon URL containing "gif" is loaded as a GIF, and any other URL as a static image. Tapping a
 * card reports the click and posts a GoBackgroundEvent with the item's deeplink. GIF playback
 * depends on a position range set by refreshRange and a flag set by updateVisible. The first GIF
 * to load sets realHeight from its aspect ratio, and then every item rebinds so all images use
 * that height.
 */
package com.garreza.beautyplus.subscribe.ui.adapter

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garreza.beautyplus.subscribe.a.GoBackgroundEvent
import com.garreza.beautyplus.subscribe.utils.GifLoadListener
import com.garreza.beautyplus.subscribe.utils.SubscribeImageLoader
import com.garreza.beautyplus.subscribe.report.SubscribeReporter
import com.garreza.beautyplus.subscribe.config.product.BenefitItem
import com.garreza.beautyplus.ttbridge.R
import com.lemon.faceu.common.utils.CommonScreenUtils
import com.lemon.faceu.sdk.event.EventBus
import com.lemon.faceu.sdk.utils.FuLog
import com.lm.components.imageload.AppImageLoader
import com.lm.components.imageload.fresco.FrescoImageView
import com.lm.components.utils.DimenUtils
import pl.droidsonroids.gif.AnimationListener
import pl.droidsonroids.gif.GifDrawable

class VipBenefitAdapter(val list: List<BenefitItem>) :
    RecyclerView.Adapter<VipBenefitAdapter.ViewHolder>() {


    /**
     * -1 means not yet measured; loadGifSize sets it once, and bindHolder applies it to each
     * image's height.
     */
    var realHeight: Int = -1

    /**
     * rangeStart and rangeEnd form an inclusive range checked by inRange; both start at 0, so only
     * position 0 counts as in range until refreshRange is called.
     */
    var rangeStart = 0

    var rangeEnd = 0;

    var isVisible = false

    /**
     * Stores the range and rebinds each position in it, which runs playGif again for those items;
     * if start is greater than end, no item rebinds and inRange matches nothing.
     */
    fun refreshRange(start: Int, end: Int) {
        rangeStart = start;
        rangeEnd = end;
        for (index in start..end) {
            notifyItemChanged(index)
        }
    }

    fun inRange(index: Int): Boolean {
        return rangeStart <= index && rangeEnd >= index
    }

    /**
     * Only becoming visible rebinds the range; hiding just clears the flag, so a running GIF
     * finishes its loop but is not reset afterwards.
     */
    fun updateVisible(visible: Boolean) {
        isVisible = visible
        if (isVisible) {
            refreshRange(rangeStart, rangeEnd)
        }
    }

    /**
     * Used for position 0 only; other positions restore the holder's own layout margin.
     */
    var firstItemLeftMargin = DimenUtils.dp2px(28f)

    companion object {
        const val TAG = "VipBenefitAdapter"
        // Computed once, when the companion is first used; for example, a 1080px screen at 3x
        // density gives 1080 - 84 * 2 = 912.
        private val itemWidth = CommonScreenUtils.getScreenWidth() - CommonScreenUtils.dpToPx(28f) * 2
        fun itemWidthValue(): Int {
            return itemWidth
        }
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var benefitImg: FrescoImageView
        val defaultLeftMargin: Int

        init {
            benefitImg = view.findViewById(R.id.benefit_img_iv)
            val lp = view.layoutParams
            // Reads the margin from the inflated layout before any bind changes it, so a recycled
            // holder can restore it; it falls back to 0 for other layout params types.
            defaultLeftMargin = (lp as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
            lp.width = itemWidthValue()
            view.layoutParams = lp
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent.context)
            .inflate(R.layout.vip_benefit_item, parent, false);
        var holder = ViewHolder(view)
        return holder
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun getItemCount(): Int {
        return this.list.size
    }

    fun bindHolder(holder: ViewHolder, position: Int) {
        var icon = list[position].icon
        if (icon != null) {
            // The match is a plain substring test, so "gif" anywhere in the URL takes this path.
            if (icon.contains("gif")) {
                SubscribeImageLoader.load(
                    holder.benefitImg,
                    icon, null,
                    object : GifLoadListener {
                        override fun onLoadSuccess(filePath: String) {
                            loadGifSize(filePath)
                            val gifDrawable = holder.benefitImg.drawable
                            if (gifDrawable != null && gifDrawable is GifDrawable) {
                                // Plays once per start; replays come from the completion listener
                                // in playGif.
                                gifDrawable.setLoopCount(1)
                                playGif(gifDrawable, position)
                            }
                        }
                    })
            } else {
                val loader = AppImageLoader.loader
                loader.load(holder.benefitImg, icon)
            }
        }

        // The deeplink is read back from the tag at click time rather than taken from the item.
        holder.benefitImg.setTag(list[position].deeplink)
        holder.benefitImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var deeplink = v.tag as String
                SubscribeReporter.reportItemClick(
                    list[position].name?:"",
                    position + 1,
                    deeplink
                )

                val event = GoBackgroundEvent(deeplink)
                EventBus.getDefault().post(event)
                FuLog.i(TAG, "deeplink start:" + deeplink)
            };
        })

        // Until the first GIF is measured, the image keeps its layout height.
        if (realHeight != -1) {
            holder.benefitImg.layoutParams.height = realHeight
        }

        // Both branches set the margin because holders are reused across positions, so a former
        // first item must lose its wider margin.
        if (position == 0) {
            var lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
            lp.leftMargin = firstItemLeftMargin
            holder.itemView.layoutParams = lp
        } else {
            var lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
            lp.leftMargin = holder.defaultLeftMargin
            holder.itemView.layoutParams = lp
        }
    }

    /**
     * Starts the GIF only when its position is in range; after each completed loop, reset restarts
     * it while the position is still in range and the adapter is visible.
     */
    private fun playGif(gifDrawable: GifDrawable, position: Int) {
        if (gifDrawable.isRunning == false && inRange(position)) {
            gifDrawable.start()
        }

        gifDrawable.addAnimationListener(object : AnimationListener {
            override fun onAnimationCompleted(loopNumber: Int) {
                if (inRange(position) && isVisible) {
                    gifDrawable.reset()
                }
            }
        })
    }

    /**
     * Decodes the file only to read its intrinsic size, then recycles it. For example, a 600x300
     * GIF with an item width of 912 gives 300 / 600 * 912 = 456. The full refresh is posted to the
     * main looper, so the rebind runs on the UI thread.
     */
    private fun loadGifSize(path: String) {
        if (realHeight == -1) {
            val gifDrawable = GifDrawable(path)
            val height = gifDrawable.minimumHeight
            val width = gifDrawable.minimumWidth
            gifDrawable.recycle()
            realHeight = (height * 1.0f / width * itemWidthValue()).toInt()
            Handler(Looper.getMainLooper()).post {
                notifyDataSetChanged()
            }
        }
    }
}
