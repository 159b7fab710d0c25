/*
 * Runs the settings download end to end against a local HTTP server. The test seeds the server
 * with a JSON body and points ServerHosts at it through a system property. It then asks the
 * singleton manager to update and waits for its listener. Finally it checks that each top-level
 * key lands in its matching entity class or stays readable as raw JSON. tearDown clears the
 * property and stops the server.
 */
package com.lemon.faceu.common.ttsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lemon.faceu.common.http.ServerHosts;
import com.lemon.faceu.common.ttsettings.module.CutSameConfigEntity;
import com.lemon.faceu.common.ttsettings.module.GlobalSwitchSettingsEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TtSettingsManagerTest {
    private LocalSettingsServer server;

    @After
    public void tearDown() {
        System.clearProperty(ServerHosts.PROPERTY);
        // The server is still null when a test fails before creating it.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void downloadFillsBeansByTheirKeys() throws Exception {
        server = new LocalSettingsServer(0);
        server.start();
        System.setProperty(ServerHosts.PROPERTY, server.address());
        post("{\"global_switch_settings\":{\"effect_rt_open\":false,\"hq_capture_default_open\":true},"
                + "\"beauty_video_cut_same_config\":{\"feature_enable\":true},"
                + "\"op_homepage_config\":{\"items\":[1,2]}}");

        TtSettingsManager manager = TtSettingsManager.getInstance();
        // Nothing is loaded before the download, so the entity lookup is expected to be null.
        assertNull(manager.getSettings(GlobalSwitchSettingsEntity.class));
        AtomicInteger updates = new AtomicInteger();
        manager.addListener(updates::incrementAndGet);

        manager.requestUpdate();
        // Polls every 20 ms for up to 10 s, idling the main looper on each turn so listener work
        // queued there can run; on timeout the count stays 0 and the next assertion fails.
        long deadline = System.currentTimeMillis() + 10_000;
        while (updates.get() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Exactly one listener call is expected for one update request.
        assertEquals(1, updates.get());
        GlobalSwitchSettingsEntity global = manager.getSettings(GlobalSwitchSettingsEntity.class);
        assertFalse(global.isEffectRtOpen());
        assertTrue(global.isHqCaptureDefaultOpen());
        assertTrue(manager.getSettings(CutSameConfigEntity.class).getFeatureEnable());
        // op_homepage_config has no entity here, so it is read as JSON; its items array [1,2]
        // gives a length of 2.
        assertEquals(2, manager.getSettingJson("op_homepage_config").getJSONArray("items").length());
    }

    private void post(String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://" + server.address() + "/api/v1/settings/set").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream os = conn.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());
    }
}
