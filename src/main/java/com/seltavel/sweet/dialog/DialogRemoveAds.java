/*
 * Remove-ads purchase dialog built on the anjlab BillingProcessor. onCreate inflates the layout by
 * name, binds the close and buy buttons, wires their clicks, then creates and initializes a
 * processor. That processor is kept in a static field that getBillingProcess, restoreIAP and
 * onDestroyRemoveAds also read. Whenever the processor reports the remove-ads product as owned, on
 * initialization or after a purchase, the flag is saved to preferences and the app restarts. The
 * owner is expected to call onDestroyRemoveAds to release the processor.
 */
package com.seltavel.sweet.dialog;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.seltavel.sweet.AdsBeauty;
import com.seltavel.sweet.KeyPurchaseUtils;
import com.seltavel.sweet.MainActivity;
import com.seltavel.sweet.PreferencesUtils;
import com.seltavel.sweet.ToolsAll;

public class DialogRemoveAds extends Dialog {
    private Activity mContext;
    private ImageButton mBtnClose;
    private RelativeLayout mBtnRemoveAds;
    private TextView txtViewMoreDetail;
    /**
     * Static and replaced on every onCreate, so only the processor of the most recently created
     * dialog can be reached.
     */
    public static BillingProcessor mBillingProcess;

    public DialogRemoveAds(Activity context) {
        super(context);
        mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setContentView(mContext.getResources().getIdentifier("dialog_remove_ads", "layout", mContext.getPackageName()));
        // initView must come before actionView, which sets listeners on the buttons it finds.
        initView();
        actionView();
        initPurchase();


        // Only a warning; initPurchase has already run either way.
        if (!BillingProcessor.isIabServiceAvailable(mContext)) {
            Toast.makeText(mContext, "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16", Toast.LENGTH_SHORT).show();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setBackgroundDrawable(mContext.getDrawable(ToolsAll.getIdColor(mContext,"transparent_color")));
        }
    }

    private void initPurchase() {
        mBillingProcess = new BillingProcessor(mContext, KeyPurchaseUtils.getLicenseKey(), new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                // Re-queries ownership rather than trusting productId, so the saved flag tracks
                // the remove-ads product whatever was bought.
                boolean isPurchasedRemoveAds = mBillingProcess.isPurchased(KeyPurchaseUtils.getIdRemoveAds());
                PreferencesUtils.setPurchaseRemoveAds(mContext, isPurchasedRemoveAds);
                Log.e("CLEAN_MASTER2 ", "onProductPurchased RemoveAds: " + isPurchasedRemoveAds);

                // Billing is flagged for any completed purchase, while the restart below happens
                // only when remove-ads itself is owned.
                AdsBeauty.setBilling(mContext, true);
                if (isPurchasedRemoveAds) {
                    restartApp();
                }

            }

            @Override
            public void onPurchaseHistoryRestored() {
                Log.e("CLEANMASTER2", "onPurchaseHistoryRestored RemoveAds");
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                Log.e("CLEANMASTER2", "onBillingError RemoveAds");

            }

            @Override
            public void onBillingInitialized() {
                // Runs once the service connects and writes the current ownership to preferences,
                // true or false. If the product is already owned, the app restarts as soon as this
                // dialog's billing starts.
                boolean isPurchasedRemoveAds = mBillingProcess.isPurchased(KeyPurchaseUtils.getIdRemoveAds());
                PreferencesUtils.setPurchaseRemoveAds(mContext, isPurchasedRemoveAds);
                if (isPurchasedRemoveAds) {
                    restartApp();
                }
            }
        });
        mBillingProcess.initialize();
    }

    public void restoreIAP() {
        // Does nothing until some dialog has created the processor.
        if (mBillingProcess != null) {
            mBillingProcess.consumePurchase(KeyPurchaseUtils.getIdRemoveAds());
        }
    }

    private void actionView() {
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Skips dismiss when the dialog is already hidden or its activity is
                    // finishing, since dismissing then can fail; any other exception is logged.
                    if (isShowing() && !mContext.isFinishing()) {
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("CLEANMASTER2: ", "try catch dialog remove ads " + e.getMessage());
                }
            }
        });

        mBtnRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBillingProcess != null) {
                    // Starts the purchase flow only while the product is not yet owned, so a tap
                    // after buying does nothing.
                    if (!mBillingProcess.isPurchased(KeyPurchaseUtils.getIdRemoveAds())) {
                        mBillingProcess.purchase(mContext, KeyPurchaseUtils.getIdRemoveAds(), KeyPurchaseUtils.getLicenseKey());
                    }
                }
            }
        });
    }

    private void restartApp() {

        Intent mStartActivity = new Intent(mContext, MainActivity.class);
        int mPendingIntentId = 123456;
        // FLAG_CANCEL_CURRENT with request code 123456 replaces any earlier restart intent with
        // this one.
        PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // The system alarm outlives the process: 100 ms later, after System.exit has ended it,
        // MainActivity starts in a fresh process with all static state starting over.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(0);

    }

    private void initView() {
        // Views are looked up by resource name at runtime; a missing name gives id 0, and
        // findViewById then returns null.
        mBtnRemoveAds = findViewById(mContext.getResources().getIdentifier("btn_removeAdsNow", "id", mContext.getPackageName()));
        mBtnClose = findViewById(mContext.getResources().getIdentifier("btn_close_removeAds", "id", mContext.getPackageName()));
    }

    public static BillingProcessor getBillingProcess() {
        return mBillingProcess;
    }

    public static void onDestroyRemoveAds() {
        try {
            if (mBillingProcess != null) {
                // Failures during release are printed rather than passed to the caller.
                mBillingProcess.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
