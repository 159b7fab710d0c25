/*
 * Backs the withdrawal card selection list: each PayChannelItem becomes one row with an icon, a
 * title with an optional mark tag, a subtitle, a check box or an arrow, and a divider. getView
 * binds a row through a chain of bind helpers, and loadIcon fetches remote icons through OkHttp,
 * caching them in ImageCache. Tapping an enabled row logs tracking events, then either starts the
 * bind-card flow or moves the selection and reports it to OnMethodSelectListener. The adapter
 * reads shared state from CashDeskManager, namely the pending config, pending trade and observer,
 * and uses the owning WithdrawCardSelectPage to show loading while a card is being added.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fastarrival;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.callback.Callbacks;
import com.android.ttcjpaysdk.model.PayChannelItem;
import com.android.ttcjpaysdk.network.CJPayNetworkClient;
import com.android.ttcjpaysdk.paymanager.helper.BankCardPageHelper;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCircleCheckBox;
import com.android.ttcjpaysdk.util.ImageCache;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.util.WithdrawUtils;
import com.android.ttcjpaywithdraw.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class PaymentMethodAdapter extends BaseAdapter {
    /**
     * Holds the adapter's own copy of the item references. The selection loop writes `selected`
     * flags into these objects, and getView writes `mark` into them.
     */
    private List<PayChannelItem> data = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private OnMethodSelectListener listener;
    /**
     * Owning page, used only to toggle its loading state around the add-card flow.
     */
    private WithdrawCardSelectPage page;
    /**
     * When false, enabled rows are drawn normally but get no click listeners. Changes go through
     * setClickable.
     */
    private boolean clickable = true;

    public PaymentMethodAdapter(Context context, WithdrawCardSelectPage page) {
        this.context = context;
        this.page = page;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty list returns early and keeps the current items, so this method cannot empty
     * the list.
     */
    public void setItems(List<PayChannelItem> methods) {
        if (methods == null || methods.size() == 0) {
            return;
        }
        data.clear();
        data.addAll(methods);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public PayChannelItem getItemAt(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return data.get(position);
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        PayChannelItem item = getItemAt(position);
        ViewHolder holder;
        // Recycled rows keep their ViewHolder in the view tag, so the findViewById lookups run
        // once per inflated row.
        if (v == null) {
            v = inflater.inflate(R.layout.tt_cj_pay_item_withdraw_method_layout, null);
            holder = new ViewHolder();
            holder.iconLayout = v.findViewById(R.id.tt_cj_pay_payment_method_icon_layout);
            holder.iconView = v.findViewById(R.id.tt_cj_pay_payment_method_icon);
            holder.iconMask = v.findViewById(R.id.tt_cj_pay_payment_method_icon_unable_mask);
            holder.titleView = v.findViewById(R.id.tt_cj_pay_payment_method_title);
            holder.recommendView = v.findViewById(R.id.tt_cj_pay_payment_method_recommend_icon);
            holder.subTitleView = v.findViewById(R.id.tt_cj_pay_payment_method_sub_title);
            holder.subTitleIconView = v.findViewById(R.id.tt_cj_pay_payment_method_sub_title_icon);
            holder.checkBox = v.findViewById(R.id.tt_cj_pay_payment_method_checkbox);
            holder.arrowView = v.findViewById(R.id.tt_cj_pay_payment_method_arrow);
            holder.bottomDivider = v.findViewById(R.id.tt_cj_pay_bottom_divider);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // The icon size is reset to 24dp on every bind, because a recycled row may have been
        // resized before.
        setIconSize(holder.iconLayout, holder.iconView, holder.iconMask, 24);
        // The URL is stored as a tag on both image views before loading. loadIcon compares these
        // tags so that a late download is not drawn into a row that now shows another item. The
        // other two branches clear the tags for the same reason.
        if (!TextUtils.isEmpty(item.icon_url)) {
            holder.iconView.setTag(item.icon_url);
            holder.iconMask.setTag(item.icon_url);
            loadIcon(item.icon_url, holder.iconView, holder.iconMask, item.isEnabled());
        } else {
            if ("addcard".equals(item.campaignB)) {
                holder.iconView.setTag(null);
                holder.iconMask.setTag(null);
                showAddCardIcon(holder.iconView, holder.iconMask, item.isEnabled());
            } else {
                holder.iconView.setTag(null);
                holder.iconMask.setTag(null);
                holder.iconView.setImageBitmap(null);
                holder.iconMask.setVisibility(View.GONE);
            }
        }
        // 标题或副标题不完整时icon上下边距为16，否则为18
        if ((TextUtils.isEmpty(item.title)
                && TextUtils.isEmpty(item.mark))
                || (TextUtils.isEmpty(item.sub_title)
                && TextUtils.isEmpty(item.campaignA))) {
            ((RelativeLayout.LayoutParams) holder.iconLayout.getLayoutParams()).setMargins(CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 16));
        } else {
            ((RelativeLayout.LayoutParams) holder.iconLayout.getLayoutParams()).setMargins(CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 18), CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 18));
        }
        // This overwrites the shared item's mark with the inactivated-card text. The change stays
        // in the item and is also what bindTitle and bindMark show.
        if (item.isSpecialType()) {
            item.mark = context.getString(R.string.tt_cj_pay_bank_card_inactivated);
        }
        // The title gets 104dp of horizontal room plus the measured mark width reserved. Quickpay
        // rows ellipsize in the middle instead of at the end.
        bindTitle(holder.titleView, holder.recommendView, item.title, item.mark, 104, "quickpay".equals(item.campaignB));
        // item mark和tag标签的展示逻辑,固定最大宽度..
        bindMark(holder.recommendView, item.mark);
        // The subtitle may use the screen width minus 96dp. For example, with a 1080px screen
        // where dpToPx(96) is 288, the limit is 792px.
        bindSubTitle(holder.subTitleView, holder.subTitleIconView, item.campaignA, item.sub_title, CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dpToPx(context, 96));
        bindCheckState(holder, item);
        // The enable state runs after the check state and before the arrow binding. It decides
        // whether this row view and its check box get click listeners at all.
        bindEnableState(item, holder, v);
        bindArrowAndCheckBox(holder, item);
        bindDivider(holder, position);
        return v;
    }

    /**
     * A new listener is created per bind and captures the item, so after a rebind a tap acts on
     * the item currently shown in the row.
     */
    private View.OnClickListener createItemClickListener(final PayChannelItem item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                // The change and impression events fire only when there is no pending trade or the
                // tapped item's type differs from the pending trade's type. The select-click event
                // at the next step fires on every tap.
                if (CashDeskManager.pendingTrade == null || !item.campaignB.equals(CashDeskManager.pendingTrade.campaignB)) {
                    trackCardSelectChange();
                    // 发生选项改变，才记录
                    trackCardSelectImpression(item.campaignB);
                }
                trackCardSelect(item.campaignB, item.isSpecialType());
                // Add-card rows open the bind-card flow and return before any selection changes,
                // so the previously selected row stays selected.
                if ("addcard".equals(item.campaignB)) {
                    startAddCard();
                    return;
                }
                item.selected = true;
                // Every item whose type and card number both equal the tapped item's is marked
                // selected, and every other item is cleared. If two items share that pair, both
                // end up selected.
                for (PayChannelItem method : data) {
                    if (method.campaignB.equals(item.campaignB) && method.cardNo.equals(item.cardNo)) {
                        method.selected = true;
                    } else {
                        method.selected = false;
                    }
                }
                // This redraws the rows with the new check boxes before the listener is told. The
                // listener receives the whole list first, then the chosen item.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onMethodsUpdated(data);
                    listener.onMethodSelected(item);
                }

            }
        };
    }

    // 添加卡片的加号图标
    private void showAddCardIcon(ImageView iconView, ImageView iconMask, boolean isEnable) {
        if (null == iconView || null == iconMask) {
            return;
        }
        iconView.setImageResource(R.drawable.tt_cj_pay_icon_plus);
        if (isEnable) {
            iconMask.setVisibility(View.GONE);
        } else {
            //add disable mask
            iconMask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On a cache hit the bitmap is set at once, on the calling thread. On a miss the download runs
     * asynchronously, and the result is decoded and cached on OkHttp's callback thread, then
     * posted to the main thread.
     */
    private void loadIcon(final String url, final ImageView iconView, final ImageView iconMask, final boolean isEnable) {
        Bitmap bitmap = ImageCache.getBitmap(url);
        if (bitmap != null) {
            iconView.setImageBitmap(bitmap);
            // The mask is updated only while its tag still names this URL.
            if (url.equals(iconMask.getTag())) {
                if (isEnable) {
                    iconMask.setVisibility(View.GONE);
                } else {
                    //add disable mask
                    iconMask.setVisibility(View.VISIBLE);
                }
            }

        } else {
            Request request = new Request.Builder().url(url).build();
            Call call = CJPayNetworkClient.getInstance().getOkHttpClient().newCall(request);
            // A failed request leaves the row's current image and mask as they are.
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    final Bitmap bitmap;
                    try {
                        InputStream is = response.body().byteStream();
                        bitmap = BitmapFactory.decodeStream(is);
                    } finally {
                        // The response is closed in finally, so the connection is released even
                        // when reading the body or decoding throws.
                        response.close();
                    }
                    // The bitmap is cached before the tag check below, so a row recycled during
                    // the download still fills the cache for later binds.
                    ImageCache.putBitmap(url, bitmap);
                    // 切回主线程更新，tag不一致说明该View已被复用
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            if (url.equals(iconView.getTag())) {
                                iconView.setImageBitmap(bitmap);
                                if (url.equals(iconMask.getTag())) {
                                    if (isEnable) {
                                        iconMask.setVisibility(View.GONE);
                                    } else {
                                        //add disable mask
                                        iconMask.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });
                }

            });
        }
    }

    public void setListener(OnMethodSelectListener listener) {
        this.listener = listener;
    }

    /**
     * onMethodsUpdated receives the adapter's internal list itself, not a copy, and is always
     * called just before onMethodSelected.
     */
    public interface OnMethodSelectListener {
        void onMethodsUpdated(List<PayChannelItem> data);

        void onMethodSelected(PayChannelItem method);
    }

    /**
     * Views of one row, cached in the row's tag by getView.
     */
    private class ViewHolder {
        FrameLayout iconLayout;
        ImageView iconView;
        ImageView iconMask;
        TextView titleView;
        TextView recommendView;
        TextView subTitleView;
        TextView subTitleIconView;
        TTCJPayCircleCheckBox checkBox;
        ImageView arrowView;
        View bottomDivider;
    }

    // 不可用的item项置灰，并清空点击事件
    private void bindEnableState(PayChannelItem method, ViewHolder holder, View view) {
        if (method == null || holder == null || view == null || context == null) {
            return;
        }
        boolean isEnbale = method.isEnabled();
        // Both tag views are restyled according to enablement on every bind, with the value 5
        // passed to applyTagStyle.
        CJPayBasicUtils.applyTagStyle(holder.recommendView, context, isEnbale, 5);
        CJPayBasicUtils.applyTagStyle(holder.subTitleIconView, context, isEnbale, 5);
        if (isEnbale) {
            String defaultTextColor = "#999999";
            // Theme type 3 switches the title color and the fallback subtitle color used below.
            if (CashDeskManager.pendingConfig != null &&
                    CashDeskManager.pendingConfig.themeInfo != null &&
                    CashDeskManager.pendingConfig.themeInfo.themeType == 3) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_black_64));
                defaultTextColor = "#80161823";
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_black_34));
            }
            // A subtitle color set in the theme wins over the default. Any exception thrown while
            // reading or parsing it falls back to the default color.
            try {
                if (CashDeskManager.pendingConfig != null
                        && !TextUtils.isEmpty(CashDeskManager.pendingConfig.themeInfo.textColorInfo.subTitleColor)) {
                    holder.subTitleView.setTextColor(Color.parseColor(CashDeskManager.pendingConfig.themeInfo.textColorInfo.subTitleColor));
                } else {
                    holder.subTitleView.setTextColor(Color.parseColor(defaultTextColor));
                }
            } catch (Exception e) {
                holder.subTitleView.setTextColor(Color.parseColor(defaultTextColor));
            }
            // Listeners are attached only here, in getView's bind. That is why a change of
            // clickable must trigger a rebind.
            if (clickable) {
                holder.checkBox.setEnabled(true);
                view.setOnClickListener(createItemClickListener(method));
                //设置此属性，保证按钮可以单独触发事件
                holder.checkBox.setOnClickListener(createItemClickListener(method));
            } else {
                holder.checkBox.setEnabled(false);
                view.setOnClickListener(null);
                holder.checkBox.setOnClickListener(null);
            }
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_202));
            holder.subTitleView.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_202));
            holder.checkBox.setEnabled(false);
            view.setOnClickListener(null);
            holder.checkBox.setOnClickListener(null);
        }
    }

    /**
     * Passing the current value does nothing. Otherwise every visible row is rebound so that
     * listeners are added or removed.
     */
    public void setClickable(boolean clickable) {
        if (this.clickable == clickable) {
            return;
        }
        this.clickable = clickable;
        notifyDataSetChanged();
    }

    /**
     * The container, the icon and the mask all get the same square size. A size of zero or less,
     * or a missing context, leaves them unchanged.
     */
    private void setIconSize(ViewGroup iconLayout, View iconView, View iconMask, float iconSize) {
        if (iconSize <= 0 || context == null) {
            return;
        }
        if (iconLayout != null) {
            ViewGroup.LayoutParams layoutParams = iconLayout.getLayoutParams();
            layoutParams.height = CJPayBasicUtils.dpToPx(context, iconSize);
            layoutParams.width = CJPayBasicUtils.dpToPx(context, iconSize);
        }
        if (iconView != null) {
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            layoutParams.height = CJPayBasicUtils.dpToPx(context, iconSize);
            layoutParams.width = CJPayBasicUtils.dpToPx(context, iconSize);
        }
        if (iconMask != null) {
            ViewGroup.LayoutParams layoutParams = iconMask.getLayoutParams();
            layoutParams.height = CJPayBasicUtils.dpToPx(context, iconSize);
            layoutParams.width = CJPayBasicUtils.dpToPx(context, iconSize);
        }
    }

    // 初始化展示subtitle和subtitleIcon
    private boolean bindSubTitle(TextView subTitleView, TextView subTitleIconView, String subTitleIcon, String subTitle,
                      int maxMargin) {
        boolean isNotChange = true;
        if (subTitleView == null || subTitleIconView == null || context == null) {
            return isNotChange;
        }
        // 赋值并展示IconView,subView隐藏
        if (!TextUtils.isEmpty(subTitleIcon)) {
            isNotChange = false;
            subTitleView.setVisibility(View.GONE);
            subTitleIconView.setVisibility(View.VISIBLE);
            if (context != null) {
                subTitleIconView.setMaxWidth(maxMargin);
                subTitleIconView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                subTitleIconView.setSingleLine(true);
            }
            subTitleIconView.setText(subTitleIcon);
        } else if (!TextUtils.isEmpty(subTitle)) {
            // 赋值并展示subView并隐藏iconView
            isNotChange = false;
            subTitleIconView.setVisibility(View.GONE);
            subTitleView.setVisibility(View.VISIBLE);
            if (context != null) {
                subTitleView.setMaxWidth(maxMargin);
                subTitleView.setEllipsize(TextUtils.TruncateAt.END);
                subTitleView.setSingleLine(true);
            }
            subTitleView.setText(subTitle);
        } else {
            subTitleView.setVisibility(View.GONE);
            subTitleIconView.setVisibility(View.GONE);
        }
        // Returns true only when neither text was shown, which includes an early return on a
        // missing view or context.
        return isNotChange;
    }

    private void bindTitle(TextView titleView, TextView recommendView, String title, String tag, float context_w, boolean isMiddleEllipsize) {
        if (titleView == null || recommendView == null || context == null) {
            return;
        }
        // 标签宽度最多按120dp计算
        int tag_frame = 0;
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(tag)) {
                tag_frame = (int) recommendView.getPaint().measureText(tag);
                if (tag_frame > CJPayBasicUtils.dpToPx(context, 120)) {
                    tag_frame = CJPayBasicUtils.dpToPx(context, 120);
                }
            }
            // For example, if the screen is 1080px wide, the mark measures 400px, dpToPx(120) is
            // 360 and dpToPx(104) is 312, the title gets at most 1080 - 360 - 312 = 408px.
            titleView.setMaxWidth(CJPayBasicUtils.getScreenWidth(context) - tag_frame - CJPayBasicUtils.dpToPx(context, context_w));
            if (isMiddleEllipsize) {
                titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else {
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
            titleView.setSingleLine(true);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    // 设置arrow，checkbox，divider
    private void bindArrowAndCheckBox(ViewHolder holder, PayChannelItem item) {
        if (holder == null || item == null) {
            return;
        }
        // The arrow appears only on add-card rows. The selected branch below hides it again, so a
        // selected row never shows both arrow and check box.
        if ("addcard".equals(item.campaignB)) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }
        // 选中时显示checkBox并隐藏arrow
        if (item.selected) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // The divider's left inset is reset to 16dp on each bind, because recycled rows share the
        // layout params object.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.bottomDivider.getLayoutParams();
        layoutParams.setMargins(CJPayBasicUtils.dpToPx(context, 16), 0, 0, 0);
    }

    // 底部细线设置
    private void bindDivider(ViewHolder holder, int position) {
        // The divider is shown on every row, whatever its position.
        holder.bottomDivider.setVisibility(View.VISIBLE);
    }

    // mark为空则直接隐藏
    private void bindMark(TextView textView, String mark) {
        if (textView == null || context == null) {
            return;
        }
        if (!TextUtils.isEmpty(mark)) {
            // The same 120dp cap that bindTitle reserves for the mark, so the two widths agree.
            textView.setMaxWidth(CJPayBasicUtils.dpToPx(context, 120));
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            textView.setSingleLine(true);
            textView.setVisibility(View.VISIBLE);
            textView.setText(mark);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    // 同步checkBox勾选状态
    private void bindCheckState(ViewHolder viewHolder, PayChannelItem payChannelItem) {
        if (viewHolder == null || payChannelItem == null) {
            return;
        }

        if (payChannelItem.selected) {
            viewHolder.checkBox.setChecked(payChannelItem.selected);
        } else {
            viewHolder.checkBox.setChecked(payChannelItem.selected);
        }
    }

    private void startAddCard() {
        // The call returns without tracking or loading when CJPayBasicUtils.isClickValid() rejects
        // the tap or there is no pending config.
        if (!CJPayBasicUtils.isClickValid() || context == null
                || CashDeskManager.pendingConfig == null) {
            return;
        }
        // 添加银行卡埋点
        trackAddCardClick();

        // Loading is turned on before the bind-card page opens and turned off only in its finish
        // callback.
        page.setLoading(true);
        BankCardPageHelper.openBindCardPage(context, 1001, new Callbacks.OnFinishCallback() {

            @Override
            public void onFinish() {
                page.setLoading(false);
            }
        });
    }

    private void trackCardSelect(String method, boolean isSpecial) {
        if (context == null || TextUtils.isEmpty(method) || CashDeskManager.pendingConfig == null) {
            return;
        }
        // Each tracking event starts from the shared withdraw parameter map. Every tracker returns
        // without sending when there is no context, no pending config or no observer.
        Map<String, String> paramsMap = WithdrawUtils.buildWithdrawParams(context, null);
        paramsMap.put("account_type", method);
        // An inactivated (special-type) card is reported as "1", and any other card as "0".
        paramsMap.put("if_unactivated", isSpecial ? "1" : "0");
        if (CashDeskManager.getInstance() != null
                && CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_tixian_cardselect_click", paramsMap);
        }
    }

    private void trackCardSelectChange() {
        if (context == null || CashDeskManager.pendingConfig == null) {
            return;
        }
        Map<String, String> paramsMap = WithdrawUtils.buildWithdrawParams(context, null);
        if (CashDeskManager.getInstance() != null
                && CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_tixian_cardselect_change", paramsMap);
        }
    }

    private void trackCardSelectImpression(String method) {
        if (context == null || CashDeskManager.pendingConfig == null) {
            return;
        }
        Map<String, String> paramsMap = WithdrawUtils.buildWithdrawParams(context, null);
        if (CashDeskManager.getInstance() != null
                && CashDeskManager.getInstance().getObserver() != null) {
            String eventName = null;
            // Only alipay and quickwithdraw have an impression event. Any other type sends
            // nothing.
            if ("alipay".equals(method)) {
                eventName = "wallet_tixian_cardselect_alipay_imp";
            } else if ("quickwithdraw".equals(method)) {
                eventName = "wallet_tixian_cardselect_quickpay_imp";
            }
            if (!TextUtils.isEmpty(eventName)) {
                CashDeskManager.getInstance().getObserver().onEvent(eventName, paramsMap);
            }
        }
    }

    private void trackAddCardClick() {
        if (context == null || CashDeskManager.pendingConfig == null) {
            return;
        }
        Map<String, String> paramsMap = WithdrawUtils.buildWithdrawParams(context, null);
        if (CashDeskManager.getInstance() != null
                && CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_tixian_cardselect_addbcard", paramsMap);
        }
    }

}
