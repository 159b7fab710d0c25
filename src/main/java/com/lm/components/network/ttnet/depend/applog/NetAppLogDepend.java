/*
 * Contract the app implements for the AppLog data the network layer needs. An instance is stored
 * with NetworkEnvironment.setAppLogDepend and read back through getCommonParamsDepend, and
 * TTNetDependChecker fails when none is stored.
 */
package com.lm.components.network.ttnet.depend.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/** The app's AppLog side: common parameters, ids and events. */
public interface NetAppLogDepend {
    String addCommonParams(String url, boolean isApi);

    Map<String, String> addSsids(Map<String, String> map);

    String getUserId();

    void onEvent(Context context, String eventName, String apiName);

    void onEventDetail(Context context, String eventName, String apiName, String params, long duration,
                       long duration1, JSONObject jsonObject);

    void onDomainStat(Context context, JSONObject domain);

    void putCommonParams(Map<String, String> params, boolean isApi);

    void tryWaitDeviceInit();

    void onNetConfigUpdate(JSONObject config, boolean localData);
}
