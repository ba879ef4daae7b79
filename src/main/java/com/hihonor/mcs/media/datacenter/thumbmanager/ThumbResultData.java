/*
 * Carries a thumbnail outcome back across processes as a Parcelable. It holds the error code, the
 * bitmap, and the device, raw key and type that the request named. Because these echo the
 * request's fields, a receiver can match the answer to its request.
 */
package com.hihonor.mcs.media.datacenter.thumbmanager;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to a thumbnail request: an error code (0 when it went well), the request's device, key and type, and
 * the thumbnail.
 */
public class ThumbResultData implements Parcelable {
    private final int errorCode;
    private final String deviceId;
    private final String thumbRawKey;
    private final int thumbType;
    private final Bitmap bitmap;

    public ThumbResultData(int errorCode, String deviceId, String thumbRawKey, int thumbType, Bitmap bitmap) {
        this.errorCode = errorCode;
        this.deviceId = deviceId;
        this.thumbRawKey = thumbRawKey;
        this.thumbType = thumbType;
        this.bitmap = bitmap;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getThumbRawKey() {
        return thumbRawKey;
    }

    public int getThumbType() {
        return thumbType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, string, string, int, parcelable, and createFromParcel reads the same
        // sequence. The two strings, deviceId then thumbRawKey, are told apart only by position.
        dest.writeInt(errorCode);
        dest.writeString(deviceId);
        dest.writeString(thumbRawKey);
        dest.writeInt(thumbType);
        dest.writeParcelable(bitmap, flags);
    }

    public static final Creator<ThumbResultData> CREATOR = new Creator<ThumbResultData>() {
        @Override
        public ThumbResultData createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so each read lines up with the matching
            // constructor parameter. A null bitmap reads back as null.
            return new ThumbResultData(source.readInt(), source.readString(), source.readString(), source.readInt(),
                    source.readParcelable(Bitmap.class.getClassLoader()));
        }

        @Override
        public ThumbResultData[] newArray(int size) {
            return new ThumbResultData[size];
        }
    };
}
