/*
 * Central store of values shared across the app: numeric codes, string keys for intents,
 * preferences and share parameters, process and activity class names, and file-system paths. Many
 * members are compile-time constants that the compiler copies into each caller. The path fields
 * are instead built when the class is first initialized, starting from the storage root returned
 * by StorageUtils.getSDPath() and chaining through sdcardAppDataDir and beautyDir. A static block
 * near the end derives versionCode from a dotted version string and sets fsResDir, so the textual
 * order of the static fields and that block matters. A few fields are not final and can be
 * reassigned at runtime.
 */
package com.lemon.faceu.common.constants;

import android.os.Environment;

import com.lemon.faceu.common.diff.AppConfig;
import com.lm.components.utils.StorageUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Static initializers here run once, in textual order, the first time a non-constant member is
 * read. That run includes the storage lookup and the version check, so a failure in either leaves
 * the whole class unusable for the rest of the process.
 */
public class Constants {
    /**
     * Primitive and String constants like this one are inlined into callers at compile time, so
     * changing a value needs every caller recompiled, not just this class.
     */
    public static final int FALSE = 0;
    public static final int MAX_TEXT_LENGTH = 5000;
    /**
     * Compile-time constant that also forms part of sdcardAppDataDir further down.
     * PackageNames.packageName holds the same literal separately, so the two must be kept equal by
     * hand.
     */
    public static final String PACKAGE_NAME = "com.garreza.camera.plus.makeup.photo.sweetcamera";
    public static final int TRUE = 1;
    public static final String videoTmpDir = "video_tmp";
    public static final String strangerDataFile = "stranger.dat";
    public static final String paramsDirSuffix = "/params";
    public static final String traceUrl = "http://trace.example/Un9v/";

    public static final String cacheFileSuffix = ".cach";
    public static final String thumbFileSuffix = ".thumb";
    /**
     * Each chat id on this and the next lines ends with userSuffix, so a check for that suffix
     * matches every one of them.
     */
    public static final String userChatId = "10000@user";
    public static final String userChatIdSmall = "5000@user";
    public static final String userSuffix = "@user";
    public static final String massSuffix = "@mass";

    /* ------服务名称------- */
    public static final String scannerName = "scanner";
    public static final String getuiName = "getui";
    public static final String cameraName = "camera";

    public static final String strangerTag = "STRAN";

    /**
     * Because this is a constant false, callers branch on a value fixed at compile time. Flipping
     * it has no effect on a caller until that caller is recompiled.
     */
    public static final boolean featureDisabled = false;
    public static final int zeroCode = 0;
    public static final int oneCode = 1;
    public static final int twoCode = 2;
    /**
     * Holds the same value as zeroCode, so the two cannot both be case labels in one switch.
     */
    public static final int zeroCodeAlt = 0; // Duplicate of zeroCode
    public static final String scanFileAction = "com.lemon.faceu.action.scan_file";
    public static final String scanFileKey = "com.lemon.faceu.action.scan_file_key";
    /**
     * Equals 1 << 10.
     */
    public static final int bufferSize1k = 1024;
    public static final int code1 = 1;
    public static final int code2 = 2;
    public static final int code3 = 3;
    public static final int code4 = 4;
    public static final int code5 = 5;
    public static final int code6 = 6;
    public static final int code7 = 7;
    public static final int code8 = 8;
    public static final int code9 = 9;
    public static final int code10 = 10;
    public static final int code11 = 11;
    public static final int code12 = 12;

    public static final String userChatIdTwo = "10002@user";

    public static final String customerServiceName = "FaceU客服";
    public static final String flogSuffix = ".flog";

    public static final String xlogSuffix = ".xlog";
    public static final String logcatSuffix = ".logcat";
    public static final String fuPrefix = "Fu";

    /**
     * Blank final with no initializer. Java requires it to be assigned exactly once before class
     * initialization ends, and the static block below does that.
     */
    public static final String fsResDir;

    public static final String diamond2020OfflineDir = "diamond2020_weboffline";
    public static final String diamondDownloadDir = "diamond_download";
    public static final String diamondPreDownloadDir = "diamond_pre_download";
    public static final String diamondGameDir = "diamond_game";
    public static final String diamondDir = "diamond";

    public static final String diamondPicDir = "diamond_pic";
    public static final String qiWatermarkDir = "qi_watermark";
    public static final String redPacketRainDir = "red_packet_rain";

    public static final String subcoreAppDir = "subcoreapp";
    public static final String subcoreRongcloudDir = "subcorerongcloud";
    public static final String subcoreExternalShareDir = "subcoreexternalshare";
    public static final String subcoreScannerDir = "subcorescanner";

    public static final String subcoreTingyunDir = "subcoretingyun";
    public static final String subcoreCameraDir = "subcorecamera";
    public static final String subcoreEffectDir = "subcoreeffect";
    public static final String subcorePermissionDir = "subcorepermission";
    public static final String subcorePullUserDataDir = "subcore_pull_user_data";

    public static final String rongcloudDir = "rongcloud";
    public static final String externalShareDir = "externalshare";

    /**
     * Interface fields are implicitly public, static and final. Every nested interface in this
     * class is therefore a namespace of constants, and none has methods to implement.
     */
    public interface StateCodes {
        int noneValue = -1;
        int zeroValue = 0;
        int oneValue = 1;
        int threeValue = 3;
    } // interface StateCodes

    public interface ErrorCodes {
        int errorCodeA = 10221;
        int errorCodeB = 10222;
    } // interface ErrorCodes

    public interface PageSources {
        String personPageKey = "person_page";
        String sessionListKey = "session_list";
        String otherKey = "other";
        String pushKey = "push";
        String fastChatKey = "fast_chat";
        String pictureEditKey = "pictrue_edite";
        String videoEditKey = "video_edite";
        String friendInteractiveKey = "friend_interactive";
        String viopPageKey = "viop_page";
    } // interface PageSources

    /**
     * Values start at 1, so code that uses them as array indexes must subtract one.
     */
    public interface StepIndex {
        int stepOne = 1;
        int stepTwo = 2;
        int stepThree = 3;
    } // interface StepIndex

    public interface BeautyPrefKeys {
        String beautyReportDebugKey = "beauty_pref_key_enable_report_debug";
        String beautyOpenTestSettingsKey = "beauty_pref_open_test_settings";
        String beautyOpenTestUetoolsKey = "beauty_pref_open_test_uetools";
        String httpSignVersionKey = "key_http_header_sign_version";
    } // interface BeautyPrefKeys

    public interface ThreeModes {
        int modeNone = 0;
        int modeTwo = 2;
        int modeOne = 1;
    } // interface ThreeModes

    public interface ShareChannels {
        String qqName = "qq";
        String qzoneName = "qzone";
        String wechatName = "wechat";
        String circleName = "circle";
        String weiboName = "weibo";
        String weiboAttentionName = "attention.weibo";
        String moreName = "more";
    } // interface ShareChannels

    public interface ShareParams {
        String shareUrlKey = "share_url";
        String shareTypeKey = "share_type";
        String platformKey = "platform";
        String shareContentKey = "share_content";
        String shareTitleKey = "share_title";
        String shareSubtitleKey = "share_subtitle";
        String sharePrevCoverKey = "share_prev_cover";
        String showFailedTipKey = "show_failed_tip";
        String fromH5Key = "from_h5";
    } // interface ShareParams

    public interface BinaryFlags {
        int flagOff = 0;
        int flagOn = 1;
    } // interface BinaryFlags

    public interface DeepLinkParams {
        String DEEP_LINK = "deep_link";
        String CHANNEL = "channel";
        String extraStrKey = "extra_str";
        String postBackKey = "post_back";
        String isPushKey = "is_push";
        String openUrlKey = "open_url";
    } // interface DeepLinkParams

    /**
     * The two process names are the package name followed by a colon and a suffix. This is the
     * form Android uses for private processes declared with a leading colon, and the full string
     * is what the process name is compared against.
     */
    public interface PackageNames {
        String packageName = "com.garreza.camera.plus.makeup.photo.sweetcamera";
        String pushServicePackage = "com.garreza.camera.plus.makeup.photo.sweetcamera:pushservice";
        String pushPackage = "com.garreza.camera.plus.makeup.photo.sweetcamera:push";
    } // interface PackageNames

    /**
     * The overflow text is the cap value followed by a plus sign. Raising maxBadgeCount without
     * also changing badgeOverflowText would make the two disagree.
     */
    public interface PagingConstants {
        int PAGE_SIZE = 20;
        int maxBadgeCount = 99;
        String badgeOverflowText = "99+";
    } // interface PagingConstants

    /**
     * These are plain strings, not Class references. Renaming or moving one of the named classes
     * does not update them, and any lookup by name then fails only at runtime.
     */
    public interface ActivityClassNames {
        String webJsActivityClass = "com.garreza.beautyplus.open.web.webjs.WebJSActivity";
        String waterMarkActivityClass = "com.garreza.beautyplus.activity.WaterMarkActivity";
        String configGalleryPathActivityClass = "com.garreza.beautyplus.activity.open.ConfigGalleryPathActivity";
        String galleryEntryUiClass = "com.garreza.beautyplus.open.GalleryEntryUI";
        String gorgeousCommandActivityClass = "com.gorgeous.lite.activity.command";
        String fansListActivityClass = "com.garreza.beautyplus.activity.userlist.fanslist.FansUserListActivity";
        String homePageActivityClass = "com.lemon.faceu.MyHomePageActivity";
        String chatSessionActivityClass = "com.lemon.faceu.ChatSessionActivity";
        String loadingPageActivityClass = "com.garreza.beautyplus.login.LoadingPageActivity";
    } // interface ActivityClassNames

    /**
     * Typed as short, so they can be passed where a short is expected without a cast. All the
     * values fit well inside the short range of -32768 to 32767.
     */
    public interface ShortCodes {
        short code130 = 130;
        short code131 = 131;
        short code132 = 132;
        short code133 = 133;
        short code134 = 134;
        short code135 = 135;
        short code137 = 137;
    } // interface ShortCodes

    public interface PushParams {
        String pushPassThroughMsgKey = "push_pass_through_msg";
        int passThroughFlagOne = 1;
        int passThroughFlagTwo = 2;
    } // interface PushParams

    public interface StatusCodes {
        int status201 = 201;
        int status202 = 202;
        int status203 = 203;
        int status204 = 204;
        int status205 = 205;
        int status206 = 206;
    } // interface StatusCodes

    /**
     * Typed long and written with an L suffix, so comparisons against long ids need no widening.
     * Declaration order is not numeric, but each value is distinct, so all of them can serve as
     * case labels together.
     */
    public interface EventCodes {
        long eventCode90003 = 90003L;
        long eventCode90004 = 90004L;
        long eventCode90005 = 90005L;
        long eventCode90006 = 90006L;
        long eventCode90007 = 90007L;
        long eventCode90008 = 90008L;
        long eventCode90009 = 90009L;
        long eventCode90010 = 90010L;
        long eventCode90011 = 90011L;
        long eventCode90012 = 90012L;
        long eventCode90013 = 90013L;
        long eventCode90014 = 90014L;
        long eventCode90015 = 90015L;
        long eventCode90016 = 90016L;
        long eventCode90017 = 90017L;
        long eventCode900018 = 900018L;
        long eventCode81001 = 81001L;
        long eventCode8000222 = 8000222L;
        long eventCode90020 = 90020L;
        long eventCode90021 = 90021L;
        long eventCode90022 = 90022L;
        long eventCode90023 = 90023L;
        long eventCode90024 = 90024L;
        long eventCode90025 = 90025L;
        long eventCode90000 = 90000L;
        long eventCode90026 = 90026L;
        long eventCode90001 = 90001L;
        long eventCode90002 = 90002L;
        long eventCode90027 = 90027L;
        long eventCode90028 = 90028L;
        long eventCode90029 = 90029L;
        long eventCode90030 = 90030L;
        long eventCode90031 = 90031L;
        long eventCode90032 = 90032L;
        long eventCode90033 = 90033L;
        long eventCode90034 = 90034L;
        long eventCode90036 = 90036L;
    } // interface EventCodes

    public interface ServiceNames {
        String ACCOUNT_SERVICE = "account_service";
        String jobServiceName = "job_service";
        String jobToutiaoPushSdkName = "job_toutiao_push_sdk";
    } // interface ServiceNames

    public interface EnterCases {
        String enterCaseKey = "enter_case";
        String defaultCase = "default";
        String pushCase = "push";
        String deeplinkCase = "deeplink";
    } // interface EnterCases

    public interface RedPointKeys {
        String redPointUserCallKey = "android_redpoint_user_call";
        int redPointOne = 1;
        int redPointTwo = 2;
    } // interface RedPointKeys

    public interface TwoStates {
        int stateOne = 1;
        int stateTwo = 2;
    } // interface TwoStates

    /**
     * The two fields describe the same span in different units: 21600 seconds times 1000 gives
     * 21600000 milliseconds, which is six hours. Changing one without the other makes them
     * disagree.
     */
    public interface TimeoutConstants {
        long timeoutMillis = 21600000L;
        long timeoutSeconds = 21600L;
    } // interface TimeoutConstants

    public interface ZeroBasedOptions {
        int optZero = 0;
        int optOne = 1;
        int optTwo = 2;
    } // interface ZeroBasedOptions

    public interface NumOptions {
        int numValueTwo = 2;
        int numValueOne = 1;
        int numValueFour = 4;
        int numValueFive = 5;
    } // interface NumOptions

    public interface LaunchCases {
        String loginPageCase = "login_page";
        String otherCase = "other";
        String launchCaseKey = "launch_case";
        String launchAppCase = "launch_app";
        String videoEditPageCase = "video_edit_page";
        String pictureEditPageCase = "picture_edit_page";
    } // interface LaunchCases

    public interface CameraSources {
        String CAMERA = "camera";
        String importAlbumSource = "import_album";
    } // interface CameraSources

    public interface ChattingPage {
        String openChattingPageKey = "open_chatting_page";
        int chattingOne = 1;
        int chattingZero = 0;
    } // interface ChattingPage

    public interface ToggleValues {
        int toggleOne = 1;
        int toggleZero = 0;
    } // interface ToggleValues

    public interface BoolIndex {
        int boolZero = 0;
        int boolOne = 1;
    } // interface BoolIndex

    /**
     * These values are Strings, so compare them with equals(). A string parsed or read at runtime
     * is a different object from these interned literals, and == would be false even when the text
     * matches.
     */
    public interface DigitStrings {
        String digitZero = "0";
        String digitOne = "1";
        String digitTwo = "2";
    } // interface DigitStrings

    public interface ErrorCodes4xxx {
        int errorCode40001 = 40001;
        int errorCode42001 = 42001;
        int errorCode44001 = 44001;
        int errorCode46001 = 46001;
        int errorCode47001 = 47001;
        int errorCode48001 = 48001;
        int errorCode49001 = 49001;
    } // interface ErrorCodes4xxx

    /**
     * Declared out of numeric order, but each value is distinct. Look up a code by its value, not
     * by its position in the list.
     */
    public interface TypeCodes {
        int type3 = 3;
        int type4 = 4;
        int type5 = 5;
        int type6 = 6;
        int type7 = 7;
        int type8 = 8;
        int type9 = 9;
        int type13 = 13;
        int type14 = 14;
        int type15 = 15;
        int type17 = 17;
        int type18 = 18;
        int type20 = 20;
        int type10 = 10;
        int type19 = 19;
        int type30 = 30;
        int type23 = 23;
    }

    public interface KindCodes {
        int kind3 = 3;
        int kind1 = 1;
        int kind2 = 2;
        int kind4 = 4;
        int kind10 = 10;
        int kind11 = 11;
        int kind40000 = 40000;
        int kind42000 = 42000;
        int kind44000 = 44000;
        int kind46000 = 46000;
        int kind47000 = 47000;
        int kind48000 = 48000;
        int kind49000 = 49000;
    }

    /**
     * SOURCE retention means the compiler discards this annotation. It cannot be read through
     * reflection and only marks source for tools and readers. The same holds for the other empty
     * annotation types in this class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnCameraRatio {
    }

    /**
     * The values run 0 to 3 without gaps, so they can index a four-element array directly.
     */
    public interface ScreenRatios {
        int FULL_SCREEN = 0;
        int WIDE_SCREEN = 1;
        int SQUARE_SCRREN = 2;
        int RECTANGLE_SCREEN = 3;
    }

    /**
     * Holds exactly the same values as MaskModes2, so a value from either interface compares equal
     * to the one at the same position in the other.
     */
    public interface MaskModes {
        int DEFAULT = 0;
        int modeOne = 1;
        int modeTwo = 2;
        int ALL = 3;
    } // interface MaskModes

    public interface NegativeFlags {
        int noneValue = -1;
        int valueZero = 0;
        int valueFour = 4;
    } // interface NegativeFlags

    @Retention(RetentionPolicy.SOURCE)
    public @interface NotationClockwiseDirection {
    }

    public interface DirectionCodes {
        int dirZero = 0;
        int dirOne = 1;
        int dirTwo = 2;
        int dirThree = 3;
    } // interface DirectionCodes

    public interface StatusValues {
        int STATUS_NORMAL = 0;
        int statusOne = 1;
        int statusTwo = 2;
        int statusThree = 3;
        int statusFour = 4;
    } // interface StatusValues

    public interface BinaryStates {
        int stateZero = 0;
        int stateOne = 1;
    } // interface BinaryStates

    @Retention(RetentionPolicy.SOURCE)
    public @interface GenderAnnotation {
    }

    public interface MaskModes2 {
        int DEFAULT = 0;
        int choiceOne = 1;
        int choiceTwo = 2;
        int ALL = 3;
    } // interface MaskModes2

    @Retention(RetentionPolicy.SOURCE)
    public @interface UniqueRequestCode {
    }

    public interface LogKeys {
        String manualLogKey = "manuallog";
        String dmpFileKey = "dmpfile";
    } // interface LogKeys

    public interface HighEndTags {
        String highEndPhoneKey = "highend_phone";
        String dmpUploadKey = "dmpupload";
    } // interface HighEndTags

    public interface LevelCodes {
        int NONE = -1;
        int levelOne = 1;
        int levelTwo = 2;
    } // interface LevelCodes

    public interface InvalidStates {
        int INVALID = -1;
        int invalidZero = 0;
        int invalidOne = 1;
        int invalidTwo = 2;
    } // interface InvalidStates

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnSessionTalkerType {
    }

    /**
     * noNetwork and unknownNetwork are both 0, MOBILE equals netType1, and WIFI equals netType2.
     * Code cannot tell these pairs apart, and a switch cannot list both members of a pair as case
     * labels.
     */
    public interface NetworkTypes {
        int INVALID = -1;
        int noNetwork = 0;
        int unknownNetwork = 0;
        int MOBILE = 1;
        int WIFI = 2;
        int netType1 = 1;
        int netType2 = 2;
        int netType3 = 3;
        int netType4 = 4;
        int netType5 = 5;
    } // interface NetworkTypes

    /**
     * ADD, DELETE and MODIFY take 0, 1 and 2 in order, and changeOther takes the next value, 3.
     */
    public interface ChangeOps {
        int ADD = 0;
        int DELETE = 1;
        int MODIFY = 2;
        int changeOther = 3;
    } // interface ChangeOps

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnChangeType {
    }

    /**
     * Packed ARGB ints whose top byte 0xff means fully opaque. A hex literal above
     * Integer.MAX_VALUE is still a valid int, so colorWhite is -1 as a signed int and colorBlack
     * is -16777216.
     */
    public interface ColorValues {
        int colorValue1 = 0xff32dac3;
        int colorWhite = 0xffffffff;
        int colorValue3 = 0xff11ca9d;
        int colorValue4 = 0xff1cdcad;
        int colorValue5 = 0xffff8453;
        int colorBlack = 0xff000000;
    } // interface ColorValues

    /**
     * Each key shares the mainactivity: prefix, which keeps these keys apart from the unprefixed
     * intent keys in IntentExtraKeys.
     */
    public interface MainActivityKeys {
        String mainActivityKeySwitch = "mainactivity:switch";
        String mainActivityKeyKickoff = "mainactivity:kickoff";
        String mainActivityKeyKickoffReason = "mainactivity:kickoffreason";
        String mainActivityKeyUpgrade = "mainactivity:upgrade";
    } // interface MainActivityKeys

    public interface ShareUrls {
        /**
         * Unlike its neighbours, this is not a compile-time constant.
         * AppConfig.getScheme() runs when ShareUrls is first initialized, and callers
         * read the field at runtime. The literal fields below are inlined into callers, so reading
         * them does not trigger that call.
         */
        String schemeValue = AppConfig.getScheme();

        /**
         * Equals schemeName followed by "://", but the two are separate literals, so changing the
         * scheme means editing both.
         */
        String schemeUri = "snssdk150121://";
        String schemeName = "snssdk150121";
        String snssdk10001Scheme = "snssdk10001";
        String webHost = "web";
        String jumpToBrowserHost = "jumptobrowser";
        String mainHost = "main";
        String sharePath = "/share";
    } // interface ShareUrls

    public interface ActionKeys {
        String actionKey = "action";
        String addFriendAction = "addfriend";
    } // interface ActionKeys

    public interface ToggleTwo {
        int toggleZero = 0;
        int toggleOne = 1;
    }

    public interface FiveLevels {
        int levelZero = 0;
        int levelOne = 1;
        int levelTwo = 2;
        int levelThree = 3;
        int levelFour = 4;
    }

    /**
     * The string literals, not the field names, are what gets stored in and read from extras.
     * Editing a literal breaks any sender, receiver or saved data that uses the old text, even if
     * the field name stays the same. pushPassThroughMsgIntentKey holds the same text as
     * PushParams.pushPassThroughMsgKey.
     */
    public interface IntentExtraKeys {
        String EFFECT_NAME = "effect_name";
        String EXTRA_DATA = "extra_data";
        String VIDEO_PATH = "video_path";
        String TEXT = "text";
        String CLASS = "class";
        String DOWNLOAD_URL = "downloadurl";
        String uidKey = "uid";
        String filePathKey = "file_path";
        String entryKey = "entry";
        String talkerIdKey = "talkerId";
        String faceuIdKey = "faceuId";
        String clearTokenKey = "cleartoken";
        String picUrlKey = "pic_url";
        String uriCmdActionKey = "uri_cmd_action";
        String uriCmdFullKey = "uri_cmd_full";
        String sexKey = "sex";
        String nicknameKey = "nickname";
        String sessionListScrollToTopKey = "session_list_scroll_to_top";
        String reportShareInPaintingKey = "report_share_in_paiting_page";
        String upgradeArgKey = "upgrade_arg";
        String upgradeInstallPathKey = "upgrade_install_path";
        String upgradeInstallMd5Key = "upgrade_install_md5";
        String urlKey = "url";
        String upgradeMsgNoTipsKey = "upgrade_msg_show_no_tips";
        String pushPassThroughMsgIntentKey = "push_pass_through_msg";
        String msgIdKey = "msg_id";
        String fromNotificationKey = "from_notification";
        String messageFromKey = "message_from";
        String postBackCamelKey = "postBack";
        String snsPublishFilePathKey = "sns_publish_file_path";
        String appInvalidNotifyKey = "app_invalid_notify";
        String appUpgradeTypeKey = "app_upgrade_type";
        String followTagKey = "follow_tag";
        String cameraTypeViewCurPositionKey = "camera_type_view_cur_position";
        String webJsPageUrlKey = "web_js_activity_arg_page_url";
        String webJsProjectNameKey = "web_js_project_name";
        String cameraBgViewTopMarginKey = "camera_bg_view_top_margin";
        String cameraBgViewBottomMarginKey = "camera_bg_view_bottom_margin";
        String styleIdKey = "style_id";
        String webJsHasFeedbackKey = "web_js_activity_arg_has_feedback";
        String pictureInfoKey = "picture_info";
        String videoInfoKey = "video_info";
        String brushEnterFromKey = "brush_enter_from";
        String brushResourceIdKey = "brush_resource_id";
        String audioPathKey = "audio_path";
        String videoLoopKey = "video_loop";
        String isSilentKey = "is_silent";
        String mixAudioKey = "mix_audio";
        String hideStatusBarKey = "hide_status_bar";
        String figureKey = "figure";
        String phoneDirectionKey = "phoneDirection";
        String phoneOrigDegreesKey = "phoneOrigDegress";
        String fragmentTransitAnimEnterKey = "fragment_transit_anim_enter";
        String fragmentTransitAnimExitKey = "fragment_transit_anim_exit";
        String fragmentTransitAnimPopExitKey = "fragment_transit_anim_pop_exit";
        String fragmentTransitAnimPopEnterKey = "fragment_transit_anim_pop_enter";
        String jumpIntentOnFinishKey = "jump_intent_on_finsih";
        String isVideoSaveKey = "is_video_save";
        String isVideoShareKey = "is_video_share";
        String cameraRatioKey = "camera_ratio";
        String isAlignTopKey = "is_align_top";
        String dontFitCameraRatioKey = "dont_fit_camera_ratio";
        String contentRatioKey = "content_ratio";
        String faceScaleKey = "face_scale";
        String isLongVideoKey = "is_long_video";
        String decorateTypeKey = "decorate_type";
        String videoDurationKey = "video_duration";
        String videoDurationMillisKey = "video_duration_millis";
        String isFromStartEventKey = "is_from_start_event";
        String reportCollectionJsonKey = "report_collection_json";
        String isEffectAutotestKey = "is_effect_autotest";
        String shortcutNameKey = "key_shortcut_name";
    } // interface IntentExtraKeys

    public interface TimeKeys {
        String timeKey = "Time";
    } // interface TimeKeys

    /**
     * KEY names the extra, and Default and introFromOne are the values stored under it. The same
     * pattern is used by DecorateKeys and SendTypeKeys below.
     */
    public interface RecordIntroKeys {
        String KEY = "record_intro_from";
        int Default = 0;
        int introFromOne = 1;
    }

    public interface DecorateKeys {
        String KEY = "from_where_to_decorate";
        int decorateZero = 0;
        int decorateOne = 1;
    } // interface DecorateKeys

    public interface FourLevels {
        int Default = 0;
        int levelOne = 1;
        int levelTwo = 2;
        int levelThree = 3;
    } // interface FourLevels

    /**
     * sendTypeNone is -1, which lies outside the non-negative types, so a reader can use it as the
     * fallback when the extra is absent.
     */
    public interface SendTypeKeys {
        String KEY = "send_type";
        int sendTypeNone = -1;
        int sendTypeZero = 0;
        int sendTypeOne = 1;
    } // interface SendTypeKeys

    public interface TwoFlags {
        int flagZero = 0;
        int flagOne = 1;
    } // interface TwoFlags

    public interface EightTypes {
        int typeZero = 0;
        int typeOne = 1;
        int typeTwo = 2;
        int typeThree = 3;
        int type100 = 100;
        int type101 = 101;
        int type1000 = 1000;
    } // interface EightTypes

    public interface ResultCodes {
        int resultNeg1000 = -1000;
        int result10000 = 10000;
        int result10002 = 10002;
        int result10001 = 10001;
        int result10004 = 10004;
        int result20001 = 20001;
    } // interface ResultCodes

    public interface OneState {
        int oneState = 1;
    } // interface OneState

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnMsgType {
    }

    /**
     * INVALID is -1 and the real types are non-negative. The list is not in numeric order, but
     * each value is distinct, so all of them can be case labels in one switch.
     */
    public interface MessageTypes {
        int INVALID = -1;
        int TEXT = 0;
        int typeOne = 1;
        int type20 = 20;
        int type21 = 21;
        int type30 = 30;
        int type50 = 50;
        int type100 = 100;
        int type200 = 200;
        int type300 = 300;
        int type500 = 500;
        int type600 = 600;
        int type800 = 800;
        int type1100 = 1100;
        int type2000 = 2000;
        int type3000 = 3000;
        int type4000 = 4000;
        int type5000 = 5000;
        int type700 = 700;
    } // interface MessageTypes

    public interface CountryCodes {
        String countryCodeCn = "CN";
    } // interface CountryCodes

    public interface LanguageCodes {
        String langZh = "zh";
        String langEn = "en";
    } // interface LanguageCodes

    public static final String videoTakeHabitPromptKey = "video_take_habit_develop_prompt";
    public static final String multiVideoTakeGridPosKey = "multi_video_take_grid_pos";
    public static final String lowEndOptimizeKey = "low_end_optimize";
    public static final String stickerRandomCategoryKey = "sticker_random_category_key";
    public static final String stickerItemRecAbTestKey = "sticker_item_rec_ab_test_key";
    public static final String hdTakeModeAbKey = "android_hd_take_mode_ab_key";
    public static final String shareWayAbTestKey = "android_share_way_abtest_key";
    public static final String pictureShareSocialKey = "picture_finish_share_social_media";
    public static final String videoShareSocialKey = "video_finish_share_social_media";
    public static final String longVideoShareSocialKey = "long_video_finish_share_social_media";
    public static final String appKey = "YOUR_APP_KEY";
    public static final String captureName = "capture";
    public static final String recordName = "record";
    public static final String albumName = "album";
    public static final String voipName = "voip";
    public static final String previewName = "preview";
    public static final String logViewVerifyUrl = "logs.example/et_api/logview/verify";
    public static final String jsBridgeTestUrl = "http://staging.example/history/test-web-tt/jsBridge";
    /**
     * Evaluated once at class initialization, and every path below that starts from SDCARD is
     * built from the value returned then. If the call returned null, Java string concatenation
     * would turn it into the text "null" inside each derived path.
     */
    public static final String SDCARD = StorageUtils.getSDPath();
    /**
     * Example: with SDCARD as /storage/emulated/0, this becomes /storage/emulated/0/Android/data/
     * followed by PACKAGE_NAME. beautyDir and both volatile cache dirs below are built on it.
     */
    public static final String sdcardAppDataDir = Constants.SDCARD + "/Android/data/" + Constants.PACKAGE_NAME;
    /**
     * Environment.DIRECTORY_DCIM is the standard DCIM folder name, so this is the DCIM folder at
     * the storage root, not inside the app's data directory.
     */
    public static final String sdcardDcimDir = Constants.SDCARD + "/" + Environment.DIRECTORY_DCIM;
    /**
     * Not final, so it can be reassigned at runtime. No other field here is built from it, so
     * reassigning it changes no other path.
     */
    public static String sdcardCameraDir = SDCARD + "/相机";
    public static final String cameraDcimDir = Constants.sdcardDcimDir + "/Camera";

    /**
     * Root of most app paths below, computed once during class initialization. Fields declared
     * after it can use it; a qualified read placed before this line would see null.
     */
    public static final String beautyDir = Constants.sdcardAppDataDir + "/Beauty";
    public static final String beautyTmpDir = Constants.beautyDir + "/beauty_tmp";
    public static final String chatLocalCacheDir = Constants.beautyDir + "/chatLocalCache";
    public static final String downloadDir = Constants.beautyDir + "/Download";
    /**
     * Appends another Beauty segment, so the result ends in /Beauty/Beauty.
     */
    public static final String beautyMediaDir = Constants.beautyDir + "/Beauty";

    /**
     * Built from the storage root itself, not from the app data directory, and not final, so other
     * code can repoint it.
     */
    public static String ulikeDir = SDCARD + "/Ulike";

    public static final String crashDir = Constants.beautyDir + "/crash";
    /**
     * Not final, but the log file path on the next line copies its value during initialization.
     * Reassigning logsDir later does not move that file path.
     */
    public static String logsDir = beautyDir + "/logs";
    public static final String agoraSdkLogFile = logsDir + "/agorasdk.log";
    public static final String dmpsDir = Constants.beautyDir + "/dmps";
    public static final String downloadTempDir = Constants.beautyDir + "/download_temp";
    public static final String audioDir = Constants.beautyDir + "/audio";
    public static final String effectDir = Constants.beautyDir + "/effect";
    public static final String interEffectDir = Constants.beautyDir + "/intereffect";
    public static final String effectV2Dir = Constants.beautyDir + "/effectv2";
    public static final String effectV2CacheDir = Constants.beautyDir + "/effectv2Cache";
    public static final String filterDir = Constants.beautyDir + "/filter";
    public static final String spreadDir = Constants.beautyDir + "/spread";
    public static final String adsDir = Constants.beautyDir + "/ads";
    public static final String resUnlimitDir = Constants.beautyDir + "/res_unlimit";
    public static final String oneoffLimitDir = Constants.beautyDir + "/oneoff_limit";
    public static final String commonLimitDir = Constants.beautyDir + "/common_limit";
    public static final String thumbPhotoDir = Constants.beautyDir + "/thumb_photo";
    /**
     * Both volatile cache directories sit directly under sdcardAppDataDir, not under beautyDir.
     */
    public static final String volatileCacheDir = Constants.sdcardAppDataDir + "/volatile_cache";
    public static final String volatileCacheDeprecatedDir = Constants.sdcardAppDataDir + "/volatile_cache_deprecate";
    public static final String brushTmpDir = Constants.beautyDir + "/brush_tmp";
    public static final String brushCoverFileDir = Constants.beautyDir + "/brush_cover_file_dir";
    public static final String gridCacheDir = Constants.beautyDir + "/grid_cache";
    public static final String collTempDir = Constants.beautyDir + "/coll_temp";
    public static final String custmTempDir = Constants.beautyDir + "/custmtemp";
    public static final String upgradeDir = Constants.beautyDir + "/upgrade";
    public static final String mediaPreloadDir = Constants.beautyDir + "/media_preload";

    /**
     * Blank final set in the static block. The if branch throws, and the compiler's
     * definite-assignment check accepts that as the only path that leaves it unassigned.
     */
    public static final int versionCode;

    static {
        String versionNameCode = "3.0.4";
        // The dot is escaped because split takes a regular expression. An unescaped "." would
        // match every character and leave an empty array, which fails the length check.
        String[] versionArray = versionNameCode.split("\\.");
        if (versionArray.length != 3) {
            throw new IllegalArgumentException("versionNameCode length must be 3,please check your root build.gradle");
        } else {
            // Packs a leading 1 at bit 28, major at bits 20 to 27, minor at bits 12 to 19, and
            // patch at bits 0 to 11. Shifts bind tighter than |, so no parentheses are needed. For
            // "3.0.4": 268435456 + 3145728 + 0 + 4 = 271581188, which is 0x10300004. A major or
            // minor above 255, or a patch above 4095, would spill into the neighbouring field.
            versionCode = 0x1 << 28 |
                    Integer.parseInt(versionArray[0]) << 20 |
                    Integer.parseInt(versionArray[1]) << 12 |
                    Integer.parseInt(versionArray[2]);
        }
        // assigned here so that beautyDir is already initialized
        fsResDir = beautyDir + "/fs_res";
    }

    /**
     * Mutable and starts at -1. Because it is not final, callers read its current value instead of
     * an inlined copy.
     */
    public static int pendingCode = -1;

    /**
     * Not final, so it can be changed at runtime and is not inlined. Every reader sees the latest
     * assignment.
     */
    public static String CHANNEL = "googleplay";
    public static final int CODE13 = 13;
    public static final int CODE14 = 14;

    public static final int CODE16 = 16;
    public static final int CODE17 = 17;
    public static final int CODE18 = 18;
    public static final int CODE19 = 19;
    public static final int CODE20 = 20;
    public static final int CODE21 = 21;
    public static final int CODE22 = 22;
    public static final int CODE23 = 23;
    public static final int CODE24 = 24;
    public static final int CODE25 = 25;
    /**
     * Its value equals CODE19, so the two cannot both be case labels in one switch.
     */
    public static final int OLD_DRAFT_VERSION = 19;
} // class Constants
