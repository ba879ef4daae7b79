package com.hihonor.mcs.media.datacenter.livephoto;

import java.io.InputStream;

/**
 * A live photo: its cover and video streams for encoding, and what decoding reads back (play start and
 * duration in ms, the cover's frame index, where the video lies in the file).
 */
public class LivePhoto {
    private long start;
    private long duration;
    private int frameIndex;
    private long videoOffset;
    private long videoLength;
    private InputStream photo;
    private InputStream video;

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public long getVideoOffset() {
        return videoOffset;
    }

    public void setVideoOffset(long videoOffset) {
        this.videoOffset = videoOffset;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    public InputStream getPhoto() {
        return photo;
    }

    public void setPhoto(InputStream photo) {
        this.photo = photo;
    }

    public InputStream getVideo() {
        return video;
    }

    public void setVideo(InputStream video) {
        this.video = video;
    }
}
