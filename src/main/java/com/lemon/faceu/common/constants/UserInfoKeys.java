/*
 * Holds string keys for stored user-info values as public static final compile-time constants.
 * Each string names one entry and must stay distinct from the others for the entries to stay
 * separate.
 */
package com.lemon.faceu.common.constants;

public class UserInfoKeys {

    /**
     * The unread count and the unread avatar URL sit under two separate keys, so each is saved and
     * read on its own.
     */
    public static final String UserInfoUnreadCountKey = "user_info_unread_count";
    public static final String UserInfoUnreadAvatarUrlKey = "user_info_unread_avatar_url";
    // 聊天入口未读数
    public static final String SysChatEntryUnreadCountKey = "sys_chat_entry_unread_count";

    /**
     * Unlike its neighbours, this key has no "user_info" prefix. The prefix is only part of the
     * text and groups nothing by itself.
     */
    public static final String ShowHomePageSnsKey = "show_home_page_sns";

    // 个人页关闭banner提示
    public static final String UserInfoCloseBannerTipsKey = "user_info_close_banner_tips";

    // 用户梦豆数量缓存
    public static final String UserMengDouCountKey = "user_meng_dou_count";
    /**
     * This key is separate from UserMengDouCountKey, so the red dot value is stored apart from the
     * cached count.
     */
    public static final String UserMengDouRedDotKey = "user_meng_dou_red_dot";

    // 是否显示banner提示
    public static final String UserShowBannerTipKey = "user_show_banner_tip";

    // 记录用户选择的美妆id
    public static final String UserMakeupsSelectIdKey = "user_makeups_select_id";

    // 记录用户选择的风格 id
    public static final String UserStyleSelectIdKey = "user_style_select_id";

    // 记录用户选择的滤镜id
    public static final String UserFilterGroupIdKey = "user_filter_group_id";

    // key: 高画质 2x 类型
    public static final String UserHighQualityWith2xTypeKey = "user_high_quality_with_2x_type";

    // key: 高画质 x 类型
    public static final String UserHighQualityWithXTypeKey = "user_high_quality_with_x_type";

    // key: 高画质 3x 类型
    public static final String UserHighQualityWith3xTypeKey = "user_high_quality_with_3x_type";

    // key: 高画质 视频 类型
    public static final String UserHighQualityWithVideoTypeKey = "user_high_quality_with_video_type";

    // key: 高画质降到 x 类型的次数
    public static final String UserHighQualityDownToXTypeCountKey = "user_high_quality_down_to_x_type_count";

    // key: 高画质是否已静默打开
    public static final String UserHighQualityHadSilentlyOpenKey = "user_high_quality_had_silently_open";

    // key: 记录用户使用过美妆了
    public static final String UserHasSelectMakeupsKey = "user_has_select_makeups";

    // 是否开启et
    public static final String UserInfoIsOpenEtKey = "USER_INFO_IS_OPEN_ET";

    // 用户是否通过深链接选择过风格
    public static final String UserHasSelectStyleIconDeeplinkKey = "USER_HAS_SELECT_STYLE_ICON_DEEPLINK";

}
