// Stand-in for the JD ad SDK's ad request (com.jd.ad.sdk.dl.model.JADSlot): the slot id and the sizes asked for.
package com.jd.ad.sdk.dl.model;

public final class JADSlot {
    public String slotId;
    public float width, height, imageWidth, imageHeight, tolerateTime;
    public int adType;

    public static final class Builder {
        private final JADSlot slot = new JADSlot();

        public Builder setSlotID(String slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setSize(float width, float height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setImageSize(float width, float height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setAdType(int adType) {
            slot.adType = adType;
            return this;
        }

        public Builder setTolerateTime(float seconds) {
            slot.tolerateTime = seconds;
            return this;
        }

        public JADSlot build() {
            return slot;
        }
    }
}
