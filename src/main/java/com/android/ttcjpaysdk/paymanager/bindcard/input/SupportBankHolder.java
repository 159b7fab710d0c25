/*
 * Builds the list of supported banks by inflating one row per bank into a container. Each row
 * holds an icon and a name, and the divider under the last row is hidden. loadIcon, also used by
 * InputFieldHolder, serves icons from ImageCache when present. Otherwise it downloads them with
 * the shared OkHttp client, decodes them off the main thread and posts the bitmap back to the main
 * thread.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.input;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseViewHolder;
import com.android.ttcjpaysdk.network.CJPayNetworkClient;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BankListResponse;
import com.android.ttcjpaysdk.util.ImageCache;
import com.android.ttcjpaywithdraw.R;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class SupportBankHolder extends BaseViewHolder {

    private LinearLayout container;

    public SupportBankHolder(View view) {
        super(view);
        findViews(view);
    }

    private void findViews(View view) {
        container = view.findViewById(R.id.root_view_view_pager);
    }

    public void showBanks(List<BankListResponse.BankItem> bankItemList, String emptyForegroundColor) {
        // A null or empty list adds nothing; rows are appended to whatever the container already
        // holds.
        if (bankItemList != null && !bankItemList.isEmpty()) {
            for (BankListResponse.BankItem item : bankItemList) {
                // Inflated with the container as parent for its layout params but not attached;
                // the row is added explicitly below.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.tt_cj_pay_support_bank_item, container, false);
                ImageView imageView = view.findViewById(R.id.iv_bank_icon);
                SupportBankHolder.loadIcon(item.icon_url, imageView);
                TextView textView = view.findViewById(R.id.tv_bank_name);
                textView.setText(item.display_name + emptyForegroundColor);
                // Only the row found at the last index loses its bottom line.
                if (bankItemList.indexOf(item) == bankItemList.size() - 1) {
                    view.findViewById(R.id.view_bottom_line).setVisibility(View.GONE);
                }
                container.addView(view);
            }
        }
    }

    public static void loadIcon(final String url, final ImageView imageView) {
        Bitmap cache = ImageCache.getBitmap(url);
        if (cache != null) {
            if (imageView != null) {
                imageView.setImageBitmap(cache);
            }
        } else {
            Request request = new Request.Builder().url(url).build();
            // The request runs asynchronously; on failure nothing happens and the view keeps its
            // current image.
            CJPayNetworkClient.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    final Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    } finally {
                        // The response is closed even if decoding throws.
                        response.close();
                    }
                    ImageCache.putBitmap(url, bitmap);
                    // Views may only be touched on the main thread, so the bitmap is posted there
                    // from the OkHttp callback thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable(){
                        @Override
                        public void run() {
                            if (imageView != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
    }
}
