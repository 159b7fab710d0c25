/*
 * Handles every kind of share the same way: it copies the content's copy text to the system
 * clipboard, shows a short toast, and then tries to open the app whose package a subclass gives
 * through getPackageName. Image, video, text and multi-image sharing all go through copyText, so
 * only the text is handed over, through the clipboard, and the media itself is never passed along.
 */
package com.lm.components.share.target;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.lm.components.share.R;
import com.lm.components.share.core.ShareContent;

public abstract class ClipboardShareTarget implements ShareTarget {
    @Override
    public void shareImage(ShareContent content) {
        copyText(content);
    }

    @Override
    public void shareVideo(ShareContent content) {
        copyText(content);
    }

    @Override
    public void shareText(ShareContent content) {
        copyText(content);
    }

    @Override
    public void shareImages(ShareContent content) {
        copyText(content);
    }

    private void copyText(ShareContent content) {
        Context context = content.getActivity();
        if(context == null){
            return;
        }
        // Copying and the toast happen only when the copy text is non-empty, but the app launch
        // below runs either way.
        if (content.getCopyText() != null && !TextUtils.isEmpty(content.getCopyText())) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if(cmb != null){
                cmb.setText(content.getCopyText());
                Toast.makeText(context,R.string.str_already_copied,Toast.LENGTH_SHORT).show();
            }
        }
        // Runs even when nothing was copied, so content with empty copy text still opens the
        // target app.
        launchApp(context);
    }

    private void launchApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Null when the package has no launch intent, for example when it is not installed; then
        // nothing starts and no message is shown.
        Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any exception from startActivity is caught and dropped, so a failed launch ends
            // silently.
            try {
                context.startActivity(intent);
            }catch (Exception e){
            }
        }
    }

    /**
     * Package of the app to open after copying; it is used only to look up that app's launch
     * intent.
     */
    public abstract String getPackageName();

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }
}
