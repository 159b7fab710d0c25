package com.garreza.beautyplus.webjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garreza.beautyplus.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The in-app web page: the page's queued bridge calls come in through its web view's URL
 * loading (bytedance://private/setresult/SCENE_FETCHQUEUE&...), run as JS tasks, and their
 * results go back to the page as callback messages.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJsTasksTest {

    @Test
    public void queuedCallsRunAsTasksAndAnswerThePage() throws Exception {
        Intent open = new Intent("com.garreza.beautyplus.open.web.webjs.WebJSActivity")
                .putExtra("url", "https://static.example/pages/publish_700.html");
        WebJSActivity page = Robolectric.buildActivity(WebJSActivity.class, open).setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.js_webview_container)).getChildAt(0);
        assertEquals("https://static.example/pages/publish_700.html", shadowOf(web).getLastLoadedUrl());

        call(web, "cb1", "setPageTitle", new JSONObject().put("title", "Summer looks"));
        assertEquals("Summer looks", ((TextView) page.findViewById(R.id.tv_web_title)).getText().toString());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"__callback_id\":\"cb1\",\"__params\":{\"code\":1}"));

        call(web, "cb2", "getNetwork", new JSONObject());
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:ToutiaoJSBridge._handleMessageFromToutiao("));
        assertTrue(answer, answer.contains("\"__callback_id\":\"cb2\"") && answer.contains("\"netType\""));
    }

    /** The page's bridge hands its queued call over as the web view's next URL. */
    private static void call(WebView web, String callbackId, String func, JSONObject params) throws Exception {
        JSONArray queue = new JSONArray().put(new JSONObject().put("__msg_type", "call")
                .put("__callback_id", callbackId).put("func", func).put("params", params));
        String url = "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(queue.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        ShadowLooper.idleMainLooper();
    }
}
