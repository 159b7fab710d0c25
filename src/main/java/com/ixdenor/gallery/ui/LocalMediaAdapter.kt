/*
 * Shows a list of MediaData as a RecyclerView grid of thumbnails and turns taps into changes on a
 * shared MediaSelector. Creating the adapter attaches it to the given RecyclerView, and updateData
 * replaces the whole list and may scroll back to the last tapped cell. Each bind decides whether
 * an item can be picked (its filter passes and its file exists). It then wires a checkbox with a
 * preview tap, a tap that toggles selection in preview mode, or a tap that only shows a toast.
 * Adds and previews are reported through GalleryEventDispatcher.
 */
package com.ixdenor.gallery.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixdenor.gallery.GalleryEventDispatcher
import com.ixdenor.gallery.MediaItem
import com.ixdenor.gallery.MediaSelector
import com.ixdenor.gallery.MediaSelector.SelectionMode
import com.ixdenor.gallery.R
import com.ixdenor.gallery.media.MediaData
import com.ixdenor.infrastructure.base.getString
import com.ixdenor.infrastructure.util.gone
import com.ixdenor.infrastructure.util.show
import java.io.File
import kotlin.math.min

class LocalMediaAdapter(
    private val view : RecyclerView,
    private val selector: MediaSelector<MediaItem>,
    private val params: GalleryParams,
    private val preview: (MediaData) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    companion object {
        private const val ACTION_ADD = "add"
        private const val ACTION_PREVIEW = "preview"
        /**
         * These live in the companion, so the last tapped position and path are shared by every
         * adapter instance and outlive any one of them; updateData uses the pair to restore the
         * scroll position.
         */
        private var lastClickedPosition = 0
        private var lastClickedPath: String = ""
    }

    private val data: MutableList<MediaData> = mutableListOf()

    init {
        view.adapter = this
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as LocalMediaViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateHolder(parent, viewType)
    }

    /**
     * 更新数据
     */
    fun updateData(data: List<MediaData>, scrollToSelected: Boolean = true) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
        if (scrollToSelected) {
            // The list scrolls back only when the remembered position still holds the same path:
            // position 7 with path p is used if data[7].path is p. Otherwise the list goes to the
            // top, which also happens when 7 is out of range or the list is empty.
            val scrollTo = if (lastClickedPosition in data.indices && data[lastClickedPosition].path == lastClickedPath) {
                lastClickedPosition
            } else {
                0
            }
            view.scrollToPosition(scrollTo)
        }
    }

    /**
     * Every cell uses one layout and viewType is ignored, which is why onBindViewHolder can cast
     * each holder to LocalMediaViewHolder.
     */
    fun inflateHolder(parent: ViewGroup, viewType: Int): LocalMediaViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_local_multi_media, parent, false)
        return LocalMediaViewHolder(view)
    }

    override fun getItemCount(): Int = data.size

    fun bindItem(holder: LocalMediaViewHolder, position: Int) {
        val mediaData = this.data[position]
        val isImported = params.selectedPaths.contains(mediaData.path)
        // itemFilter decides whether the cell is drawn as pickable at all, while typeFilter is
        // checked again on each click to either toggle or warn.
        val typeValidate = params.itemFilter(mediaData)
        val isExist = File(mediaData.path).exists()

        if (mediaData.type == 0) {
            holder.durationView.gone()
        } else {
            holder.durationView.show()
            // Duration is in milliseconds and shown as zero-padded mm:ss: 125400 ms gives 125 s,
            // which is minute 2 and 5 seconds, so 02:05. Type 0 is a photo and shows no duration.
            val seconds = mediaData.duration / 1000
            val minute = seconds / 60
            val remainSeconds = seconds % 60
            val minuteStr = if (minute < 10) "0$minute" else "$minute"
            val remainSecondsStr = if (remainSeconds < 10) "0$remainSeconds" else "$remainSeconds"
            holder.durationView.text = "$minuteStr:$remainSecondsStr"
        }
        if (isImported) {
            holder.importedView.show()
        } else {
            holder.importedView.gone()
        }

        // Holds the position in the selection, or -1 when the item is not selected. The click
        // listeners below capture this value, and each notifyItemChanged rebinds the cell so they
        // get a fresh one.
        val selectedIndex = selector.indexOf(mediaData)
        holder.selectMaskView.setBackgroundColor(Color.parseColor("#1A000000"))
        if (typeValidate && isExist) {
            if (!params.showPreview) {//非预览模式，展示勾选框
                holder.selectView.show()
                if (selectedIndex == -1) {
                    holder.selectView.setImageResource(R.drawable.btn_select_n)
                    holder.selectIndexView.gone()
                    holder.selectMaskView.setBackgroundColor(Color.parseColor("#1A000000"))
                } else {
                    if (selector.mode == SelectionMode.MULTI) {
                        holder.selectView.setImageResource(R.drawable.icon_select)
                        holder.selectIndexView.show()
                        // Multi mode shows the one-based order, so selector index 0 shows 1.
                        holder.selectIndexView.text = "${selectedIndex + 1}"
                    } else {
                        holder.selectView.setImageResource(R.drawable.btn_select_p)
                        holder.selectIndexView.gone()
                    }
                    holder.selectMaskView.setBackgroundColor(Color.parseColor("#1A000000"))
                }
                holder.selectView.setOnClickListener {
                    if (params.typeFilter(mediaData)) {
                        if (selectedIndex != -1) {
                            //已经选中，需要取消选中，刷新后面一页
                            selector.deselect(mediaData)
                            notifyItemChanged(position)
                            // Deselecting shifts each later selection down by one, so every item
                            // from the freed index to the end is rebound to update its number.
                            // With A, B and C picked, removing B leaves C at index 1, and its cell
                            // then shows 2.
                            for (i in selectedIndex until selector.getCount()) {
                                val curItem = selector.getItem(i)
                                // Items that are not MediaData, or not in the current list
                                // (indexOf gives -1), have no cell here and are skipped.
                                val curItemPosition =
                                    if (curItem is MediaData) {
                                        data.indexOf(curItem)
                                    } else {
                                        -1
                                    }
                                if (curItemPosition != -1) {
                                    notifyItemChanged(curItemPosition)
                                }
                            }
                        } else {
                            //未选中，需要被添加到选中列表, 单选刷新一页
                            if (selector.mode == SelectionMode.RADIO) {
                                // In radio mode the cell of the item at selector index 0 is
                                // refreshed first, so it redraws with whatever state the selector
                                // holds after select.
                                val curItem = selector.getItem(0)
                                val curItemPosition =
                                    if (curItem is MediaData) {
                                        data.indexOf(curItem)
                                    } else {
                                        -1
                                    }
                                if (curItemPosition != -1) {
                                    notifyItemChanged(curItemPosition)
                                }
                            }
                            selector.select(mediaData)
                            notifyItemChanged(position)
                            reportEvent(mediaData, ACTION_ADD)
                        }
                        lastClickedPosition = position
                        lastClickedPath = mediaData.path
                    } else {
                        Toast.makeText(it.context,
                            R.string.material_import_not_supported, Toast.LENGTH_SHORT).show()
                    }
                }
                // Tapping the cell itself, rather than the checkbox, opens the preview callback.
                holder.itemView.setOnClickListener {
                    preview.invoke(mediaData)
                    reportEvent(mediaData, ACTION_PREVIEW)
                }
            } else {//预览模式不需要展示勾选框
                //修改点击事件，添加或删除
                holder.itemView.setOnClickListener {
                    // In preview mode the whole cell toggles selection, and only selecting reports
                    // an event.
                    if (params.typeFilter(mediaData)) {
                        if (selectedIndex != -1){
                            selector.deselect(mediaData)
                        }else{
                            selector.select(mediaData)
                            reportEvent(mediaData, ACTION_ADD)
                        }
                        notifyItemChanged(position)
                        lastClickedPosition = position
                        lastClickedPath = mediaData.path
                    }else{
                        Toast.makeText(it.context,
                            R.string.material_import_not_supported, Toast.LENGTH_SHORT).show()
                    }
                }

                holder.selectView.gone()
                holder.selectIndexView.gone()
            }
        } else { // 不能选中，不需要展示选中方块和勾选框
            holder.itemView.setOnClickListener {
                // A missing file gets the file-not-exist message; otherwise params.title is shown,
                // and an empty title shows no toast.
                val text = if (!isExist) {
                    getString(R.string.file_not_exist)
                } else {
                    params.title
                }
                if (text.isNotEmpty()) {
                    Toast.makeText(it.context, text, Toast.LENGTH_SHORT).show()
                }
            }
            holder.selectMaskView.show()
            // A dark overlay marks the cell as not pickable, on top of the light tint used for
            // pickable cells.
            holder.selectMaskView.setBackgroundColor(0xCC000000.toInt())

            holder.selectView.gone()
            holder.selectIndexView.gone()
        }

        loadThumbnail(mediaData, holder.thumbnailView, isExist)
    }

    private fun loadThumbnail(
        mediaData: MediaData, imageView: ImageView, isExist: Boolean
    ) {
        // The view's tag records what it currently shows: the path, or a fixed key for missing
        // files. A recycled view already showing the same key skips the reload.
        val pathKey = if (isExist) mediaData.path else "not_exists"
        if (imageView.getTag(R.id.image_key) != pathKey) {
            // 有可能会复用View，因此要更新
            imageView.setTag(R.id.image_key, pathKey)
            if (isExist) {
                // The decode size is half the view's current size, capped by the media's own size.
                // A 300x300 view with a 4000x3000 photo gives 150x150, while a 100x80 image stays
                // 100x80.
                val targetWidth = min(imageView.width / 2, mediaData.width)
                val targetHeight = min(imageView.height / 2, mediaData.height)
                val option = RequestOptions()
                    .override(targetWidth, targetHeight)
                    .centerCrop()
                Glide.with(imageView)
                    .load(File(mediaData.path))
                    .apply(option)
                    .into(imageView)
            } else {
                Glide.with(imageView)
                    .load(R.drawable.select_delete_empty)
                    .into(imageView)
            }
        }
    }

    private fun reportEvent(mediaData: MediaData, type: String) {
        // Type 0 is reported as photo and every other type as video, along with the scene and the
        // action string.
        val materialType = if (mediaData.type==0) "photo" else "video"
        GalleryEventDispatcher.onEvent("click_import_album_preview", mapOf("enter_from" to params.scene, "type" to type, "material_type" to materialType))
    }
}
