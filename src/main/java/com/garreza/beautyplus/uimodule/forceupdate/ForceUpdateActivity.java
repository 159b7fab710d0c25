/*
 * A bare screen with one button that opens the download link from the intent in a viewer. Back
 * sends the whole task to the background instead of closing the screen.
 */
package com.garreza.beautyplus.uimodule.forceupdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown when the server forces an update: the only way on is the download link; back does not
 * leave it.
 */
public class ForceUpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes from the "downloadurl" extra and may be null.
        final String downloadUrl = getIntent().getStringExtra("downloadurl");
        LinearLayout root = new LinearLayout(this);
        root.setGravity(Gravity.CENTER);
        Button update = new Button(this);
        update.setText(android.R.string.ok);
        update.setOnClickListener(v -> {
            // With a null or empty link, the button does nothing.
            if (!TextUtils.isEmpty(downloadUrl)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            }
        });
        root.addView(update);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        // The activity is not finished, so returning to the task shows this screen again.
        moveTaskToBack(true);
    }
}
