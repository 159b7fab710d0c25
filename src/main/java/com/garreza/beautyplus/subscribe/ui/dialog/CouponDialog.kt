/*
 * Shows a non-cancelable coupon dialog with an image and a tip text taken from CouponInfo. setInfo
 * must be called before the dialog is first shown, because the info is read only in onCreate. The
 * button listeners read the callback fields at click time, so callbacks can be set at any point.
 * Neither button closes the dialog on its own.
 */
package com.garreza.beautyplus.subscribe.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.garreza.beautyplus.ttbridge.R
import com.lemon.faceu.common.dialog.SecureDialog
import com.lm.components.imageload.AppImageLoader
import com.lm.components.subscribe.config.CouponInfo

class CouponDialog(val activity: Activity ):SecureDialog(activity, R.style.confirm_dialog){

    private var couponInfo:CouponInfo?=null
    lateinit var couponImg:ImageView
    lateinit var couponCloseBtn:Button
    lateinit var couponContentTv:TextView
    lateinit var couponConfirmBtn:Button

    /**
     * Both callbacks default to doing nothing, so an unset button leaves the dialog open with no
     * way to close it.
     */
    private var onCloseCallback:()->Unit={}
    private var onGoToListCallback:()->Unit={}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.subscribe_coupon_dialog)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        couponImg=findViewById(R.id.coupon_img_iv)
        couponCloseBtn=findViewById(R.id.coupon_close_btn)
        couponContentTv=findViewById(R.id.coupon_content_tv)
        couponConfirmBtn=findViewById(R.id.coupon_go_to_list_btn)

        couponCloseBtn.setOnClickListener { onCloseCallback() }

        couponConfirmBtn.setOnClickListener { onGoToListCallback() }

        // With no info set, the image and text keep whatever the layout defines.
        couponInfo?.let {
            AppImageLoader.loader.load(couponImg,it.coupon_image_url)
            couponContentTv.text=it.receive_tips
        }
    }

    fun setCloseCallback(callback:()->Unit){
        onCloseCallback=callback
    }

    fun setGoToListCallback(callback:()->Unit){
        onGoToListCallback=callback
    }

    fun setInfo(info:CouponInfo){
        couponInfo=info
    }

}
