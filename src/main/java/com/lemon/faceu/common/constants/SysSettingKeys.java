/*
 * Holds the string keys for the system shared preference file as public static fields. The text of
 * each key, not its Java name, identifies a stored entry. Keys mix underscore, dotted and
 * upper-case styles, and a preference key matches only the exact string. A new key therefore needs
 * a string distinct from every other here, since nothing in the class checks for repeats. Apart
 * from IsFrontFlashSupport, all are static final compile-time constants inlined into callers.
 */
package com.lemon.faceu.common.constants;

/**
 * 关于系统 sharepreference 文件存储的key
 */

public class SysSettingKeys {

    // 每日活跃时间
    public static final String DailyActiveTimeKey = "sys_daily_active_time";

    // 照片保存张数
    public static final String PictureSaveTimesKey = "sys_picture_save_times";

    // 上次展示引导评分弹窗时间
    public static final String ScoreGuideLastShowTimeKey = "sys_score_guide_last_show_time";

    // fps 开始记录时间
    public static final String FpsStartRecordTimeKey = "sys_fps_start_record_time";

    // fps 记录数
    public static final String FpsRecordCountKey = "sys_fps_record_count";

    /**
     * H5页面入口
     */
    public static final String H5EntranceJsonArrayKey = "sys_h5_entrance_json_array_string";

    //存储美妆上下滑的类型
    public static final String LastStyleSlideTypeKey = "sys_last_style_slide_type";

    // 问卷调查
    public static final String H5SurveyUrlKey = "sys_h5_survey_url_string";
    /**
     * This second key under the survey comment is separate from H5SurveyUrlKey, so the URL and the
     * icon are stored as two entries.
     */
    public static final String H5SurveyIconKey = "sys_h5_survey_icon_string";

    /**
     * mcc信息上报
     */
    public static final String MccInfoReportKey = "sys_mcc_info_report";

    /**
     * Dotted keys like this one form their own naming style. "sys.auto.save.selected" and
     * DisableAutoSaveKey's "sys.disable.auto.save" are two different entries, not one value read
     * two ways.
     */
    public static final String AutoSaveSelectedKey = "sys.auto.save.selected";

    public static final String FaceAdjustConfigDataFlagKey = "sys.face.adjust.config.data.flag";

    public static final String DisableAutoSaveKey = "sys.disable.auto.save";

    /**
     * DisableDeleteMakeupKey and DeleteMakeupFlagKey are distinct strings, so each is written and
     * read on its own.
     */
    public static final String DisableDeleteMakeupKey = "sys.disable.delete.makeup";

    public static final String DeleteMakeupFlagKey = "sys.delete.makeup.flag";

    public static final String DisablePushKey = "sys.disable.push";

    //是否开启使用镜像功能 的 flag
    public static final String MirrorSwitchFlagKey = "sys.mirror.switch.flag";

    //是否禁用卡顿监控
    public static final String DisableBlockMonitorKey = "sys.disable.block_monitor";

    //卡顿监控阈值
    public static final String BlockMonitorThresholdKey = "sys.block_monitor.threshold";

    //已选滤镜转移临时存储的标志
    public static final String SelectedFilterStorageTransferFlagKey = "sys.selected.filter.storage.transfer.flag";

    public static final String RedPointShowingKey = "sys.red.point.showing";

    // 是否做过风格的选择
    public static final String HasChooseStyleFlagKey = "sys.has.choose.style.flag";

    // Settings Data Cache
    public static final String SettingsDataCacheKey = "sys.settings.data.cache";

    // enable new preview size calc
    public static final String EnableNewPreviewSizeCalcKey = "sys_enable_new_preview_size_calc";

    // settings 中 feed 开关
    public static final String SettingsFeedOpenKey = "sys.settings.feed.open";

    // 是否禁用 完全拷贝图片句柄的 native 代码开关
    public static final String DisableNativeCopyBmpKey = "sys.disable.native.copy.bmp";

    /**
     * Unlike the other keys, this one is not final. It is not inlined, each use reads its current
     * value, and any code that reassigns it changes which entry later reads and writes use.
     */
    public static String IsFrontFlashSupport = "is_front_flash_support";

    // 设备标识
    public static final String TtSsidKey = "tt_ssid";
    // 设备标识
    public static final String TtTdidKey = "tt_tdid";
    // 设备标识
    public static final String TtIidKey = "tt_iid";

    /**
     * device imei
     */
    public static final String DeviceImeiKey = "device_IMEI";

    /**
     * Like the device-identifier keys above, this key has no "sys" prefix. The prefix is only part
     * of the string and groups nothing by itself.
     */
    public static final String DecorateShareIconTypeKey = "decorate_share_icon_type";


    // 聊天入口 - 小红点
    public static final String SysChatEntryRedDotKey = "sys_chat_entry_red_dot";

    // 聊天设置 添加水印 - 小红点
    public static final String ChatSettingWatermarkPointKey = "sys_chat_setting_watermark_point";

    // 聊天设置 用户体验改进计划 - 小红点
    public static final String ChatSettingUserExperiencePointKey = "sys_chat_setting_user_experience_point";

    /**
     * CameraSettingTipsKey and CameraCompositionKey share the "sys_camera_" start but are separate
     * entries.
     */
    public static final String CameraSettingTipsKey = "sys_camera_setting_tips";

    public static final String CameraCompositionKey = "sys_camera_composition";

    // 设置中添加水印是否点击过
    public static final String SettingWatermarkClickKey = "sys_setting_watermark_click";

    // 设置中痘痕斑点是否点击过
    public static final String SettingAcneSpotKey = "sys_setting_acne_spot";

    // 高性能机型
    public static final String IsHighModelKey = "sys_is_high_model";

    // 上次上传出错的zip包名
    public static final String UploadErrorZipKey = "sys_upload_error_zip";

    // 缓存gpu信息的key
    public static final String CacheGpuInfoKey = "sys.cache.gpuinfo";

    /**
     * 关闭高质量拍照
     */
    public static final String HqTakePictureCloseKey = "sys.hqtakepicture.close";

    /**
     * 关闭本地h5
     */
    public static final String LocalH5CloseKey = "sys.local.h5.close";

    /**
     * yuv 打开状态
     */
    public static final String PictureYuvOpenKey = "sys.picture.yuv.OPEN";

    /**
     * 是否已经评过分
     */
    public static final String AlreadyScoredKey = "sys_already_scored";
    /**
     * 评分引导取消次数
     */
    public static final String ScoreGuideCancelTimesKey = "sys_score_guide_cancel_times";

    // key 背景模糊密度保持
    public static final String UserBgBlurDensityKey = "USER_BG_BLUR_DENSITY";

    // key 判断用户是否首次使用背景模糊
    public static final String UserIsFirstUseBgBlurKey = "USER_IS_FIRST_USE_BG_BLUR";

    /**
     * key 拍照耗时超标次数
     */
    public static final String TakePicCostOverProofCountKey = "sys.take.pic.cost.over.proof.count";

    /**
     * 在 takepic 之前是否应该更新 image
     */
    public static final String ShouldUpdateImageBeforeTakePicKey = "sys.should.update.image.before.take.pic";

    /**
     * 笔刷资源分类
     */
    public static final String BrushCategoryStringKey = "sys.brush.category.string";

    /**
     * 笔刷资源
     */
    public static final String BrushResourcesStringKey = "sys.brush_resources.string";

    /**
     * 笔刷资源需要强制更新
     */
    public static final String NeedForceUpdateBrushResourcesKey = "sys.need.force.update.brush.resources";

    /**
     * 在相机页面显示意见反馈小红点
     */
    public static final String UsersFeedbackRedPointCameraKey = "users_feedback_red_point_camera";

    /**
     * 在设置页面显示意见反馈小红点
     */
    public static final String UsersFeedbackRedPointSettingKey = "users_feedback_red_point_setting";

    /**
     * 是否是第一次点击 pose game
     */
    public static final String UsersIsFirstClickPoseGameKey = "users_is_first_click_pose_game";

    /**
     * 是否首次显示 pose game 按钮
     */
    public static final String UsersIsFirstShowPoseGameButtonKey = "users_is_first_show_pose_game_button";

    /**
     * 是否第一次展示 pose game banner入口
     */
    public static final String UsersIsFirstShowPoseGameBannerEntranceKey = "users_is_first_show_pose_game_banner_entrance";

    /**
     * cut same 入口是否已经点击过了
     */
    public static final String UsersIsClickCutSameTypeKey = "users_is_click_cut_same_type";

    /**
     * 强制使用的相机API类型
     */
    public static final String ForceUseCameraTypeKey = "force_use_camera_type";

    /**
     * 强制使用的surfacetexture状态
     */
    public static final String ForceUseSurfaceTextureStatusKey = "force_use_surfacetexture_status";

    /**
     * 上次展示品牌提示的日期
     */
    public static final String DayOfShowBrandTipKey = "DAY_OF_SHOW_BRAND_TIP";

    /**
     * 上次展示品牌提示的信息
     */
    public static final String BrandTipLastShowInfoKey = "BRAND_TIP_LAST_SHOW_INFO";

    // 记录上次品牌提示展示的id
    public static final String BrandTipLastShowIdKey = "BRAND_TIP_LAST_SHOW_ID";

    /**
     * Plain lower-case key without the "sys" prefix, compared as the exact text
     * "is_user_just_agree_private".
     */
    public static final String IsUserJustAgreePrivateKey = "is_user_just_agree_private";

    /**
     * 上传失败日志列表
     */
    public static final String SysUploaderFailLogListKey = "sys_uploader_fail_log_list";

    /**
     * 是否永久拒绝录音权限
     */
    public static final String PermissionNeverShowRecordAudioKey = "permission_never_show_record_audio";

    /**
     * 最后一次活跃时间
     */
    public static final String SettingsLastActiveKey = "settings_last_active";

    /**
     * AD tracker config
     */
    public static final String SysAdTrackerConfigKey = "sys_ad_tracker_config";

    /**
     * shortcut update key
     */
    public static final String ShortcutUpdateKey = "shortcut_update";

    /**
     * Upper-case strings such as "USER_HAD_SHOWED_HDFACE_TIP" differ from their lower-case forms,
     * because keys are compared exactly.
     */
    public static final String UserHadShowedHdFaceTipKey = "USER_HAD_SHOWED_HDFACE_TIP";
    public static final String UserHadShowedCutSameTipKey = "USER_HAD_SHOWED_CUT_SAME_TIP";

    public static final String SettingsFirstClickDiscoverKey = "sys.settings.first.click.discover";

    /**
     * 液化提示是否展示过
     */
    public static final String LiquifyTipsShowFlagKey = "sys.liquify.tips.show.flag";

    /**
     * 进入液化时的提示标志
     */
    public static final String EnterLiquifyTipsFlagKey = "sys.enter.liquify.tips.flag";

    /**
     * 滤镜浓度实验
     */
    public static final String FilterStrengthExperimentKey = "sys.filter.strength.experiment";

    /**
     * Check pose 的 tips 是否展示过了
     */
    public static final String HasCheckPoseTipsFlagKey = "sys.has.check.pose.tips.flag";

    // 是否是第一次开启美颜面板
    public static final String FirstBeautyPanelOpenKey = "sys_first_beauty_panel_open";

    /**
     * This key and RejectedFilmRandomValueTwoKey below differ only by the ".two" suffix, so each
     * holds its own value.
     */
    public static final String RejectedFilmRandomValueKey = "sys.rejected.film.random.value";

    /**
     * 拒绝修图张数随机值
     */
    public static final String RejectedFilmRandomValueTwoKey = "sys.rejected.film.random.value.two";

    /**
     * The gallery and decorate show flags use separate keys, so writing one leaves the other
     * unchanged.
     */
    public static final String GalleryRejectedFilmShowFlagKey = "sys.gallery.rejected.film.show.flag";

    public static final String DecorateRejectedFilmShowFlagKey = "sys.decorate.rejected.film.show.flag";

    public static final String LocationInfoCacheKey = "sys_location_info_cache";

    /**
     * Front and back field-of-view values are kept under two keys, one per side named in the
     * constant.
     */
    public static final String FieldOfViewFrontKey = "sys.field.of.view.front";

    public static final String FieldOfViewBackKey = "sys.field.of.view.back";

    /**
     * 拒绝修图张数随机值
     */
    public static final String RejectedFilmV3RandomValueKey = "sys.rejected.film.v3.random.value";

    /**
     * The v3 keys carry ".v3" in their strings, so they never read values stored under the earlier
     * rejected-film keys.
     */
    public static final String GalleryRejectedFilmV3ShowFlagKey = "sys.gallery.rejected.film.v3.show.flag";

    /**
     * 是否显示过视频召回弹窗
     */
    public static final String UserInfoHasShowVideoRecallTipKey = "USER_INFO_HAS_SHOW_VIDEO_RECALL_TIP";

    /**
     * The show count and the last date are stored as separate entries, so each must be written on
     * its own.
     */
    public static final String SoftUpdateShowCountKey = "sys.soft.update.show.count";

    public static final String SoftUpdateLastDateKey = "sys.soft.update.last.date";

    /**
     * 用户是否提交过反馈
     */
    public static final String UserInfoHasSubmitFeedbackKey = "USER_INFO_HAS_SUBMIT_FEEDBACK";

    /**
     * 是否清除旧的特效数据
     */
    public final static String ClearOlderEffectKey = "sys.clear.older.effect";

    /**
     * The "_293" suffix on the next key makes it a separate entry from this one, so a value saved
     * under one is not seen under the other.
     */
    public static final String UserInfoHasChooseLegalKey = "USER_INFO_HAS_CHOOSE_LEGAL";

    public static final String UserInfoHasChooseLegal293Key = "USER_INFO_HAS_CHOOSE_LEGAL_293";

    public static final String UserLegalDialogVersionKey = "USER_LEGAL_DIALOG_VERSION";

    // 记录vip引导次数
    public final static String UserVipGuideCountKey = "USER_VIP_GUIDE_COUNT";

    /**
     * A dotted lower-case key, while the vip guide key above is upper-case. Both are exact strings
     * and never match each other.
     */
    public final static String UserAdVipRecommendDialogKey = "user.ad.vip.recommend.dialog";

    public final static String IsAlreadyShowGoToVegaDialogKey = "is_already_show_go_to_vega_dialog";
}
