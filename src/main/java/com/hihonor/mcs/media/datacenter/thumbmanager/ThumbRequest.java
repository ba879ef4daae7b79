package com.hihonor.mcs.media.datacenter.thumbmanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A thumbnail asked of the media data center: of the media whose content Uri is the raw key, on a device (null for
 * this one), the longer side at most 96 px for a micro thumbnail and 512 px for any other type.
 */
public class ThumbRequest implements Parcelable {
    public static final int THUMB_TYPE_MICRO = 1;

    private final String destDeviceId;
    private final String thumbRawKey;
    private final int thumbType;

    public ThumbRequest(String destDeviceId, String thumbRawKey, int thumbType) {
        this.destDeviceId = destDeviceId;
        this.thumbRawKey = thumbRawKey;
        this.thumbType = thumbType;
    }

    public String getDestDeviceId() {
        return destDeviceId;
    }

    public String getThumbRawKey() {
        return thumbRawKey;
    }

    public int getThumbType() {
        return thumbType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(destDeviceId);
        dest.writeString(thumbRawKey);
        dest.writeInt(thumbType);
    }

    public static final Creator<ThumbRequest> CREATOR = new Creator<ThumbRequest>() {
        @Override
        public ThumbRequest createFromParcel(Parcel source) {
            return new ThumbRequest(source.readString(), source.readString(), source.readInt());
        }

        @Override
        public ThumbRequest[] newArray(int size) {
            return new ThumbRequest[size];
        }
    };
}
