/*
 * Hosts the real-name verification fragment and closes itself when a local finish broadcast
 * arrives. The receiver is created in the constructor, registered with LocalBroadcastManager in
 * onCreate and unregistered in onDestroy, so it listens only while the activity is alive. Any code
 * that sends FINISH_ACTION through LocalBroadcastManager closes this screen with no exit
 * animation.
 */
package com.android.ttcjpaysdk.paymanager.realname.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardBaseActivity;
import com.android.ttcjpaysdk.paymanager.realname.fragment.TTCJPayRealNameVerificationFragment;

public class RealNameVerificationActivity extends BindCardBaseActivity {
    /**
     * The filter registered in onCreate and the check in the receiver both use the same literal
     * rather than this constant, so all three must change together.
     */
    public static final String FINISH_ACTION = "com.android.ttcjpaysdk.bind.card.realname.verification.finish.action";
    private FinishReceiver finishReceiver;
    /**
     * Created on the first createFragment call and reused afterwards, so repeated calls return the
     * same fragment instance.
     */
    private TTCJPayRealNameVerificationFragment realNameFragment;

    public RealNameVerificationActivity() {
        this.finishReceiver = new FinishReceiver();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.finishReceiver, new IntentFilter("com.android.ttcjpaysdk.bind.card.realname.verification.finish.action"));
    }

    /**
     * maskName travels in the "param_name_mask" extra; this method only builds the intent, and the
     * caller must start it.
     */
    public static Intent createIntent(Context context, String maskName) {
        return (new Intent(context, RealNameVerificationActivity.class)).putExtra("param_name_mask", maskName);
    }

    @Override
    public Fragment createFragment() {
        if(this.realNameFragment == null) {
            this.realNameFragment = new TTCJPayRealNameVerificationFragment();
        }
        return this.realNameFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(this.finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.finishReceiver);
        }
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after finishing has begun are ignored, so finish is not
            // called a second time.
            if(RealNameVerificationActivity.this.isFinishing()) {
                return;
            }

            String action = intent.getAction();
            if("com.android.ttcjpaysdk.bind.card.realname.verification.finish.action".equals(action)) {
                RealNameVerificationActivity.this.finish();
                // Passing zero for both animations removes the exit transition.
                RealNameVerificationActivity.this.overridePendingTransition(0, 0);
            }

        }
    }
}
