/*
 * Shows the picture whose path is in the file_path extra, with a share panel holding one "more"
 * entry that shares that same file. The back and done buttons each set a different BrushConfig
 * result code and finish, so the calling page can tell them apart. The layout comes from
 * getLayoutResId and setup runs in initView; both override ShareActivity.
 */
package com.garreza.beautyplus.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.garreza.beautyplus.R
import com.garreza.beautyplus.share.ShareItem
import com.garreza.beautyplus.share.ShareType
import com.garreza.beautyplus.share.ShareView
import com.lemon.brush.core.BrushConfig
import com.lm.components.share.core.ShareContent
import com.lm.components.share.more.MoreShare
import com.lm.components.share.target.ShareActivity

/**
 * The share screen of a saved brush picture (action com.garreza.beautyplus.activity.BrushShareActivity,
 * extra file_path): shows the picture and shares it from the share panel. Back answers the brush
 * page's resultCodeBack, done its resultCodeDone.
 */
class BrushShareActivity : ShareActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_brush_share

    override fun initView(savedInstanceState: Bundle?) {
        val path = intent.getStringExtra("file_path")
        // decodeFile returns null for a file it cannot decode, which leaves the image empty.
        findViewById<ImageView>(R.id.iv_brush_share_picture).setImageBitmap(BitmapFactory.decodeFile(path))
        findViewById<View>(R.id.btn_brush_share_back).setOnClickListener { finishWith(BrushConfig.resultCodeBack()) }
        findViewById<View>(R.id.btn_brush_share_done).setOnClickListener { finishWith(BrushConfig.resultCodeDone()) }
        val panel = findViewById<ShareView>(R.id.brush_share_panel)
        panel.setShareItemList(listOf(ShareItem(R.drawable.bg_share_more, R.string.share_to_more, MoreShare(), ShareType.SHARE_TYPE_DEFAULT)))
        // Whichever channel is tapped, it receives the same file path that is shown above.
        panel.setShareClickListener { _, channel -> channel.shareImage(ShareContent.create(this, path, null, null, null)) }
        panel.showImmediately()
    }

    private fun finishWith(resultCode: Int) {
        // The result is set before finish so the caller receives it.
        setResult(resultCode)
        finish()
    }
}
