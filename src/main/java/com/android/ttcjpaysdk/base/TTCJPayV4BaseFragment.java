/*
 * Base for AndroidX fragments: onCreateView inflates the subclass layout, binds the shared title,
 * divider and back views, then calls setupContentView. onViewCreated continues with initData,
 * setupViews and setupDataView, in that order. It also offers a connectivity receiver that the
 * subclass registers and unregisters itself, a lazily created main-thread Handler, and helpers
 * that read a parameter from the host activity's intent extras or else from its data URI query.
 */
package com.android.ttcjpaysdk.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.ttcjpaybase.R;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;

import java.io.Serializable;

public abstract class TTCJPayV4BaseFragment extends Fragment {

    /**
     * Set to the host activity in onCreateView; null before the view is created.
     */
    protected Context mContext;
    /**
     * Every layout from getLayoutId must contain tt_cj_pay_back_view, since bindViews sets a click
     * listener on it without a null check; the title and divider may be absent.
     */
    protected ImageView backView;
    protected TextView titleView;
    protected View bottomDividerLine;

    /**
     * volatile so the double-checked locking in getHandler publishes a fully built Handler to
     * other threads.
     */
    private volatile Handler mHandler;

    /**
     * Does nothing unless the fragment is attached. The receiver is registered on the activity, so
     * unregisterNetworkReceiver must also run while attached.
     */
    protected void registerNetworkReceiver() {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, filter);
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Availability is checked again on each broadcast and passed as true or false to
                // onNetworkStateChanged.
                if (CJPayBasicUtils.isNetworkAvailable(getContext())) {
                    TTCJPayV4BaseFragment.this.onNetworkStateChanged(true);
                } else {
                    TTCJPayV4BaseFragment.this.onNetworkStateChanged(false);
                }
            }
        }
    };

    protected void onNetworkStateChanged(boolean isConnected) {

    }

    /**
     * Unregistering a receiver that was never registered throws, so the exception is caught and
     * printed.
     */
    protected void unregisterNetworkReceiver() {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        try {
            getActivity().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mContext = getActivity();

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        bindViews(view);
        setupContentView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initData();
        setupViews(view, savedInstanceState);
        setupDataView(view);
    }

    protected Handler getHandler() {
        if (mHandler == null) {
            synchronized(this) {
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        return mHandler;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void setupViews(View view, Bundle savedInstanceState);

    protected abstract void setupContentView(View view);

    protected abstract void setupDataView(View view);

    /**
     * Intent extras take precedence over the data URI query. A missing intent, missing key or null
     * value all yield the empty string, so callers never get null.
     */
    protected Serializable getSerializableParam(String paramName) {
        Serializable ret = "";

        if (getActivity().getIntent() == null) {
            ret = "";
        } else if (getActivity().getIntent().hasExtra(paramName)) {
            ret = getActivity().getIntent().getSerializableExtra(paramName);
        } else if (getActivity().getIntent().getData() != null) {
            ret = getActivity().getIntent().getData().getQueryParameter(paramName);
        }

        if (ret == null) {
            ret = "";
        }

        return ret;
    }

    protected String getStringParam(String paramName) {
        String ret = "";

        if (getActivity().getIntent() == null) {
            ret = "";
        } else if (getActivity().getIntent().hasExtra(paramName)) {
            ret = getActivity().getIntent().getStringExtra(paramName);
        } else if (getActivity().getIntent().getData() != null) {
            ret = getActivity().getIntent().getData().getQueryParameter(paramName);
        }

        if (ret == null) {
            ret = "";
        }

        return ret;
    }

    /**
     * Only the URI query needs parsing: "?count=5" gives 5, while "abc" or a missing key throws
     * inside Integer.valueOf and returns defaultValue.
     */
    protected int getIntParam(String paramName, int defaultValue) {
        if (getActivity().getIntent() == null) {
            return defaultValue;
        }

        if (getActivity().getIntent().hasExtra(paramName)) {
            return getActivity().getIntent().getIntExtra(paramName, defaultValue);
        } else if (getActivity().getIntent().getData() != null) {
            String ret = getActivity().getIntent().getData().getQueryParameter(paramName);
            int result;

            try {
                result = Integer.valueOf(ret);
            } catch (Exception e) {
                return defaultValue;
            }

            return result;
        }

        return defaultValue;
    }

    /**
     * From the URI, "false" or "0" in any case reads as false and any other present value as true.
     * A missing key, or a URI that is not hierarchical and throws, returns defaultValue.
     */
    protected Boolean getBooleanParam(String paramName, Boolean defaultValue) {
        if (getActivity().getIntent() == null) {
            return defaultValue;
        }

        if (getActivity().getIntent().hasExtra(paramName)) {
            return getActivity().getIntent().getBooleanExtra(paramName, defaultValue);
        } else if (getActivity().getIntent().getData() != null) {
            try {
                return getActivity().getIntent().getData().getBooleanQueryParameter(paramName, defaultValue);
            } catch (Exception e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tt_cj_pay_title_view);
        bottomDividerLine = view.findViewById(R.id.tt_cj_pay_bottom_divider_line);
        backView = view.findViewById(R.id.tt_cj_pay_back_view);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks after the fragment is detached are ignored.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void startActivity(Intent intent){
        super.startActivity(intent);
        // The transition is applied after every launch made through this fragment.
        CJPayCommonUtils.overrideActivityAddRemoveAnimation((Activity) getContext());
    }

}
