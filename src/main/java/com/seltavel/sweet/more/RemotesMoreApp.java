package com.seltavel.sweet.more;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * "More apps": the store's list of this publisher's apps, in the store app or else the browser.
 */
public class RemotesMoreApp {
    public static void showMoreApp(Activity activity) {
        String query = "pub:" + activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(query))));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=" + Uri.encode(query))));
        }
    }
}
