/*
 * Turns share-flow callbacks into analytics events sent through ReportManager, with subclasses
 * supplying the page id, the outcome event name and the share way. Entering the share page and
 * choosing Aweme or TikTok send a JSON payload built from page data, then enriched with sticker
 * fields and pose info. Other share clicks send a two-entry map holding the platform label and the
 * way. The four outcome callbacks all report under the subclass's event name with a single status
 * entry, and they ignore the type they receive.
 */
package com.garreza.beautyplus.decorate;

import com.garreza.beautyplus.datareport.helper.ReportDataHelper;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.garreza.beautyplus.datareport.page.BeautyReport;
import com.garreza.beautyplus.mc.preview.panel.module.pose.report.PostureReporter;
import com.garreza.beautyplus.share.ShareType;
import com.lemon.faceu.plugin.camera.frag.EffectTouchReportHelper;

import java.util.HashMap;
import java.util.Map;

import dagger.internal.MapBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShareReporter implements ShareListener {

    //show,点击进入分享页面
    private static final String EVENT_ENTER_SHARE_PAGE = "picture_enter_share_page";

    //click,在分享页面，用户点击了哪个按钮
    private static final String EVENT_CLICK_SHARED_WHERE = "click_shared_where";
    /**
     * Key for the platform label from shareWayName, sent only in the non-Aweme/TikTok click event.
     */
    private static final String KEY_SHARE_WHERE = "share_where";
    private static final String SHARE_WEIXIN = "share_weixin";
    private static final String SHARE_WX_MOMENTS = "share_wx_moments";
    private static final String SHARE_QQ = "share_qq";
    private static final String SHARE_QZONE = "share_qzone";
    private static final String SHARE_WEIBO = "share_weibo";
    private static final String SHARE_SYSTEM = "system";

    //点击进入抖音页面
    private static final String EVENT_CLICK_SHARE_AWEME = "click_share_aweme";
    private static final String SHARE_AWEME = "share_aweme";
    private static final String SHARE_TIKTOK = "share_tiktok";

    /**
     * Key for getShareWay(), which both click payloads carry.
     */
    private static final String KEY_WAY = "way";

    //用户是否分享成功
    private static final String KEY_STATUS = "status";
    private static final String STATUS_CANCEL = "cancel";
    private static final String STATUS_SUCCESS = "success";
    private static final String STATUS_FAIL = "fail";
    private static final String STATUS_NOT_INSTALL = "notinstall";

    @Override
    public void reportEnterSharePage() {
        // The payload is built inside out: createPageData(getPageId()) feeds appendStickerFields,
        // whose result feeds attachPoseInfo, and toJson converts the final object.
        ReportManager.report(EVENT_ENTER_SHARE_PAGE, ReportDataHelper.toJson(PostureReporter.attachPoseInfo(EffectTouchReportHelper.appendStickerFields(BeautyReport.createPageData(getPageId())))));
    }

    @Override
    public void reportShareClick(ShareType type) {
        // Aweme and TikTok get their own event with the full page payload; every other type falls
        // to the plain map branch below.
        if (type == ShareType.SHARE_TYPE_AWEME || type == ShareType.SHARE_TYPE_TIKTOK) {
            JSONObject jsonObject = PostureReporter.attachPoseInfo(EffectTouchReportHelper.appendStickerFields(BeautyReport.createPageData(getPageId())));
            try {
                jsonObject.put(KEY_WAY, getShareWay());
                ReportManager.report(EVENT_CLICK_SHARE_AWEME, ReportDataHelper.toJson(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Capacity 2 matches the two entries put below.
            Map<String, String> map = new HashMap<>(2);
            map.put(KEY_SHARE_WHERE, shareWayName(type));
            map.put(KEY_WAY, getShareWay());
            ReportManager.report(EVENT_CLICK_SHARED_WHERE, map);
        }
    }

    @Override
    public void reportShareCancel(ShareType type) {
        // All four outcome methods share getEventName() and differ only in the status value; the
        // type argument is not read.
        ReportManager.report(getEventName(), buildStatusMap(STATUS_CANCEL));
    }

    @Override
    public void reportShareFail(ShareType type) {
        ReportManager.report(getEventName(), buildStatusMap(STATUS_FAIL));
    }

    @Override
    public void reportShareSuccess(ShareType type) {
        ReportManager.report(getEventName(), buildStatusMap(STATUS_SUCCESS));
    }

    @Override
    public void reportNotInstalled(ShareType type) {
        ReportManager.report(getEventName(), buildStatusMap(STATUS_NOT_INSTALL));
    }

    /**
     * Builds a one-entry map, e.g. buildStatusMap("cancel") gives {status=cancel}.
     */
    private Map<String, String> buildStatusMap(String status) {
        MapBuilder<String, String> builder = MapBuilder.newMapBuilder(1);
        builder.put(KEY_STATUS, status);
        return builder.build();
    }

    /**
     * Maps each listed platform to its report label, and any other type goes to "system"; a null
     * type throws NullPointerException at the enum switch.
     */
    public String shareWayName(ShareType shareWay) {
        switch (shareWay) {
            case SHARE_TYPE_WECHAT:
                return SHARE_WEIXIN;
            case SHARE_TYPE_WECHATTIMELINE:
                return SHARE_WX_MOMENTS;
            case SHARE_TYPE_TECENTQQ:
                return SHARE_QQ;
            case SHARE_TYPE_QZONE:
                return SHARE_QZONE;
            case SHARE_TYPE_MICROBLOG:
                return SHARE_WEIBO;
            case SHARE_TYPE_AWEME:
                return SHARE_AWEME;
            case SHARE_TYPE_TIKTOK:
                return SHARE_TIKTOK;
            default:
                return SHARE_SYSTEM;
        }
    }

    /**
     * Passed to createPageData for the share-page entry event and the Aweme/TikTok click event.
     */
    protected abstract int getPageId();

    /**
     * Event name shared by the cancel, fail, success and not-installed reports.
     */
    protected abstract String getEventName();

    /**
     * Value reported under "way" in both kinds of click event.
     */
    protected abstract String getShareWay();
}
