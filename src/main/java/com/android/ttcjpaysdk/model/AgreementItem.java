/*
 * Carries one agreement's content URL, title and default-checked flag. The values are read from
 * JSON, passed between Android components as a Parcelable, and written back to JSON with the same
 * keys.
 */
package com.android.ttcjpaysdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementItem implements Parcelable {

    public String contentUrl; //协议内容地址
    public boolean defaultChoose; //是否默认勾选
    public String title; //协议内容标题

    public AgreementItem(){

    }

    /**
     * A null object leaves all fields at their defaults. Missing keys give an empty string for the
     * texts and false for the flag.
     */
    public AgreementItem(JSONObject jsonObject) {
        if (jsonObject != null) {
            contentUrl = jsonObject.optString("content_url");
            defaultChoose = jsonObject.optBoolean("default_choose");
            title = jsonObject.optString("title");
        }
    }

    protected AgreementItem(Parcel in) {
        contentUrl = in.readString();
        // Must read in the same order writeToParcel writes: contentUrl, then the flag byte, then
        // title. The flag travels as 1 for true and 0 for false.
        defaultChoose = in.readByte() != 0;
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentUrl);
        dest.writeByte((byte) (defaultChoose ? 1 : 0));
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AgreementItem> CREATOR = new Creator<AgreementItem>() {
        @Override
        public AgreementItem createFromParcel(Parcel in) {
            return new AgreementItem(in);
        }

        @Override
        public AgreementItem[] newArray(int size) {
            return new AgreementItem[size];
        }
    };

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("content_url", contentUrl);
            obj.put("default_choose", defaultChoose);
            obj.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns null rather than a partial object when a put fails.
            return null;
        }

        return obj;
    }
}
