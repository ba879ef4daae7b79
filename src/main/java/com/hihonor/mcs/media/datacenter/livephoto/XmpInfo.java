/*
 * Plain holder for motion-photo metadata: the camera flag and version, the presentation timestamp
 * and video trim range in microseconds, the video byte length, and the ordered container
 * directory. The field defaults match the fallbacks XmpParser uses when a property is absent. The
 * factory builds a two-entry directory with a JPEG primary image followed by the video.
 * XmpGenerator reads the getters to write the values back as XMP properties.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Xmp info for live photo
 */

public final class XmpInfo {

    public int motionPhoto;

    public int motionPhotoVersion;

    /**
     * -1 stands for no presentation frame; the factory maps any negative input to it.
     */
    public long motionPhotoPresentationTimestampUs = -1;

    public long videoStartUs = 0;

    /**
     * Defaults to one second, that is 1,000,000 us.
     */
    public long videoEndUs = 1 * 1000 * 1000;

    /**
     * When parsed, this is filled from the last directory item whose MIME type starts with video.
     */
    public int motionPhotoVideoLength;

    public List<ContainerItem> itemList;

    public List<ContainerItem> getItemList() {
        return itemList;
    }

    /**
     * Returns the padding of the first item whose semantic is MotionPhoto, or 0 when the list is
     * null or has no such item.
     */
    public int getMotionPhotoPadding() {
        if (itemList == null) {
            return 0;
        }
        for (ContainerItem item : itemList) {
            if ("MotionPhoto".equals(item.getSemantic())) {
                return item.getPadding();
            }
        }
        return 0;
    }

    public long getMotionPhotoPresentationTimestampUs() {
        return motionPhotoPresentationTimestampUs;
    }

    public int getMotionPhoto() {
        return motionPhoto;
    }

    public int getMotionPhotoVersion() {
        return motionPhotoVersion;
    }

    public int getMotionPhotoVideoLength() {
        return motionPhotoVideoLength;
    }

    public long getVideoEndUs() {
        return videoEndUs;
    }

    public long getVideoStartUs() {
        return videoStartUs;
    }

    public void setItemList(List<ContainerItem> itemList) {
        this.itemList = itemList;
    }

    public void setMotionPhoto(int motionPhoto) {
        this.motionPhoto = motionPhoto;
    }

    public void setMotionPhotoPresentationTimestampUs(long motionPhotoPresentationTimestampUs) {
        this.motionPhotoPresentationTimestampUs = motionPhotoPresentationTimestampUs;
    }

    public void setMotionPhotoVersion(int motionPhotoVersion) {
        this.motionPhotoVersion = motionPhotoVersion;
    }

    public void setMotionPhotoVideoLength(int motionPhotoVideoLength) {
        this.motionPhotoVideoLength = motionPhotoVideoLength;
    }

    public void setVideoEndUs(long videoEndUs) {
        this.videoEndUs = videoEndUs;
    }

    public void setVideoStartUs(long videoStartUs) {
        this.videoStartUs = videoStartUs;
    }

    /**
     * Converts millisecond inputs to microseconds. For a start of 500 and a duration of 2000, the
     * trim range is 500000 to 2500000 us, and a present time of 1200 becomes 1200000 us.
     */
    public static XmpInfo createMotionPhotoXmpInfo(int videoStartMs, int videoDurationMs,
            int videoPresentMs, String videoMIMEType, int videoLength) {
        XmpInfo xmpInfo = new XmpInfo();
        xmpInfo.setMotionPhoto(1);
        xmpInfo.setMotionPhotoVersion(1);
        if (videoPresentMs < 0) {
            xmpInfo.setMotionPhotoPresentationTimestampUs(-1);
        } else {
            xmpInfo.setMotionPhotoPresentationTimestampUs(videoPresentMs * 1000L);
        }
        xmpInfo.setMotionPhotoVideoLength(videoLength);
        xmpInfo.setVideoStartUs(videoStartMs * 1000L);
        xmpInfo.setVideoEndUs((videoStartMs + videoDurationMs) * 1000L);
        List<ContainerItem> itemList = new ArrayList<>();
        // The primary image is listed first with length 0, and the video follows with its byte
        // length. Both entries have zero padding.
        itemList.add(new ContainerItem("image/jpeg", "Primary", 0, 0));
        itemList.add(new ContainerItem(videoMIMEType, "MotionPhoto", videoLength, 0));
        xmpInfo.setItemList(itemList);
        return xmpInfo;
    }

    /**
     * One directory entry. Length and padding default to 0, while the MIME type and semantic stay
     * null when the no-argument constructor is used.
     */
    public static final class ContainerItem {

        public String mimeType;

        public String semantic;

        public int length = 0;

        public int padding = 0;

        public ContainerItem() {
        }

        public ContainerItem(String mimeType, String semantic, int length, int padding) {
            this.mimeType = mimeType;
            this.semantic = semantic;
            this.length = length;
            this.padding = padding;
        }

        public int getLength() {
            return length;
        }

        public String getMimeType() {
            return mimeType;
        }

        public int getPadding() {
            return padding;
        }

        public String getSemantic() {
            return semantic;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public void setPadding(int padding) {
            this.padding = padding;
        }

        public void setSemantic(String semantic) {
            this.semantic = semantic;
        }
    }
}
