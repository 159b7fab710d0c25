/*
 * Groups preference names into two nested interfaces, one per storage file. AppConfigKeys holds
 * the config file name and its keys, and UserDataKeys holds the data file name and its keys.
 * Interface fields are implicitly public static final, so each is a compile-time constant that is
 * inlined into the code using it.
 */
package com.lemon.faceu.common.constants;

public class PrefKeys {
    // 持久化app config对应的文件
    public interface AppConfigKeys {
        /**
         * This is a file name rather than a key. Changing the string points readers at a different
         * file and leaves the values written under the old name behind.
         */
        public static final String ConfigName = "config";

        // app版本
        public static final String AppVersionCodeKey = "AppVersionCode";

        public static final String IfEmpowerKey = "ifEmpower";
    }

    // 持久化用户数据对应的文件
    public interface UserDataKeys {
        public static final String DataName = "data";

        public static final String IsUserConfigTransferedKey = "is_user_config_transfered";

        // 用户是否为游客模式
        public static final String UserIsGuestModeKey = "user_is_guest_mode";

        // 是否展示H5页面
        public static final String ShouldDisplayH5Key = "should_display_h5";

        // 新用户进入app的时间
        public static final String NewUserEnterTimeKey = "new_user_enter_time";

        // 调查页是否点击过
        public static final String IsSurveyPageClickedKey = "is_survey_page_clicked";

        // 用户永久拒绝读取手机信息权限
        public static final String NeverShowReadPhonePermissionKey = "never_show_read_phone_permission";

        public static final String LanKey = "lan";

        /**
         * Short keys such as "pf" and "uid" are matched as exact strings. A new key must differ
         * from every existing string in this interface, since nothing here checks for repeats.
         */
        public static final String PfKey = "pf";
        public static final String UidKey = "uid";
        public static final String NetStateKey = "netstate";
        public static final String VrKey = "vr";
        public static final String LocKey = "loc";
        public static final String SysVrKey = "sysvr";
        public static final String CurAppActiveKey = "curappactive";
        public static final String IsThirdLoginKey = "is_third_login";
        public static final String AllowUpdateFaceIdKey = "allow_update_faceid";
        public static final String UserStateKey = "user_state";
        public static final String DetailingLoginTypeKey = "detailing_login_type";
        public static final String IsOldKey = "is_old";
        public static final String ClearUpgradeTagKey = "clear_upgrade_tag";
        public static final String KeepAliveDismissTipsKey = "keep_alive_dismiss_tips";
        public static final String FirstInstallTimeKey = "first_install_time";
        // 保活红点
        public static final String KeepAliveRedPointCountKey = "keep_alive_red_point_count";
        // 保活激活条ab实验
        public static final String LauncherTipsAbtestKey = "launcher_tips_abtest";
        public static final String LauncherTipsNewUserDayTypeKey = "launcher_tips_new_user_day_type";
        // 保活红点类型
        public static final String KeepAliveRedPointTypeKey = "keep_alive_red_point_type";
        // 用户已经关闭后台同步
        public static final String UserInfoCloseSyncBackgroundKey = "user_info_close_sync_background";
        // 当前版本号
        public static final String CurrentVersionCodeKey = "current_version_code";
        /**
         * The string differs from CurrentVersionCodeKey ("old_version_code" versus
         * "current_version_code"), so both values can be held side by side.
         */
        public static final String OldVersionCodeKey = "old_version_code";
    }
}
