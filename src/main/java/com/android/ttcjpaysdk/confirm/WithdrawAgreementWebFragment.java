/*
 * Shows one agreement page in a WebView with its title, and forwards the agree button to an
 * activity that implements AgreementCallback. If setUrlAndTitle comes first, initData loads the
 * page during onViewCreated; if it comes later, the page reloads at once.
 */
package com.android.ttcjpaysdk.confirm;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.callback.AgreementCallback;
import com.android.ttcjpaywithdraw.R;

/**
 * One agreement's text, from its page; "agree" accepts the agreements.
 */
public class WithdrawAgreementWebFragment extends BaseFragment {
    private String url;
    private String title;
    private WebView webView;

    public void setUrlAndTitle(String url, String title) {
        this.url = url;
        this.title = title;
        // Before the view exists, only the values are stored.
        if (webView != null) {
            initData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_agreement_web_layout;
    }

    @Override
    protected void initView(View view) {
        webView = view.findViewById(R.id.tt_cj_pay_agreement_web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        TextView agreeButton = view.findViewById(R.id.tt_cj_pay_agreement_confirm_button);
        agreeButton.setVisibility(getBooleanParam("param_show_next_btn", false) ? View.VISIBLE : View.GONE);
        agreeButton.setOnClickListener(v -> {
            if (getActivity() instanceof AgreementCallback) {
                ((AgreementCallback) getActivity()).onAgreementConfirmed();
            }
        });
    }

    @Override
    protected void initData() {
        TextView titleView = getView() == null ? null : getView().findViewById(R.id.tt_cj_pay_agreement_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        // A null url loads nothing; only the title is set.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
