/*
 * Renders payment channel rows for a list view and turns taps into channel selection, page
 * navigation and analytics events. setMethods fills the backing list, and getView picks one of two
 * row kinds per position: in mode 0, bank-card, add-card and (when one-key is off) balance items
 * get a two-part merged row, and every other item gets a plain single row. Binding reads the
 * static trade info on CashDeskManager for its style type. When the hosting context implements
 * ICJPayCashierContext, binding also calls back into it for card lookups, the selected channel and
 * page changes. A tap rewrites each item's selected flag, refreshes the list and then tells the
 * listener. Icons come from a bitmap cache or from an async download that only paints a view still
 * tagged with the same URL.
 */
package com.android.ttcjpaysdk.confirm;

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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.cashier.ICJPayCashierContext;
import com.android.ttcjpaysdk.model.PayChannelItem;
import com.android.ttcjpaysdk.network.CJPayNetworkClient;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.ImageCache;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 支付方式列表Adapter
 */
public class PaymentMethodAdapter extends BaseAdapter {

    /**
     * Besides inflation and resources, binding and clicks cast this to ICJPayCashierContext when
     * it implements that interface, and each such call is skipped otherwise.
     */
    private Context context;
    /**
     * Created once in the constructor and reused for every row inflation.
     */
    private LayoutInflater inflater;

    /**
     * Backing list for the adapter. setMethods copies element references in, and item clicks
     * change each element's selected flag in place, so the caller's PayChannelItem objects see
     * those flag changes as well.
     */
    private List<PayChannelItem> items = new ArrayList<>();

    /**
     * Fixed at construction. Only 0 enables merged rows and the same-selection short-cut, 1 drives
     * checkbox/arrow rules and page-click tracking, and any other value falls back to
     * checkbox-only plain rows.
     */
    private int mode;

    /**
     * When false, rebinding removes row and checkbox listeners and disables checkboxes, and the
     * quickpay/balance action links stop navigating; changed through setClickable.
     */
    private boolean clickable = true;

    /**
     * Optional; it is called only for selections made through a row click, never by setMethods.
     */
    private PaymentMethodListener listener;

    /**
     * mode cannot change afterwards, so switching modes needs a new adapter.
     */
    public PaymentMethodAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values getItemViewType returns, so ListView keeps separate recycle pools
        // and getView's cast of a convertView's tag to the matching holder class stays valid.
        return 2;
    }

    /**
     * 取不同类型item对应的值
     */
    @Override
    public int getItemViewType(int position) {
        // 1 selects the merged layout. Because balance depends on the one-key setting read at call
        // time, a setting change alters the type of the same position.
        if (isSpecialItem(position)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 设置支付方式列表，空列表时不更新
     */
    public void setMethods(List<PayChannelItem> list) {
        // A null or empty list leaves the old rows in place, so this method can never empty the
        // adapter.
        if (list == null || list.size() == 0) {
            return;
        }

        // Clear-then-addAll keeps the same list instance that click handlers iterate over and pass
        // to the listener.
        items.clear();
        items.addAll(list);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * No bounds check; a position outside the list throws IndexOutOfBoundsException.
     */
    public PayChannelItem getMethodAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMethodAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever setMethods replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only one of holder and mergeViewHolder is assigned per call, depending on the row type;
        // the other stays null, and setDividerVisibility relies on that to know which row it has.
        PaymentMethodViewHolder holder = null;
        PaymentMethodMergeViewHolder mergeViewHolder = null;
        View itemView;
        final PayChannelItem item = getMethodAt(position);
        int type = getItemViewType(position);

        // Merged row: the merge* views form the upper part, bound from the tt-prefixed fields and
        // campaignC, and the base views form the lower part, bound from icon_url, title, mark,
        // campaignA and sub_title.
        if (type == 1) {
            if (convertView == null) {
                itemView = inflater.inflate(R.layout.tt_cj_pay_item_merge_payment_method_layout, null);
                mergeViewHolder = new PaymentMethodMergeViewHolder();
                mergeViewHolder.iconLayout = itemView.findViewById(R.id.tt_cj_pay_payment_method_icon_layout);
                mergeViewHolder.icon = itemView.findViewById(R.id.tt_cj_pay_payment_method_icon);
                mergeViewHolder.iconUnableMask = itemView.findViewById(R.id.tt_cj_pay_payment_method_icon_unable_mask);
                mergeViewHolder.contentLayout = itemView.findViewById(R.id.tt_cj_pay_payment_method_content_layout);
                mergeViewHolder.title = itemView.findViewById(R.id.tt_cj_pay_payment_method_title);
                mergeViewHolder.recommendIcon = itemView.findViewById(R.id.tt_cj_pay_payment_method_recommend_icon);
                mergeViewHolder.subTitle = itemView.findViewById(R.id.tt_cj_pay_payment_method_sub_title);
                mergeViewHolder.subTitleIcon = itemView.findViewById(R.id.tt_cj_pay_payment_method_sub_title_icon);
                mergeViewHolder.checkboxLayout = itemView.findViewById(R.id.tt_cj_pay_payment_method_checkbox_layout);
                mergeViewHolder.checkbox = itemView.findViewById(R.id.tt_cj_pay_payment_method_checkbox);
                mergeViewHolder.arrow = itemView.findViewById(R.id.tt_cj_pay_payment_method_arrow);
                mergeViewHolder.bottomDivider = itemView.findViewById(R.id.tt_cj_pay_bottom_divider);
                mergeViewHolder.guideSection = itemView.findViewById(R.id.tt_cj_pay_payment_guide_section);
                mergeViewHolder.middleDivider = itemView.findViewById(R.id.tt_cj_pay_middle_divider);
                mergeViewHolder.detailSection = itemView.findViewById(R.id.tt_cj_pay_payment_detail_section);

                mergeViewHolder.mergeIconLayout = itemView.findViewById(R.id.tt_cj_pay_payment_method_merge_icon_layout);
                mergeViewHolder.mergeIcon = itemView.findViewById(R.id.tt_cj_pay_payment_method_merge_icon);
                mergeViewHolder.mergeIconUnableMask = itemView.findViewById(R.id.tt_cj_pay_payment_method_merge_icon_unable_mask);
                mergeViewHolder.mergeTitle = itemView.findViewById(R.id.tt_cj_pay_payment_method_merge_title);
                mergeViewHolder.mergeSubTitle = itemView.findViewById(R.id.tt_cj_pay_payment_method_merge_sub_title);
                mergeViewHolder.mergeSubTitleIcon = itemView.findViewById(R.id.tt_cj_pay_payment_method_merge_sub_title_icon);
                mergeViewHolder.mergeRecommendIcon = itemView.findViewById(R.id.tt_cj_pay_payment_method_merge_recommend_icon);
                // The holder travels on the view's tag, so a recycled row of this type skips all
                // findViewById lookups.
                itemView.setTag(mergeViewHolder);
            } else {
                itemView = convertView;
                mergeViewHolder = (PaymentMethodMergeViewHolder) itemView.getTag();
            }

            // The upper icon is always 24dp, whatever the style type.
            setIconSize(mergeViewHolder.mergeIconLayout, mergeViewHolder.mergeIcon, mergeViewHolder.mergeIconUnableMask, 24f);
            // Both views are tagged with the URL before loading so the async callback can confirm
            // the row still shows this item; passing true keeps the unable mask hidden once the
            // image arrives.
            if (!TextUtils.isEmpty(item.ttIconUrl)) {
                mergeViewHolder.mergeIcon.setTag(item.ttIconUrl);
                mergeViewHolder.mergeIconUnableMask.setTag(item.ttIconUrl);
                loadIcon(item.ttIconUrl, mergeViewHolder.mergeIcon, mergeViewHolder.mergeIconUnableMask, true);
            } else {
                // Clearing the tags makes any pending download for a previous item ignore this
                // recycled view.
                mergeViewHolder.mergeIcon.setTag(null);
                mergeViewHolder.mergeIconUnableMask.setTag(null);
                mergeViewHolder.mergeIcon.setImageBitmap(null);
                mergeViewHolder.mergeIconUnableMask.setVisibility(View.GONE);
            }

            // The upper title reserves 104dp plus the tag width; it never uses middle ellipsis.
            setTextWithEllipsis(mergeViewHolder.mergeTitle, mergeViewHolder.mergeRecommendIcon, item.ttTitle, item.ttMark, 104f, false);
            CJPayBasicUtils.applyTagStyle(mergeViewHolder.mergeRecommendIcon, context, isDisabledMethod(item),5);
            setRecommendText(mergeViewHolder.mergeRecommendIcon, item.ttMark);

            CJPayBasicUtils.applyTagStyle(mergeViewHolder.mergeSubTitleIcon, context, isDisabledMethod(item),5);
            // The upper subtitle width is screen width minus 96dp. The last argument is false, so
            // the insufficient-card text never shows here, and the visibility result is ignored.
            bindSubTitle(mergeViewHolder.mergeSubTitle, mergeViewHolder.mergeSubTitleIcon, item.campaignC, item.ttSubTitle, CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dpToPx(context, 96f), false);

            // Upper icon margins: styleType 1 gives 20dp top and bottom, a title-or-mark plus a
            // subtitle-or-campaignC gives 18dp, anything else 16dp. The cast requires the icon
            // frame's parent in the merge layout to be a FrameLayout.
            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.tradeConfig != null
                    && CashDeskManager.currentTradeInfo.tradeConfig.styleType == 1) {
                ((FrameLayout.LayoutParams) mergeViewHolder.mergeIconLayout.getLayoutParams()).setMargins(
                        CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 20), CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 20));
            } else if ((!TextUtils.isEmpty(item.ttTitle) || !TextUtils.isEmpty(item.ttMark)) && (!TextUtils.isEmpty(item.ttSubTitle) || !TextUtils.isEmpty(item.campaignC))) {
                ((FrameLayout.LayoutParams) mergeViewHolder.mergeIconLayout.getLayoutParams()).setMargins(
                        CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 18), CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 18));
            } else {
                ((FrameLayout.LayoutParams) mergeViewHolder.mergeIconLayout.getLayoutParams()).setMargins(
                        CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 16));
            }

            // The lower icon is 18dp.
            setIconSize(mergeViewHolder.iconLayout, mergeViewHolder.icon, mergeViewHolder.iconUnableMask, 18f);
            // An add-card item shows the local plus drawable and reveals its frame, then shifts
            // the content 26dp right. The other branches reset visibility and padding, so a row
            // recycled from an add-card item loses that offset.
            if ("addcard".equals(item.campaignB)) {
                mergeViewHolder.icon.setTag(null);
                mergeViewHolder.iconUnableMask.setTag(null);
                mergeViewHolder.icon.setImageResource(R.drawable.tt_cj_pay_icon_plus);
                mergeViewHolder.iconUnableMask.setVisibility(View.GONE);
                mergeViewHolder.iconLayout.setVisibility(View.VISIBLE);
                mergeViewHolder.contentLayout.setPadding(CJPayBasicUtils.dpToPx(context, 26), 0, 0, 0);
            } else if (!TextUtils.isEmpty(item.icon_url)) {
                mergeViewHolder.icon.setTag(item.icon_url);
                mergeViewHolder.iconUnableMask.setTag(item.icon_url);
                loadIcon(item.icon_url, mergeViewHolder.icon, mergeViewHolder.iconUnableMask, isDisabledMethod(item));
                mergeViewHolder.iconLayout.setVisibility(View.GONE);
                mergeViewHolder.contentLayout.setPadding(0, 0, 0, 0);
            } else {
                mergeViewHolder.icon.setTag(null);
                mergeViewHolder.iconUnableMask.setTag(null);
                mergeViewHolder.icon.setImageBitmap(null);
                mergeViewHolder.iconUnableMask.setVisibility(View.GONE);
                mergeViewHolder.iconLayout.setVisibility(View.GONE);
                mergeViewHolder.contentLayout.setPadding(0, 0, 0, 0);
            }

            // An add-card title reserves 130dp instead of 104dp, which is the usual 104dp plus the
            // 26dp content padding added above.
            boolean specialItem = "addcard".equals(item.campaignB);
            float marginRight = specialItem ? 130f : 104f;
            // Bank-card (quickpay) titles ellipsize in the middle, all others at the end.
            setTextWithEllipsis(mergeViewHolder.title, mergeViewHolder.recommendIcon, item.title, item.mark, marginRight, "quickpay".equals(item.campaignB));
            setRecommendText(mergeViewHolder.recommendIcon, item.mark);


            // Runs before bindItemClick and leaves the checkbox state to match the item's selected
            // flag.
            updateCheckState(mergeViewHolder, item);


            // The divider's start inset is 16dp when isDisabledMethod returns true and 56dp
            // otherwise. The cast assumes a RelativeLayout parent.
            if (isDisabledMethod(item)) {
                ((RelativeLayout.LayoutParams) mergeViewHolder.bottomDivider.getLayoutParams()).setMargins(CJPayBasicUtils.dpToPx(context, 16), 0, 0, 0);
            } else {
                ((RelativeLayout.LayoutParams) mergeViewHolder.bottomDivider.getLayoutParams()).setMargins(CJPayBasicUtils.dpToPx(context, 56), 0, 0, 0);
            }
            // The merged holder is passed as its base type, so only the lower part's title and
            // subtitle colours and the row listeners are set here. As type is 1, listeners are
            // attached whenever clickable is true.
            bindItemClick(item, mergeViewHolder, itemView, type);


            // Merged rows never go through updateCheckAndArrow, so arrow and checkbox are forced
            // visible on every bind.
            mergeViewHolder.arrow.setVisibility(View.VISIBLE);
            mergeViewHolder.checkboxLayout.setVisibility(View.VISIBLE);

            specialItem = "addcard".equals(item.campaignB);
            // Example: for an add-card item on a 1080px screen at density 3, the width is 1080 -
            // 366 = 714px; any other item gets 1080 - 288 = 792px.
            int padding = specialItem ? CJPayBasicUtils.dpToPx(context, 122) : CJPayBasicUtils.dpToPx(context, 96);
            // True when the host finds this item's cardNo among its cards. bindSubTitle then shows
            // the insufficient-card string instead of campaignA or sub_title.
            boolean isFromCard = context instanceof ICJPayCashierContext && ((ICJPayCashierContext) context).findCardPosition(item.cardNo) >= 0;
            // bindSubTitle returns false when it shows a line, so this flag is true only when the
            // lower subtitle is empty.
            boolean visible = bindSubTitle(mergeViewHolder.subTitle, mergeViewHolder.subTitleIcon,
                    item.campaignA, item.sub_title, CJPayBasicUtils.getScreenWidth(context) - padding, isFromCard);

            /**
             * 详情区域点击
             */
            mergeViewHolder.detailSection.setOnClickListener(createActionClickListener(item));

            /**
             * 默认黑色箭头跳转，处理最右侧箭头点击
             */
            mergeViewHolder.arrow.setOnClickListener(createActionClickListener(item));


            // The guide section and middle divider are hidden only for an add-card item whose
            // isSelectedFlag is set. Every other case shows them, which also restores a row
            // recycled from such an item.
            if ("addcard".equals(item.campaignB)) {
                if (item.isSelectedFlag == true) {
                    mergeViewHolder.guideSection.setVisibility(View.GONE);
                    mergeViewHolder.middleDivider.setVisibility(View.GONE);
                } else {
                    mergeViewHolder.guideSection.setVisibility(View.VISIBLE);
                    mergeViewHolder.middleDivider.setVisibility(View.VISIBLE);
                }
            } else {
                mergeViewHolder.guideSection.setVisibility(View.VISIBLE);
                mergeViewHolder.middleDivider.setVisibility(View.VISIBLE);
            }

            // Arrow margins: styleType 1, or a shown lower subtitle, gives 16dp top and bottom; an
            // empty subtitle gives 11dp. For example, an item with sub_title set and styleType 2
            // gets 16dp.
            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.tradeConfig != null
                    && CashDeskManager.currentTradeInfo.tradeConfig.styleType == 1) {
                ((FrameLayout.LayoutParams) mergeViewHolder.arrow.getLayoutParams()).setMargins(0, CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 16));
            } else if (!visible) {
                ((FrameLayout.LayoutParams) mergeViewHolder.arrow.getLayoutParams()).setMargins(0, CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 16));
            } else {
                ((FrameLayout.LayoutParams) mergeViewHolder.arrow.getLayoutParams()).setMargins(0, CJPayBasicUtils.dpToPx(context, 11), CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 11));
            }
        } else {
            // Plain row. The layout is chosen from styleType only at inflation, so a recycled view
            // keeps the layout it was first inflated with.
            if (convertView == null) {
                if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.tradeConfig != null
                        && CashDeskManager.currentTradeInfo.tradeConfig.styleType == 3) {
                    itemView = inflater.inflate(R.layout.tt_cj_pay_item_payment_method_dialog_two_layout, null);
                } else {
                    itemView = inflater.inflate(R.layout.tt_cj_pay_item_payment_method_layout, null);
                }

                holder = new PaymentMethodViewHolder();
                holder.iconLayout = itemView.findViewById(R.id.tt_cj_pay_payment_method_icon_layout);
                holder.icon = itemView.findViewById(R.id.tt_cj_pay_payment_method_icon);
                holder.iconUnableMask = itemView.findViewById(R.id.tt_cj_pay_payment_method_icon_unable_mask);
                holder.contentLayout = itemView.findViewById(R.id.tt_cj_pay_payment_method_content_layout);
                holder.title = itemView.findViewById(R.id.tt_cj_pay_payment_method_title);
                holder.recommendIcon = itemView.findViewById(R.id.tt_cj_pay_payment_method_recommend_icon);
                holder.subTitle = itemView.findViewById(R.id.tt_cj_pay_payment_method_sub_title);
                holder.subTitleIcon = itemView.findViewById(R.id.tt_cj_pay_payment_method_sub_title_icon);
                holder.checkboxLayout = itemView.findViewById(R.id.tt_cj_pay_payment_method_checkbox_layout);
                holder.checkbox = itemView.findViewById(R.id.tt_cj_pay_payment_method_checkbox);
                holder.arrow = itemView.findViewById(R.id.tt_cj_pay_payment_method_arrow);
                holder.bottomDivider = itemView.findViewById(R.id.tt_cj_pay_bottom_divider);
                // The plain holder is stored as the tag for reuse, as in the merged branch.
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (PaymentMethodViewHolder) itemView.getTag();
            }

            // The tags are cleared up front, so the local-drawable branches below also stop a
            // pending download for an earlier item from painting this reused row.
            holder.icon.setTag(null);
            holder.iconUnableMask.setTag(null);
            // An add-normal-card item gets the plus drawable at 24dp in every style. Its mask
            // visibility follows isDisabledMethod.
            if ("addnormalcard".equals(item.campaignB)) {
                setIconSize(holder.iconLayout, holder.icon, holder.iconUnableMask, 24f);
                setPaymentIcon(3, holder.icon, holder.iconUnableMask, isDisabledMethod(item));
            } else if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.tradeConfig != null
                    && CashDeskManager.currentTradeInfo.tradeConfig.styleType == 3) {
                // styleType 3 uses 32dp local drawables and loads no URL: campaignB "wx" picks
                // drawable case 1 and any other value picks case 2.
                setIconSize(holder.iconLayout, holder.icon, holder.iconUnableMask, 32f);
                setPaymentIcon("wx".equals(item.campaignB) ? 1 : 2, holder.icon, holder.iconUnableMask, isDisabledMethod(item));
            } else {
                // Default style: a 24dp icon from icon_url, or a cleared image and hidden mask
                // when there is no URL.
                setIconSize(holder.iconLayout, holder.icon, holder.iconUnableMask, 24f);
                if (!TextUtils.isEmpty(item.icon_url)) {
                    holder.icon.setTag(item.icon_url);
                    holder.iconUnableMask.setTag(item.icon_url);
                    loadIcon(item.icon_url, holder.icon, holder.iconUnableMask, isDisabledMethod(item));
                } else {
                    holder.icon.setTag(null);
                    holder.iconUnableMask.setTag(null);
                    holder.icon.setImageBitmap(null);
                    holder.iconUnableMask.setVisibility(View.GONE);
                }
            }

            // Icon margins in order of priority: styleType 3 gives 16/12/4/12dp; styleType 1 in
            // mode 0 gives 20dp top and bottom; a title-or-mark plus a subtitle-or-campaignA gives
            // 18dp; otherwise 16dp. The cast assumes a RelativeLayout parent.
            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.tradeConfig != null
                    && CashDeskManager.currentTradeInfo.tradeConfig.styleType == 3) {
                ((RelativeLayout.LayoutParams) holder.iconLayout.getLayoutParams()).setMargins(
                        CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 12), CJPayBasicUtils.dpToPx(context, 4), CJPayBasicUtils.dpToPx(context, 12));
            } else if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.tradeConfig != null
                    && CashDeskManager.currentTradeInfo.tradeConfig.styleType == 1 && mode == 0) {
                ((RelativeLayout.LayoutParams) holder.iconLayout.getLayoutParams()).setMargins(
                        CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 20), CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 20));
            } else if ((!TextUtils.isEmpty(item.title) || !TextUtils.isEmpty(item.mark)) && (!TextUtils.isEmpty(item.sub_title) || !TextUtils.isEmpty(item.campaignA))) {
                ((RelativeLayout.LayoutParams) holder.iconLayout.getLayoutParams()).setMargins(
                        CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 18), CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 18));
            } else {
                ((RelativeLayout.LayoutParams) holder.iconLayout.getLayoutParams()).setMargins(
                        CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 16), CJPayBasicUtils.dpToPx(context, 16));
            }

            // Plain titles always reserve 104dp beside the tag; only quickpay ellipsizes in the
            // middle.
            setTextWithEllipsis(holder.title, holder.recommendIcon, item.title, item.mark, 104f, "quickpay".equals(item.campaignB));
            setRecommendText(holder.recommendIcon, item.mark);

            // Uses the same screen-minus-96dp width as the upper merged subtitle. The visibility
            // result is not needed here because plain-row arrow margins are not adjusted.
            bindSubTitle(holder.subTitle, holder.subTitleIcon, item.campaignA, item.sub_title,
                    CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dpToPx(context, 96), context instanceof ICJPayCashierContext && ((ICJPayCashierContext) context).findCardPosition(item.cardNo) >= 0);

            updateCheckState(holder, item);

            // Colours and listeners come first; updateCheckAndArrow then decides arrow versus
            // checkbox visibility and the divider inset for plain rows.
            bindItemClick(item, holder, itemView, type);

            updateCheckAndArrow(holder, item);
        }
        // Runs for both row types and decides from mode and styleType whether the bottom divider
        // shows.
        setDividerVisibility(holder, mergeViewHolder, position);

        return itemView;
    }

    /**
     * Codes 1, 2 and 3 pick a local drawable; any other code leaves the previous image. selected
     * true hides the unable mask, false shows it.
     */
    private void setPaymentIcon(int type, ImageView icon, ImageView iconUnableMask, boolean selected) {
        if (icon == null || iconUnableMask == null) {
            return;
        }

        switch (type) {
            case 1:
                icon.setImageResource(R.drawable.tt_cj_pay_icon_wx_two);
                break;
            case 2:
                icon.setImageResource(R.drawable.tt_cj_pay_icon_ali_two);
                break;
            case 3:
                icon.setImageResource(R.drawable.tt_cj_pay_icon_plus);
                break;
        }
        if (selected) {
            iconUnableMask.setVisibility(View.GONE);
        } else {
            iconUnableMask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the icon from the cache right away or downloads it asynchronously. selected true hides
     * the mask and false shows it, but only while the mask is still tagged with this URL.
     */
    private void loadIcon(final String url, final ImageView mergeIcon, final ImageView mergeIconUnableMask, final boolean selected) {
        // A cache hit runs on the calling thread inside getView, where the tag was just set, so
        // the icon is set without checking it.
        Bitmap cacheBitmap = ImageCache.getBitmap(url);
        if (cacheBitmap != null) {
            mergeIcon.setImageBitmap(cacheBitmap);
            if (url.equals(mergeIconUnableMask.getTag())) {
                if (selected) {
                    mergeIconUnableMask.setVisibility(View.GONE);
                } else {
                    mergeIconUnableMask.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // OkHttp runs enqueue callbacks on a background thread, so this method returns before
            // the image arrives.
            Request request = new Request.Builder().url(url).build();
            CJPayNetworkClient.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                // A failed download is ignored, so the view keeps whatever image it already had.
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Decoding happens on the network thread. decodeStream yields null for
                    // undecodable data, and that null is still handed to ImageCache.putBitmap.
                    final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    // Closing the body releases the underlying connection once the stream has been
                    // read.
                    response.body().close();
                    ImageCache.putBitmap(url, bitmap);
                    // Views may only be touched on the main thread, so the bitmap is posted to the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The row may have been recycled for another item while downloading.
                            // The tag check drops the stale bitmap so it cannot appear on the
                            // wrong row.
                            if (url.equals(mergeIcon.getTag())) {
                                mergeIcon.setImageBitmap(bitmap);
                                if (url.equals(mergeIconUnableMask.getTag())) {
                                    if (selected) {
                                        mergeIconUnableMask.setVisibility(View.GONE);
                                    } else {
                                        mergeIconUnableMask.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds a new listener on every bind, capturing the item the row showed at that moment.
     */
    private View.OnClickListener createItemClickListener(final PayChannelItem channelItem) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null item the tap does nothing at all.
                if (channelItem == null) {
                    return;
                }

                /**
                 * 特定银行卡商户支持的银行卡
                 */
                if ("addspecificcard".equals(channelItem.campaignB) || "addnormalcard".equals(channelItem.campaignB)) {
                    // Add-card entries only open page 2 with the item's defaultCampaign; they
                    // never change selection or reach the listener, and without an
                    // ICJPayCashierContext host they do nothing.
                    if (context != null && context instanceof ICJPayCashierContext) {
                        ((ICJPayCashierContext) context).showPage(2, channelItem.defaultCampaign);

                        if (mode == 1) {
                            trackMethodPageClick("添加银行卡");
                        }
                    }
                    return;
                }

                if (context instanceof ICJPayCashierContext) {
                    if (mode == 0) {
                        PayChannelItem selectedItem = ((ICJPayCashierContext) context).getSelectedChannel();
                        if (selectedItem != null && !TextUtils.isEmpty(selectedItem.campaignB)) {
                            // Mode 0 short-cut: a tap on the channel that is already selected only
                            // refreshes. Bank cards match by cardNo and other channels by
                            // campaignB; for example, tapping the selected quickpay card again
                            // triggers no listener call and no tracking.
                            if (("quickpay".equals(selectedItem.campaignB) && selectedItem.cardNo.equals(channelItem.cardNo)) ||
                                    (!"quickpay".equals(selectedItem.campaignB) && selectedItem.campaignB.equals(channelItem.campaignB))) {
                                notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }

                // Set before the loop so that the flag is true even when the tapped item is not in
                // the list.
                channelItem.selected = true;

                // Every item matching both campaignB and cardNo becomes selected and all others
                // are cleared, so duplicate entries would both show checked. Each item needs a
                // non-null campaignB and cardNo for these equals calls.
                for (PayChannelItem item : items) {
                    if (item.campaignB.equals(channelItem.campaignB) && item.cardNo.equals(channelItem.cardNo)) {
                        item.selected = true;
                    } else {
                        item.selected = false;
                    }
                }

                // The list refresh runs before the listener so the rows already show the new
                // selection when the callbacks fire.
                notifyDataSetChanged();

                // Callback order is fixed: first the whole updated list, which is the adapter's
                // own instance, then the tapped item.
                if (listener != null) {
                    listener.onMethodsUpdated(items);
                    listener.onMethodSelected(channelItem);
                }

                // Mode 0 reports a choose-method event, mode 1 a page click with a readable label,
                // and other modes track nothing.
                if (mode == 0) {
                    trackChooseMethod(channelItem.campaignB);
                } else if (mode == 1) {
                    // campaignB values not listed below report an empty label.
                    String iconName = "";
                    // Switching on a String needs campaignB to be non-null.
                    switch (channelItem.campaignB) {
                        case "wx":
                            iconName = "微信";
                            break;
                        case "alipay":
                            iconName = "支付宝";
                            break;
                        case "quickpay":
                            iconName = "银行卡";
                            break;
                        case "balance":
                            iconName = "余额";
                            break;
                    }
                    trackMethodPageClick(iconName);
                }
            }
        };
    }

    /**
     * Replaces any previous listener; null stops callbacks.
     */
    public void setListener(PaymentMethodListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen that hosts the list to learn about selection changes.
     */
    public interface PaymentMethodListener {

        /**
         * Receives the adapter's live backing list, not a copy.
         */
        void onMethodsUpdated(List<PayChannelItem> list);

        void onMethodSelected(PayChannelItem channelItem);
    }

    /**
     * 支付方式选择上报
     */
    public void trackChooseMethod(String icon_name) {
        // method_list is the trade's method list joined with commas and no trailing comma; for
        // example, three entries a, b, c give "a,b,c". The key is left out when there is no
        // current trade info.
        Map<String, String> params = CJPayCommonUtils.buildCashierParams(context);
        if (CashDeskManager.currentTradeInfo != null) {
            String methodList = "";
            for (int i = 0; i < CashDeskManager.currentTradeInfo.tradeDetail.methodList.size(); i++) {
                methodList += CashDeskManager.currentTradeInfo.tradeDetail.methodList.get(i);
                if (i != (CashDeskManager.currentTradeInfo.tradeDetail.methodList.size() - 1)) {
                    methodList += ",";
                }
            }
            params.put("method_list", methodList);
        }

        // The event is sent only when an observer is registered with CashDeskManager.
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_choose_method_click", params);
        }
    }

    /**
     * Reports a click on the method page with the given label as icon_name.
     */
    public void trackMethodPageClick(String name) {
        Map<String, String> params = CJPayCommonUtils.buildCashierParams(context);
        params.put("icon_name", name);
        // is_insufficiency is "1" when the host's selected channel has a cardNo that
        // findCardPosition finds, else "0".
        params.put("is_insufficiency", hasSelectedMethod() ? "1" : "0");

        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_method_page_click", params);
        }
    }

    /**
     * Uses the same method_list joining as trackChooseMethod but reports the more-method click
     * event.
     */
    private void trackMoreMethodClick(String iconName) {
        Map<String, String> params = CJPayCommonUtils.buildCashierParams(context);

        if (CashDeskManager.currentTradeInfo != null) {
            String methodList = "";
            for (int i = 0; i < CashDeskManager.currentTradeInfo.tradeDetail.methodList.size(); i++) {
                methodList += CashDeskManager.currentTradeInfo.tradeDetail.methodList.get(i);
                if (i != (CashDeskManager.currentTradeInfo.tradeDetail.methodList.size() - 1)) {
                    methodList += ",";
                }
            }
            params.put("method_list", methodList);
        }

        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_more_method_click", params);
        }
    }


    /**
     * Skipping an unchanged value avoids a needless refresh. A change triggers a full rebind, so
     * bindItemClick reattaches or removes listeners to match.
     */
    public void setClickable(boolean clickable) {
        if (this.clickable == clickable) {
            return;
        }

        this.clickable = clickable;
        notifyDataSetChanged();
    }

    /**
     * A null item yields a null listener, and setting it clears any listener left on a recycled
     * view.
     */
    private View.OnClickListener createActionClickListener(final PayChannelItem channelItem) {
        if (channelItem == null) {
            return null;
        }

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // campaignB values other than these three cases make the tap do nothing.
                switch (channelItem.campaignB) {
                    case "quickpay":
                        // Bank card and balance behave alike: the pay type depends on the one-key
                        // setting, page -1 opens, and only the tracking label differs. Nothing
                        // happens while clickable is false.
                        if (context != null && context instanceof ICJPayCashierContext && clickable) {
                            ((ICJPayCashierContext) context).setCurrentPayType(
                                    CashDeskManager.getInstance().isOneKeyEnabled() ? "bankCard" : "balanceAndBankCard");
                            ((ICJPayCashierContext) context).showPage(-1, 1, true);

                            trackMoreMethodClick("quickpay");
                        }
                        break;
                    case "balance":
                        if (context != null && context instanceof ICJPayCashierContext && clickable) {
                            ((ICJPayCashierContext) context).setCurrentPayType(
                                    CashDeskManager.getInstance().isOneKeyEnabled() ? "bankCard" : "balanceAndBankCard");
                            ((ICJPayCashierContext) context).showPage(-1, 1, true);

                            trackMoreMethodClick("balance");
                        }
                        break;
                    case "addcard":
                        if (context != null && context instanceof ICJPayCashierContext) {
                            // The add-card action ignores clickable. With at least one bank card
                            // on the trade it takes the same route as bank card; with none it
                            // opens page 0 and tracks in mode 1.
                            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.tradeDetail.cardInfo.bankCards.size() > 0) {
                                ((ICJPayCashierContext) context).setCurrentPayType(
                                        CashDeskManager.getInstance().isOneKeyEnabled() ? "bankCard" : "balanceAndBankCard");
                                ((ICJPayCashierContext) context).showPage(-1, 1, true);
                            } else {
                                ((ICJPayCashierContext) context).showPage(0, null);

                                if (mode == 1) {
                                    trackMethodPageClick("添加银行卡");
                                }
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Sets the tag styles, title and subtitle colours and click wiring for a row. Any null
     * argument or a null context skips all of it, which leaves whatever a recycled view had.
     */
    private void bindItemClick(final PayChannelItem item, final PaymentMethodViewHolder holder, View itemView, final int type) {
        if (item == null || holder == null || itemView == null || context == null) {
            return;
        }

        boolean isDisabledMethod = isDisabledMethod(item);
        CJPayBasicUtils.applyTagStyle(holder.recommendIcon, context, isDisabledMethod, 5);
        CJPayBasicUtils.applyTagStyle(holder.subTitleIcon, context, isDisabledMethod, 5);
        // When isDisabledMethod is true, the title uses a black shade, black_64 for styleType 3
        // and black_34 otherwise.
        if (isDisabledMethod) {
            // Fallback subtitle colour, swapped for a translucent value under styleType 3.
            String subTitleColor = "#999999";
            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.tradeConfig != null
                    && CashDeskManager.currentTradeInfo.tradeConfig.styleType == 3) {
                subTitleColor = "#80161823";
                holder.title.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_black_64));
            } else {
                holder.title.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_black_34));
            }
            // A theme title colour, when set, colours the subtitle. Any exception, such as an
            // unparsable colour string or a null tradeConfig or themeConfig, falls back to
            // subTitleColor.
            try {
                if (CashDeskManager.currentTradeInfo != null && !TextUtils.isEmpty(CashDeskManager.currentTradeInfo.tradeConfig.themeConfig.titleColor)) {
                    holder.subTitle.setTextColor(Color.parseColor(CashDeskManager.currentTradeInfo.tradeConfig.themeConfig.titleColor));
                } else {
                    holder.subTitle.setTextColor(Color.parseColor(subTitleColor));
                }
            } catch (Exception e) {
                holder.subTitle.setTextColor(Color.parseColor(subTitleColor));
            }

            // The row and its checkbox share a listener, so tapping either one selects the item.
            if (clickable) {
                holder.checkbox.setEnabled(true);
                itemView.setOnClickListener(createItemClickListener(item));
                holder.checkbox.setOnClickListener(createItemClickListener(item));
            } else {
                holder.checkbox.setEnabled(false);
                itemView.setOnClickListener(null);
                holder.checkbox.setOnClickListener(null);
            }
        } else {
            // When isDisabledMethod is false, title and subtitle both use gray_202.
            holder.title.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_202));
            holder.subTitle.setTextColor(context.getResources().getColor(R.color.tt_cj_pay_color_gray_202));
            // In this branch only merged rows get listeners, and only while clickable; plain rows
            // always lose them and their checkbox is disabled.
            if (type == 1) {
                if (clickable) {
                    holder.checkbox.setEnabled(true);
                    itemView.setOnClickListener(createItemClickListener(item));
                    holder.checkbox.setOnClickListener(createItemClickListener(item));
                } else {
                    holder.checkbox.setEnabled(false);
                    itemView.setOnClickListener(null);
                    holder.checkbox.setOnClickListener(null);
                }
            } else {
                holder.checkbox.setEnabled(false);
                itemView.setOnClickListener(null);
                holder.checkbox.setOnClickListener(null);
            }
        }


    }

    /**
     * Returns true when the item reports enabled or special type and the host cannot find its
     * cardNo; a null item gives false. Icon masks, title colours, divider insets and click wiring
     * all depend on this result.
     */
    private boolean isDisabledMethod(PayChannelItem item) {
        if (item == null) {
            return false;
        }
        boolean isFromCard = context != null && context instanceof ICJPayCashierContext && ((ICJPayCashierContext) context).findCardPosition(item.cardNo) >= 0;
        return (item.isEnabled() || item.isSpecialType()) && !isFromCard;
    }

    /**
     * 用户已经选择payType，并且这个payType是disabled的
     */
    private boolean hasSelectedMethod() {
        // getSelectedChannel is called twice, so it must return the same channel both times for
        // the result to hold.
        return context != null && context instanceof ICJPayCashierContext && ((ICJPayCashierContext) context).getSelectedChannel() != null
                && ((ICJPayCashierContext) context).findCardPosition(((ICJPayCashierContext) context).getSelectedChannel().cardNo) >= 0;
    }

    /**
     * Views shared by plain and merged rows, cached once per inflated row.
     */
    private class PaymentMethodViewHolder {
        FrameLayout iconLayout;
        ImageView icon;
        ImageView iconUnableMask;
        LinearLayout contentLayout;
        TextView title;
        TextView recommendIcon;
        TextView subTitle;
        TextView subTitleIcon;
        FrameLayout checkboxLayout;
        CheckBox checkbox;
        ImageView arrow;
        View bottomDivider;
    }

    /**
     * Extends the plain holder so updateCheckState and bindItemClick can bind the lower part of a
     * merged row.
     */
    private class PaymentMethodMergeViewHolder extends PaymentMethodViewHolder {
        FrameLayout mergeIconLayout;
        ImageView mergeIcon;
        ImageView mergeIconUnableMask;
        TextView mergeTitle;
        TextView mergeSubTitle;
        TextView mergeSubTitleIcon;
        TextView mergeRecommendIcon;
        FrameLayout guideSection;
        View middleDivider;
        FrameLayout detailSection;
    }

    /**
     * Gives the frame, icon and mask the same square size in dp by mutating their existing
     * LayoutParams; for example, 24dp at density 3 becomes 72px each. A size of zero or less, or a
     * null context, changes nothing.
     */
    private void setIconSize(ViewGroup iconLayout, View icon, View iconUnableMask, float size) {
        if (size <= 0 || context == null) {
            return;
        }
        if (iconLayout != null) {
            ViewGroup.LayoutParams layoutParams = iconLayout.getLayoutParams();
            layoutParams.height = CJPayBasicUtils.dpToPx(context, size);
            layoutParams.width = CJPayBasicUtils.dpToPx(context, size);
        }
        if (icon != null) {
            ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            layoutParams.height = CJPayBasicUtils.dpToPx(context, size);
            layoutParams.width = CJPayBasicUtils.dpToPx(context, size);
        }
        if (iconUnableMask != null) {
            ViewGroup.LayoutParams layoutParams = iconUnableMask.getLayoutParams();
            layoutParams.height = CJPayBasicUtils.dpToPx(context, size);
            layoutParams.width = CJPayBasicUtils.dpToPx(context, size);
        }

    }

    /**
     * 给支付方式下文案设置值
     *
     * @return 没有显示任何文案时返回true
     */
    private boolean bindSubTitle(TextView subTitle, TextView subTitleIcon, String campaignA, String ttSubTitle, int textRightMargin, boolean isFromSelectedCard) {
        // Missing views count as nothing shown, so the caller treats the subtitle as empty.
        if (subTitle == null || subTitleIcon == null || context == null) {
            return true;
        }

        // Priority order: the insufficient-card text first, then campaignA in the tag-styled view,
        // then the plain subtitle, otherwise both views are hidden.
        if (isFromSelectedCard) {
            subTitleIcon.setVisibility(View.GONE);
            subTitle.setVisibility(View.VISIBLE);
            if (context != null) {
                subTitle.setMaxWidth(textRightMargin);
                subTitle.setEllipsize(TextUtils.TruncateAt.END);
                subTitle.setSingleLine(true);
                subTitle.setText(context.getResources().getString(R.string.tt_cj_pay_card_insufficient));
            }
            return false;
        }

        // campaignA ellipsizes in the middle inside the tag-styled view and hides the plain
        // subtitle.
        if (!TextUtils.isEmpty(campaignA)) {
            subTitle.setVisibility(View.GONE);
            subTitleIcon.setVisibility(View.VISIBLE);
            if (context != null) {
                subTitleIcon.setMaxWidth(textRightMargin);
                subTitleIcon.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                subTitleIcon.setSingleLine(true);
            }
            subTitleIcon.setText(campaignA);
            return false;
        } else if (!TextUtils.isEmpty(ttSubTitle)) {
            subTitleIcon.setVisibility(View.GONE);
            subTitle.setVisibility(View.VISIBLE);
            if (context != null) {
                subTitle.setMaxWidth(textRightMargin);
                subTitle.setEllipsize(TextUtils.TruncateAt.END);
                subTitle.setSingleLine(true);
            }
            subTitle.setText(ttSubTitle);

            return false;
        } else {
            // Both views are hidden, and true tells the caller that no subtitle line is shown.
            subTitle.setVisibility(View.GONE);
            subTitleIcon.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * 设置支付方式标题，宽度扣除标签和右侧边距
     */
    private void setTextWithEllipsis(TextView pretitle, TextView recommendTitle, String title, String recommendText, float textRightMargin, boolean specialItem) {
        // Leaves the title untouched when either view or the context is missing.
        if (pretitle == null || recommendTitle == null || context == null) {
            return;
        }

        if (!TextUtils.isEmpty(title)) {
            pretitle.setText(title);
            pretitle.setVisibility(View.VISIBLE);

            int recommendMarginRight = 0;
            if (!TextUtils.isEmpty(recommendText)) {
                // The tag width is measured with the tag view's own paint and capped at 120dp,
                // which matches the maximum width setRecommendText gives the tag.
                recommendMarginRight = (int) recommendTitle.getPaint().measureText(recommendText);
                if (recommendMarginRight > CJPayBasicUtils.dpToPx(context, 120f)) {
                    recommendMarginRight = CJPayBasicUtils.dpToPx(context, 120f);
                }
            }
            // Example: on a 1080px-wide screen at density 3 with a 150px tag and 104dp reserved,
            // the max width is 1080 - 150 - 312 = 618px. A tag wider than 360px would count as
            // 360.
            pretitle.setMaxWidth(CJPayBasicUtils.getScreenWidth(context) - recommendMarginRight - CJPayBasicUtils.dpToPx(context, textRightMargin));
            if (specialItem) {
                pretitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else {
                pretitle.setEllipsize(TextUtils.TruncateAt.END);
            }
            pretitle.setSingleLine(true);
        } else {
            // An empty title only hides the title view; the tag's visibility is set separately by
            // setRecommendText.
            pretitle.setVisibility(View.GONE);
        }
    }

    /**
     * Sets arrow and checkbox visibility and the divider inset for plain rows only. Merged rows
     * set these in getView.
     */
    private void updateCheckAndArrow(PaymentMethodViewHolder holder, PayChannelItem item) {
        if (holder == null || item == null) {
            return;
        }

        // Mode 1 shows the arrow for special bank cards and add-card entries, but a selected item
        // always shows its checkbox instead of the arrow.
        if (mode == 1) {
            if (("quickpay".equals(item.campaignB) && item.isSpecialType()) || "addspecificcard".equals(item.campaignB) || "addnormalcard".equals(item.campaignB)) {
                holder.arrow.setVisibility(View.VISIBLE);
            } else {
                holder.arrow.setVisibility(View.GONE);
            }
            if (item.selected) {
                holder.checkboxLayout.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.GONE);
            } else {
                holder.checkboxLayout.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bottomDivider.getLayoutParams();
            // The divider inset is 0 for styleType 2 or 3 and 16dp otherwise; each mode branch
            // applies the same rule.
            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.tradeConfig != null
                    && (CashDeskManager.currentTradeInfo.tradeConfig.styleType == 2
                    || CashDeskManager.currentTradeInfo.tradeConfig.styleType == 3)) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(CJPayBasicUtils.dpToPx(context, 16), 0, 0, 0);
            }
        } else if (mode == 0) {
            // Mode 0 shows the checkbox for every item except a special-type bank card, which
            // shows only the arrow.
            if ("balance".equals(item.campaignB)) {
                holder.arrow.setVisibility(View.GONE);
                holder.checkboxLayout.setVisibility(View.VISIBLE);
            } else if ("quickpay".equals(item.campaignB)) {
                if (item.isSpecialType()) {
                    holder.arrow.setVisibility(View.VISIBLE);
                    holder.checkboxLayout.setVisibility(View.GONE);
                } else {
                    holder.arrow.setVisibility(View.GONE);
                    holder.checkboxLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.arrow.setVisibility(View.GONE);
                holder.checkboxLayout.setVisibility(View.VISIBLE);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bottomDivider.getLayoutParams();
            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.tradeConfig != null
                    && (CashDeskManager.currentTradeInfo.tradeConfig.styleType == 2
                    || CashDeskManager.currentTradeInfo.tradeConfig.styleType == 3)) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(CJPayBasicUtils.dpToPx(context, 16), 0, 0, 0);
            }
        } else {
            // Modes other than 0 and 1 always show the checkbox and hide the arrow.
            holder.arrow.setVisibility(View.GONE);
            holder.checkboxLayout.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bottomDivider.getLayoutParams();
            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.tradeConfig != null
                    && (CashDeskManager.currentTradeInfo.tradeConfig.styleType == 2
                    || CashDeskManager.currentTradeInfo.tradeConfig.styleType == 3)) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(CJPayBasicUtils.dpToPx(context, 16), 0, 0, 0);
            }
        }
    }

    /**
     * mode为0且styleType为3时隐藏分割线，其余情况显示
     */
    private void setDividerVisibility(PaymentMethodViewHolder holder, PaymentMethodMergeViewHolder mergeViewHolder, int position) {
        // styleType 1 in mode 0 shows the divider; this branch returns early, with the same result
        // as the fallthrough below.
        if (mode == 0 && (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.tradeConfig != null
                && CashDeskManager.currentTradeInfo.tradeConfig.styleType == 1)) {
            if (holder != null) {
                holder.bottomDivider.setVisibility(View.VISIBLE);
            }
            if (mergeViewHolder != null) {
                mergeViewHolder.bottomDivider.setVisibility(View.VISIBLE);
            }
            return;
        } else if (mode == 0 && (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.tradeConfig != null
                && CashDeskManager.currentTradeInfo.tradeConfig.styleType == 3)) {
            if (holder != null) {
                holder.bottomDivider.setVisibility(View.GONE);
            }
            if (mergeViewHolder != null) {
                mergeViewHolder.bottomDivider.setVisibility(View.GONE);
            }
            return;
        }

        // All other mode and style combinations show the divider for whichever holder is not null.
        if (holder != null) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
        if (mergeViewHolder != null) {
            mergeViewHolder.bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置支付方式标签文本
     */
    private void setRecommendText(TextView recommendTitle, String recommendText) {
        // Does nothing without a view or context.
        if (recommendTitle == null || context == null) {
            return;
        }

        // A non-empty tag is one line, middle-ellipsized and at most 120dp wide; the same cap is
        // used when sizing the title.
        if (!TextUtils.isEmpty(recommendText)) {
            recommendTitle.setMaxWidth(CJPayBasicUtils.dpToPx(context, 120f));
            recommendTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            recommendTitle.setSingleLine(true);
            recommendTitle.setVisibility(View.VISIBLE);
            recommendTitle.setText(recommendText);
        } else {
            // An empty tag is hidden.
            recommendTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the checkbox and its frame background in step with item.selected, so a recycled row
     * does not keep the previous item's state.
     */
    private void updateCheckState(PaymentMethodViewHolder holder, PayChannelItem item) {
        if (holder == null || item == null) {
            return;
        }
        if (item.selected) {
            CJPayBasicUtils.resetCheckboxLayout(holder.checkboxLayout);
            holder.checkbox.setChecked(item.selected);
        } else {
            // An unselected row gets a fully transparent frame background.
            holder.checkboxLayout.setBackgroundColor(Color.parseColor("#00000000"));
            holder.checkbox.setChecked(item.selected);
        }
    }

    /**
     * 通过position判断是否是需要多类型显示的item
     */
    private boolean isSpecialItem(int position) {
        // Only mode 0 uses merged rows; every other mode returns false for all positions.
        if (mode == 0) {
            PayChannelItem item = items.get(position);
            // Switching on a String needs each item's campaignB to be non-null.
            switch (item.campaignB) {
                case "quickpay":
                    return true;
                case "addcard":
                    return true;
                case "balance":
                    // Balance gets a merged row only while one-key is disabled, the same setting
                    // that the action links use to choose the pay type.
                    return !CashDeskManager.getInstance().isOneKeyEnabled();
            }
        }

        return false;
    }
}
