/*
 * Creates an empty file in the activity's external files directory and passes its path to
 * startShare. It takes the send intent that the started intent carries in EXTRA_INTENT. It then
 * checks that its stream equals the FileProvider content URI for that file and that its flags
 * grant read permission on that URI.
 */
package com.garreza.beautyplus.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lemon.faceu.common.utils.FileUriUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The decorate pages' direct share sends the saved file through the app's FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class ShareImageHelperTest {

    @Test
    public void startShareSendsAContentUriTheTargetMayRead() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getExternalFilesDir(null), "share.jpg");
        // The file only has to exist at the path handed to the helper; its content is never read.
        file.createNewFile();

        ShareImageHelper.startShare(activity, file.getPath(), "image/jpeg");
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FileUriUtils.getUriForFile(activity, file), (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
