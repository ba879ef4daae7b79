/*
 * Carries the outcome of a portrait crop back across processes as a Parcelable: an error code, the
 * group tag and the cropped bitmap.
 */
package com.hihonor.mcs.media.datacenter.thumbmanager;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to a portrait crop request: an error code (0 when it went well), the portrait group, and the crop.
 */
public class PortraitCropResult implements Parcelable {
    private final int errorCode;
    private final String groupTag;
    private final Bitmap bitmap;

    public PortraitCropResult(int errorCode, String groupTag, Bitmap bitmap) {
        this.errorCode = errorCode;
        this.groupTag = groupTag;
        this.bitmap = bitmap;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getGroupTag() {
        return groupTag;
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
        dest.writeInt(errorCode);
        dest.writeString(groupTag);
        // Bitmap is itself Parcelable, so writeParcelable stores its class name and then its
        // contents. A null bitmap is written as a null marker and reads back as null.
        dest.writeParcelable(bitmap, flags);
    }

    public static final Creator<PortraitCropResult> CREATOR = new Creator<PortraitCropResult>() {
        @Override
        public PortraitCropResult createFromParcel(Parcel source) {
            // Reads the int, the string and the bitmap in the order written. Bitmap's class loader
            // is passed so the framework can find Bitmap's creator.
            return new PortraitCropResult(source.readInt(), source.readString(),
                    source.readParcelable(Bitmap.class.getClassLoader()));
        }

        @Override
        public PortraitCropResult[] newArray(int size) {
            return new PortraitCropResult[size];
        }
    };
}
