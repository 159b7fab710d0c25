/*
 * Shows a half-screen list of the three identity document types, with the one passed in under
 * "param_current_id" marked as selected. setupViews fills a RecyclerView adapter from
 * buildIdTypeList and gives that adapter the fragment's SelectorResultHandler. When the handler
 * gets a message with what 42, it sends msg.obj back to the hosting activity under the same key
 * with RESULT_OK and finishes it. The close button finishes the activity without setting a result,
 * and onDestroy empties the handler's queue.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ttcjpaysdk.base.TTCJPayV4BaseFragment;
import com.android.ttcjpaysdk.model.CardHolderInfo.IdType;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.adapter.TTCJPayBindCardIdSelectorAdapter;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaywithdraw.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TTCJPayBindCardIdSelectorFragment extends TTCJPayV4BaseFragment {

    private RecyclerView selectorList;
    private ImageView backView3;
    private TextView mTitleView;

    /**
     * Created with the fragment and handed to the adapter. It holds the fragment only through a
     * weak reference, so a queued message does not keep a destroyed fragment reachable.
     */
    private SelectorResultHandler resultHandler = new SelectorResultHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_half_screen_selector;
    }

    @Override
    protected void setupContentView(View contentView) {
        selectorList = contentView.findViewById(R.id.rv_selector);
        backView3 = contentView.findViewById(R.id.tt_cj_pay_back_view);
        mTitleView = contentView.findViewById(R.id.tt_cj_pay_middle_title);
    }

    @Override
    protected void setupViews(View rootView, Bundle savedInstanceState) {
        selectorList.setLayoutManager(new LinearLayoutManager(mContext));

        TTCJPayBindCardIdSelectorAdapter adapter = new TTCJPayBindCardIdSelectorAdapter(mContext, resultHandler);

        List<Pair<IdType, Boolean>> idTypes = buildIdTypeList();
        adapter.addItems(idTypes);

        selectorList.setAdapter(adapter);

        backView3.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_close);
        mTitleView.setText(mContext.getString(R.string.tt_cj_pay_add_new_bank_card_select_id_type));
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void setupDataView(View rootView) {
        backView3.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getActivity() is null once the fragment is detached, so nothing is
                        // finished then.
                        if (getActivity() != null) {
                            getActivity().finish();
                            CJPayCommonUtils.overrideActivityFadeAnimation(getActivity());
                        }
                    }
                });
    }

    /**
     * Builds exactly three entries in the fixed order MAINLAND, HK_MACAU, TAIWAN, each paired with
     * whether it equals the type parsed from "param_current_id". Example: a code that parses to
     * HK_MACAU gives (MAINLAND,false), (HK_MACAU,true), (TAIWAN,false). A code that matches none
     * of them leaves every flag false.
     */
    private List<Pair<IdType, Boolean>> buildIdTypeList(){
        // The capacity of 3 matches the three entries added below.
        List<Pair<IdType, Boolean>> idTypeList = new ArrayList<>(3);

        IdType idTypeSelected = IdType.getTypeFromIdCode(getStringParam("param_current_id"));
        if (idTypeSelected == IdType.MAINLAND){
            idTypeList.add(new Pair<>(IdType.MAINLAND, true));
        } else {
            idTypeList.add(new Pair<IdType, Boolean>(IdType.MAINLAND, false));
        }

        if (idTypeSelected == IdType.HK_MACAU){
            idTypeList.add(new Pair<IdType, Boolean>(IdType.HK_MACAU, true));
        } else {
            idTypeList.add(new Pair<IdType, Boolean>(IdType.HK_MACAU, false));
        }

        if (idTypeSelected == IdType.TAIWAN){
            idTypeList.add(new Pair<IdType, Boolean>(IdType.TAIWAN, true));
        } else {
            idTypeList.add(new Pair<IdType, Boolean>(IdType.TAIWAN, false));
        }


        return idTypeList;
    }

    /**
     * Static, so it holds no implicit reference to the outer fragment; the fragment is reached
     * only through fragmentRef.
     */
    private static class SelectorResultHandler extends Handler {
        private WeakReference<Fragment> fragmentRef;

        public SelectorResultHandler(Fragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // 42: the adapter reports the chosen id type
            if (msg.what == 42) {
                // The activity and the intent's context both come from the referenced fragment. If
                // the fragment is detached, getActivity() is null and the message is dropped
                // without a result.
                Activity activity = fragmentRef.get().getActivity();

                if (activity != null) {
                    Intent intent = new Intent(fragmentRef.get().getContext(), BindCardVerifyIDActivity.class);
                    // msg.obj is turned into a string and returned under the same key the fragment
                    // read its starting selection from, so the caller reads the choice where it
                    // supplied the old one.
                    intent.putExtra("param_current_id", msg.obj.toString());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();

                    CJPayCommonUtils.overrideActivityFadeAnimation(activity);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null token matches every pending message and callback, so a choice posted just
        // before destruction is not handled afterwards.
        resultHandler.removeCallbacksAndMessages(null);
    }
}
