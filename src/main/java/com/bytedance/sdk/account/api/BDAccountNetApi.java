/*
 * Builds absolute URLs for the account service's HTTP endpoints by joining a scheme, the host read
 * from TTAccountInit's config, and a fixed path constant. Account and Platform each keep their own
 * scheme fields and path table, but they pick the scheme the same way. They use plain http only
 * when TTAccountInit returns a project mode whose useHttp() is true, and https otherwise. Every
 * getter recomputes its URL on each call, so a host or project-mode change is seen by the next
 * call without any reset. A few Platform methods then append percent-encoded query parameters and,
 * in two cases, AppLog's common parameters.
 */
package com.bytedance.sdk.account.api;

import android.net.Uri;

import com.bytedance.sdk.account.utils.IProjectMode;
import com.ss.android.account.TTAccountInit;
import com.ss.android.common.applog.AppLog;

/**
 * Acts only as a holder for the two nested classes and has no state or methods of its own.
 */
public class BDAccountNetApi {

    /**
     * Every path constant starts with a slash and the host is appended without one, so plain
     * concatenation in buildUrl yields exactly one separator between host and path. A new path
     * added here must follow the same form.
     */
    public static class Account {
        /**
         * SCHEME and httpScheme are public and not final, so any code may reassign them and change
         * every URL Account builds afterwards. Platform uses its own final scheme constants and is
         * unaffected.
         */
        public static String SCHEME = "https://";
        public static String httpScheme = "http://";

        protected static final String BEAT_URL = "/passport/token/beat/v2/";
        public static final String MOBILE_CHECK_PATH = "/passport/mobile/check/";
        public static final String AUTH_AUTHORIZE_PATH = "/passport/auth/authorize/";
        public static final String SMS_AUTHORIZE_PATH = "/passport/sms/authorize/";
        public static final String MOBILE_AUTHORIZE_PATH = "/passport/mobile/authorize/";
        public static final String ACCOUNT_SWITCH_PATH = "/passport/account/switch/";
        public static final String LOGIN_DEVICE_LIST_PATH = "/passport/safe/login_device/list/";
        public static final String LOGIN_DEVICE_DEL_PATH = "/passport/safe/login_device/del/";
        public static final String CHECK_ENV_PATH = "/passport/safe/check_env/v1/";
        public static final String PASSWORD_CHECK_PATH = "/passport/password/check/";
        public static final String PASSWORD_UPDATE_PATH = "/passport/password/update/";
        public static final String AUTH_GET_TICKET_PATH = "/passport/auth/auth_get_ticket/";
        public static final String ONE_LOGIN_BY_TICKET_PATH = "/passport/auth/one_login_by_ticket/";
        public static final String ONE_LOGIN_PATH = "/passport/auth/one_login/";
        public static final String ONE_BIND_MOBILE_PATH = "/passport/auth/one_bind_mobile/";
        public static final String ONE_BIND_MOBILE_V2_PATH = "/passport/auth/one_bind_mobile/v2/";
        public static final String MOBILE_CHECK_CODE_PATH = "/passport/mobile/check_code/";
        public static final String PASSWORD_RESET_BY_TICKET_PATH = "/passport/password/reset_by_ticket/";
        public static final String EMAIL_CHECK_CODE_PATH = "/passport/email/check_code/";
        public static final String PASSWORD_RESET_BY_EMAIL_TICKET_PATH = "/passport/password/reset_by_email_ticket/";
        public static final String EMAIL_SEND_CODE_PATH = "/passport/email/send_code/";
        public static final String EMAIL_REGISTER_VERIFY_PATH = "/passport/email/register_verify/";
        public static final String EMAIL_REGISTER_VERIFY_LOGIN_PATH = "/passport/email/register_verify_login/";
        public static final String CHECK_EMAIL_REGISTERED_PATH = "/passport/user/check_email_registered";
        public static final String RELATED_GET_QRCODE_PATH = "/passport/related_login/get_qrcode/";
        public static final String RELATED_CHECK_QRCONNECT_PATH = "/passport/related_login/check_qrconnect/";
        public static final String MOBILE_BIND_LOGIN_PATH = "/passport/mobile/bind_login/";
        public static final String MOBILE_REGISTER_PATH = "/passport/mobile/register/";
        public static final String MOBILE_SMS_LOGIN_PATH = "/passport/mobile/sms_login/";
        public static final String MOBILE_SMS_LOGIN_ONLY_PATH = "/passport/mobile/sms_login_only/";
        public static final String MOBILE_SMS_LOGIN_CONTINUE_PATH = "/passport/mobile/sms_login_continue/";
        public static final String MOBILE_LOGIN_PATH = "/passport/mobile/login/";
        public static final String EMAIL_LOGIN_PATH = "/passport/email/login/";
        public static final String EMAIL_REGISTER_V2_PATH = "/passport/email/register/v2/";
        public static final String USER_LOGIN_PATH = "/passport/user/login/";
        public static final String USERNAME_REGISTER_PATH = "/passport/username/register/";
        public static final String AUTH_SWITCH_TICKET_PATH = "/passport/auth/switch_ticket/";
        public static final String ONE_LOGIN_SHORT_PATH = "/passport/one_login/";
        public static final String MOBILE_SEND_CODE_PATH = "/passport/mobile/send_code/v1/";
        public static final String MOBILE_SEND_VOICE_CODE_PATH = "/passport/mobile/send_voice_code/";
        public static final String MOBILE_VALIDATE_CODE_PATH = "/passport/mobile/validate_code/v1/";
        /**
         * The private paths here and further down can only be reached through their getters, such
         * as getRefreshCaptchaUrl, so callers cannot build these URLs from the raw path.
         */
        private static final String MOBILE_REFRESH_CAPTCHA_PATH = "/passport/mobile/refresh_captcha/";
        public static final String MOBILE_BIND_V1_PATH = "/passport/mobile/bind/v1/";
        public static final String MOBILE_BIND_V2_PATH = "/passport/mobile/bind/v2/";
        public static final String MOBILE_UNBIND_PATH = "/passport/mobile/unbind/";
        public static final String MOBILE_CHANGE_V1_PATH = "/passport/mobile/change/v1/";
        public static final String PASSWORD_SET_PATH = "/passport/password/set/";
        public static final String PASSWORD_CHANGE_PATH = "/passport/password/change/";
        public static final String PASSWORD_RESET_PATH = "/passport/password/reset/";
        public static final String CHECK_NAME_PATH = "/2/user/check_name/";
        public static final String SHARE_LOGIN_PATH = "/passport/share_login/";
        public static final String CANCEL_POST_PATH = "/passport/cancel/post/";
        public static final String CANCEL_DO_PATH = "/passport/cancel/do/";
        public static final String CANCEL_INDEX_PATH = "/passport/cancel/index/";
        private static final String MOBILE_GET_QRCODE_PATH = "/passport/mobile/get_qrcode/";
        private static final String MOBILE_CHECK_QRCONNECT_PATH = "/passport/mobile/check_qrconnect/";
        private static final String MOBILE_SCAN_QRCODE_PATH = "/passport/mobile/scan_qrcode/";
        private static final String MOBILE_CONFIRM_QRCODE_PATH = "/passport/mobile/confirm_qrcode/";
        public static final String CANCEL_LOGIN_PATH = "/passport/cancel/login/";

        public static final String LOGOUT_OTHERS_PATH = "/passport/account/logout_others/";

        /**
         * Reads the host from TTAccountInit's config on every call instead of caching it, so a
         * host changed in the config takes effect on the very next URL built.
         */
        public static String host() {
            return TTAccountInit.getConfig().host();
        }

        public static String buildUrl(String path) {
            IProjectMode projectMode = TTAccountInit.getProjectMode();
            if (projectMode != null && projectMode.useHttp()) {
                return httpScheme + host() + path;
            } else {
                return SCHEME + host() + path;
            }

        }

        /**
         * Follows the same scheme rule as buildUrl but adds no path, so the result ends at the
         * host with no trailing slash. A caller appending a path constant gets the single slash
         * from that path.
         */
        public static String getBaseUrl() {
            IProjectMode projectMode = TTAccountInit.getProjectMode();
            if (projectMode != null && projectMode.useHttp()) {
                return httpScheme + host();
            } else {
                return SCHEME + host();
            }
        }

        /**
         * Each getter from here on is a one-line buildUrl call, so they all share the scheme and
         * host rule and differ only in the path.
         */
        public static String getRefreshCaptchaUrl() {
            return buildUrl(MOBILE_REFRESH_CAPTCHA_PATH);
        }

        public static String getSwitchTicketUrl() {
            return buildUrl(AUTH_SWITCH_TICKET_PATH);
        }

        public static String getSendCodeUrl() {
            return buildUrl(MOBILE_SEND_CODE_PATH);
        }

        public static String getMobileRegisterUrl() {
            return buildUrl(MOBILE_REGISTER_PATH);
        }

        public static String getMobileLoginUrl() {
            return buildUrl(MOBILE_LOGIN_PATH);
        }

        public static String getEmailLoginUrl() {
            return buildUrl(EMAIL_LOGIN_PATH);
        }

        public static String getEmailRegisterUrl() {
            return buildUrl(EMAIL_REGISTER_V2_PATH);
        }

        public static String getSmsLoginUrl() {
            return buildUrl(MOBILE_SMS_LOGIN_PATH);
        }

        public static String getSmsLoginOnlyUrl() {
            return buildUrl(MOBILE_SMS_LOGIN_ONLY_PATH);
        }

        public static String getSmsLoginContinueUrl() {
            return buildUrl(MOBILE_SMS_LOGIN_CONTINUE_PATH);
        }

        public static String getPasswordResetUrl() {
            return buildUrl(PASSWORD_RESET_PATH);
        }

        private static String joinThree(String str1, String str2, String str3) {
            StringBuilder sb = new StringBuilder();
            sb.append(str1);
            sb.append(str2);
            sb.append(str3);
            return sb.toString();
        }

        public static String getMobileCheckCodeUrl() {
            return buildUrl(MOBILE_CHECK_CODE_PATH);
        }

        public static String getPasswordResetByTicketUrl() {
            return buildUrl(PASSWORD_RESET_BY_TICKET_PATH);
        }

        public static String getEmailCheckCodeUrl() {
            return buildUrl(EMAIL_CHECK_CODE_PATH);
        }

        public static String getPasswordResetByEmailTicketUrl() {
            return buildUrl(PASSWORD_RESET_BY_EMAIL_TICKET_PATH);
        }

        public static String getEmailSendCodeUrl() {
            return buildUrl(EMAIL_SEND_CODE_PATH);
        }

        public static String getEmailRegisterVerifyUrl() {
            return buildUrl(EMAIL_REGISTER_VERIFY_PATH);
        }

        public static String getEmailRegisterVerifyLoginUrl() {
            return buildUrl(EMAIL_REGISTER_VERIFY_LOGIN_PATH);
        }

        public static String getCheckEmailRegisteredUrl() {
            return buildUrl(CHECK_EMAIL_REGISTERED_PATH);
        }

        public static String getPasswordChangeUrl() {
            return buildUrl(PASSWORD_CHANGE_PATH);
        }

        public static String getMobileBindV2Url() {
            return buildUrl(MOBILE_BIND_V2_PATH);
        }

        public static String getMobileBindV1Url() {
            return buildUrl(MOBILE_BIND_V1_PATH);
        }

        public static String getMobileUnbindUrl() {
            return buildUrl(MOBILE_UNBIND_PATH);
        }

        public static String getMobileChangeUrl() {
            return buildUrl(MOBILE_CHANGE_V1_PATH);
        }

        public static String getPasswordSetUrl() {
            return buildUrl(PASSWORD_SET_PATH);
        }

        public static String getCheckNameUrl() {
            return buildUrl(CHECK_NAME_PATH);
        }

        public static String getCancelPostUrl() {
            return buildUrl(CANCEL_POST_PATH);
        }

        public static String getCancelDoUrl() {
            return buildUrl(CANCEL_DO_PATH);
        }

        public static String getCancelIndexUrl() {
            return buildUrl(CANCEL_INDEX_PATH);
        }

        public static String getMobileValidateCodeUrl() {
            return buildUrl(MOBILE_VALIDATE_CODE_PATH);
        }

        public static String getUserLoginUrl() {
            return buildUrl(USER_LOGIN_PATH);
        }

        public static String getUsernameRegisterUrl() {
            return buildUrl(USERNAME_REGISTER_PATH);
        }

        public static String getMobileCheckUrl() {
            return buildUrl(MOBILE_CHECK_PATH);
        }

        public static String getSendVoiceCodeUrl() {
            return buildUrl(MOBILE_SEND_VOICE_CODE_PATH);
        }

        public static String getAuthorizeUrl() {
            return buildUrl(AUTH_AUTHORIZE_PATH);
        }

        public static String getSmsAuthorizeUrl() {
            return buildUrl(SMS_AUTHORIZE_PATH);
        }

        public static String getMobileAuthorizeUrl() {
            return buildUrl(MOBILE_AUTHORIZE_PATH);
        }

        public static String getAccountSwitchUrl() {
            return buildUrl(ACCOUNT_SWITCH_PATH);
        }

        /**
         * Builds the plain switch URL first, then passes the same builder to
         * AppLog.appendCommonParams with false as its second argument. Unlike the Platform query
         * methods, nothing is appended before that call, so the builder holds no "?" of its own
         * when AppLog receives it.
         */
        public static String getAccountSwitchUrlWithCommonParams() {
            StringBuilder sb = new StringBuilder(getAccountSwitchUrl());
            AppLog.appendCommonParams(sb, false);
            return sb.toString();
        }

        public static String getCancelLoginUrl() {
            return buildUrl(CANCEL_LOGIN_PATH);
        }

        public static String getRelatedGetQrcodeUrl() {
            return buildUrl(RELATED_GET_QRCODE_PATH);
        }

        public static String getRelatedCheckQrconnectUrl() {
            return buildUrl(RELATED_CHECK_QRCONNECT_PATH);
        }

        public static String getLoginDeviceListUrl() {
            return buildUrl(LOGIN_DEVICE_LIST_PATH);
        }

        public static String getLoginDeviceDelUrl() {
            return buildUrl(LOGIN_DEVICE_DEL_PATH);
        }

        public static String getCheckEnvUrl() {
            return buildUrl(CHECK_ENV_PATH);
        }

        public static String getPasswordCheckUrl() {
            return buildUrl(PASSWORD_CHECK_PATH);
        }

        public static String getPasswordUpdateUrl() {
            return buildUrl(PASSWORD_UPDATE_PATH);
        }

        public static String getAuthGetTicketUrl() {
            return buildUrl(AUTH_GET_TICKET_PATH);
        }

        public static String getOneLoginByTicketUrl() {
            return buildUrl(ONE_LOGIN_BY_TICKET_PATH);
        }

        public static String getOneLoginUrl() {
            return buildUrl(ONE_LOGIN_PATH);
        }

        public static String getOneBindMobileUrl() {
            return buildUrl(ONE_BIND_MOBILE_PATH);
        }

        public static String getOneBindMobileV2Url() {
            return buildUrl(ONE_BIND_MOBILE_V2_PATH);
        }

        public static String getMobileBindLoginUrl() {
            return buildUrl(MOBILE_BIND_LOGIN_PATH);
        }

        public static String getMobileGetQrcodeUrl() {
            return buildUrl(MOBILE_GET_QRCODE_PATH);
        }

        public static String getMobileCheckQrconnectUrl() {
            return buildUrl(MOBILE_CHECK_QRCONNECT_PATH);
        }

        public static String getMobileScanQrcodeUrl() {
            return buildUrl(MOBILE_SCAN_QRCODE_PATH);
        }

        public static String getMobileConfirmQrcodeUrl() {
            return buildUrl(MOBILE_CONFIRM_QRCODE_PATH);
        }

        public static String getLogoutOthersUrl() {
            return buildUrl(LOGOUT_OTHERS_PATH);
        }

    }

    /**
     * Mirrors Account for the third-party auth, logout and user-info endpoints, with its own
     * scheme constants and a private builder. It also adds helpers that put query parameters on
     * some of these URLs.
     */
    public static class Platform {

        /**
         * This https prefix is private and final, so unlike Account.SCHEME it cannot be changed
         * from outside; HTTP_SCHEME is public but also final.
         */
        private static final String SCHEME = "https://";

        public static final String HTTP_SCHEME = "http://";

        /**
         * Every path in this class is private except LOGIN_ONLY_PATH, so other code reaches these
         * endpoints through the getters, which apply the scheme rule.
         */
        private static final String WAP_LOGIN_PATH = "/passport/auth/wap_login/";

        private static final String LOGIN_CONTINUE_PATH = "/2/auth/login_continue/";

        private static final String UNBIND_PATH = "/passport/auth/unbind/";

        private static final String SWITCH_BIND_PATH = "/passport/auth/switch_bind/";

        private static final String LOGIN_PATH = "/passport/auth/login/";

        private static final String BIND_PATH = "/passport/auth/bind/";

        private static final String REGISTER_PATH = "/passport/auth/register/";

        public static final String LOGIN_ONLY_PATH = "/passport/auth/login_only/";

        private static final String USER_LOGOUT_PATH = "/passport/user/logout/";

        private static final String USER_LOGOUT_V2_PATH = "/2/user/logout/";

        private static final String USER_INFO_PATH = "/2/user/info/";

        private static final String ACCOUNT_INFO_PATH = "/passport/account/info/";

        private static final String ACCOUNT_INFO_V2_PATH = "/passport/account/info/v2/";

        /**
         * Returns the same configured host as Account.host(), read afresh on each call.
         */
        public static String host() {
            return TTAccountInit.getConfig().host();
        }

        /**
         * Makes the same decision as Account.buildUrl but concatenates this class's constants, so
         * reassigning Account.SCHEME or Account.httpScheme has no effect here.
         */
        private static String buildPlatformUrl(String path) {
            IProjectMode projectMode = TTAccountInit.getProjectMode();
            if (projectMode != null && projectMode.useHttp()) {
                return HTTP_SCHEME + host() + path;
            } else {
                return SCHEME + host() + path;
            }
        }

        /**
         * Each of these getters returns the bare endpoint from buildPlatformUrl, and the
         * query-building methods at the end start from their results.
         */
        public static String getWapLoginUrl() {
            return buildPlatformUrl(WAP_LOGIN_PATH);
        }

        public static String getLoginContinueUrl() {
            return buildPlatformUrl(LOGIN_CONTINUE_PATH);
        }

        public static String getUnbindUrl() {
            return buildPlatformUrl(UNBIND_PATH);
        }

        public static String getSwitchBindUrl() {
            return buildPlatformUrl(SWITCH_BIND_PATH);
        }

        public static String getLoginUrl() {
            return buildPlatformUrl(LOGIN_PATH);
        }

        public static String getLoginOnlyUrl() {
            return buildPlatformUrl(LOGIN_ONLY_PATH);
        }

        public static String getRegisterUrl() {
            return buildPlatformUrl(REGISTER_PATH);
        }

        public static String getBindUrl() {
            return buildPlatformUrl(BIND_PATH);
        }

        public static String getUserLogoutUrl() {
            return buildPlatformUrl(USER_LOGOUT_PATH);
        }

        public static String getUserInfoUrl() {
            return buildPlatformUrl(USER_INFO_PATH);
        }

        public static String getAccountInfoUrl() {
            return buildPlatformUrl(ACCOUNT_INFO_PATH);
        }

        public static String getAccountInfoV2Url() {
            return buildPlatformUrl(ACCOUNT_INFO_V2_PATH);
        }

        /**
         * Starts the query with "?platform=" because the wap login URL from buildPlatformUrl
         * carries no query of its own. Uri.encode then percent-escapes the platform value so
         * characters such as spaces or "&" cannot break the query; a platform of "a b" becomes
         * "platform=a%20b". AppLog.appendCommonParams is called last, so its additions follow the
         * platform parameter.
         */
        public static String getWapLoginUrlForPlatform(String platform) {
            StringBuilder sb = new StringBuilder(getWapLoginUrl());
            sb.append("?platform=");
            sb.append(Uri.encode(platform));
            AppLog.appendCommonParams(sb, false);
            return sb.toString();
        }

        /**
         * Appends parameters in a fixed order: platform, auth_token, a constant unbind_exist=1,
         * and then AppLog's common parameters. Both caller values go through Uri.encode, so for
         * platform "p" and token "t&k" the query becomes
         * "?platform=p&auth_token=t%26k&unbind_exist=1" before AppLog adds to it. This keeps an
         * "&" inside the token from starting a new parameter.
         */
        public static String getLoginContinueUrlWithToken(String platform, String authToken) {
            StringBuilder sb = new StringBuilder(getLoginContinueUrl());
            sb.append("?platform=");
            sb.append(Uri.encode(platform));
            sb.append("&auth_token=");
            sb.append(Uri.encode(authToken));
            sb.append("&unbind_exist=1");
            AppLog.appendCommonParams(sb, false);
            return sb.toString();
        }

        /**
         * Adds only the encoded platform parameter. Unlike the two methods above, it does not call
         * AppLog.appendCommonParams, so the returned URL ends right after the platform value.
         */
        public static String getUnbindUrlForPlatform(String platform) {
            StringBuilder sb = new StringBuilder(getUnbindUrl());
            sb.append("?platform=");
            sb.append(Uri.encode(platform));
            return sb.toString();
        }

    }

}
