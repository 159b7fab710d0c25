/*
 * Builds the HTTPS endpoint strings once, when the class loads. The static block first sets every
 * prefix and host to its production value. It then reads a locally configured host from
 * AssistToolQuery under "beauty_pref_key_ip_list". A non-empty value replaces the v1 and v2
 * prefixes. A value containing "dev" or "newtest" also moves the IM host, IpApiV1Prefix and the
 * feed host to test hosts. The stat host then depends on whether the v1 prefix still equals the
 * default, and the final URL constants are joined from these settled fields.
 */
package com.lemon.faceu.common.constants;

import android.text.TextUtils;

import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.utils.AssistToolQuery;

public class ApiUrls {
    static final String TAG = "BasicData";

    static final String HttpScheme = "https://";

    public static final String ApiBaseUrlV1 = "api.photo-app.example/api/v1/";
    public static final String ApiBaseUrlDefault = ApiBaseUrlV1;

    /**
     * These prefixes and hosts are assigned in the static block. Reassigning them later changes
     * none of the URL constants below, because those were already joined when the class loaded.
     */
    public static String StatBaseUrl;
    public static String StatTestBaseUrl;
    public static String StatActiveBaseUrl;

    public static String FeedBaseUrl;
    public static String FeedTestBaseUrl;
    public static String FeedPreBaseUrl;
    public static String FeedActiveBaseUrl;

    public static String ApiV2Prefix;
    public static String ApiV1Prefix;
    public static String ImHost;
    public static String IpApiV1Prefix;

    static {
        ImHost = "im.photo-app.example";
        ApiV2Prefix = "api.photo-app.example/api/v2/";
        ApiV1Prefix = ApiBaseUrlV1;
        IpApiV1Prefix = ApiBaseUrlV1;
        StatBaseUrl = "stat.photo-app.example/stat/v3/";
        StatTestBaseUrl = "stat-test.photo-app.example/stat/v3/";
        StatActiveBaseUrl = StatBaseUrl;
        FeedBaseUrl = "feed.photo-app.example";
        FeedTestBaseUrl = "feed-test.photo-app.example";
        FeedPreBaseUrl = "feed-pre.photo-app.example";
        FeedActiveBaseUrl = FeedBaseUrl;
        // 本地配置的 host 会替换接口前缀，dev / newtest 环境还会切换 IM 和 feed 的 host
        String baseUrl = AssistToolQuery.INSTANCE.getValue("beauty_pref_key_ip_list");
        // A null or empty value keeps every production default. Any other value is used verbatim
        // as the host, so "h" gives ApiV1Prefix "h/api/v1/" and ApiV2Prefix "h/api/v2/".
        if (baseUrl != null && baseUrl.length() != 0) {
            ApiV1Prefix = String.format("%s/api/v1/", baseUrl);
            ApiV2Prefix = String.format("%s/api/v2/", baseUrl);
            FeedActiveBaseUrl = FeedBaseUrl;
            // Matching is by substring, so a host containing both words takes the newtest branch.
            // A host containing neither keeps the production IM host, IpApiV1Prefix and feed host.
            if (baseUrl.contains("dev") || baseUrl.contains("newtest")) {
                ImHost = "im-dev.photo-app.example";
                if (baseUrl.contains("newtest")) {
                    IpApiV1Prefix = String.format("%s/api/v1/", baseUrl);
                    FeedActiveBaseUrl = FeedPreBaseUrl;
                } else {
                    IpApiV1Prefix = String.format("%s/api/v1/", baseUrl);
                    FeedActiveBaseUrl = FeedTestBaseUrl;
                }
            }
        }
        FuLog.i(TAG, "prefix: " + ApiV1Prefix);
        // An override keeps the production stat host only if it is exactly
        // "api.photo-app.example", because only then is ApiV1Prefix equal to ApiBaseUrlV1 again.
        // Any other override selects StatTestBaseUrl.
        if (TextUtils.equals(ApiBaseUrlV1, ApiV1Prefix)) {
            StatActiveBaseUrl = StatBaseUrl;
        } else {
            StatActiveBaseUrl = StatTestBaseUrl;
        }
    }

    /**
     * Static initializers run in textual order, so these constants must stay below the static
     * block. Declared above it, they would read ApiV1Prefix before it is assigned and contain
     * "null".
     */
    public static final String UploadChatPicUrl =
            HttpScheme + ApiV1Prefix + "uploadchatpic.php";
    public static final String PicChatSingleV2Url =
            HttpScheme + ApiV1Prefix + "picchatsinglev2.php";
    public static final String FbSingleChatUrl =
            HttpScheme + ApiV1Prefix + "fbsinglechat.php";
    public static final String ChatScreenshotUrl =
            HttpScheme + ApiV1Prefix + "chatscreenshot.php";
    public static final String MyFriendUrl =
            HttpScheme + ApiV1Prefix + "myfriend.php";
    public static final String SetUserInfoV2Url =
            HttpScheme + ApiV1Prefix + "setuserinfov2.php";
    public static final String UpdateFaceIdUrl =
            HttpScheme + ApiV1Prefix + "updatefaceid.php";
    public static final String AndroidConfigUrl =
            HttpScheme + ApiV1Prefix + "androidconfig";
    public static final String CheckConfigUrl =
            HttpScheme + ApiV1Prefix + "checkconfig.php";
    public static final String GlobalConfigUrl =
            HttpScheme + ApiV1Prefix + "globalconfig";
    public static final String SelfDefUploadUrl =
            HttpScheme + ApiV1Prefix + "selfdefupload.php";
    public static final String WordChatSingleUrl =
            HttpScheme + ApiV1Prefix + "wordchatsingle.php";
    public static final String OnlineIndexUrl =
            HttpScheme + ApiV1Prefix + "onlineindex.php";
    public static final String ChangeStickerUrl =
            HttpScheme + ApiV1Prefix + "getchangesticker.php";
    public static final String UploadVideoUrl =
            HttpScheme + ApiV1Prefix + "uploadvideo.php";
    public static final String VideoChatSingleUrl =
            HttpScheme + ApiV1Prefix + "videochatsingle.php";
    public static final String MusicUrl =
            HttpScheme + ApiV1Prefix + "music.php";
    public static final String MusicV2Url =
            HttpScheme + ApiV1Prefix + "musicv2.php";
    public static final String WatermarkUrl =
            HttpScheme + ApiV1Prefix + "watermark.php";
    public static final String GuestUploadTokenUrl =
            HttpScheme + ApiV1Prefix + "guest/uploadtoken";
    public static final String UploadFigureUrl =
            HttpScheme + ApiV1Prefix + "uploadfigure.php";
    /**
     * Only this endpoint uses IpApiV1Prefix. That prefix follows the local override only for dev
     * or newtest hosts, so with any other override it still points at the production v1 prefix.
     */
    public static final String BeautyFilterUrl =
            HttpScheme + IpApiV1Prefix + "beautyfilter";
    public static final String ComplaintInformUrl =
            HttpScheme + ApiV1Prefix + "complaint/inform";
    public static final String PostureUrl =
            HttpScheme + ApiV1Prefix + "posture";
    public static final String TtUploadAuthV4Url =
            HttpScheme + ApiV1Prefix + "guest/tt_upload_auth_v4";
    public static final String BeautyFilterV2Url =
            HttpScheme + ApiV2Prefix + "beautyfilter";
    public static final String UserUpdateUrl =
            HttpScheme + FeedActiveBaseUrl + "/api/v1/user/update";
    public static final String HomepageProfileUrl =
            HttpScheme + FeedActiveBaseUrl + "/api/v1/homepage/profile";

}
