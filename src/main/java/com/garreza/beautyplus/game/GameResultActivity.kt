/*
 * Shows the screen that follows a game round. The background is a tiled drawable, with the round's
 * last frame on top, and there are buttons to save, play again or close. Saving compiles the game
 * output's concatenated video and audio into an mp4 through GameFacade, shows progress in a
 * loading dialog, then triggers a media scan and opens a share panel. The panel and its item list
 * are each built once and cached. Both reuse savedPath, so a later save tap with the file still on
 * disk skips compiling and only reopens the panel. The close button and the back key both finish
 * with RESULT_OK.
 */
package com.garreza.beautyplus.game

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

import com.garreza.beautyplus.R
import com.garreza.beautyplus.aweme.AwemeShareFacade
import com.garreza.beautyplus.decorate.ShareGuideDialog
import com.garreza.beautyplus.decorate.ShareGuideListener
import com.garreza.beautyplus.decorate.ShareUtils
import com.garreza.beautyplus.libgame.api.model.CompileExtraParam
import com.garreza.beautyplus.libgame.api.model.CompileResult
import com.garreza.beautyplus.libgame.api.model.GameOutputResult
import com.garreza.beautyplus.libgame.api.model.WatermarkData
import com.garreza.beautyplus.libgame.GameFacade
import com.garreza.beautyplus.libgame.report.GameStatistics
import com.garreza.beautyplus.libgame.widget.GameLoadingDialog
import com.garreza.beautyplus.mc.preview.panel.module.base.style.SelectedFilterStorage
import com.garreza.beautyplus.share.ShareItem
import com.garreza.beautyplus.share.ShareType
import com.garreza.beautyplus.share.ShareView
import com.lemon.faceu.common.compatibility.DeviceCompat
import com.lemon.faceu.common.constants.Constants
import com.lemon.faceu.common.utils.CommonFileUtils
import com.lm.components.utils.StatusBarUtils
import com.lemon.faceu.plugin.camera.basic.sub.CameraFrameCache
import com.lm.components.utils.FileUtils
import com.lm.components.imageload.AppImageLoader
import com.lm.components.imageload.fresco.FrescoImageView
import com.lm.components.share.core.ShareContent
import com.lm.components.share.more.MoreShare
import com.lm.components.share.facebook.FacebookShare
import com.lm.components.share.instagram.InstagramShare
import com.lm.components.share.line.LineShare
import com.lm.components.share.twitter.TwitterShare
import com.lm.components.share.wechat.MomentShare
import com.lm.components.share.wechat.WechatShare
import com.lm.components.share.whatsapp.WhatsappShare
import com.lm.components.share.zalo.ZaloShare
import com.lm.components.share.qq.QqShare
import com.lm.components.share.qq.QzoneShare
import com.lm.components.share.tiktok.TikTokShareTarget
import com.lm.components.share.weibo.WeiboShare
import com.lm.components.utils.StringUtils2
import com.lm.components.utils.ToastUtils

import java.io.File
import java.util.ArrayList

class GameResultActivity : AppCompatActivity() {

    /**
     * Share targets for the panel, filled on first use by buildOverseasShareItems and returned as
     * is afterwards, so the package install checks run only when the panel is first built.
     */
    private var shareItems: ArrayList<ShareItem>? = null
    private var compileResult: CompileResult? = null
    /**
     * Game output passed in by the intent; its concatVideoData supplies the video and audio paths
     * compiled on save, and sharing is ignored while its video path is null or empty.
     */
    private var outputResult: GameOutputResult? = null
    /**
     * Created anew for each compile; the progress callback updates its text and the finish
     * callback dismisses it.
     */
    private var loadingDialog: GameLoadingDialog? = null
    /**
     * Inflated from the ViewStub on the first showShareDialogInternal call and kept, because later
     * calls must only show it again.
     */
    private var shareView: ShareView? = null
    /**
     * Fallback share topic for the Aweme and TikTok shares when no effect topic is found.
     */
    private val DEFAULT_TOPIC = "Ulike"
    /**
     * Path of the compiled mp4, assigned before compiling starts; prepareAndSave treats an
     * existing file at this path as a finished save and only reopens the share panel.
     */
    private var savedPath = ""
    /**
     * Source tag passed to GameFacade.startGame when the user replays from this screen.
     */
    private val playAgainSource = "again"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_result)

        // Status bar handling is applied to the first child of the content root, which is the root
        // of the inflated layout.
        val contentView = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
        contentView?.let { StatusBarUtils.applyTo(this, it) }

        val lastFrame = intent.getStringExtra("extra_game_last_frame")
        compileResult = intent.getParcelableExtra("extra_game_compile_result")
        outputResult = intent.getParcelableExtra("extra_game_output_result")

        // The background bitmap is repeated on both axes so it fills fl_content at any size.
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.bg_game_result)
        val drawable = BitmapDrawable(resources, bitmap)
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        findViewById<FrameLayout>(R.id.fl_content).background = drawable

        // The last frame image is loaded only when the extra was supplied.
        if (lastFrame != null) {
            AppImageLoader.loader.load(findViewById<FrescoImageView>(R.id.iv_bg), lastFrame)
        }
        findViewById<ImageButton>(R.id.btn_save).setOnClickListener {
            saveVideo()
        }
        findViewById<ImageButton>(R.id.btn_play_again).setOnClickListener {
            // The last-frame file is deleted before replaying; this handler and the close handler
            // expect the extra_game_last_frame extra to be present.
            FileUtils.deleteFile(lastFrame!!)
            playAgain()
        }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            FileUtils.deleteFile(lastFrame!!)
            // Closing reports RESULT_OK, the same result the back key gives.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Hides the save and play-again buttons so neither can be tapped again while the new round
     * starts. It then restarts the game with the stored extra_game_result_id and the "again"
     * source.
     */
    private fun playAgain() {
        GameStatistics.reportPlayAgain()
        findViewById<ImageButton>(R.id.btn_play_again).visibility = View.GONE
        findViewById<ImageButton>(R.id.btn_save).visibility = View.GONE
        GameFacade.startGame(
                this,
                intent.getStringExtra("extra_game_result_id")!!,
                playAgainSource
        )
    }

    /**
     * Entry point for the save button; all the work happens in prepareAndSave.
     */
    private fun saveVideo(){
        prepareAndSave()
    }

    private fun prepareAndSave() {
        // A file already saved earlier is not compiled again; the share panel opens straight away.
        if (File(savedPath).exists()) {
            showShareDialogInternal()
            return
        }

        // Each compile writes to a fresh file name, so a failed attempt leaves no file at
        // savedPath and the next tap compiles again into a new file.
        val saveFile = createOutputFile()
        val outputPath = saveFile.absolutePath
        savedPath = outputPath

        val loadingMsg = resources.getString(R.string.game_loading_process)
        // The resource is a format string that takes the progress number; 0 is shown first with a
        // percent sign appended, and later updates use the same pattern.
        val progressMsg = String.format(loadingMsg, 0) + "%"
        loadingDialog = GameLoadingDialog.Builder.create(this,false, progressMsg)

        // A watermark is added only when the camera cache holds a watermark. Otherwise the
        // video is compiled without one.
        val extraParam = if (CameraFrameCache.getWatermark() == null) {
            // Without a cached watermark, the compile flag is false and all optional parts are
            // null.
            CompileExtraParam(outputPath, false, null, null, null)
        } else {
            // The watermark flag is set, and the cached watermark goes in as the last
            // WatermarkData argument; every other field is left empty.
            CompileExtraParam(
                outputPath, true, null,
                WatermarkData(
                    false, intArrayOf(), arrayOf(), arrayOf(), null, null,
                    CameraFrameCache.getWatermark()
                ), null
            )
        }

        // 开始合成视频
        GameFacade
            .compileVideo(
                outputResult?.concatVideoData?.videoPath!!,
                outputResult?.concatVideoData?.audioPath,
                extraParam,
                { progress ->
                    runOnUiThread {
                        // Updates are posted with runOnUiThread before touching the dialog, and
                        // the let skips them when no dialog exists.
                        loadingDialog?.let {
                            // The reported progress is shown as is, so completion shows 100%.
                            it.updateMessage(String.format(loadingMsg, progress) + "%")
                        }
                    }
                },
                { errorCode, result, _ ->
                    loadingDialog?.dismiss()
                    // A null result or a non-zero error code counts as a failure.
                    if (result == null || errorCode != 0) {
                        // On failure savedPath stays set, but no file exists there, so the next
                        // save tap goes through compiling again.
                        showToast(R.string.str_save_failed)
                    } else {
                        showToast(R.string.str_save_file_success)
                        // The scan, the report and the share panel happen only when the output
                        // file is really on disk; otherwise the user sees just the success toast.
                        if (errorCode == 0 && File(outputPath).exists()) {
                            // The media scanner broadcast with a file URI makes the new video
                            // visible to gallery apps.
                            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$outputPath"))
                            sendBroadcast(intent)
                            // Reports the facade's errorCode value, not the errorCode passed to
                            // this callback.
                            GameStatistics.reportSaveResult(GameFacade.errorCode)
                            showShareDialogInternal()
                        }
                    }
                }
            )
    }

    /**
     * Builds the share panel on first use and shows it on every call. The click handler checks
     * availability, then shares savedPath in the way the chosen type requires.
     */
    private fun showShareDialogInternal() {
        // The ViewStub is replaced once inflated, so finding it again would fail; the null check
        // keeps inflation to a single time.
        if (shareView == null) {
            shareView = findViewById<ViewStub>(R.id.rl_choose_share).inflate() as ShareView
            shareView?.setShareItemList(getShareItems())
            shareView?.setShareClickListener { shareType, shareTarget ->
                if (isFinishing) return@setShareClickListener

                if (outputResult?.concatVideoData?.videoPath.isNullOrEmpty()) return@setShareClickListener

                // Creates the volatile cache directory when it is missing, before any share target
                // runs.
                val volatileCacheDir = File(Constants.volatileCacheDir)
                //不存在创建
                if (!volatileCacheDir.exists()) {
                    volatileCacheDir.mkdirs()
                }

                if (isFinishing) return@setShareClickListener

                // TikTok is checked with app type 2 and returns silently when unavailable. Every
                // other target shows a not-found tip from getNotFoundTip.
                if (shareType == ShareType.SHARE_TYPE_TIKTOK) {
                    if (!TikTokShareTarget.isAvailableForType(
                            this,
                            2
                        )
                    ) {
                        return@setShareClickListener
                    }
                } else if (!shareTarget.isAvailable(this)) {
                    showToast(getNotFoundTip(shareType))
                    return@setShareClickListener
                }

                // Nothing is shared or reported unless the compiled file exists at savedPath.
                if (File(savedPath).exists()){
                    if (shareType == ShareType.SHARE_TYPE_AWEME || shareType == ShareType.SHARE_TYPE_TIKTOK){
                        // Aweme and TikTok receive the file with the topic from getShareTopic, an
                        // empty second text and mode set to 1.
                        shareTarget.shareVideo(ShareContent.create(
                            this,
                            savedPath,
                            getShareTopic(),
                            "",
                            null,
                            null
                        ).apply { mode = 1 })
                    }else {
                        // These three types use ShareUtils intents instead of shareTarget. The
                        // timeline type only shows the guide dialog and sends no file here.
                        if (isWeChatShare(shareType)) {
                            if (shareType == ShareType.SHARE_TYPE_WECHATTIMELINE) {
                                showExitDialogInternal()
                            } else {
                                val intent = ShareUtils.createShareIntent(shareType, savedPath)
                                startActivity(intent)
                            }
                        } else {
                            // Other targets get the title and subtitle strings, and savedPath is
                            // passed both as content and as the last argument.
                            shareTarget.shareVideo(ShareContent.create(
                                this, savedPath,
                                getString(R.string.share_video_title),
                                getString(R.string.share_video_subtitle),
                                null,
                                savedPath
                            ))
                        }
                    }

                    // Runs after every branch above, including the timeline guide dialog, and
                    // always records "success" with the type's label.
                    GameStatistics.reportShare(
                        GameFacade.errorCode,
                        "success",
                        getShareTypeLabel(
                            shareType!!
                        )
                    )
                }
            }
        }
        shareView?.show()
    }

    /**
     * Groups the types that bypass shareTarget and use ShareUtils intents or the guide dialog.
     */
    private fun isWeChatShare(shareType: ShareType): Boolean {
        return shareType == ShareType.SHARE_TYPE_WECHAT || shareType == ShareType.SHARE_TYPE_TECENTQQ || shareType == ShareType.SHARE_TYPE_WECHATTIMELINE
    }

    /**
     * The guide dialog offers to open the launcher activity of ShareUtils.mmPackage in a new task.
     * Cancelling shows a cancel toast, and both choices dismiss the dialog.
     */
    private fun showExitDialogInternal() {
        val dialog = ShareGuideDialog(this)
        dialog.setListener(object : ShareGuideListener {
            override fun onGotoApp(dialog: ShareGuideDialog) {
                dialog.dismiss()
                val intent = Intent()
                intent.action = Intent.ACTION_MAIN
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.component = ComponentName(ShareUtils.mmPackage, "com.tencent.mm.ui.LauncherUI")
                startActivity(intent)
            }

            override fun onCancel(dialog: ShareGuideDialog) {
                showToast(R.string.share_cancel)
                dialog.dismiss()
            }

            // Left empty; the other two callbacks dismiss the dialog themselves.
            override fun dismiss() {}
        })
        dialog.show()
    }

    /**
     * The when is an expression over every ShareType constant, so adding a constant requires a
     * label here before the code compiles.
     */
    private fun getShareTypeLabel(shareType: ShareType): String {
        return when (shareType) {
            ShareType.SHARE_TYPE_WECHATTIMELINE -> "share_wx_moments"
            ShareType.SHARE_TYPE_WECHAT -> "share_weixin"
            ShareType.SHARE_TYPE_QZONE -> "share_qzone"
            ShareType.SHARE_TYPE_MICROBLOG -> "share_weibo"
            ShareType.SHARE_TYPE_TECENTQQ -> "share_qq"
            ShareType.SHARE_TYPE_AWEME -> "share_douyin"
            ShareType.SHARE_TYPE_TIKTOK -> "share_tiktok"
            ShareType.SHARE_TYPE_DEFAULT -> "more"
            ShareType.SHARE_TYPE_FACEBOOK -> "share_facebook"
            ShareType.SHARE_TYPE_TWITTER -> "hare_twitte"
            ShareType.SHARE_TYPE_WHATSAPP -> "share_whatsapp"
            ShareType.SHARE_TYPE_LINE -> "share_line"
            ShareType.SHARE_TYPE_INSTAGRAM -> "share_instagram"
            ShareType.SHARE_TYPE_ZALO -> "share_zalo"
            ShareType.SHARE_TYPE_SYSTEM -> "share_system"
        }
    }

    /**
     * Builds a path under the save directory with a generated name and the .mp4 extension. Only
     * the directory is created; the file itself is written by the compile.
     */
    private fun createOutputFile(): File {
        val fileName = CommonFileUtils.createFileName()
        val directory = CommonFileUtils.getSaveDir(true)
        StringUtils2.ensureDir(directory)
        val videoPath = "$directory/$fileName.mp4"
        return File(videoPath)
    }

    /**
     * Starts from the default topic and replaces it with the topic of the effect selected for type
     * 15 when AwemeShareFacade returns a valid effect with a topic. The selected id is expected to
     * be non-null.
     */
    protected fun getShareTopic(): String {
        var defTopic = getDefaultTopic()

        val selectId = SelectedFilterStorage.getInstance()
            .getSelectedIdForType(15)!!

        val target =
            AwemeShareFacade.getInstance().getValidEffectInfo(selectId)
        if (target != null && target.topic != null) {
            defTopic = target.topic!!
        }

        // An effect whose topic is an empty string also falls back to the default.
        if (TextUtils.isEmpty(defTopic)) {
            defTopic = getDefaultTopic()
        }
        return defTopic
    }

    private fun getDefaultTopic(): String {
        return DEFAULT_TOPIC
    }

    /**
     * Chooses the toast shown when a share app is missing. Both chat types share one tip, Qzone
     * and QQ share another, and every type without a case gets the generic not-supported tip.
     */
    @StringRes
    protected fun getNotFoundTip(shareType: ShareType): Int {
        var error = R.string.str_share_not_support_tips
        when (shareType) {
            ShareType.SHARE_TYPE_WECHAT, ShareType.SHARE_TYPE_WECHATTIMELINE -> error =
                R.string.str_wx_not_found_tips
            ShareType.SHARE_TYPE_QZONE, ShareType.SHARE_TYPE_TECENTQQ -> error =
                R.string.str_qq_not_found_tips
            ShareType.SHARE_TYPE_MICROBLOG -> error = R.string.str_wb_not_found_tips
            ShareType.SHARE_TYPE_AWEME -> error = R.string.str_aweme_not_found_tips
            ShareType.SHARE_TYPE_TIKTOK -> error = R.string.str_tiktok_not_found_tips
            else -> error = R.string.str_share_not_support_tips
        }
        return error
    }

    /**
     * Shows a custom long toast, centred on screen, built from the toast_share layout.
     */
    private fun showToast(@StringRes id: Int) {
        val context = this
        val toast = ToastUtils(context)
        val view = View.inflate(context, R.layout.toast_share, null)
        val tv = view.findViewById<TextView>(R.id.tv_toast)
        tv.setText(id)
        toast.view = view
        toast.duration = Toast.LENGTH_LONG
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * The panel always uses the overseas list.
     */
    protected fun getShareItems(): List<ShareItem> {
        return buildOverseasShareItems()
    }

    private fun buildDomesticShareItems(): List<ShareItem> {
        if (shareItems == null) {
            shareItems = ArrayList()

            val targetTikTob = TikTokShareTarget()
            targetTikTob.setAppType(2)
            shareItems?.add(ShareItem(
                R.drawable.bg_share_btn_aweme,
                R.string.share_to_aweme,
                targetTikTob,
                ShareType.SHARE_TYPE_AWEME
            ))
            addShareItemByType(
                ShareItem(
                    R.drawable.bg_share_wechat,
                    R.string.share_to_wechat,
                    WechatShare(),
                    ShareType.SHARE_TYPE_WECHAT
                ),
                ShareType.SHARE_TYPE_WECHAT
            )
            addShareItemByType(
                ShareItem(
                    R.drawable.bg_share_circle,
                    R.string.share_to_moment,
                    MomentShare(),
                    ShareType.SHARE_TYPE_WECHATTIMELINE
                ),
                ShareType.SHARE_TYPE_WECHATTIMELINE
            )
            addShareItemByType(
                ShareItem(
                    R.drawable.bg_share_qq,
                    R.string.share_to_qq,
                    QqShare(),
                    ShareType.SHARE_TYPE_TECENTQQ
                ),
                ShareType.SHARE_TYPE_TECENTQQ
            )
            shareItems?.add(ShareItem(R.drawable.bg_share_qzone, R.string.share_to_qzone, QzoneShare(), ShareType.SHARE_TYPE_QZONE))
            shareItems?.add(ShareItem(R.drawable.bg_share_sina, R.string.share_to_sina, WeiboShare(), ShareType.SHARE_TYPE_MICROBLOG))
            shareItems?.add(ShareItem(R.drawable.bg_share_more, R.string.share_to_more, MoreShare(), ShareType.SHARE_TYPE_DEFAULT))
        }
        return shareItems!!
    }

    /**
     * Adds the installed apps in a fixed order and always appends More last, so the list is never
     * empty. For example, with Instagram and Line installed the list is Instagram, Line, More.
     */
    private fun buildOverseasShareItems(): List<ShareItem> {
        if (shareItems == null) {
            shareItems = ArrayList()

            // 只是判断包名，没有跳转
            addShareItemIfInstalled(
                ShareItem(
                    R.drawable.bg_share_ins,
                    R.string.str_ins,
                    InstagramShare(),
                    ShareType.SHARE_TYPE_INSTAGRAM
                ),
                "com.instagram.android"
            )
            addShareItemIfInstalled(
                ShareItem(
                    R.drawable.bg_share_facebook,
                    R.string.str_facebook,
                    FacebookShare(),
                    ShareType.SHARE_TYPE_FACEBOOK
                ),
                "com.facebook.katana"
            )
            addShareItemIfInstalled(
                ShareItem(
                    R.drawable.bg_share_twitter,
                    R.string.str_twitter,
                    TwitterShare(),
                    ShareType.SHARE_TYPE_TWITTER
                ),
                "com.twitter.android"
            )
            addShareItemIfInstalled(
                ShareItem(
                    R.drawable.bg_share_line,
                    R.string.str_line,
                    LineShare(),
                    ShareType.SHARE_TYPE_LINE
                ),
                "jp.naver.line.android"
            )
            addShareItemIfInstalled(
                ShareItem(
                    R.drawable.bg_share_whatsapp,
                    R.string.str_whatsapp,
                    WhatsappShare(),
                    ShareType.SHARE_TYPE_WHATSAPP
                ),
                "com.whatsapp"
            )
            addShareItemIfInstalled(
                ShareItem(
                    R.drawable.bg_share_zalo,
                    R.string.str_zalo,
                    ZaloShare(),
                    ShareType.SHARE_TYPE_ZALO
                ),
                "com.zing.zalo"
            )
            // More is added regardless of installed apps.
            shareItems?.add(
                ShareItem(
                    R.drawable.bg_share_more,
                    R.string.share_to_more,
                    MoreShare(),
                    ShareType.SHARE_TYPE_DEFAULT
                )
            )
        }
        return shareItems!!
    }

    /**
     * Skips apps that are not installed. In the Vietnam region Zalo is put at index 0, so with
     * Instagram and Zalo installed the list becomes Zalo, Instagram, More.
     */
    private fun addShareItemIfInstalled(shareItem: ShareItem, pkg: String) {
        if (ShareUtils.isPackageInstalled(this, pkg)) {
            // Zalo goes first when the device prefers it
            if (DeviceCompat.isVietnamRegion() && "com.zing.zalo" == pkg) {
                shareItems?.add(0, shareItem)
            } else {
                shareItems?.add(shareItem)
            }
        }
    }

    private fun addShareItemByType(shareItem: ShareItem, type: ShareType) {
        if (ShareUtils.isPackageInstalled(
                this,
                ShareUtils.getPackageForType(type)
            )
        ) {
            shareItems?.add(shareItem)
        }
    }

    /**
     * Back behaves like the close button, finishing with RESULT_OK, but leaves the last-frame file
     * in place; all other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
