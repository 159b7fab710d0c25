/*
 * Turns album editor events into ReportManager reports. Many methods build a string map with
 * click_way set to album, add event-specific fields, and merge in commonParams for source and
 * enter_from. Those two values come from three fields set through the setters: fromDeeplink,
 * source and enterFrom. commonParams clears fromDeeplink after reading it, so only the first
 * commonParams-based report after setFromDeeplink(true) counts as a deeplink. The save choice,
 * edit page, long comparison, rescue icon and repair icon reports skip commonParams and leave the
 * flag as it is.
 */
package com.garreza.beautyplus.albumimport.b;

import com.garreza.beautyplus.datareport.panel.EffectReporter;
import com.garreza.beautyplus.datareport.transport.ReportChannel;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.lemon.faceu.plugin.camera.frag.EffectTouchReportHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 相册导图页的数据上报
 */
public class AlbumEffectReporter implements AlbumReportSink {
    public static final int INITIAL_CAPACITY = 2;
    public static final String KEY_FILTER = "filter";
    /**
     * Holds an empty string for initial or deeplink-driven reports; otherwise it holds slide when
     * isSlide is true and click when it is false.
     */
    private static final String KEY_SCENE = "scene";
    public static final String KEY_CLICK_WAY = "click_way";

    public static final String EVENT_ALBUM_CHOICE_OPTION = "click_album_choice_option";
    public static final String VALUE_CLICK = "click";
    public static final String VALUE_SAVE = "save";
    public static final String VALUE_CANCEL = "cancel";

    // 特效点击
    public static final String EVENT_FINETUNING_OPTION = "click_special_effect_finetuning_option"; // 调整选项
    public static final String EVENT_REPAIR_OPTION = "click_special_effect_repair_option"; // 修复选项

    public static final String ACTION_RETURN = "return";
    /**
     * 保存
     */
    public static final String ACTION_SAVE = "save";
    public static final String VALUE_THIN_FACE_BODY = "thin_face_body";
    public static final String VALUE_SAVE_FAILED = "save_failed";
    public static final String KEY_FINETUNING_ID = "finetuning_id";
    public static final String KEY_REPAIR_ID = "repair_id";
    public static final String KEY_REPAIR_CATEGORY = "repair_category";
    public static final String EVENT_RESCUE_ICON = "click_rescue_icon";
    public static final String KEY_RESCUE_STATUS = "rescue_ststus";
    public static final String KEY_FACE_PROPORTION = "face_proportion";
    public static final String KEY_THIN_FACE_BODY_COUNT = "thin_face_body_cnt";
    public static final String KEY_LOOKS_CATEGORY = "looks_category";
    public static final String KEY_LOOKS_CATEGORY_ID = "looks_category_id";
    public static final String KEY_FILTER_CATEGORY = "filter_category";
    public static final String KEY_FILTER_CATEGORY_ID = "filter_category_id";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_ENTER_FROM = "enter_from";

    public static final String EVENT_LOOKS_OPTION = "click_special_effect_looks_option"; // 好看选项
    public static final String EVENT_FILTER_OPTION = "click_special_effect_filter_option";//滤镜选项
    public static final String EVENT_ALBUM_COMPILE_OPTION = "click_special_effect_album_compile_option";
    private static final String EVENT_BODY_OPTION = "click_special_effect_body_option";
    private static final String EVENT_BODY_DETAIL = "click_special_effect_body_detail";
    public static final String EVENT_CUT_EDIT_ICON = "click_cut_edit_icon";
    public static final String EVENT_FILTER = "click_special_effect_filter";//滤镜
    public static final String EVENT_ALBUM_COMPILE = "click_special_effect_album_compile";
    public static final String EVENT_FINETUNING = "click_special_effect_finetuning"; // 调整
    public static final String EVENT_REPAIR = "click_special_effect_repair"; // 修复
    public static final String EVENT_LOOKS = "click_special_effect_looks"; // 好看
    public static final String EVENT_LONG_ORIGINAL_COMPARISON = "click_long_original_comparison";
    public static final String EVENT_LOOKS_CATEGORY = "click_special_effect_looks_category"; // 好看分类
    public static final String EVENT_FILTER_CATEGORY = "click_special_effect_filter_category"; // 滤镜分类
    public static final String EVENT_REPAIR_ICON_ACTION = "special_effect_repair_icon_action";

    /**
     * Used only as the initial HashMap capacity in baseParams and compileParams.
     */
    public static final int DEFAULT_TYPE = 1;
    public static final String KEY_COMPILE = "compile";
    public static final String VALUE_ALBUM = "album";
    public static final String KEY_FILTER_ID = "filter_id";
    public static final String KEY_FINETUNING = "fineturning";
    public static final String KEY_REPAIR = "repair";
    public static final String KEY_LOOKS_ID = "looks_id";
    public static final String KEY_LOOKS = "looks";
    public static final String KEY_BODY_NAME = "body_name";
    public static final String EVENT_ALBUM_EDIT_PAGE_OPTION = "click_album_edit_page_option";
    public static final String EVENT_ALBUM_EDIT = "click_album_edit";

    /**
     * Set by setFromDeeplink and cleared by every commonParams call, so one setting affects at
     * most one commonParams-based report.
     */
    private boolean fromDeeplink = false;

    /**
     * Reported as the source only while fromDeeplink is set; when null or empty, it falls back to
     * deeplink.
     */
    private String source = "";

    /**
     * Prefix for enter_from with some deeplink sources; for example, feed with the source
     * push_deeplink gives feed_push.
     */
    private String enterFrom = "";

    @Override
    public void reportSaveChoice(boolean isSave) {
        // 保存对话框
        ReportManager.report(EVENT_ALBUM_CHOICE_OPTION, VALUE_CLICK, isSave ? VALUE_SAVE : VALUE_CANCEL);
    }

    @Override
    public void reportCutEdit(boolean isDefault) {
        // The map holds only source and enter_from; isDefault true with no pending deeplink
        // reports the source as default.
        ReportManager.report(EVENT_CUT_EDIT_ICON, commonParams(isDefault));
    }

    @Override
    public void reportFilterOption() {
        Map<String, String> report = baseParams();
        report.putAll(commonParams(false));
        ReportManager.report(EVENT_FILTER_OPTION, report);
    }

    @Override
    public void reportFilterClick(long id, String name, boolean isSlide) {
        Map<String, String> report = new HashMap<String, String>(3);
        report.put(KEY_CLICK_WAY, VALUE_ALBUM);
        report.put(KEY_FILTER, name);
        report.put(KEY_FILTER_ID, String.valueOf(id));
        // The scene is computed before commonParams runs, because commonParams clears
        // fromDeeplink; with the two lines swapped, a deeplink-driven click would report slide or
        // click instead of an empty scene.
        report.put(KEY_SCENE, fromDeeplink ? "" : isSlide ? "slide" : "click");
        report.putAll(commonParams(false));
        ReportManager.report(EVENT_FILTER, report);
    }

    @Override
    public void reportCompileOption(boolean isDefault) {
        ReportManager.report(EVENT_ALBUM_COMPILE_OPTION, commonParams(isDefault));
    }

    @Override
    public void reportCompile(String name) {
        // The compile name goes under compile with no click_way field, unlike the filter and looks
        // events.
        Map<String, String> report = compileParams(name);
        report.putAll(commonParams(false));
        ReportManager.report(EVENT_ALBUM_COMPILE, report);
    }

    @Override
    public void reportFinetuningOption() {
        Map<String, String> report = baseParams();
        report.putAll(commonParams(false));
        ReportManager.report(EVENT_FINETUNING_OPTION, report);
    }

    @Override
    public void reportBodyOption() {
        Map<String, String> report = commonParams(false);
        report.put(KEY_CLICK_WAY, VALUE_ALBUM);
        // Passes an explicit channel array containing only TOUTIAO; every other event here passes
        // no channel.
        ReportManager.report(EVENT_BODY_OPTION, report, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    @Override
    public void reportFinetuningClick(String name, String id, long val) {
        Map<String, String> report = new HashMap<String, String>(3);
        report.put(KEY_FINETUNING, name);
        report.put(KEY_FINETUNING_ID, id);
        report.put(KEY_CLICK_WAY, VALUE_ALBUM);
        report.putAll(commonParams(false));
        ReportManager.report(EVENT_FINETUNING, report);
    }

    @Override
    public void reportBodyDetail(long type) {
        Map<String, String> report = new HashMap<String, String>(3);
        report.put(KEY_CLICK_WAY, VALUE_ALBUM);
        report.putAll(commonParams(false));
        // The body type is narrowed to int and turned into a name by EffectReporter.getBodyName.
        report.put(KEY_BODY_NAME, EffectReporter.getBodyName((int) type));
        ReportManager.report(EVENT_BODY_DETAIL, report);
    }

    @Override
    public void reportRepairOption() {
        Map<String, String> report = baseParams();
        report.putAll(commonParams(false));
        ReportManager.report(EVENT_REPAIR_OPTION, report);
    }

    @Override
    public void reportRepairClick(long id, String name, int category) {
        Map<String, String> report = baseParams();
        // The repair id is sent as a decimal string, and the category is mapped to a name through
        // EffectReporter.repairTypeName.
        report.put(KEY_REPAIR_ID, String.valueOf(id));
        report.put(KEY_REPAIR, name);
        report.put(KEY_REPAIR_CATEGORY, EffectReporter.repairTypeName(category));
        report.putAll(commonParams(false));
        ReportManager.report(EVENT_REPAIR, report);
    }

    @Override
    public void reportLooksOption() {
        Map<String, String> report = baseParams();
        report.putAll(commonParams(false));
        ReportManager.report(EVENT_LOOKS_OPTION, report);
    }

    @Override
    public void reportLooksClick(String name, long id, boolean isSlide) {
        Map<String, String> report = buildLooksParams(KEY_LOOKS_ID, id);
        report.put(KEY_LOOKS, name);
        report.put(KEY_SCENE, fromDeeplink ? "" : isSlide ? "slide" : "click");
        report.putAll(commonParams(false));
        ReportManager.report(EVENT_LOOKS, report);
    }

    private Map<String, String> buildLooksParams(String key, long id) {
        Map<String, String> report = new HashMap<>(2);
        report.put(KEY_CLICK_WAY, VALUE_ALBUM);
        report.put(key, String.valueOf(id));
        return report;
    }

    private Map<String, String> baseParams() {
        // Returns a new map on each call, so callers can add fields without affecting other
        // reports.
        Map<String, String> ret = new HashMap<String, String>(DEFAULT_TYPE);
        ret.put(KEY_CLICK_WAY, VALUE_ALBUM);
        return ret;
    }

    private Map<String, String> compileParams(String name) {
        Map<String, String> ret = new HashMap<String, String>(DEFAULT_TYPE);
        ret.put(KEY_COMPILE, name);
        return ret;
    }

    @Override
    public void reportLooksCategory(String name, String id, boolean isInit, boolean isSlide) {
        Map<String, String> report = new HashMap<String, String>(4);
        report.put(KEY_LOOKS_CATEGORY, name);
        report.put(KEY_LOOKS_CATEGORY_ID, id);
        report.put(KEY_CLICK_WAY, VALUE_ALBUM);
        // Initial and deeplink-driven reports get an empty scene. isInit is also passed to
        // commonParams as the default flag, so outside a deeplink the source is reported as
        // default.
        if (isInit || fromDeeplink) {
            report.put(KEY_SCENE, "");
        } else {
            report.put(KEY_SCENE, isSlide ? "slide" : "click");
        }
        report.putAll(commonParams(isInit));
        ReportManager.report(EVENT_LOOKS_CATEGORY, report);
    }

    @Override
    public void reportFilterCategory(String name, String id, boolean isInit, boolean isSlide) {
        Map<String, String> report = new HashMap<String, String>(4);
        report.put(KEY_FILTER_CATEGORY, name);
        report.put(KEY_FILTER_CATEGORY_ID, id);
        report.put(KEY_CLICK_WAY, VALUE_ALBUM);
        if (isInit || fromDeeplink) {
            report.put(KEY_SCENE, "");
        } else {
            report.put(KEY_SCENE, isSlide ? "slide" : "click");
        }
        report.putAll(commonParams(isInit));
        ReportManager.report(EVENT_FILTER_CATEGORY, report);
    }

    @Override
    public void reportAlbumEditPage(Map<String, String> dataMap) {
        // The caller's map goes through EffectTouchReportHelper.appendStickerMap, and the returned
        // map is reported without any source fields.
        ReportManager.report(EVENT_ALBUM_EDIT_PAGE_OPTION, EffectTouchReportHelper.appendStickerMap(dataMap));
    }

    @Override
    public void reportLongComparison() {
        ReportManager.report(EVENT_LONG_ORIGINAL_COMPARISON);
    }

    @Override
    public void reportRescueIcon(Map<String, String> report) {
        ReportManager.report(EVENT_RESCUE_ICON, report);
    }

    @Override
    public void reportEffectClick(int action, long id, String name, boolean isSlide) {
        // An action of 15 selects the looks event; every other action value is reported as a
        // filter click.
        if (action == 15) {
            reportLooksClick(name, id, isSlide);
        } else {
            reportFilterClick(id, name, isSlide);
        }
    }

    @Override
    public void reportRepairIconClick(long id) {
        // Click and show reports share one event name and differ only in the action field; tips is
        // fixed at 0 with an empty tips_name.
        Map<String, String> report = baseParams();
        report.put("action", "click");
        report.put("repair", EffectReporter.repairTypeName((int) id));
        report.put("tips", "0");
        report.put("tips_name", "");
        ReportManager.report(EVENT_REPAIR_ICON_ACTION, report);
    }

    @Override
    public void reportRepairIconShow(long id) {
        Map<String, String> report = baseParams();
        report.put("action", "show");
        report.put("repair", EffectReporter.repairTypeName((int) id));
        report.put("tips", "0");
        report.put("tips_name", "");
        ReportManager.report(EVENT_REPAIR_ICON_ACTION, report);
    }

    /**
     * Builds source and enter_from, then clears fromDeeplink, so the flag applies to this report
     * alone; any deeplink check in the caller has to run before this call.
     */
    private Map<String, String> commonParams(boolean isDefault){
        Map<String, String> report = new HashMap<String, String>(2);
        String presentSource = resolveSource(fromDeeplink, source, isDefault);
        report.put(KEY_SOURCE, presentSource);
        report.put(KEY_ENTER_FROM, resolveEnterFrom(enterFrom, presentSource));
        fromDeeplink = false;
        return report;
    }

    @Override
    public void setFromDeeplink(boolean bFromDeeplink) {
        this.fromDeeplink = bFromDeeplink;
    }

    @Override
    public boolean isFromDeeplink() {
        return this.fromDeeplink;
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
    }

    /**
     * With a deeplink, returns the stored source, or deeplink when that is null or empty;
     * otherwise returns default when isDefault is true and user when it is false. Reassigning the
     * source parameter changes only this call's copy, not the field.
     */
    private static String resolveSource(boolean bFromDeeplink, String source,  boolean isDefault) {
        String presentSource;
        if (bFromDeeplink) {
            if (source == null || source.isEmpty()) {
                source = "deeplink";
            }
            presentSource = source;
        } else if (isDefault) {
            presentSource = "default";
        } else {
            presentSource = "user";
        }
        return presentSource;
    }

    private static String resolveEnterFrom(String originalEnterFrom, String source) {
        String enterFrom;
        // Exact matches are tested before the substring test. user, default, launch and
        // icon_deeplink pass through unchanged. h5_deeplink, push_deeplink, splash_deeplink and
        // shortcut add a suffix to enterFrom; for example, feed with splash_deeplink gives
        // feed_splash. homepage_deeplink, or any source containing operation, gives enterFrom
        // unchanged. Everything else, including the plain deeplink fallback, gives an empty
        // string.
        if ("user".equals(source) ||
                "default".equals(source) ||
                "launch".equals(source)) {
            enterFrom = source;
        } else if ("h5_deeplink".equals(source)) {
            enterFrom = originalEnterFrom + "_h5";
        } else if ("push_deeplink".equals(source)) {
            enterFrom = originalEnterFrom + "_push";
        } else if ("splash_deeplink".equals(source)) {
            enterFrom = originalEnterFrom + "_splash";
        } else if ("icon_deeplink".equals(source)) {
            enterFrom = source;
        } else if ("shortcut".equals(source)) {
            enterFrom = originalEnterFrom + "_shortcut";
        } else if ("homepage_deeplink".equals(source) ||
                (source != null && source.contains("operation"))) {
            enterFrom = originalEnterFrom;
        } else {
            enterFrom = "";
        }
        return enterFrom;
    }
}
