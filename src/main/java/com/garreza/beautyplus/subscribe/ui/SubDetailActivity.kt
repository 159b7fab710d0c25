package com.garreza.beautyplus.subscribe.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garreza.beautyplus.subscribe.PriceListener
import com.garreza.beautyplus.subscribe.SubscribeCallback
import com.garreza.beautyplus.subscribe.a.GoBackgroundEvent
import com.garreza.beautyplus.subscribe.b.VipConfigManager
import com.garreza.beautyplus.subscribe.utils.GifLoadListener
import com.garreza.beautyplus.subscribe.utils.SubscribeImageLoader
import com.garreza.beautyplus.subscribe.utils.SubscribeLogger
import com.garreza.beautyplus.subscribe.report.SubscribeReporter
import com.garreza.beautyplus.subscribe.config.product.BenefitItem
import com.garreza.beautyplus.subscribe.config.product.SubscribeFailConfig
import com.garreza.beautyplus.subscribe.config.product.VipShowBean
import com.garreza.beautyplus.subscribe.ui.adapter.StyleAdapter
import com.garreza.beautyplus.subscribe.ui.adapter.VipBenefitAdapter
import com.garreza.beautyplus.subscribe.ui.dialog.CouponDialog
import com.garreza.beautyplus.subscribe.ui.dialog.FailDialog
import com.garreza.beautyplus.subscribe.ui.widget.FeatureContentLayout
import com.garreza.beautyplus.subscribe.ui.widget.GifImageView
import com.garreza.beautyplus.subscribe.ui.widget.PriceContentLayout
import com.garreza.beautyplus.subscribe.ui.widget.StatusTextView
import com.garreza.beautyplus.ttbridge.R
import com.garreza.beautyplus.uimodule.base.FuActivity
import com.lemon.faceu.common.device.DeviceSwitch
import com.lemon.faceu.common.display.ImmersiveHelper
import com.lemon.faceu.common.utils.CommonScreenUtils
import com.lemon.faceu.common.ttsettings.TtSettingsManager
import com.lemon.faceu.common.ttsettings.module.YunfuSwitchSettingsEntity
import com.lemon.faceu.sdk.event.EventBus
import com.lemon.faceu.sdk.utils.FuLog
import com.lm.components.imageload.ImageLoadListener
import com.lm.components.imageload.AppImageLoader
import com.lm.components.imageload.fresco.FrescoImageView
import com.lm.components.subscribe.SubscribeListener
import com.lm.components.subscribe.SubscribeManager
import com.lm.components.subscribe.config.PriceInfo
import com.lm.components.subscribe.config.UserVipInfo
import com.lm.components.utils.DimenUtils
import com.lm.components.utils.NotchScreenUtils
import com.lm.components.utils.StatusBarUtils2
import com.lm.components.utils.StringUtils2
import org.json.JSONObject
import pl.droidsonroids.gif.GifDrawable
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Acts as the single click listener for the buttons and price cards, dispatching on view id in
 * onClick, and implements SubscribeCallback through showLoading, hideLoading and
 * onPurchaseFinished at the end of the class.
 */
class SubDetailActivity: FuActivity(), View.OnClickListener, SubscribeCallback {
    val TAG = "DetailPage"

    /**
     * Created during construction with this activity, so it exists before any view is bound;
     * purchases, policy pages, the login dialog and coupon actions on this page all go through it.
     */
    val payPresenter: SubscribePresenter =
        SubscribePresenter(
            this
        )

    //订阅
    lateinit var subscribeBuyTv: TextView

    //状态栏文字
    lateinit var subTitleTv: StatusTextView

    //服务协议
    lateinit var servicePolicyTv: TextView

    //隐私政策
    lateinit var concealPolicyTv: TextView

    //兑换码协议
    lateinit var vipRedeemTv: TextView

    //优惠券
    lateinit var vipCouponTv: TextView

    //查询状态
    lateinit var queryIv: ImageView

    //如何开通会员tips
    lateinit var buyTips: TextView

    //顶部背景
    lateinit var topBgIv: FrescoImageView

    //顶部通栏
    lateinit var subscribeTopLayout: RelativeLayout

    //超级清晰图标
    lateinit var superQingXiIv: ImageView

    //云复原图标
    lateinit var yunFuIv: ImageView

    //智能清晰gif
    lateinit var videoEditIv: GifImageView

    //会员横条
    lateinit var hornTv: TextView

    //横条布局
    lateinit var hornLayout: LinearLayout

    //云复原云福布局
    lateinit var yunfuLayout: ViewGroup

    /**
     * Section shown only when isSuperPortraitEnabled returns true; loadData sets its visibility on
     * each run.
     */
    lateinit var superPotraitLayout: ViewGroup

    //智能清晰布局
    lateinit var videoLayout: ViewGroup

    //隐私保护布局
    lateinit var concealLayout: ViewGroup

    //说明布局
    lateinit var buyTipsLayout: ViewGroup

    //会员功能标题
    lateinit var featureTitleTv: TextView

    //加载布局
    lateinit var loadingLayout: ViewGroup

    //滑动布局
    lateinit var scrollerView: ScrollView

    //自动扣费checkbox
    lateinit var autoPayCb: CheckBox

    lateinit var priceShowLayout : ViewGroup
    /**
     * Guards against starting a second price list fetch while one is pending; both the success and
     * the error callback clear it, so a failed fetch can be retried.
     */
    private var vipInfoRequested = false

    /**
     * Membership info captured by the last loadData; subscribeCallback compares the latest info
     * with it using == and skips the reload when they are equal.
     */
    var userVipInfo: UserVipInfo? = null

    lateinit var backIv: ImageView

    /**
     * Placeholder shown until either the style list or the benefit list has items; both setup
     * methods hide it.
     */
    lateinit var recyclerVipStyleTmpView : ViewGroup

    lateinit var recyclerVipStyleRv : RecyclerView

    lateinit var recyclerVipBenefitRv : RecyclerView

    lateinit var vipBenefitTitleTv : TextView

    /**
     * Each card keeps its own selected flag; these three flags are the only record of which price
     * the user picked.
     */
    lateinit var firstPriceLayout: PriceContentLayout

    lateinit var secondPriceLayout: PriceContentLayout

    lateinit var thirdPriceLayout: PriceContentLayout

    lateinit var vipContentListLayout: FeatureContentLayout

    /**
     * Last toast shown by showToast, kept so onPause can cancel it when the page leaves the
     * foreground.
     */
    private var toast: Toast? = null

    /**
     * Set when the redeem page is opened; onResume then refetches user info once and clears it, so
     * membership gained there shows up on return.
     */
    private var pendingRefresh : Boolean = false

    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK only for non-activity contexts, because Android requires it
         * when starting an activity from outside an activity.
         */
        fun start(context: Context) {
            val intent = Intent()
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.setClass(context, SubDetailActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Without a notch, navigation is hidden in two steps, step 1 here and step 2 in
     * onWindowFocusChanged; with a notch, the status bar is made immersive instead. A height of
     * zero or less counts as no notch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val notchHeight = NotchScreenUtils.getNotchHeight(this)
        if (notchHeight <= 0) {
            StatusBarUtils2.hideNavigtionStep1(this)
        } else {
            ImmersiveHelper.setImmersiveStatusBar(this, lightStatusBar = false)
            adaptNotchScreen()
        }
    }

    // With a notch the page draws into the cutout area, as its immersive status bar expects.
    private fun adaptNotchScreen() {
        // Cutout mode and SHORT_EDGES exist only from API 28, so older versions keep the default
        // window layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }

    /**
     * Runs step 2 on every focus change, passing the focus flag, and only on screens without a
     * notch, matching the branch taken in onCreate.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val notchHeight = NotchScreenUtils.getNotchHeight(this)
        if (notchHeight <= 0) {
            StatusBarUtils2.hideNavigtionStep2(this, hasFocus)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_subscribe

    /**
     * All views must be found before initListener and reloadPage run, since those read lateinit
     * fields and would throw UninitializedPropertyAccessException on any field not yet assigned.
     */
    override fun initContent(rootLayout: FrameLayout?, bundle: Bundle?) {
        loadingLayout = findViewById(R.id.loading_bg_layout)
        backIv = findViewById(R.id.go_back)
        topBgIv = findViewById(R.id.subscribe_top_bg)
        subscribeBuyTv = findViewById(R.id.subscribe_buy_tv)
        recyclerVipStyleTmpView = findViewById(R.id.recycler_tmp_style)
        recyclerVipStyleRv = findViewById(R.id.recycler_style)
        recyclerVipBenefitRv = findViewById(R.id.recycler_vip_benefit)
        vipBenefitTitleTv =  findViewById(R.id.vip_benefit_title_tv)
        priceShowLayout = findViewById(R.id.price_show_layout)
        firstPriceLayout = findViewById(R.id.first_price_layout)
        secondPriceLayout = findViewById(R.id.second_price_layout)
        thirdPriceLayout = findViewById(R.id.third_price_layout)
        queryIv = findViewById(R.id.query_iv)
        concealPolicyTv = findViewById(R.id.conceal_policy_tv)
        servicePolicyTv = findViewById(R.id.user_conceal_tv)
        vipRedeemTv = findViewById(R.id.user_redeem_tv)
        vipCouponTv = findViewById(R.id.user_coupon_tv)
        subTitleTv = findViewById(R.id.sub_title_tv)
        superQingXiIv = findViewById(R.id.super_qingxi_iv)
        yunFuIv = findViewById(R.id.yunfu_iv)
        videoEditIv = findViewById(R.id.video_edit_iv)
        hornTv = findViewById(R.id.horn_tv)
        vipContentListLayout = findViewById(R.id.vip_content_list)
        hornLayout = findViewById(R.id.vip_horn_layout)
        subscribeTopLayout = findViewById(R.id.subscribe_top_layout)
        // Icons in the feature content list are 53dp square and their labels 11sp.
        vipContentListLayout.setImageSize(CommonScreenUtils.dpToPx(53f), CommonScreenUtils.dpToPx(53f))
        vipContentListLayout.setTextSize(11f)
        yunfuLayout = findViewById(R.id.yunfu_layout)
        superPotraitLayout = findViewById(R.id.super_portrait_layout)
        videoLayout = findViewById(R.id.video_layout)
        featureTitleTv = findViewById(R.id.feature_title_tv)
        concealLayout = findViewById(R.id.conceal_layout)
        buyTipsLayout = findViewById(R.id.buy_tips_layout)
        buyTips = findViewById(R.id.buy_tips)
        scrollerView = findViewById(R.id.scroll_layout)
        autoPayCb = findViewById(R.id.auto_pay_cb)
        //适配刘海屏
        if (NotchScreenUtils.hasNotch(this)) {
            // The back button is moved down by the notch height so it sits below the cutout.
            val notchHeight = NotchScreenUtils.getNotchHeight(this)
            val lp = backIv.layoutParams as RelativeLayout.LayoutParams
            lp.topMargin = notchHeight
            backIv.layoutParams = lp
        } else {
            // Without a notch, the top layout is pulled up by 44dp while the back button is pushed
            // down by the same 44dp, the two offsets being converted to pixels first.
            val dp2px = DimenUtils.dp2px(44f)
            val topLayoutLp = subscribeTopLayout.layoutParams as LinearLayout.LayoutParams
            topLayoutLp.topMargin = -dp2px
            subscribeTopLayout.layoutParams = topLayoutLp
            val lp = backIv.layoutParams as RelativeLayout.LayoutParams
            lp.topMargin = dp2px
            backIv.layoutParams = lp
        }
        // Listeners are installed before any data loads; subscribeCallback in particular must be
        // registered before fetchUserInfo below, or that result would not reach it.
        initListener()
        reloadPage()
        requestVipInfo()
        // Posted so it runs after the views have been laid out, putting the ScrollView back at the
        // top after the content set up above.
        backIv.post {
            scrollerView.scrollTo(0, 0)
        }
        SubscribeReporter.reportPageEnter()
        // The result arrives through subscribeCallback, which reloads the page only when the
        // fetched membership info differs from the info loadData saved.
        SubscribeManager.instance.fetchUserInfo()
    }

    /**
     * With no config yet, the page loads only after the settings refresh reports back; otherwise
     * it loads at once from the cached config.
     */
    fun reloadPage() {
        if (!VipConfigManager.hasConfig()) {
            VipConfigManager.refresh(object : TtSettingsManager.SettingsListener {
                override fun onSettingsUpdated() {
                    // Posted through backIv so loadData, which touches views, runs on the main
                    // thread whatever thread the settings listener is called on.
                    backIv.post {
                        loadData()
                    }
                }
            })
        } else {
            loadData()
        }
    }

    /**
     * Fills the page from config and membership info: header image and subtitle, buy button text,
     * horn banner, the three feature sections, the style and benefit lists and the feature content
     * list. It runs again on each reloadPage, so every step sets visibility both ways.
     */
    private fun loadData() {
        val userVipInfo = SubscribeManager.instance.userVipProvider.userVipInfo
        // Non-VIP users get the non-VIP background and VIP users the VIP one.
        val bgUrl = if (!userVipInfo.isVipUser()) VipConfigManager.getNovipBackgroundUrl() else VipConfigManager.getVipBackgroundUrl()
        val enable = VipConfigManager.getEnableRecovery()
        val horn = VipConfigManager.getHorn()
        SubscribeLogger.i(
            TAG,
            "bgUrl:$bgUrl enable:$enable horn:$horn"
        )
        SubscribeLogger.i(
            TAG,
            "isvip:${userVipInfo.isVipUser()} subid:${userVipInfo.subscribe_uid}"
        )

        // Saved before the image load so subscribeCallback can compare later info against it even
        // if the image never loads.
        this@SubDetailActivity.userVipInfo = userVipInfo
        // The subtitle text and setLoading(false) are applied only inside the image callback, so
        // with a null bgUrl or a failed load subTitleTv is not updated by this method.
        if (bgUrl != null) {
            AppImageLoader.loader.loadBitmap(this,bgUrl,object : ImageLoadListener {
                override fun onFailed() {
                }
                override fun onImageLoaded(uri: String, bitmap: Bitmap) {
                    // Height-to-width ratio keeps the image's aspect at full screen width; a
                    // 1080x720 bitmap gives 0.667, so on a 1440px-wide screen the header becomes
                    // 960px tall.
                    var rate = bitmap.height * 1.0f / bitmap.width
                    val layoutParams = topBgIv.layoutParams
                    layoutParams.width = CommonScreenUtils.getScreenWidth()
                    //布局高度就是图片高度
                    layoutParams.height = (layoutParams.width * rate).toInt()
                    // The drawable gets its own copy of the bitmap, with the same config and
                    // mutability, rather than the instance handed over by the loader.
                    val mutableBitmap = bitmap.copy(bitmap.config, bitmap.isMutable)
                    topBgIv.layoutParams = layoutParams
                    topBgIv.setBackgroundDrawable(BitmapDrawable(topBgIv.resources, mutableBitmap))
                    //给顶部添加跳转链接
                    topBgIv.setOnClickListener{
                        payPresenter.notifyPlatformResult(VipConfigManager.getVipUrlDeeplink())
                    }
                    // The top layout is resized to the same height so the header area matches the
                    // scaled image.
                    val topLayoutLp = subscribeTopLayout.layoutParams
                    topLayoutLp.height = layoutParams.height
                    subscribeTopLayout.layoutParams = topLayoutLp

                    // Posted so the subtitle is set after the new layout sizes have been applied.
                    topBgIv.post {
                        //如果是vip用户
                        if (userVipInfo.isVipUser()) {
                            // Subtitle is prefix plus formatted end date plus a suffix: "un-auto"
                            // subscriptions get the expire text, cancelled subscriptions the
                            // not-auto text, and all others the auto-renew text; the date part is
                            // empty when the end time is missing or not a number.
                            var subTitle = getString(R.string.str_vip_user_subtitle_prefix) + getVipEndTime(userVipInfo)
                            subTitle += if (userVipInfo.subscribe_type == "un-auto") {
                                getString(R.string.str_vip_no_auto_subtitle_expire)
                            } else if (userVipInfo.isCancelSubscribe()) {
                                getString(R.string.str_vip_not_auto_subtitle_suffix)
                            } else {
                                getString(R.string.str_vip_auto_subtitle_suffix)
                            }
                            subTitleTv.setText(subTitle)
                        } else {
                            subTitleTv.setText(R.string.str_not_vip_user_subtitle)
                        }
                        subTitleTv.setLoading(false)
                    }
                }

            })
        }

        refreshBuyButton()


        // Banner shown only when the configured horn text is not empty.
        if (!StringUtils2.isEmpty(horn)) {
            hornTv.setText(horn)
            hornLayout.visibility = View.VISIBLE
        } else {
            hornLayout.visibility = View.GONE
        }

        if (!isYunfuEnabled()) {
            yunfuLayout.visibility = View.GONE
        } else {
            yunfuLayout.visibility = View.VISIBLE
        }
        if (!isSuperPortraitEnabled()) {
            superPotraitLayout.visibility = View.GONE
        } else {
            superPotraitLayout.visibility = View.VISIBLE
        }
        if (!isVideoEnabled()) {
            videoLayout.visibility = View.GONE
        } else {
            // The GIF load starts only when the section goes from hidden to visible, so later
            // reloads with the section already shown do not load it again.
            if (videoLayout.visibility != View.VISIBLE) {
                videoLayout.visibility = View.VISIBLE
                SubscribeImageLoader.load(videoEditIv, gifUrl, null, object : GifLoadListener {
                    override fun onLoadSuccess(filePath: String) {
                        videoEditIv.post {
                            // No drawable yet means nothing to measure, so the height is left as
                            // it was.
                            val drawable: Drawable = videoEditIv.drawable ?: return@post
                            if (drawable is GifDrawable) {
                                // Height follows the GIF aspect at contentWidth; a 400x300 GIF
                                // gives 0.75, and with contentWidth 912px the view becomes 684px
                                // tall.
                                val rate: Float = drawable.minimumHeight.toFloat() / drawable.getMinimumWidth()
                                val layoutParams = videoEditIv.layoutParams
                                layoutParams.height = (rate * contentWidth).toInt()
                                videoEditIv.layoutParams = layoutParams
                            }
                        }
                    }
                })
            }
        }

        // The section title is hidden only when all three feature sections are hidden.
        if (yunfuLayout.visibility == View.GONE && superPotraitLayout.visibility == View.GONE && videoLayout.visibility == View.GONE
        ) {
            featureTitleTv.visibility = View.GONE
        } else {
            featureTitleTv.visibility = View.VISIBLE
        }

        // The style list is rebuilt on every load; the benefit list is built only when config
        // enables it, otherwise it keeps its layout state.
        setupStyleList()
        if (VipConfigManager.getShowVipBenefitList()){
            setupBenefitList()
        }

        vipContentListLayout.loadData()
    }

    /**
     * Source passed to SubscribeImageLoader for the video section's animation.
     */
    val gifUrl =
        "https://sf1-hscdn-tos.pstatp.com/obj/ies-fe-bee/bee_prod/biz_65/tos_47040f1d8884d68976e44c520928198e.gif"

    /**
     * Computed once at construction: screen width minus 28dp on each side, e.g. 1080px minus
     * 2x84px is 912px at a density of 3.
     */
    val contentWidth: Int =
        CommonScreenUtils.getScreenWidth() - CommonScreenUtils.dpToPx(28f) * 2

    /**
     * Needs both the remote switch to be open and the config to list feature 2; missing settings
     * give false.
     */
    private fun isYunfuEnabled(): Boolean {
        val yunfuSwitchSettings: YunfuSwitchSettingsEntity? = TtSettingsManager.getInstance()
            .getSettings(YunfuSwitchSettingsEntity::class.java)
        return yunfuSwitchSettings != null && yunfuSwitchSettings.isFeatureYunFuOpen() &&
            VipConfigManager.hasFeature(2)
    }

    /**
     * Needs an hd_face_config JSON whose cpu_type is exactly 1, a missing key defaulting to -1,
     * plus feature 1 in the config.
     */
    private fun isSuperPortraitEnabled(): Boolean {
        val hdFaceConfig = TtSettingsManager.getInstance().getSettingJson("hd_face_config")
        return hdFaceConfig != null && hdFaceConfig.optInt("cpu_type", -1) == 1 &&
                VipConfigManager.hasFeature(1)
    }

    private fun isVideoEnabled(): Boolean {
        return DeviceSwitch.isSupported()
                && VipConfigManager.hasFeature(3)
    }

    /**
     * Uses the cached auto-renew price list when present; otherwise starts one fetch and, on
     * success, posts refreshPriceList to the main thread. Only the auto-renew list's presence is
     * checked.
     */
    private fun requestVipInfo() {
        if (SubscribeManager.instance.userVipProvider.priceList == null) {
            if (vipInfoRequested) {
                return
            }
            vipInfoRequested = true
            SubscribeManager.instance.fetchPriceList(object : SubscribeListener{
                override fun onSuccess(code: Int, obj: JSONObject?) {
                    backIv.post {
                        refreshPriceList()
                    }
                    vipInfoRequested = false
                }
                override fun onError(code: Int, obj: JSONObject?, errorMsg: String) {
                    vipInfoRequested = false
                }
            })
        } else {
            refreshPriceList()
        }
    }

    /**
     * Binds the first three prices of the list chosen by autoPayCb to the three cards and returns
     * with the cards unchanged when the list is null or has fewer than three entries. A card
     * starts selected when its product id equals the matching default product id; e.g. if the
     * default equals priceList[1].product_id, the second card is selected and buyTips shows that
     * entry's trial_tips.
     */
    private fun refreshPriceList() {
        val priceList : List<PriceInfo>? = if (autoPayCb.isChecked) {
            SubscribeManager.instance.userVipProvider.priceList
        } else {
            SubscribeManager.instance.userVipProvider.unautoPriceList
        }
        SubscribeLogger.i(TAG, "updatePriceList:" + priceList?.size)
        if (priceList == null || priceList.size < 3) {
            return
        }

        var productId : String? = null
        if (autoPayCb.isChecked) {
            productId = SubscribeManager.instance.userVipProvider.defaultProductId
        } else {
            productId = SubscribeManager.instance.userVipProvider.defaultUnautoProductId
        }

        firstPriceLayout.bind(priceList[0], priceList[0].product_id == productId)
        secondPriceLayout.bind(priceList[1], priceList[1].product_id == productId)
        thirdPriceLayout.bind(priceList[2], priceList[2].product_id == productId)
        firstPriceLayout.setOnClickListener(this)
        secondPriceLayout.setOnClickListener(this)
        thirdPriceLayout.setOnClickListener(this)

        // With no default matching any card, the first card is selected so the tips lookup below
        // has a valid index.
        if (getSelectedPriceIndex() == -1) {
            firstPriceLayout.setPriceSelected(true)
        }
        buyTips.setText(priceList[getSelectedPriceIndex()].trial_tips)
    }

    /**
     * Wires the buttons to onClick. The auto-pay checkbox is hidden when the non-renew list is
     * null or empty at this moment; otherwise toggling it updates the button text, shows the query
     * icon only for auto-renew and rebinds the cards from the other price list.
     */
    private fun initListener() {
        backIv.setOnClickListener(this)
        subscribeBuyTv.setOnClickListener(this)
        concealPolicyTv.setOnClickListener(this)
        servicePolicyTv.setOnClickListener(this)
        vipRedeemTv.setOnClickListener(this)
        vipCouponTv.setOnClickListener(this)
        queryIv.setOnClickListener(this)
        if (StringUtils2.isCollectionEmpty(SubscribeManager.instance
                .userVipProvider.unautoPriceList)
        ) {
            autoPayCb.visibility = View.GONE
        } else {
            autoPayCb.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                refreshBuyButton()
                queryIv.visibility = if (isChecked) View.VISIBLE else View.GONE
                //更新展示价格列表
                refreshPriceList()
            }
        }
        // Removed again in onDestroy; registered here so it is in place before fetchUserInfo in
        // initContent.
        SubscribeManager.instance.addListener(subscribeCallback)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View scroll-change listeners exist only from API 23; each scroll asks the GIF view
            // to refresh its frame.
            scrollerView.setOnScrollChangeListener { _, _, _, _, _ -> videoEditIv.refreshFrame() }
        }
    }

    /**
     * Falls back to the default agree text when the configured tips are empty, or when auto-pay is
     * checked and the user is not a first-time subscriber; && binds tighter than ||, so empty tips
     * alone are enough.
     */
    private fun refreshBuyButton() {
        val userVipInfo = SubscribeManager.instance.userVipProvider.userVipInfo
        val tips = if (autoPayCb.isChecked)
            VipConfigManager.getSubscribeButtonTips()
        else
            VipConfigManager.getSubscribeButtonTipsUnrenew()
        if (StringUtils2.isEmpty(tips) || !userVipInfo.isFirstSubscribe() && autoPayCb.isChecked) {
            subscribeBuyTv.setText(getString(R.string.str_ad_vip_agree))
        } else {
            subscribeBuyTv.setText(tips)
        }
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.go_back -> {
                finish()
            }
            //订阅点击事件
            R.id.subscribe_buy_tv -> {
                // Product and order ids for reporting are cleared before every purchase attempt,
                // together with the auto-pay choice.
                SubscribeReporter.reportProductId("")
                SubscribeReporter.reportOrderId("")
                SubscribeReporter.reportAutoPay(autoPayCb.isChecked)
                val userVipInfo: UserVipInfo =
                    SubscribeManager.instance.userVipProvider.userVipInfo
                // Only users already on an auto-renewing VIP are blocked; VIPs on "un-auto" may
                // still buy.
                if (userVipInfo.isVipUser() && userVipInfo.subscribe_type == "auto") {
                    showToast(getString(R.string.str_already_vip_user_tips))
                    return
                }
                var priceList : List<PriceInfo>? = null
                if (autoPayCb.isChecked) {
                    priceList = SubscribeManager.instance.userVipProvider.priceList
                } else {
                    priceList = SubscribeManager.instance.userVipProvider.unautoPriceList
                }
                var selectIndex = getSelectedPriceIndex()
                // A missing list starts a new fetch and asks the user to retry; the purchase is
                // not queued.
                if (priceList == null) {
                    requestVipInfo()
                    showToast(getString(R.string.str_network_error_please_retry))
                    return
                }
                if (selectIndex == -1) {
                    showToast(getString(R.string.str_product_not_choose))
                    return
                }
                SubscribeLogger.i(TAG, "start tryPay")
                // The index comes from the cards, which refreshPriceList binds only after checking
                // the list has at least three entries.
                val priceInfo = priceList[selectIndex]
                payPresenter.startPurchase(priceInfo,this, autoPayCb.isChecked)
            }
            R.id.conceal_policy_tv -> {
                payPresenter.openPublishPage700()
            }
            R.id.user_conceal_tv -> {
                payPresenter.openPublishPage701()
            }

            R.id.first_price_layout -> {
                selectPrice(0)
            }
            R.id.second_price_layout -> {
                selectPrice(1)
            }
            R.id.third_price_layout -> {
                selectPrice(2)
            }
            //查询
            R.id.query_iv -> {
                payPresenter.showLoginDialog()
            }
            //兑换码协议
            R.id.user_redeem_tv -> {
                val userVipInfo: UserVipInfo =
                    SubscribeManager.instance.userVipProvider.userVipInfo
                if (userVipInfo.isVipUser() && userVipInfo.subscribe_type == "auto") {
                    showToast(getString(R.string.str_vip_no_need_redeem_code_tips))
                    return
                }
                // Set before leaving the page so onResume refetches user info after the redeem
                // page closes.
                pendingRefresh = true
                payPresenter.openSubscribeProtocol()
            }
            R.id.user_coupon_tv -> {
                SubscribeReporter.reportCouponClick()
                payPresenter.openUserAgreement()
            }


        }
    }

    /**
     * Runs on the UI thread because it is also called from subscribeCallback; the toast is stored
     * so onPause can cancel it.
     */
    private fun showToast(msg: String) {
        runOnUiThread {
            toast = Toast.makeText(this@SubDetailActivity, msg, Toast.LENGTH_LONG)
            toast?.setGravity(Gravity.CENTER, 0, 0)
            toast?.show()
        }
    }

    /**
     * Product id of the last finished purchase, set in onPurchaseFinished and passed to the coupon
     * reports.
     */
    private var productId = ""

    /**
     * Listener shared with SubscribeManager for the page's lifetime. Code 0 reloads the page when
     * membership info changed; code 5 reads the order status: 0 shows success, 1 opens the coupon
     * dialog and 2 says no coupons are left. Any other code or status is ignored.
     */
    val subscribeCallback = object : SubscribeListener {

        override fun onSuccess(code: Int, obj: JSONObject?) {
            if (code == 0) {//会员信息更新
                val latestUserVipInfo = SubscribeManager.instance.userVipProvider.userVipInfo
                // The comparison uses ==, so an equal info object from the provider causes no
                // reload.
                if (latestUserVipInfo == userVipInfo) {
                    return
                }
                backIv.post {
                    reloadPage()
                }
            } else if (code == 5) {//订单结果
                // A null obj gives a null status and returns; getInt throws JSONException when the
                // key is missing or not a number.
                val status = obj?.getInt("status")
                if(status == null) return
                when (status) {
                    0 -> {
                        showToast(getString(R.string.subscribe_success))
                    }
                    1 -> {
                        //调用优惠券弹窗
                        runOnUiThread {
                            // Dialogs must be created on the main thread, so this is posted there.
                            showCouponDialog(payPresenter.activity)
                        }
                    }
                    2 -> {
                        showToast(getString(R.string.str_coupon_none_left))
                    }
                }
            }
        }

        override fun onError(code: Int, obj: JSONObject?, errorMsg: String) {
            // Errors whose message is exactly "unknown error" stay silent; all others are shown as
            // toasts.
            if (errorMsg != "unknown error") {
                showToast(errorMsg)
            }
        }

    }

    /**
     * Creates a new horizontal StyleAdapter on each call; the list is shown and the placeholder
     * hidden only when config returns items.
     */
    private fun setupStyleList() {
        recyclerVipStyleRv.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL,false)
        var vipShowList : MutableList<VipShowBean> = VipConfigManager.getVipShowList()
        val adapter = StyleAdapter(vipShowList)
        recyclerVipStyleRv.adapter = adapter
        if (!vipShowList.isEmpty()) {
            recyclerVipStyleTmpView.visibility = View.GONE
            recyclerVipStyleRv.visibility = View.VISIBLE
            // Only when the first icon's URL contains "gif", each time scrolling stops the first
            // and last visible positions are handed to the adapter to refresh.
            if (vipShowList[0].icon?.contains("gif") == true) {
                recyclerVipStyleRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            (recyclerVipStyleRv.adapter as StyleAdapter).notifyRangeChanged(
                                (recyclerVipStyleRv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition(),
                                (recyclerVipStyleRv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                            )
                        }
                    }
                })
            }
        }
    }

    private fun setupBenefitList(){
        recyclerVipBenefitRv.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL,false)
        var vipBenefitList : List<BenefitItem> = VipConfigManager.getVipBenefitList()
        var vipBenefitTitle : String? = VipConfigManager.getVipBenefitListTitle()
        // A null title leaves the title view's current text.
        if (vipBenefitTitle != null){
            vipBenefitTitleTv.setText(vipBenefitTitle)
        }
        val adapter = VipBenefitAdapter(vipBenefitList)
        recyclerVipBenefitRv.adapter = adapter
        if (!vipBenefitList.isEmpty()) {
            // Shares the placeholder with the style list, so whichever list has items first hides
            // it.
            recyclerVipStyleTmpView.visibility = View.GONE
            recyclerVipBenefitRv.visibility = View.VISIBLE
            vipBenefitTitleTv.visibility = View.VISIBLE
            if (vipBenefitList[0].icon?.contains("gif") == true) {
                recyclerVipBenefitRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            (recyclerVipBenefitRv.adapter as VipBenefitAdapter).refreshRange(
                                (recyclerVipBenefitRv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition(),
                                (recyclerVipBenefitRv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                            )
                        }
                    }
                })
            }
        }
    }

    /**
     * Turns the end time, in seconds, into a yyyy-MM-dd string in the default time zone; a missing
     * or non-numeric value returns an empty string, the NumberFormatException being caught and
     * logged.
     */
    private fun getVipEndTime(userVipInfo: UserVipInfo): String {
        if (StringUtils2.isEmpty(userVipInfo.getEndTime())) {
            return ""
        }
        try {
            val time: Long = userVipInfo.getEndTime().toLong() * 1000 //毫秒数
            val date = Date(time)
            val format = SimpleDateFormat("yyyy-MM-dd")
            return format.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            FuLog.e(TAG, "getVipEndTime has exception", e)
        }
        return ""
    }

    /**
     * Clears all three cards, then selects the one at index; an index outside 0..2 leaves none
     * selected. Tips change only when the index exists in the current list.
     */
    private fun selectPrice(index: Int) {
        firstPriceLayout.setPriceSelected(false)
        secondPriceLayout.setPriceSelected(false)
        thirdPriceLayout.setPriceSelected(false)
        when (index) {
            0 -> {
                firstPriceLayout.setPriceSelected(true)
            }
            1 -> {
                secondPriceLayout.setPriceSelected(true)
            }
            2 -> {
                thirdPriceLayout.setPriceSelected(true)
            }
        }

        val priceList = if (autoPayCb.isChecked) {
            SubscribeManager.instance.userVipProvider.priceList
        } else {
            SubscribeManager.instance.userVipProvider.unautoPriceList
        }
        if (priceList != null && index >= 0 && index < priceList.size) {
            buyTips.setText(priceList.get(index).trial_tips)
        }
    }

    /**
     * Checks the cards in order, so the first selected card wins; -1 means none is selected and
     * callers must handle it.
     */
    private fun getSelectedPriceIndex(): Int {
        if (firstPriceLayout.isPriceSelected()) {
            return 0
        }
        if (secondPriceLayout.isPriceSelected()) {
            return 1
        }
        if (thirdPriceLayout.isPriceSelected()) {
            return 2
        }
        return -1
    }

    /**
     * Without stored coupon info, a success toast is shown instead of the dialog. Both dialog
     * actions dismiss it; confirm also reports and opens the user agreement through payPresenter.
     */
    private fun showCouponDialog(activity: Activity) {
        val couponInfo =
            SubscribeManager.instance.userVipProvider.couponInfo
        if (couponInfo == null) {
            showToast(getString(R.string.subscribe_success))
            return
        }
        val couponDialog = CouponDialog(activity)
        couponDialog.setCloseCallback {
            couponDialog.dismiss()
        }
        couponDialog.setGoToListCallback {
            SubscribeReporter.reportCouponConfirm(productId)
            payPresenter.openUserAgreement()
            couponDialog.dismiss()
        }
        couponDialog.setInfo(couponInfo)
        couponDialog.show()
        SubscribeReporter.reportCouponDialogShow(productId);
    }

    /**
     * Removing the listener stops SubscribeManager calling into this finished page; clearing
     * couponInfo keeps a later page from seeing this page's coupon.
     */
    override fun onDestroy() {
        super.onDestroy()
        SubscribeManager.instance.removeListener(subscribeCallback)
        SubscribeManager.instance.userVipProvider.couponInfo = null
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * The refresh flag is one-shot; both adapters, once created, are told the page is visible
     * again.
     */
    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            pendingRefresh = false
            SubscribeManager.instance.fetchUserInfo()
        }
        if (recyclerVipStyleRv.adapter != null) {
            (recyclerVipStyleRv.adapter as StyleAdapter).setVisibleAndRefresh(true)
        }
        if (recyclerVipBenefitRv.adapter != null) {
            (recyclerVipBenefitRv.adapter as VipBenefitAdapter).updateVisible(true)
        }
    }

    /**
     * Mirrors onResume: adapters are told the page is hidden, and any pending toast is cancelled.
     */
    override fun onPause() {
        super.onPause()
        if (recyclerVipStyleRv.adapter != null) {
            (recyclerVipStyleRv.adapter as StyleAdapter).setVisibleAndRefresh(false)
        }
        if (recyclerVipBenefitRv.adapter != null) {
            (recyclerVipBenefitRv.adapter as VipBenefitAdapter).updateVisible(false)
        }
        if (toast != null) {
            toast?.cancel()
        }
    }

    /**
     * Posted so it runs on the main thread whatever thread the presenter calls from.
     */
    override fun showLoading() {
        loadingLayout.post {
            loadingLayout.visibility = View.VISIBLE
        }
    }

    override fun hideLoading(showSuccessDialog: Boolean) {
        loadingLayout.post {
            loadingLayout.visibility = View.GONE
        }
    }

    /**
     * Stale coupon info is cleared before the order status query, whose status-1 result reads
     * couponInfo in showCouponDialog. The selected product id is stored for the coupon reports.
     */
    override fun onPurchaseFinished(success: Boolean, orderId: String) {
        SubscribeManager.instance.userVipProvider.couponInfo = null
        var priceList : List<PriceInfo>? = null
        if (autoPayCb.isChecked) {
            priceList = SubscribeManager.instance.userVipProvider.priceList
        } else {
            priceList = SubscribeManager.instance.userVipProvider.unautoPriceList
        }
        val priceIndex = getSelectedPriceIndex()
        if (priceList != null) {
            SubscribeManager.instance.queryOrderStatus(orderId)
            productId = priceList[priceIndex].product_id
        }

        // On success, loading stays visible while price info reloads; only the failure path hides
        // it and shows the fail dialog, skipped if the page is finishing or destroyed. On failure,
        // user info is refetched after 2000 ms and the fail dialog is shown at once.
        if (success) {
            loadingLayout.post(Runnable { loadingLayout.setVisibility(View.VISIBLE) })
            payPresenter!!.loadPriceInfo(object : PriceListener {
                override fun onLoadFailed() {
                    if (isFinishing) {
                        return
                    }
                    if (isDestroyed) {
                        return
                    }
                    loadingLayout.post(Runnable {
                        loadingLayout.setVisibility(View.GONE)
                        showFailDialog()
                    })
                }
            })
        } else {
            Handler().postDelayed({ SubscribeManager.instance.fetchUserInfo() }, 2000)
            showFailDialog()
        }
    }

    private fun showFailDialog() {
        // Users who are already VIP never see the dialog.
        if (SubscribeManager.instance.userVipProvider.userVipInfo.isVipUser()) { //已经订阅，无需显示
            return
        }
        val failDialog = FailDialog(this,
            TtSettingsManager.getInstance().getSettings(SubscribeFailConfig::class.java),
            object : FailDialog.ActionListener() {
                override fun onConfirm() { //订阅
                    payPresenter!!.resumePurchase(this@SubDetailActivity)
                    SubscribeReporter.reportFailDialogConfirm(true)
                }

                override fun onDeeplink(deeplink: String) {
                    EventBus.getDefault().post(GoBackgroundEvent(deeplink))
                }
            })
        // The dialog shows after 500 ms and only if the page is still alive, since showing a
        // dialog for a finished activity fails; the show report is sent right away, not when the
        // dialog appears.
        loadingLayout.postDelayed({
            if (isFinishing) {
                return@postDelayed
            }
            if (isDestroyed) {
                return@postDelayed
            }
            failDialog.show()
        }, 500)
        SubscribeReporter.reportFailDialogShow()
    }
}
