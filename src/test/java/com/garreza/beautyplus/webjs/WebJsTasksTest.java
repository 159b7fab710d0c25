/*
 * Drives WebJSActivity the way its page would. Each test opens the activity with a url extra and
 * takes the WebView as the first child of the container. Bridge calls go in through call, which
 * wraps a one-entry call queue as Base64 JSON in a custom-scheme URL and hands it to the web view
 * client's shouldOverrideUrlLoading. After the main looper idles, the reply is read back as the
 * last URL the web view loaded, a javascript: URL carrying the callback id and params. The tests
 * cover the page title, network info, launching a missing app and the share menu's chooser.
 */
package com.garreza.beautyplus.webjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.share.ShareListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The in-app web page: the page's queued bridge calls come in through its web view's URL
 * loading (bytedance://private/setresult/SCENE_FETCHQUEUE&...), run as JS tasks, and their
 * results go back to the page as callback messages.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJsTasksTest {

    @Test
    public void queuedCallsRunAsTasksAndAnswerThePage() throws Exception {
        // Opening with the url extra loads exactly that address into the web view, as the next
        // assertion checks.
        WebJSActivity page = open("https://static.example/pages/publish_700.html");
        WebView web = webView(page);
        assertEquals("https://static.example/pages/publish_700.html", shadowOf(web).getLastLoadedUrl());

        call(web, "cb1", "setPageTitle", new JSONObject().put("title", "Summer looks"));
        assertEquals("Summer looks", ((TextView) page.findViewById(R.id.tv_web_title)).getText().toString());
        // The reply is matched as raw JSON text, so both the key order and the numeric code 1 must
        // match exactly.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"__callback_id\":\"cb1\",\"__params\":{\"code\":1}"));

        call(web, "cb2", "getNetwork", new JSONObject());
        String answer = shadowOf(web).getLastLoadedUrl();
        // Each reply is delivered by loading a javascript: URL that calls the page's bridge
        // handler, so the last loaded URL always holds the newest reply.
        assertTrue(answer, answer.startsWith("javascript:ToutiaoJSBridge._handleMessageFromToutiao("));
        assertTrue(answer, answer.contains("\"__callback_id\":\"cb2\"") && answer.contains("\"netType\""));
    }

    /** launchApp for an app that is not installed answers the page with failure. */
    @Test
    public void launchingAnAppThatIsNotInstalledAnswersFailure() throws Exception {
        WebJSActivity page = open("https://static.example/pages/publish_700.html");
        WebView web = webView(page);
        call(web, "cb1", "launchApp", new JSONObject().put("packageName", "com.example.notinstalled"));
        String answer = shadowOf(web).getLastLoadedUrl();
        // Here code is the string "0", not a number as in the title reply, and the substring match
        // depends on that form.
        assertTrue(answer, answer.contains("\"__callback_id\":\"cb1\",\"__params\":{\"code\":\"0\"}"));
    }

    /** The page's share menu: its share button opens the share panel, whose target shares the page's link. */
    @Test
    public void shareButtonOpensThePanelThatSharesThePagesLink() throws Exception {
        WebJSActivity page = open("https://static.example/pages/publish_701.html");
        WebView web = webView(page);
        // The first call supplies the title and link that the chooser text is built from below;
        // the second passes isShow as the string "true", not a boolean.
        call(web, "cb1", "LMMenuShare", new JSONObject().put("title", "Summer looks").put("url", "https://static.example/s/1"));
        call(web, "cb2", "LMToggleMenuShare", new JSONObject().put("isShow", "true"));

        page.findViewById(R.id.tv_web_share).performClick();
        // Advances the main looper clock by 400 ms so that work posted with a delay after the
        // click has run before the panel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ShareListView list = page.findViewById(R.id.share_list);
        // Visibility is checked on the list's grandparent view, not on the list itself.
        assertEquals(View.VISIBLE, ((View) list.getParent().getParent()).getVisibility());
        // The list is measured and laid out by hand so that its child views exist before they are
        // counted.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 300);
        // no share app is installed: the panel offers the system chooser ("more") alone
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();

        // The only target starts an ACTION_CHOOSER that wraps the send intent; its text is the
        // title and the link joined by one space.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Summer looks https://static.example/s/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static WebJSActivity open(String url) {
        // The activity is started with this action string and the url extra; setup takes it
        // through create, start and resume.
        Intent open = new Intent("com.garreza.beautyplus.open.web.webjs.WebJSActivity").putExtra("url", url);
        return Robolectric.buildActivity(WebJSActivity.class, open).setup().get();
    }

    private static WebView webView(WebJSActivity page) {
        return (WebView) ((FrameLayout) page.findViewById(R.id.js_webview_container)).getChildAt(0);
    }

    /** The page's bridge hands its queued call over as the web view's next URL. */
    private static void call(WebView web, String callbackId, String func, JSONObject params) throws Exception {
        // Builds a one-element JSON array holding a call message: message type, callback id,
        // function name and params.
        JSONArray queue = new JSONArray().put(new JSONObject().put("__msg_type", "call")
                .put("__callback_id", callbackId).put("func", func).put("params", params));
        // The queue is UTF-8 encoded, then Base64 encoded with NO_WRAP so the URL has no line
        // breaks, and appended after the SCENE_FETCHQUEUE& marker.
        String url = "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(queue.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        // The client has to claim the URL by returning true. Idling the looper afterwards lets the
        // task run and its reply load before the caller reads the last URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        ShadowLooper.idleMainLooper();
    }
}
