/*
 * Posts the settings method to the gateway with empty business content and the cashier's app id.
 * When the response code is CD0000, it writes the settings into SettingsManager first, so the
 * version report and the host notice that follow read the new last_modified. A failure or any
 * other code leaves the earlier settings and the loaded flag as they were.
 */
package com.android.ttcjpaysdk.settings;

import org.json.JSONObject;

import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;

/**
 * Loads the SDK settings (tp.cashdesk.sdk_settings) into SettingsManager, then reports their
 * version and lets the offline H5 packages update.
 */
public class SettingsRequester {
    private static final String METHOD = "tp.cashdesk.sdk_settings";

    public static void requestSettings() {
        String url = CJPayCommonUtils.buildGatewayUrl(false);
        NetworkClient.post(url, CJPayCommonUtils.buildRequestParams(METHOD, "{}", CashDeskManager.getInstance().getAppId()),
                CJPayCommonUtils.buildRequestHeaders(url, METHOD), new NetworkCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        JSONObject response = jsonObject.optJSONObject("response");
                        // A missing response object is treated like a non-success code: nothing is
                        // applied or reported.
                        if (response == null || !"CD0000".equals(response.optString("code"))) {
                            return;
                        }
                        SettingsManager.getInstance().update(response);
                        CashDeskManager.getInstance().reportSettingsVersion();
                        CashDeskManager.getInstance().notifyHostApp(SettingsManager.getInstance().getLastModified());
                    }

                    @Override
                    public void onFailure(JSONObject jsonObject) {
                    }
                });
    }
}
