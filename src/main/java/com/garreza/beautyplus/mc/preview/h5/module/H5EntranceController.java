/*
 * Keeps the rotating list of H5 entrance entries and a cursor to the one on show, filled from
 * stored preferences at first use and from settings updates later. loadEntries, addSurveyEntry and
 * notifyEntriesChanged queue their changes on the main-thread handler, so they take effect in call
 * order. refreshIndex advances the cursor and inserts or drops the pose game and survey entries,
 * and the getCurrent methods and reportEvent read the entry at the cursor. The survey entry is
 * recognised by matching its jump URL against surveyJumpUrl.
 */
package com.garreza.beautyplus.mc.preview.h5.module;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garreza.beautyplus.datareport.transport.ReportChannel;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.garreza.beautyplus.libgame.GameFacade;
import com.garreza.beautyplus.webjs.event.H5RefreshEvent;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.ttsettings.module.NewUserEntity;
import com.lemon.faceu.common.ttsettings.module.PostureGameEntity;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5EntranceController {
    private static final String TAG = "H5EntranceController";

    private static class ControllerHolder {
        public static final H5EntranceController INSTANCE = new H5EntranceController();
    }

    public static H5EntranceController getInstance() {
        return ControllerHolder.INSTANCE;
    }

    /**
     * Entries in show order; the queued runnables change it on the main thread, while refreshIndex
     * changes it on the caller's thread.
     */
    public List<H5Entity> h5Entries;
    /**
     * Index of the shown entry; each getCurrent method returns "" when it is at or past the end.
     */
    private int currentIndex = 0;
    /**
     * Jump URL of the last survey entry added, cleared when refreshIndex drops the survey.
     */
    private String surveyJumpUrl = "";
    private Handler mUiHandler = new Handler(Looper.getMainLooper());


    private H5EntranceController() {

        String h5EntryJsonArray = PreferenceStore.getInstance().getString("sys_h5_entrance_json_array_string", "[]");
        String surveyJumpUrl = PreferenceStore.getInstance().getString("sys_h5_survey_url_string", "");
        String surveyIconUrl = PreferenceStore.getInstance().getString("sys_h5_survey_icon_string", "");
        h5Entries = new ArrayList<>();
        boolean showSurveyChanged = false;
        boolean isAnswered = FuCore.getInstance().isSurveyAnswered();
        boolean isExpired = isSurveyExpired();
        if (h5EntryJsonArray != null) {
            try {
                // The default "[]" parses to an empty list; a parse failure is printed and leaves
                // the list empty, while the survey can still be added.
                List<H5Entity> h5EntryDataList = JSON.parseArray(h5EntryJsonArray, H5Entity.class);
                loadEntries(h5EntryDataList);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Must follow loadEntries: both post to the same handler, so the survey is inserted after
        // the list is cleared and refilled rather than wiped by it.
        if (!isExpired && !isAnswered) {
            addSurveyEntry(surveyIconUrl, surveyJumpUrl);
            showSurveyChanged = true;
        }
        // showListChanged is always true here, so construction always resets the index and reports
        // a show event.
        notifyEntriesChanged(showSurveyChanged, true);
    }

    public void resetIndex(){
        currentIndex = 0;
    }
    /**
     * 引擎刷新参数
     */
    public void updateFromSettings(List<H5Entity> h5EntryDataList, NewUserEntity newUserEntity) {
        long surveyTimeStamp = FuCore.getInstance().getSurveyTimestamp();
        boolean isSolt = false;
        // isSolt is true only for a nonzero survey timestamp within 86400000 ms, one day, either
        // side of now.
        if (surveyTimeStamp != 0 && Math.abs(System.currentTimeMillis() - surveyTimeStamp) <= 86400000L) {
            isSolt = true;
        }
        boolean showSurveyChanged = false;
        boolean showListChanged = false;
        String surveyJumpUrl = PreferenceStore.getInstance().getString("sys_h5_survey_url_string", "");
        // 外部参数 h5
        if (h5EntryDataList != null) {
            String jsonArrayString = JSON.toJSONString(h5EntryDataList);
            FuLog.d(TAG, "jsonArray: " + jsonArrayString);
            PreferenceStore preferenceStore = PreferenceStore.getInstance();
            String originJsonArray = preferenceStore.getString("sys_h5_entrance_json_array_string", "");
            // Comparing with the stored JSON means unchanged settings neither reload the list nor
            // notify; a changed list is stored, reloaded and the stored survey re-added on top.
            if (!jsonArrayString.equals(originJsonArray)) {
                PreferenceStore.getInstance().setString("sys_h5_entrance_json_array_string", jsonArrayString);
                loadEntries(h5EntryDataList);
                if (!TextUtils.isEmpty(surveyJumpUrl) && !isSurveyExpired() && !FuCore.getInstance().isSurveyAnswered()) {
                    addSurveyEntry(preferenceStore.getString("sys_h5_survey_icon_string", ""), surveyJumpUrl);
                }
                showListChanged = true;
            }
        }

        // 外部参数 newuser
        if (newUserEntity != null && TextUtils.isEmpty(surveyJumpUrl) && isSolt && !FuCore.getInstance().isSurveyAnswered()) {
            String imageUrl = newUserEntity.getNew_user_survey_image_url();
            String jumpUrl = newUserEntity.getNew_user_survey_link_url();
            if (!TextUtils.isEmpty(jumpUrl)) {
                PreferenceStore.getInstance().setString("sys_h5_survey_url_string", jumpUrl);
                PreferenceStore.getInstance().setString("sys_h5_survey_icon_string", imageUrl);
                addSurveyEntry(imageUrl, jumpUrl);
                showSurveyChanged = true;
            }
        }

        notifyEntriesChanged(showSurveyChanged, showListChanged);
    }

    /**
     * The list must not be null, as toString is called on it. The runnable keeps entries that are
     * non-null, within their time limit, have an image URL and have at least one of jump URL,
     * applink or deeplink.
     */
    public void loadEntries(List<H5Entity> h5EntryDataList) {
        FuLog.d(TAG, "h5EntryDataList: " + h5EntryDataList.toString());
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                h5Entries.clear();
                for (H5Entity data : h5EntryDataList) {
                    if (data != null && data.isInLimitedTime() && !isEmpty(data.getImage_url())
                            && (!isEmpty(data.getJump_url()) || !isEmpty(data.getApplink()) || !isEmpty(data.getDeeplink()))) {
                        h5Entries.add(data);
                    }
                }
            }
        });
    }

    private boolean isEmpty(String str) {
        if (str == null || str.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Skipped unless icon and URL are both non-empty. Either branch puts the survey at index 0;
     * surveyJumpUrl is set at once, before the queued insert runs.
     */
    public void addSurveyEntry(String icon, String jumpUrl) {
        if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(jumpUrl)) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (h5Entries.size() > 0) {
                        h5Entries.add(0, new H5Entity(icon, jumpUrl, "wenjuandiaocha"));
                    } else {
                        h5Entries.add(new H5Entity(icon, jumpUrl, "wenjuandiaocha"));
                    }
                }
            });
            surveyJumpUrl = jumpUrl;
        }
    }

    /**
     * The reset and report are queued after any pending list changes, so the report describes the
     * first entry of the new list; the refresh event is posted directly, not through the handler.
     */
    public void notifyEntriesChanged(boolean showSurveyChanged, boolean showListChanged) {
        if (showSurveyChanged || showListChanged) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    currentIndex = 0;
                    reportEvent("show_h5_option");
                }
            });
            H5RefreshEvent event = new H5RefreshEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * The pose game entry is marked by the image URL "pose_game".
     */
    private boolean hasPoseGame(){
        if(h5Entries != null){
            for(H5Entity item : h5Entries){
                if("pose_game".equals(item.getImage_url())){
                    return true;
                }
            }
        }
        return false;
    }

    public void refreshIndex() {
        //防止删除超出列表大小的index从而引起数组越界
        try {
            // Stepping i back after a removal makes the entry shifted into that slot get checked
            // too.
            for(int i=0;i < h5Entries.size();i++){
                if(h5Entries.get(i)!= null && !h5Entries.get(i).isInLimitedTime() ){
                    h5Entries.remove(i);
                    i--;
                }
            }
        }catch (Exception e){
            FuLog.e(TAG,"refreshIndex has exception",e);
        }
        currentIndex++;
        //添加骨骼游戏
        PostureGameEntity postureGameEntity = TtSettingsManager.getInstance().getSettings(PostureGameEntity.class);
        // An answered survey at the front is dropped first, then the game goes in at the index, or
        // at 0 with the index reset when past the end. Example: two entries and index 1 becoming 2
        // puts the game at slot 0 and shows it.
        if(postureGameEntity != null && postureGameEntity.enable() && GameFacade.INSTANCE.isReady()){
            if(!hasPoseGame()) {
                // 问卷已回答，若在列表第一项，则删除
                if (FuCore.getInstance().isSurveyAnswered()) {
                    if (h5Entries.size() > 0) {
                        H5Entity item = h5Entries.get(0);
                        if (surveyJumpUrl.equals(item.getJump_url())) {
                            h5Entries.remove(0);
                            currentIndex--;
                        }
                    }
                }

                H5Entity data = new H5Entity("pose_game", "pose_game", "");
                if (currentIndex >= h5Entries.size()) {
                    h5Entries.add(0, data);
                    currentIndex = 0;
                } else {
                    h5Entries.add(currentIndex, data);
                }
            }
        }else{
            //cloud控制不展示，删除原先就存在的骨骼游戏入口
            if (h5Entries.size() > 0) {
                H5Entity data = h5Entries.get(0);
                if ("pose_game".equals(data.getImage_url())) {
                    h5Entries.remove(0);
                    currentIndex--;
                }
            }
        }

        if (h5Entries.size() > 0) {
            H5Entity data = h5Entries.get(0);
            // Whenever the first entry is the survey the index steps back one, whether or not the
            // survey is removed.
            if (surveyJumpUrl.equals(data.getJump_url())) {
                boolean isAnswered = FuCore.getInstance().isSurveyAnswered();
                boolean isExpired = isSurveyExpired();
                // 问卷显示时间已经到期，或者对答案，若在列表第一项，则删除
                if (isExpired || isAnswered) {
                    h5Entries.remove(0);
                    surveyJumpUrl = "";
                }

                currentIndex--;
            }
        }

        // Wraps to the first entry once the index reaches the list size or drops below 0.
        if (currentIndex >= h5Entries.size() || currentIndex < 0) {
            currentIndex = 0;
        }

        reportEvent("show_h5_option");
    }

    public boolean hasEntries() {
        return h5Entries.size() > 0;
    }

    /**
     * Returns null, not "", when the current entry lacks the field; the same holds for the other
     * getCurrent methods.
     */
    public String getCurrentImageUrl() {
        if (h5Entries.size() > currentIndex) {
            return h5Entries.get(currentIndex).getImage_url();
        } else {
            return "";
        }
    }

    public String getCurrentApplink() {
        if (h5Entries.size() > currentIndex) {
            return h5Entries.get(currentIndex).getApplink();
        } else {
            return "";
        }
    }

    public String getCurrentDeeplink() {
        if (h5Entries.size() > currentIndex) {
            return h5Entries.get(currentIndex).getDeeplink();
        } else {
            return "";
        }
    }

    public String getCurrentJumpUrl() {
        if (h5Entries.size() > currentIndex) {
            return h5Entries.get(currentIndex).getJump_url();
        } else {
            return "";
        }
    }

    public String getCurrentProject() {
        if (h5Entries.size() > currentIndex) {
            return h5Entries.get(currentIndex).getProject();
        } else {
            return "";
        }
    }


    /**
     * Sends the current entry's URL, applink, deeplink and project on the TOUTIAO channel, all ""
     * when the index is past the end.
     */
    public void reportEvent(String eventId) {
        FuLog.i(TAG, String.format("start reportEvent eventId:%s, project:%s", eventId, getCurrentProject()));
        Map<String, String> params = new HashMap<>(2);
        params.put("url", getCurrentJumpUrl());
        params.put("applink", getCurrentApplink());
        params.put("deeplink", getCurrentDeeplink());
        params.put("project", getCurrentProject());

        ReportManager.report(eventId, params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * Puts the project into the caller's map, so the map must be mutable and is changed by the
     * call.
     */
    public void reportEventWithParams(String eventId, Map<String, String> params) {
        FuLog.i(TAG, String.format("start reportEvent eventId:%s, project:%s", eventId, getCurrentProject()));
        params.put("project", getCurrentProject());
        ReportManager.report(eventId, params, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    public boolean isSurveyShowing() {
        if (surveyJumpUrl.equals(getCurrentJumpUrl())) {
            return true;
        }
        return false;
    }

    public boolean isSurveyExpired () {
        long surveyTimeStamp = FuCore.getInstance().getSurveyTimestamp();
        boolean isExpired = false;
        // A zero timestamp is far more than a day from now, so it counts as expired.
        if (Math.abs(surveyTimeStamp - System.currentTimeMillis()) > 86400000L) {
            isExpired = true;
        }
        return isExpired;
    }

}
