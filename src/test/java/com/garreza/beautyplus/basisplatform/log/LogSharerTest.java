package com.garreza.beautyplus.basisplatform.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import com.lemon.faceu.common.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

/**
 * The log sharer zips the app's log files and hands the archive to QQ; without QQ it only says so.
 */
@RunWith(RobolectricTestRunner.class)
public class LogSharerTest {

    @Test
    public void logsAreZippedAndSentToQq() throws Exception {
        // The app keeps its logs on external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent query = new Intent();
        query.setType("text/plain");
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "com.tencent.mobileqq.activity.JumpActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(query, qq);
        File logs = new File(Constants.logsDir);
        logs.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(logs, "app.xlog"))) {
            out.write("log line".getBytes());
        }

        LogSharerActivity activity = Robolectric.buildActivity(LogSharerActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadow.getNextStartedActivityForResult();
        }
        assertNotNull(started);
        assertEquals(10, started.requestCode);
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq", send.getPackage());
        File zip = new File(activity.zipPath);
        try (ZipFile archive = new ZipFile(zip)) {
            assertNotNull(archive.getEntry("app.xlog"));
        }

        // Whatever QQ answers, the sharer closes.
        shadow.receiveResult(started.intent, android.app.Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
