/*
 * Shows and hides a loading overlay. The overlay comes from the pay provider held by
 * CashDeskManager or, when no provider is set, is inflated from a default layout. The choice is
 * made once at construction. show and hide route to whichever overlay was built, and each sets its
 * own showing flag.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.ttcjpaybase.R;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.base.plugin.CJPayProvider;

/**
 * 文字Loading
 */

public class TTCJPayTextLoadingView extends FrameLayout {

    private View loadingRoot;
    /**
     * Set by show and hide on every path, so it reflects the last call rather than whether an
     * overlay actually appeared.
     */
    private boolean showing;
    private CJPayProvider loadingProvider;
    private Object loadingView;

    public TTCJPayTextLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public TTCJPayTextLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTCJPayTextLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化加载中动画
     *
     * @param context 上下文
     * @param attrs   属性
     */
    private void init(Context context, AttributeSet attrs) {
        loadingProvider = CashDeskManager.getInstance().getPayProvider();
        if (loadingProvider != null) {
            //使用自定义的loading类加载方式
            loadingView = loadingProvider.createLoadingView(context, "\u52a0\u8f7d\u4e2d");
            // The provider's result is attached as a full-size child only when it is a View; any
            // other object is still passed to showLoading and hideLoading.
            if (loadingView instanceof View) {
                addView((View) loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else {
            //要不使用默认的
            loadingRoot = LayoutInflater.from(context).inflate(R.layout.tt_cj_pay_view_text_loading_layout, this);
            // inflate with this view as parent returns this view itself, so the root has to be
            // looked up by id.
            loadingRoot = loadingRoot.findViewById(R.id.tt_cj_pay_text_loading_root_layout);
            loadingRoot.setVisibility(GONE);
            // An empty click listener makes the overlay clickable, so taps while it is showing are
            // consumed instead of reaching the views beneath.
            loadingRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拦截点击
                }
            });
        }
    }

    /**
     * 显示加载中动画
     */
    public void show() {
        showing = true;
        // If the provider returned null there is no overlay on either path, so show and hide only
        // change the flag.
        if (loadingProvider != null && loadingView != null) {
            //自定义加载动画的显示方法
            loadingProvider.showLoading(loadingView);
        } else if (loadingRoot != null) {
            loadingRoot.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏加载中动画
     */
    public void hide() {
        showing = false;
        //自定义加载动画的隐藏方法
        if (loadingProvider != null && loadingView != null) {
            loadingProvider.hideLoading(loadingView);
        } else if (loadingRoot != null) {
            loadingRoot.setVisibility(GONE);
        }
    }

    /**
     * 判定是否正在展示
     *
     * @return 是否展示中
     */
    public boolean isShowing() {
        return showing;
    }


}
