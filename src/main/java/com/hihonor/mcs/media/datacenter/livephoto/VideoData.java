/*
 * Holds a video's duration, rotation, frame count and MIME type. Only the frame count is fixed at
 * construction; the duration can be replaced through a setter that returns this instance for
 * chaining.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

/**
 * VideoData is used to store video metadata information.
 */
public class VideoData {

    public long duration;

    public final int frameCount;

    public int rotation;

    public String mimeType;

    /**
     * Arguments come as duration, rotation, frame count, MIME type, which is not the field order,
     * so callers must not swap the two ints.
     */
    public VideoData(long duration, int rotation, int frameCount, String mimeType) {
        this.duration = duration;
        this.rotation = rotation;
        this.frameCount = frameCount;
        this.mimeType = mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public VideoData setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getRotation() {
        return rotation;
    }
}
