package com.garreza.beautyplus.basisplatform.appsetting;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the user's remaining coins ("meng dou") that a refund would return.
 */
public class RefundActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView balance = new TextView(this);
        String mengDou = getIntent().getStringExtra("extra_meng_dou");
        balance.setText(mengDou == null ? "0" : mengDou);
        setContentView(balance);
    }
}
