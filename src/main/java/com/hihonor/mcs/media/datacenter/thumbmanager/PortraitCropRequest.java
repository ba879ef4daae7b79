/*
 * Describes a portrait crop to send to another process. It holds a group tag, a face box as four
 * floats, a face outline string, a MIME type and an orientation. The fields have no setters of
 * their own, so they are filled through Builder. Callers use Builder, and so does CREATOR, which
 * reads the Parcel back in the order writeToParcel wrote it. Only the tag and the box have
 * getters; outline, MIME type and orientation reach the other side only through the Parcel.
 */
package com.hihonor.mcs.media.datacenter.thumbmanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A portrait crop asked of the media data center: the portrait group, the face's box as fractions of the image
 * (all 0 for the service's own box), the face outline, and the image's MIME type and orientation.
 */
public class PortraitCropRequest implements Parcelable {
    /**
     * Every field stays at its Java default (null, 0f or 0) until a Builder setter assigns it. Per
     * the class note, all four scale values left at 0 ask for the service's own box.
     */
    private String groupTag;
    private float scaleX;
    private float scaleY;
    private float scaleWidth;
    private float scaleHeight;
    private String faceBounder;
    private String mime;
    private int orientation;

    public String getGroupTag() {
        return groupTag;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleWidth() {
        return scaleWidth;
    }

    public float getScaleHeight() {
        return scaleHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eight values go in a fixed order: tag, x, y, width, height, outline, MIME, orientation.
        // createFromParcel must consume them in exactly this sequence.
        dest.writeString(groupTag);
        dest.writeFloat(scaleX);
        dest.writeFloat(scaleY);
        dest.writeFloat(scaleWidth);
        dest.writeFloat(scaleHeight);
        dest.writeString(faceBounder);
        dest.writeString(mime);
        dest.writeInt(orientation);
    }

    public static final Creator<PortraitCropRequest> CREATOR = new Creator<PortraitCropRequest>() {
        @Override
        public PortraitCropRequest createFromParcel(Parcel source) {
            // Each read is the argument of the next setter in the chain. Java evaluates the chain
            // left to right, so the reads happen in writeToParcel's order.
            return new Builder().setGroupTag(source.readString()).setScaleX(source.readFloat())
                    .setScaleY(source.readFloat()).setScaleWidth(source.readFloat()).setScaleHeight(source.readFloat())
                    .setFaceBounder(source.readString()).setMime(source.readString()).setOrientation(source.readInt())
                    .build();
        }

        @Override
        public PortraitCropRequest[] newArray(int size) {
            return new PortraitCropRequest[size];
        }
    };

    public static class Builder {
        /**
         * The builder fills one instance in place, and build returns that same object. Setters
         * called after build still change it, and a second build returns the same instance.
         */
        private final PortraitCropRequest request = new PortraitCropRequest();

        public Builder setGroupTag(String groupTag) {
            request.groupTag = groupTag;
            return this;
        }

        public Builder setScaleX(float scaleX) {
            request.scaleX = scaleX;
            return this;
        }

        public Builder setScaleY(float scaleY) {
            request.scaleY = scaleY;
            return this;
        }

        public Builder setScaleWidth(float scaleWidth) {
            request.scaleWidth = scaleWidth;
            return this;
        }

        public Builder setScaleHeight(float scaleHeight) {
            request.scaleHeight = scaleHeight;
            return this;
        }

        public Builder setFaceBounder(String faceBounder) {
            request.faceBounder = faceBounder;
            return this;
        }

        public Builder setMime(String mime) {
            request.mime = mime;
            return this;
        }

        public Builder setOrientation(int orientation) {
            request.orientation = orientation;
            return this;
        }

        public PortraitCropRequest build() {
            return request;
        }
    }
}
