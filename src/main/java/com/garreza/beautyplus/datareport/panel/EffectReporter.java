/*
 * Builds analytics events for the effect panels (filters, looks, finetuning, makeup repair, body
 * shaping, tips and panel folding) and sends each one through the static ReportManager.report
 * overloads. Most event methods start from buildBaseParams, which sets click_way to normal, or
 * from buildEffectParams, which adds source via resolveSource and then enter_from via
 * resolveEnterFrom. They then add their own keys and call report with one event name.
 * reportEffectByType routes a numeric effect type to the makeup, body or finetuning reporter. The
 * class holds no mutable state: every map it uses is built fresh per call, and all fields are
 * static final strings or the int map size hint.
 */
package com.garreza.beautyplus.datareport.panel;

import android.text.TextUtils;

import com.garreza.beautyplus.datareport.transport.ReportChannel;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.lemon.faceu.plugin.file.CommonEffectUtil;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一的特效埋点类
 *
 */
public class  EffectReporter{

    //参数key

    private static final String filterKey = "filter";
    /**
     * scene is set to a blank string when the change comes from a special effect (or, for
     * categories, a replacement), and otherwise to slide or click depending on the caller's scroll
     * flag.
     */
    private static final String sceneKey = "scene";
    private static final String resourceTypeKey = "resource_type";

    private static final String looksKey = "looks";
    private static final String looksIdKey = "looks_id";
    private static final String clickWayKey = "click_way";
    private static final String finetuningIdKey = "finetuning_id";
    private static final String repairIdKey = "repair_id";
    private static final String repairCategoryKey = "repair_category";
    public static final String looksCategoryKey = "looks_category";
    public static final String looksCategoryIdKey = "looks_category_id";
    public static final String filterCategoryKey = "filter_category";
    public static final String filterCategoryIdKey = "filter_category_id";
    private static final String sourceKey = "source";
    private static final String enterFromKey = "enter_from";


    //事件名称

    //部位调整
    private static final String clickSpecialEffectBodyOptionEvent = "click_special_effect_body_option";
    private static final String clickSpecialEffectBodyDetailEvent = "click_special_effect_body_detail";
    public static final String clickSpecialEffectLooksCategoryEvent = "click_special_effect_looks_category";
    public static final String clickSpecialEffectFilterCategoryEvent = "click_special_effect_filter_category";
    private static final String specialEffectRepairIconActionEvent = "special_effect_repair_icon_action";
    /**
     * filter_id is a parameter key even though it sits among the event names; buildFilterParams
     * sends the numeric filter id under it.
     */
    private static final String filterIdKey = "filter_id";


    //value
    private static final String repairKey = "repair";
    private static final String bodyNameKey = "body_name";
    /**
     * normal is the click_way value that buildBaseParams puts into most payloads.
     */
    private static final String normalValue = "normal";


    public static final String deeplinkCategoryKey = "key.intent.deeplink.category";
    public static final String deeplinkNameKey = "key.intent.deeplink.name";

    /**
     * Most of these source values select a branch in resolveEnterFrom, which decides how
     * enter_from is built from the caller's tips argument; operationValue is matched as a
     * substring, not by equality.
     */
    public static final String h5DeeplinkValue = "h5_deeplink";
    public static final String pushDeeplinkValue = "push_deeplink";
    public static final String splashDeeplinkValue = "splash_deeplink";
    public static final String iconDeeplinkValue = "icon_deeplink";
    public static final String homepageDeeplinkValue = "homepage_deeplink";
    public static final String operationValue = "operation";
    public static final String shortcutValue = "shortcut";
    public static final String poseValue = "pose";

    private static final String clickSpecialEffectFilterEvent = "click_special_effect_filter";
    private static final String switchFilterWithSlideEvent = "switch_filter_with_slide";//滑动切换滤镜
    private static final String clickLooksFilterButtonEvent = "click_looks_filter_button";
    private static final String clickLooksRepairButtonEvent = "click_looks_repair_button";
    private static final String clickSpecialEffectLooksOptionEvent = "click_special_effect_looks_option";

    private static final String clickSpecialEffectLooksEvent = "click_special_effect_looks";
    private static final String clickPureFilterEvent = "click_pure_filter";
    private static final String clickOriginalComparisonSettingEvent = "click_original_comparision_setting";
    private static final String clickPanelPutawayOptionEvent = "click_panel_putaway_option";
    private static final String clickLooksPackupButtonEvent = "click_looks_packup_button";
    private static final String showEffectTipsEvent = "show_effect_tips";
    private static final String disappearEffectTipsEvent = "disappear_effect_tips";
    private static final String showSpecialEffectLooksOptionEvent = "show_special_effect_looks_option";
    private static final String showSpecialEffectRepairEvent = "show_special_effect_repair";
    public static final String beautyValue = "beauty";
    public static final String finetuningValue = "finetuning";
    public static final String repairValue = "repair";
    public static final String bodyValue = "body";
    public static final String looksValue = "looks";
    public static final String filterValue = "filter";
    /**
     * mapCapacity is only an initial HashMap capacity hint; maps grow past it as entries are
     * added, so the +2, +4 or -1 adjustments size buffers and never limit entries.
     */
    private static final int mapCapacity = 2;

    /**
     * Used as a map key in reportFinetuning, holding either the body name or the action text.
     */
    private static final String finetuningName = "finetuning";
    /**
     * A parameter key; reportBeautyOption puts its isBeautyFilter argument under it.
     */
    public static final String isTipsKey = "is_tips";
    public static final String emptyValue = "";
    public static final String blankValue = "";

    /**
     * 美化
     */
    private static final String useLooksSwitchFilterEvent = "use_looks_switch_filter";
    /**
     * board with unfold or fold is sent as a single key/value pair by
     * reportLooksSwitchFilterBoard.
     */
    private static final String boardValue = "board";
    private static final String unfoldValue = "unfold";
    private static final String foldValue = "fold";
    private static final String clickSpecialEffectBeautyOptionEvent = "click_special_effect_beauty_option";
    private static final String clickSpecialEffectFinetuningEvent = "click_special_effect_finetuning";

    /**
     * 美形
     */
    private static final String clickSpecialEffectFinetuningOptionEvent = "click_special_effect_finetuning_option";
    private static final String clickSpecialEffectFinetuningRestoreEvent = "click_special_effect_finetuning_restore";

    /**
     * 美妆
     */

    private static final String clickSpecialEffectRepairOptionEvent = "click_special_effect_repair_option";
    private static final String clickSpecialEffectRepairEvent = "click_special_effect_repair";

    /**
     * 体型
     */

    private static final String clickSpecialEffectBodyRestoreEvent = "click_special_effect_body_restore";
    private static final String clickSpecialEffectBodyContrastEvent = "click_special_effect_body_contrast";
    private static final String clickSpecialEffectBodyRestorePopupEvent = "click_special_effect_body_restore_popup";

    private static final String clickSpecialEffectFilterOptionEvent = "click_special_effect_filter_option";//标准滤镜-所属效果面板

    /**
     *
     * 美形原子功能点击,包含手动点击和切换效果时的更新
     * @param source
     * @param isTips
     */
    public static void reportFinetuningOption(boolean specialEffect,String source,String isTips) {

        // Passes false as isReplace, so source and enter_from depend only on specialEffect, source
        // and the tips argument.
        Map<String, String> params = buildEffectParams(specialEffect, source, false,isTips);
        // Sent with an explicit channel array holding TOUTIAO, as are the repair and body option
        // events.
        ReportManager.report(clickSpecialEffectFinetuningOptionEvent, params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * 美妆原子功能点击,包含手动点击和切换效果时的更新
     *
     * @param source
     * @param isTips
     */

    public static void reportRepairOption(boolean specialEffect,String source,String isTips) {
        Map<String, String> params = buildEffectParams(specialEffect, source, false,isTips);
        ReportManager.report(clickSpecialEffectRepairOptionEvent, params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * 体型按钮点击，包含手动点击和切特效时更新
     * @param source
     * @param isTips
     */
    public static void reportBodyOption(boolean specialEffect,String source,String isTips) {
        Map<String, String> params = buildEffectParams(specialEffect, source, false,isTips);
        params.put(clickWayKey, normalValue);
        ReportManager.report(clickSpecialEffectBodyOptionEvent, params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }


    /**
     * 滤镜面板滤镜切换
     *
     * @param filter
     */
    public static void reportFilter(long id,String filter,boolean specialEffect,String source,String isTips, boolean bByScroll) {

        // buildFilterParams already holds click_way, filter_id, filter, source and enter_from;
        // only scene is added here.
        Map<String, String> params = buildFilterParams(id,filter,specialEffect,source,isTips);
        // A filter applied by a special effect gets a blank scene; a user change is tagged slide
        // when it came from scrolling and click otherwise.
        if(specialEffect ){
            params.put(sceneKey, "");

        }else
        {
            params.put(sceneKey, bByScroll?"slide":"click");
        }

        ReportManager.report(clickSpecialEffectFilterEvent, params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * Intended for plain user changes: it passes specialEffect false and null source and tips, so
     * source takes the non-special branch and scene is always slide or click.
     */
    public static void reportFilterScene(long id,String filter,boolean bByScroll) {

        Map<String, String> params = buildFilterParams(id,filter,false,null,null);
            params.put(sceneKey, bByScroll?"slide":"click");

        ReportManager.report(clickSpecialEffectFilterEvent, params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * 美形效果点击（包含首次进入时更新和手动更新）
     *
     * @param action
     */
    public static void reportFinetuning(long id, String action, boolean bByScroll,boolean specialEffect,String source,String enterFrom) {
        // enterFrom goes in as the tips argument, so it only affects enter_from when the resolved
        // source is one of the deeplink, shortcut or operation values handled in resolveEnterFrom.
        Map<String, String> params = buildEffectParams(specialEffect, source, false,enterFrom);
        // String concatenation renders the long id as decimal text, e.g. 90003 becomes "90003".
        params.put(finetuningIdKey, id + "");
        // When bByScroll is true the value comes from getBodyName on the id narrowed to int;
        // otherwise it is the action text. reportEffectByType passes its bodyEffect flag here as
        // bByScroll.
        params.put(finetuningName, bByScroll?getBodyName((int)id):action);
        params.put(clickWayKey, normalValue);

        ReportManager.report(clickSpecialEffectFinetuningEvent, params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }


    /**
     * 美妆效果点击
     *
     * @param value
     */

    public static void reportRepair(long id, String value, String type,boolean specialEffect,String source,String isTips) {
        // isTips is forwarded as the enterFrom input of resolveEnterFrom.
        Map<String, String> params = buildEffectParams(specialEffect, source, false,isTips);
        params.put(repairKey, value);
        params.put(clickWayKey, normalValue);
        params.put(repairIdKey, String.valueOf(id));
        // type is the category name; reportEffectByType supplies repairTypeName(effectType), e.g.
        // effect type 6 gives lipstick.
        params.put(repairCategoryKey, type);
        ReportManager.report(clickSpecialEffectRepairEvent, params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }


    /**
     * bByScroll is passed to buildEffectParams as isReplace, which resolveSource only reads when
     * specialEffect is false.
     */
    public static void reportBodyDetail(long id,boolean specialEffect,boolean bByScroll,String source,String enterFrom) {
        Map<String, String> params = buildEffectParams(specialEffect, source, bByScroll,enterFrom);
        // The long id is narrowed to int before the lookup, so an id must fit in int range to
        // match a case.
        params.put(bodyNameKey, getBodyName((int)id));
        params.put(clickWayKey, normalValue);
        ReportManager.report(clickSpecialEffectBodyDetailEvent, params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     *
     * @param id
     * @param value
     * @param bScroll
     */
    public static void reportLooks(long id, String value, boolean specialEffect, boolean bScroll) {
        // Builds its own map instead of calling buildEffectParams: source comes from
        // resolveSourceForScene and enter_from is fixed to user without going through
        // resolveEnterFrom.
        HashMap<String, String> params = new HashMap<>(mapCapacity+4);
        params.put(looksKey, value);
        params.put(looksIdKey, String.valueOf(id));
        params.put(clickWayKey, normalValue);
        // resolveSourceForScene passes specialEffect as isReplace with isSpecialEffect false, so a
        // caller's source is never used for this event.
        params.put(sourceKey, resolveSourceForScene(specialEffect));
        params.put(enterFromKey, "user");
        // Same scene rule as reportFilter.
        if(specialEffect){
            params.put(sceneKey, "");
        }else {
            params.put(sceneKey, bScroll?"slide":"click");
        }
        ReportManager.report(clickSpecialEffectLooksEvent, params, new ReportChannel[]{ReportChannel.TOUTIAO});

    }
    /**
     * Unlike reportLooks, it passes the caller's source through when specialEffect is true and
     * derives enter_from from isTips and that source, e.g. source push_deeplink with isTips banner
     * gives enter_from banner_push.
     */
    public static void reportLooksWithSource(long id, String value, boolean specialEffect, String source, String isTips,boolean bScroll) {
        HashMap<String, String> params = new HashMap<>(mapCapacity+4);
        params.put(looksKey, value);
        params.put(looksIdKey, String.valueOf(id));
        params.put(clickWayKey, normalValue);
        final String sourceValue = resolveSource(specialEffect, source, false);
        params.put(sourceKey, sourceValue);
        params.put(enterFromKey, resolveEnterFrom(isTips,sourceValue));
        if(specialEffect){
            params.put(sceneKey, "");
        }else {
            params.put(sceneKey, bScroll?"slide":"click");
        }
        ReportManager.report(clickSpecialEffectLooksEvent, params, new ReportChannel[]{ReportChannel.TOUTIAO});

    }

    /**
     * The restore events carry no parameters, only the event name and the TOUTIAO channel.
     */
    public static void reportFinetuningRestore() {
        ReportManager.report(clickSpecialEffectFinetuningRestoreEvent, ReportChannel.TOUTIAO);
    }

    public static void reportBodyRestore() {
        ReportManager.report(clickSpecialEffectBodyRestoreEvent, ReportChannel.TOUTIAO);
    }
    public static void reportBodyRestorePopup(String value){
        // The single entry click holds the value passed by the caller.
        Map<String, String> params = new HashMap<>(mapCapacity-1);
        params.put("click", value);
        ReportManager.report(clickSpecialEffectBodyRestorePopupEvent, params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    public static void reportLooksOption(boolean specialEffect,String source,String isTips) {

        Map<String, String> params = buildEffectParams(specialEffect, source, false,isTips);
        // Uses the report overload without a channel argument, unlike the finetuning, repair and
        // body option reporters.
        ReportManager.report(clickSpecialEffectLooksOptionEvent, params);
    }
    public static void reportLooksOptionSelection(boolean specialEffect,String source,String isTips,String looksCategoryId,String looksCategory,String looksId,String looks) {

        Map<String, String> params = buildEffectParams(specialEffect, source, false,isTips);
        // These two puts replace the source and enter_from just computed by buildEffectParams, so
        // both are always reported as user whatever specialEffect, source and isTips were.
        params.put(sourceKey, "user");
        params.put(enterFromKey, "user");
        params.put(looksCategoryKey,looksCategory);
        params.put(looksCategoryIdKey, looksCategoryId);
        params.put(looksKey, looks);
        params.put(looksIdKey, looksId);
        ReportManager.report(clickSpecialEffectLooksOptionEvent, params);
    }

    public static void reportFilterOption(boolean specialEffect,String source,String isTips) {
        Map<String, String> params = buildEffectParams(specialEffect, source, false,isTips);
        ReportManager.report(clickSpecialEffectFilterOptionEvent, params);
    }
    public static void reportBeautyOption(boolean specialEffect,String source,String isTips,String isBeautyFilter) {
        Map<String, String> params = buildEffectParams(specialEffect, source, false,isTips);
        // is_tips carries isBeautyFilter here, not isTips; isTips has already been used as the
        // enter_from input.
        params.put(isTipsKey,isBeautyFilter);
        ReportManager.report(clickSpecialEffectBeautyOptionEvent, params);
    }
    /**
     * bScroll reaches resolveSource as isReplace, together with specialEffect false and null
     * source and tips.
     */
    public static void reportLooksOptionDefault(boolean bScroll) {

        Map<String, String> params = buildEffectParams(false, null, bScroll,null);

        ReportManager.report(clickSpecialEffectLooksOptionEvent, params);
    }

    public static void reportFilterOptionDefault(){
        Map<String, String> params = buildEffectParams(false, null, false,null);

        ReportManager.report(clickSpecialEffectFilterOptionEvent, params);
    }
    public static void reportBeautyOptionDefault(){
        // Default beauty option: no special effect, null source and tips, and emptyValue as the
        // is_tips value.
        reportBeautyOption(false,null,null,emptyValue);
    }

    /**
     * The slide-switch event sends only its name with the TOUTIAO channel, like the restore and
     * packup events.
     */
    public static void reportSwitchFilterWithSlide() {
        ReportManager.report(switchFilterWithSlideEvent, ReportChannel.TOUTIAO);
    }
    public static void reportLooksSwitchFilterBoard(boolean unfold){
        // Uses the key/value overload of report: key board, value unfold or fold.
        ReportManager.report(useLooksSwitchFilterEvent,boardValue,unfold?unfoldValue:foldValue);
    }
    /**
     * 预设按钮点击事件
     *
     * @param isFilterButton
     * @param looksId
     * @param looksName
     */
    public static void reportLooksButton(boolean isFilterButton, long looksId, String looksName) {
        // Carries only looks_id and looks; there is no click_way, source or enter_from in this
        // payload.
        Map<String, String> params = new HashMap<>(mapCapacity);
        params.put(looksIdKey, String.valueOf(looksId));
        params.put(looksKey, looksName);

        // The flag picks the event name, filter button or repair button, while the payload stays
        // the same.
        if (isFilterButton) {
            ReportManager.report(clickLooksFilterButtonEvent, params);
        } else {
            ReportManager.report(clickLooksRepairButtonEvent, params);
        }

    }

    public static void reportPureFilter(boolean modeOn) {
        // Payload is click_way normal plus status on or off.
        Map<String, String> params = buildBaseParams();
        params.put("status", modeOn ? "on" : "off");
        ReportManager.report(clickPureFilterEvent, params, ReportChannel.TOUTIAO);
    }

    public static void reportOriginalComparisonSetting() {
        // Sends the event name alone, with no payload and no channel argument.
        ReportManager.report(clickOriginalComparisonSettingEvent);
    }
    public static void reportBodyContrast() {
        ReportManager.report(clickSpecialEffectBodyContrastEvent, buildBaseParams());
    }

    /**
     * Both putaway methods return without reporting when type is null or empty, since
     * TextUtils.isEmpty covers both; they differ only in click_way, click_button versus
     * click_screen.
     */
    public static void reportPanelPutawayByButton(String type) {

        if (TextUtils.isEmpty(type)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(mapCapacity);
        params.put(resourceTypeKey, type);
        params.put(clickWayKey, "click_button");

        // Passes an empty channel array rather than calling an overload without one.
        ReportManager.report(clickPanelPutawayOptionEvent, params, new ReportChannel[]{});
    }

    public static void reportPanelPutawayByScreen(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(mapCapacity);
        params.put(resourceTypeKey, type);
        params.put(clickWayKey, "click_screen");

        ReportManager.report(clickPanelPutawayOptionEvent, params, new ReportChannel[]{});
    }
    public static void reportLooksPackup() {
        ReportManager.report(clickLooksPackupButtonEvent, ReportChannel.TOUTIAO);

    }
    /**
     * Shared by the filter reporters: click_way, filter_id as decimal text, filter name, source
     * and enter_from, with isReplace fixed to false; callers add scene.
     */
    private static Map<String,String> buildFilterParams(long id,String filter,boolean specialEffect,String source,String isTips ){
        Map<String, String> params = new HashMap<>(mapCapacity+2);
        params.put(clickWayKey, normalValue);
        params.put(filterIdKey, id + "");
        params.put(filterKey, filter);
        final String sourceValue = resolveSource(specialEffect, source, false);
        params.put(sourceKey, sourceValue);
        // enter_from is resolved after source because it is derived from the resolved source
        // value, not from the raw source argument.
        params.put(enterFromKey, resolveEnterFrom(isTips,sourceValue));

        return params;
    }

    /**
     * For a special effect, a null or empty source falls back to emptyValue and any other source
     * is passed through unchanged; without a special effect the caller's source is ignored.
     */
    private static String resolveSource(boolean isSpecialEffect, String source, boolean isReplace) {
        String finalSource;
        if (isSpecialEffect) { //false为默认点击进入
            // Null is checked first so isEmpty is never called on a null source.
            if (source == null || source.isEmpty()) {
                finalSource = emptyValue;
            } else {
                finalSource = source;
            }
        } else {
            if (isReplace) {
                finalSource = "";
            } else {
                finalSource = "";
            }
        }
        return finalSource;
    }

    private static String getSource() {
        return resolveSource(false, null, false);
    }
    /**
     * Forwards isSpecialEffect as isReplace while passing isSpecialEffect false and a null source,
     * so the result never contains a caller source.
     */
    private static String resolveSourceForScene(boolean isSpecialEffect){
        return resolveSource(false, null, isSpecialEffect);
    }


    /**
     * Base payload holding only click_way normal; each caller adds its own keys afterwards.
     */
    private static Map<String, String> buildBaseParams() {
        Map<String, String> params = new HashMap<>(mapCapacity);
        params.put(clickWayKey, normalValue);
        return params;
    }

    /**
     * Adds source, then enter_from, to the base params; the order matters because enter_from is
     * computed from the resolved source.
     */
    private static Map<String, String> buildEffectParams(boolean isSpecialEffect,String source,boolean isReplace,String isTips ) {
        Map<String, String> params = buildBaseParams();
        final String sourceValue = resolveSource(isSpecialEffect, source, isReplace);
        params.put(sourceKey, sourceValue);
        params.put(enterFromKey, resolveEnterFrom(isTips,sourceValue));

        return params;
    }

    /**
     * user, default, launch and icon_deeplink copy the source itself; h5_deeplink,
     * homepage_deeplink and any source containing operation use enterFrom; push, splash and
     * shortcut append a suffix, e.g. enterFrom banner with source splash_deeplink gives
     * banner_splash; any other source, including null, gives emptyValue.
     */
    private static String resolveEnterFrom(String enterFrom,String sourceValue){
        String finalEnterFrom;
        if("user".equals(sourceValue) || "default".equals(sourceValue) ||"launch".equals(sourceValue)){
            finalEnterFrom = sourceValue;
        }else if(h5DeeplinkValue.equals(sourceValue)){
            // Appending an empty string turns a null enterFrom into the text null, while the
            // homepage and operation branch below returns enterFrom as it is.
            finalEnterFrom = enterFrom + "";
        }else if(pushDeeplinkValue.equals(sourceValue)){
            // Concatenation also renders a null enterFrom as text here, giving null_push.
            finalEnterFrom = enterFrom + "_push";
        }else if(splashDeeplinkValue.equals(sourceValue)){
            finalEnterFrom = enterFrom + "_splash";
        }else if(iconDeeplinkValue.equals(sourceValue)){
            finalEnterFrom = sourceValue;
        }else if(shortcutValue.equals(sourceValue)){
            finalEnterFrom = enterFrom + "_shortcut";
        }else if(homepageDeeplinkValue.equals(sourceValue) || (sourceValue!=null && sourceValue.contains(operationValue))){
            finalEnterFrom = enterFrom;
        }else{
            finalEnterFrom = emptyValue;
        }
        return finalEnterFrom;
    }
    /**
     * Convenience entry: no special effect and null source and enter_from, so source follows the
     * non-special path.
     */
    public static void reportEffect(int effectType ,long effectId,String effectName ,boolean bodyEffect){
        reportEffectByType( effectType , effectId, effectName , bodyEffect,false,null,null);
    }

    public static void reportEffectByType(int effectType ,long effectId,String effectName ,boolean bodyEffect,boolean specialEffect,String source,String enterFrom){
        // Makeup types go to reportRepair with their category name; every other type is routed by
        // effect id, body ids to reportBodyDetail and the rest to reportFinetuning with bodyEffect
        // passed as bByScroll.
        switch (effectType){
            // makeup effect types
            case 10:
            case 7:
            case 8:
            case 9:
            case 6:
            case 19:
                // e.g. effectType 10 reports repair_category eye_makeup and effectType 19 reports
                // pupil.
                reportRepair(effectId,effectName,repairTypeName(effectType),specialEffect,source,enterFrom);
                break;
            default:
                // This decision uses the effect id, not effectType, checked through
                // CommonEffectUtil.INSTANCE.isBodyId.
                if(CommonEffectUtil.INSTANCE.isBodyId(effectId)){
                    // Here body details are always reported with bByScroll false, which
                    // resolveSource receives as isReplace.
                    reportBodyDetail(effectId,specialEffect,false,source,enterFrom);
                }else {
                    reportFinetuning(effectId, effectName,bodyEffect,specialEffect,source,enterFrom);
                }
        }
    }

    /**
     * 体型提示按钮
     * @param tips
     */
    public static void reportShowEffectTips(String tips) {
        // Only tips_name is sent, with an empty channel array.
        HashMap<String, String> params = new HashMap<>(mapCapacity-1);
        params.put("tips_name", tips);

        ReportManager.report(showEffectTipsEvent,params,new ReportChannel[]{});
    }
    public static void reportDisappearEffectTips(String tips,String clickWay) {
        HashMap<String, String> params = new HashMap<>(mapCapacity);
        params.put("tips_name",tips);
        // The caller's clickWay value is stored under the source key, not under click_way.
        params.put(sourceKey,clickWay);
        ReportManager.report(disappearEffectTipsEvent,params,new ReportChannel[]{});
    }

    /**
     * 预设面板预设系列按钮点击
     * @param name 系列名称
     */
    public static void reportLooksCategory(String name,String id,String specialEffect) {
        // specialEffect is a String here and is written directly into source, with no
        // resolveSource call and no enter_from.
        Map<String, String> params = new HashMap<>(mapCapacity+2);
        params.put(looksCategoryKey, name);
        params.put(looksCategoryIdKey, id);
        params.put(clickWayKey,normalValue);
        params.put(sourceKey, specialEffect);
        ReportManager.report(clickSpecialEffectLooksCategoryEvent, params);
    }
    /**
     * Source is resolved from specialEffect, source and isReplace, and enter_from from isTips and
     * that resolved source.
     */
    public static void reportLooksCategorySelection(String name,String id,boolean specialEffect,String source,boolean isReplace,boolean bScroll,String isTips) {
        Map<String, String> params = new HashMap<>(mapCapacity+2);
        params.put(looksCategoryKey, name);
        params.put(looksCategoryIdKey, id);
        params.put(clickWayKey,normalValue);
        final String sourceValue = resolveSource(specialEffect, source, isReplace);
        params.put(sourceKey,sourceValue);
        params.put(enterFromKey, resolveEnterFrom(isTips,sourceValue));
        // Scene is blank if either specialEffect or isReplace is set; otherwise it is slide or
        // click by bScroll.
        if(specialEffect||isReplace){
            params.put(sceneKey, emptyValue);
        }else {
            params.put(sceneKey, bScroll?"slide":"click");
        }
        // Logs the resolved source under the PanelReporter tag before sending.
        FuLog.i("PanelReporter","source:"+params.get(sourceKey));
        ReportManager.report(clickSpecialEffectLooksCategoryEvent, params);
    }
    /**
     * Same layout as reportLooksCategorySelection, but with the filter_category keys and the
     * filter category event.
     */
    public static void reportFilterCategorySelection(String name,String id,boolean specialEffect,String source,boolean isReplace,boolean bScroll,String isTips) {
        Map<String, String> params = new HashMap<>(mapCapacity+2);
        params.put(filterCategoryKey, name);
        params.put(filterCategoryIdKey, id);
        params.put(clickWayKey,normalValue);
        final String sourceValue = resolveSource(specialEffect, source, isReplace);
        params.put(sourceKey,sourceValue);
        params.put(enterFromKey, resolveEnterFrom(isTips,sourceValue));
        if(specialEffect||isReplace){
            params.put(sceneKey, emptyValue);
        }else {
            params.put(sceneKey, bScroll?"slide":"click");
        }
        FuLog.i("PanelReporter","source:"+params.get(sourceKey));
        ReportManager.report(clickSpecialEffectFilterCategoryEvent, params);
    }
    /**
     * 预设按钮展示，中间缩略图展示
     * @param name
     * @param id
     */
    public static void reportShowLooksOption(String name, String id, String category,String categoryId){
        // Four entries go into a map sized mapCapacity; HashMap grows as needed.
        HashMap<String, String> params = new HashMap<>(mapCapacity);
        params.put(looksKey, name);
        params.put(looksIdKey, id);
        params.put(looksCategoryKey, category);
        params.put(looksCategoryIdKey, categoryId);

        ReportManager.report(showSpecialEffectLooksOptionEvent,params,new ReportChannel[]{});
    }

    /**
     * repair comes from narrowing effectId to int and mapping it through repairTypeName, so
     * effectId must be a makeup type code such as 6 or 201 to get a name; tips is sent as 1 or 0.
     */
    public static void reportRepairIconClick(long effectId,boolean isTips,String name){
        Map<String,String> baseParams = buildBaseParams();
        baseParams.put("action","click");
        baseParams.put("repair",repairTypeName((int)effectId));
        baseParams.put("tips", isTips?"1":"0");
        baseParams.put("tips_name", name);
        ReportManager.report(specialEffectRepairIconActionEvent,baseParams);
    }
    /**
     * Same payload as reportRepairIconClick, but with action show.
     */
    public static void reportRepairIconShow(long effectId,boolean isTips,String name){
        Map<String,String> baseParams = buildBaseParams();
        baseParams.put("action","show");
        baseParams.put("repair",repairTypeName((int)effectId));
        baseParams.put("tips", isTips?"1":"0");
        baseParams.put("tips_name", name);
        ReportManager.report(specialEffectRepairIconActionEvent,baseParams);
    }
    /**
     * 展示具体的妆容选项
     * @param effectId
     * @param effectName
     */
    public static void reportShowRepair(long effectId,String effectName){

        // Source is fixed to user, and no enter_from is sent.
        HashMap<String, String> params = new HashMap<>(mapCapacity);
        params.put(repairKey,effectName);
        params.put(repairIdKey,""+effectId);
        params.put(sourceKey,"user");
        ReportManager.report(showSpecialEffectRepairEvent,params,new ReportChannel[]{});
    }

    /**
     * Two code ranges map onto the same six names, e.g. 6 and 201 both give lipstick and 10 and
     * 205 both give eye_makeup; codes that are not listed take the default branch.
     */
    public static String repairTypeName(int type){
        String bodyName = "";
        switch (type){
            case 10:
                bodyName = "eye_makeup";
                break;
            case 19:
                bodyName = "pupil";
                break;
            case 6:
                bodyName = "lipstick";
                break;
            case 8:
                bodyName = "eyebrow";
                break;
            case 7:
                bodyName = "blusher";
                break;
            case 9:
                bodyName = "repair_features";
                break;
            case 201:
                bodyName = "lipstick";
                break;
            case 202:
                bodyName = "repair_features";
                break;
            case 203:
                bodyName = "blusher";
                break;
            case 204:
                bodyName = "eyebrow";
                break;
            case 205:
                bodyName = "eye_makeup";
                break;
            case 206:
                bodyName = "pupil";
                break;
            default:
                bodyName = "";
                break;
        }
        return bodyName;
    }

    /**
     * Called with ids narrowed from long to int; an id that matches no case keeps the initial
     * value of bodyName because the switch has no default branch.
     */
    public static String getBodyName(int id){
        String bodyName = "";
        switch (id){
            case 90001:
                bodyName = "";

                break;

            case 90002:
                bodyName = "";

                break;

            case 90003:
                bodyName = "";

                break;

            case 90004:
                bodyName = "";

                break;

            case 90005:
                bodyName = "";

                break;

            case 90006:
                bodyName = "";

                break;

            case 90007:
                bodyName = "";

                break;

            case 90008:
                bodyName = "";

                break;

            case 90009:
                bodyName = "";

                break;

            case 90010:
                bodyName = "";

                break;

            case 90011:
                bodyName = "";

                break;

            case 90012:
                bodyName = "";

                break;

            case 90013:
                bodyName = "";

                break;

            case 90014:
                bodyName = "";

                break;

            case 90015:
                bodyName = "";

                break;

            case 90016:
                bodyName = "";
                break;
            case 90017:
                bodyName = "";
                break;
            case 900018:
                bodyName = "";
                break;
            case 90022:
                bodyName = "";
                break;
            case 90023:
                bodyName = "";
                break;

            case 90024:
                bodyName = "";
                break;

            case 90025:
                bodyName = "";
                break;

            case 90026:
                bodyName = "";
                break;

            case 90027:
                bodyName = "";
                break;

            case 90028:
                bodyName = "";
                break;

            case 90029:
                bodyName = "";
                break;

            case 90030:
                bodyName = "";
                break;

            case 90031:
                bodyName = "";
                break;

            case 90032:
                bodyName = "";

                break;
            case 90034:
                bodyName = "";
                break;
            case 90033:
                bodyName = "";
                break;
            case 90036:
                bodyName = "";
                break;
        }
        return bodyName;
    }
}
