package com.ss.android.ttvecamera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the ByteDance TE camera library: TEFocusParameters, the camera's focus state as
 * queried through VECameraCapture.queryFeatures.
 */
public class TEFocusParameters implements Parcelable {

    public TEFocusParameters() {
    }

    protected TEFocusParameters(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TEFocusParameters> CREATOR = new Creator<TEFocusParameters>() {
        @Override
        public TEFocusParameters createFromParcel(Parcel in) {
            return new TEFocusParameters(in);
        }

        @Override
        public TEFocusParameters[] newArray(int size) {
            return new TEFocusParameters[size];
        }
    };
}
