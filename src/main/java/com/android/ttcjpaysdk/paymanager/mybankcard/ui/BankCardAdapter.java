/*
 * Renders a list of saved bank cards, each row built from a BankCard into a colored, rounded card
 * view that opens the card's detail screen when tapped. getView inflates or reuses a row, and the
 * static bindViewHolder fills its ViewHolder, loads the bank icon through ImageCache or an OkHttp
 * download, and applies the gradient shadow background. bindViewHolder and the ViewHolder are
 * public and static so the detail screen can draw a single card with the same code. Its click
 * handler reads the static trackingId, which setTrackingId stores once for all adapters.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.model.BankCard;
import com.android.ttcjpaysdk.network.CJPayNetworkClient;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardDetailActivity;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.ImageCache;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.view.ShadowDrawable;
import com.android.ttcjpaywithdraw.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class BankCardAdapter extends BaseAdapter {
    private Context context;

    /**
     * Static, so it is shared by every adapter instance and can be read by click listeners created
     * in the static bindViewHolder.
     */
    private static String trackingId;
    private List<BankCard> data = new ArrayList<>();
    private LayoutInflater inflater;

    public BankCardAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty list returns early, so the rows already shown stay in place instead of being
     * cleared.
     */
    public void setCards(List<BankCard> cards) {
        if (cards == null || cards.size() == 0) {
            return;
        }

        this.data.clear();
        this.data.addAll(cards);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    public BankCard getCard(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCard card = getCard(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tt_cj_pay_item_bank_card_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.tt_cj_pay_bank_card_item);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.tt_cj_pay_bank_card_icon);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tt_cj_pay_bank_card_title);
            viewHolder.quickPayIcon = (ImageView) convertView.findViewById(R.id.tt_cj_pay_quick_payment_icon);
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.tt_cj_pay_bank_card_type);
            viewHolder.mantissaView = (TextView) convertView.findViewById(R.id.tt_cj_pay_bank_card_mantissa);
            viewHolder.maskView = convertView.findViewById(R.id.tt_cj_pay_unable_mask_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Passing true makes this row open the detail screen on tap; the detail fragment passes
        // false for its single card.
        bindViewHolder(viewHolder, card, context, true);
        return convertView;
    }

    /**
     * Returns at once on a cache hit; otherwise the download runs on OkHttp's thread, and a failed
     * request leaves the image unchanged. The view's tag must already hold the URL, as
     * bindViewHolder sets it, or the downloaded bitmap is never shown.
     */
    public static void loadIcon(final String url, final ImageView view) {
        Bitmap bitmap = ImageCache.getBitmap(url);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }

        final Request request = new Request.Builder().url(url).build();
        Call call = CJPayNetworkClient.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The bitmap is cached under its URL even when the view has since moved to another
                // card, so a later bind of that card gets a cache hit.
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.body().close();
                ImageCache.putBitmap(url, bitmap);
                // onResponse runs off the UI thread, so setting the image is posted to the main
                // looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // the view may have been recycled for another card meanwhile
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * The shadow takes the card's start color, rebuilt from the text after its leading "#":
     * "#1A2B3C" splits to "1A2B3C" and becomes "#1A2B3C". Unavailable cards get a fixed grey
     * shadow, but the gradient still uses both card colors.
     */
    public static void applyItemBackground(View view, final BankCard card, Context context) {
        if (view == null || card == null) {
            return;
        }

        String color = "#";
        if (!card.unavailable) {
            color += card.bankColorStart.split("#")[1];
        } else {
            color += "CACACA";
        }
        int radius = CJPayBasicUtils.dpToPx(context, 5);
        int shadowColor = Color.parseColor(color);

        ShadowDrawable.applyGradientShadow(view, new int[]{Color.parseColor(card.bankColorStart), Color.parseColor(card.bankColorEnd)}, radius,
                shadowColor, CJPayBasicUtils.dpToPx(context, 5), 0, 0);
    }

    /**
     * Empty or null IDs are ignored, so an earlier non-empty ID is kept.
     */
    public void setTrackingId(String trackingId) {
        if (!TextUtils.isEmpty(trackingId)) {
            this.trackingId = trackingId;
        }
    }

    /**
     * Sets every child's content or visibility on each call, which matters because recycled rows
     * would otherwise keep the previous card's state. clickable gates the detail navigation only;
     * the listener is attached either way.
     */
    public static void bindViewHolder(final ViewHolder viewHolder, final BankCard card, final Context context, final boolean clickable) {
        // Tagging the icon with its URL lets loadIcon's callback check the row still shows this
        // card; clearing the tag when there is no URL stops a late download from landing here.
        if (!TextUtils.isEmpty(card.icon_url)) {
            viewHolder.iconView.setTag(card.icon_url);
            loadIcon(card.icon_url, viewHolder.iconView);
        } else {
            viewHolder.iconView.setTag(null);
            viewHolder.iconView.setImageBitmap(null);
        }

        if (!TextUtils.isEmpty(card.bankName)) {
            viewHolder.titleView.setText(card.bankName);
            viewHolder.titleView.setVisibility(View.VISIBLE);
            // With the quick-pay icon shown, the title is limited to screen width minus dpToPx(46)
            // minus dpToPx(114); without it only the 114 dp are subtracted. Long names are
            // ellipsized in the middle.
            int quickPayIconMarginEnd = "1".equals(card.quickPayFlag) ? CJPayBasicUtils.dpToPx(context, 46) : 0;
            viewHolder.titleView.setMaxWidth(CJPayBasicUtils.getScreenWidth(context) - quickPayIconMarginEnd - CJPayBasicUtils.dpToPx(context, 114));
            viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            viewHolder.titleView.setSingleLine(true);
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }

        if ("1".equals(card.quickPayFlag)) {
            viewHolder.quickPayIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.quickPayIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(card.cardType)) {
            viewHolder.typeView.setText(card.cardType);
            viewHolder.typeView.setVisibility(View.VISIBLE);
            viewHolder.typeView.setMaxWidth(CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dpToPx(context, 114));
            viewHolder.typeView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            viewHolder.typeView.setSingleLine(true);
        } else {
            viewHolder.typeView.setVisibility(View.GONE);
        }

        // Needs at least four characters; the last four are shown, so "6222001234" displays
        // "1234", while "123" hides the view.
        if (!TextUtils.isEmpty(card.cardTailNo) && card.cardTailNo.length() > 3) {
            String mainissa = card.cardTailNo.substring(card.cardTailNo.length() - 4, card.cardTailNo.length());
            viewHolder.mantissaView.setText(mainissa);
            viewHolder.mantissaView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mantissaView.setVisibility(View.GONE);
        }

        // The mask reuses its own background, which must be a GradientDrawable for this cast, and
        // recolors it each time it is shown.
        if (card.unavailable) {
            GradientDrawable drawable = (GradientDrawable) viewHolder.maskView.getBackground();
            drawable.setColor(Color.parseColor("#9Affffff"));
            drawable.setCornerRadius(CJPayBasicUtils.dpToPx(context, 4));
            viewHolder.maskView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.maskView.setVisibility(View.GONE);
        }

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when CJPayBasicUtils.isClickValid rejects the tap, or when the row
                // was bound with clickable false.
                if (!CJPayBasicUtils.isClickValid()
                        || context == null
                        || card == null
                        || !clickable) {
                    return;
                }
                Intent intent = new Intent(context, BankCardDetailActivity.class);
                // The card travels as JSON under BANK_CARD_PARAMS_KEY;
                // BankCardDetailFragment.loadCardInfo reads that key and parses it back with
                // CJPayResponseParser.parseBankCard.
                intent.putExtra(BankCardDetailFragment.BANK_CARD_PARAMS_KEY, card.toJsonString());
                if (!TextUtils.isEmpty(trackingId)) {
                    intent.putExtra("", trackingId);
                }
                context.startActivity(intent);
                if (context instanceof Activity) {
                   CJPayCommonUtils.overrideActivityAddRemoveAnimation((Activity) context);
                }
            }
        });
        // Runs last, after the text and mask are set, and replaces the row's background with the
        // card's gradient.
        applyItemBackground(viewHolder.itemLayout, card, context);
    }

    /**
     * Holds one card's child views; the detail fragment fills one by hand from its own layout, so
     * the IDs it looks up must match the row layout's.
     */
    public static class ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView iconView;
        public TextView titleView;
        public ImageView quickPayIcon;
        public TextView typeView;
        public TextView mantissaView;
        public View maskView;
    }
}
