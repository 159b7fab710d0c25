/*
 * Shows the banks supported for card binding as one or two swipeable pages, credit cards first and
 * then debit cards. The bank list comes from the hosting activity's intent extra when present, or
 * else from a network query. Both paths end in showBankCards, which fills the shared pages list
 * read by the pager adapter. It adds a two-tab strip only when both card lists are non-empty.
 * setupViews relies on tabLayout and viewPager having been looked up in setupContentView.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.ttcjpaysdk.base.TTCJPayV4BaseFragment;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.paymanager.helper.BankCardPageHelper;
import com.android.ttcjpaysdk.paymanager.utils.BindPhoneEventTracker;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BankListResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardSupportedBankListActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.input.SupportBankHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequest;
import com.android.ttcjpaysdk.view.customtablayout.TTCJPayTabLayout;
import com.android.ttcjpaywithdraw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 已支持银行界面
 */
public class SupportedBankFragment extends TTCJPayV4BaseFragment {
    private TTCJPayTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Ordered list of visible page holders that backs the adapter. Credit is appended before
     * debit, so with both lists present index 0 is credit and index 1 is debit.
     */
    public List<SupportBankHolder> pages = new ArrayList<>();
    private SupportedBankPagerAdapter pagerAdapter;
    private SupportBankHolder creditPage;
    private SupportBankHolder debitPage;
    /**
     * Set only when both pages exist, in the same credit-then-debit order as pages, so a tab
     * position, page index and title line up.
     */
    public String[] tabTitles;
    /**
     * Indexed by tab position in the selection listener, so entries must be added in the same
     * order the tabs are added.
     */
    public List<TextView> tabTexts = new ArrayList<>();
    public List<View> tabIndicators = new ArrayList<>();
    private BankListResponse supportBankInfo;
    private BindCardRequest bankListRequest;

    /**
     * 实现abstract方法
     *
     * @param rootView contentView
     */
    @Override
    protected void setupContentView(View rootView) {
        this.tabLayout = rootView.findViewById(R.id.tabLayout);
        this.viewPager = rootView.findViewById(R.id.viewpager);
    }


    /**
     * 获取设置布局文件
     *
     * @return 布局文件id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_support_bank_layout;
    }

    /**
     * 设置数据源
     */
    @Override
    protected void initData() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            // Null when the extra is absent, which makes setupViews fall back to requesting the
            // list.
            supportBankInfo = (BankListResponse) getActivity().getIntent().getSerializableExtra("param_support_bank");
        }
    }

    /**
     * 设置页面View
     *
     * @param rootView contentView
     */
    @Override
    protected void setupViews(View rootView, Bundle savedInstanceState) {
        titleView.setText(getString(R.string.tt_cj_pay_supported_bank_card_list));
        // Both holders are inflated up front from the same layout, but neither reaches the pager
        // until showBankCards finds cards for it.
        debitPage = new SupportBankHolder(View.inflate(getContext(), R.layout.tt_cj_pay_support_bank_pager_root, null));
        creditPage = new SupportBankHolder(View.inflate(getContext(), R.layout.tt_cj_pay_support_bank_pager_root, null));
        pagerAdapter = new SupportedBankPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        if (supportBankInfo != null) {
            showBankCards(supportBankInfo);
        } else {
            requestSupportedBanks();
        }
        // The impression event is sent whether the list came from the intent or will arrive later
        // from the network.
        BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_addbcard_first_page_support_banklist_page_imp", null);
    }

    /**
     * 设置数据View
     *
     * @param rootView contentView
     */
    @Override
    protected void setupDataView(View rootView) {

    }

    private void setupTabs() {
        // Exactly two tabs are built, which matches the two-element tabTitles array that
        // showBankCards creates before calling this.
        for (int i = 0; i < 2; i++) {
            TTCJPayTabLayout.Tab tab = tabLayout.newTab();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.tt_cj_pay_custom_tab_item_layout, null);
            TextView tabText = view.findViewById(R.id.tab_item_text);
            View tabIndicator = view.findViewById(R.id.tab_item_indicator);
            tabText.setText(tabTitles[i]);
            // The first tab starts bold with its indicator shown because the pager opens on page 0
            // before any selection event fires.
            if (i == 0) {
                tabText.setTypeface(null, Typeface.BOLD);
                tabIndicator.setVisibility(View.VISIBLE);
            }
            tabTexts.add(tabText);
            tabIndicators.add(tabIndicator);
            tab.setCustomView(view);
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(new TTCJPayTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TTCJPayTabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    return;
                }
                tabTexts.get(tab.getPosition()).setTypeface(null, Typeface.BOLD);
                tabIndicators.get(tab.getPosition()).setVisibility(View.VISIBLE);
                // Extra tracking and loading control apply only under that host activity. Tab 0
                // enables loading, any other tab disables it, and both report their position as
                // tab_name.
                if (getActivity() instanceof BindCardSupportedBankListActivity) {
                    if (tab.getPosition() == 0) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("tab_name","0");
                        BindPhoneEventTracker.uploadBindPhoneEvent(getContext(),"wallet_addbcard_first_page_support_banklist_page_tab_click",params);
                        ((BindCardSupportedBankListActivity) getActivity()).setLoadingEnabled(true);
                    } else {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("tab_name","1");
                        ((BindCardSupportedBankListActivity) getActivity()).setLoadingEnabled(false);
                        BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_addbcard_first_page_support_banklist_page_tab_click", params);
                    }
                }
            }

            @Override
            public void onTabUnselected(TTCJPayTabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    return;
                }
                tabTexts.get(tab.getPosition()).setTypeface(null, Typeface.NORMAL);
                tabIndicators.get(tab.getPosition()).setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TTCJPayTabLayout.Tab tab) {

            }
        });
        // These two listeners keep the tab strip and the pager in sync in both directions: a tap
        // moves the page and a swipe moves the tab.
        tabLayout.addOnTabSelectedListener(new TTCJPayTabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TTCJPayTabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    private void requestSupportedBanks() {
        // Success and failure go through the same handler. That handler renders only on code
        // MB0000, so a failed request leaves the pager empty.
        NetworkCallback networkCallback = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                handleBankListResponse(jsonObject);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                handleBankListResponse(jsonObject);
            }
        };
        bankListRequest = new BindCardRequest();
        String usage = "";
        // The usage argument is "01" only for page types 1001 and 1003. For every other page type
        // it stays empty.
        if(BankCardPageHelper.pageType == 1001 || BankCardPageHelper.pageType == 1003){
            usage = "01";
        }
        bankListRequest.querySupportBank(networkCallback,usage);
    }

    private void handleBankListResponse(JSONObject json) {
        BankListResponse response = new BankListResponse(json);
        if (response.hasCode("MB0000")) {
            showBankCards(response);
        }
    }

    private void showBankCards(BankListResponse response) {
        // The network callback can arrive after the fragment is detached. Without this guard,
        // getString would fail on a fragment that is not attached.
        if (!isAdded()) return;
        if (response.creditCards != null && !response.creditCards.isEmpty()) {
            pages.add(creditPage);
            if (creditPage != null) {
                // Overseas responses get an empty section title. Without a context the title is
                // also empty.
                String creditTitle = getContext() != null && !response.isOversea() ? getContext().getString(R.string.tt_cj_pay_credit_card) : "";
                creditPage.showBanks(response.creditCards, creditTitle);
            }
        }
        if (response.debitCards != null && !response.debitCards.isEmpty()) {
            pages.add(debitPage);
            if (debitPage != null) {
                String debitTitle = getContext() != null && !response.isOversea() ? getContext().getString(R.string.tt_cj_pay_debit_card) : "";
                debitPage.showBanks(response.debitCards, debitTitle);
            }
        }
        // Tabs are used only when both card types are present. With one type a single page shows
        // without tabs, and with none the adapter count is 0.
        if (pages.size() == 2) {
            this.tabTitles = new String[]{getString(R.string.tt_cj_pay_credit_card), getString(R.string.tt_cj_pay_debit_card)};
            tabLayout.setVisibility(View.VISIBLE);
            setupTabs();
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        // Tells the already-attached adapter that pages changed, so the pager now builds the new
        // pages.
        pagerAdapter.notifyDataSetChanged();
    }

    class SupportedBankPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The holder's root view is both added to the container and returned as the page key,
            // so the identity check in isViewFromObject matches it.
            container.addView(pages.get(position).getRootView());
            return pages.get(position).getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the root view itself, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return tabTitles[position];
        }
    }

    /**
     * 页面销毁时释放对象
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the request object when the fragment is destroyed.
        bankListRequest = null;
    }

}
