/*
 * Stand-in for the JPush/JCore client's cn.jiguang.android.SPBuffer (plain stand-in: there is no push service;
 * an empty parcelable; the stand-in service ignores it).
 */
package cn.jiguang.android;

import android.os.Parcel;
import android.os.Parcelable;

public class SPBuffer implements Parcelable {

    public static final Creator<SPBuffer> CREATOR = new Creator<SPBuffer>() {
        @Override
        public SPBuffer createFromParcel(Parcel in) {
            return new SPBuffer();
        }

        @Override
        public SPBuffer[] newArray(int size) {
            return new SPBuffer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
