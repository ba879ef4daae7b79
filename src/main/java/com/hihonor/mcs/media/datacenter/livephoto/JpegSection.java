/*
 * One JPEG marker segment as read by JpegSectionParser: its marker code, declared length, start
 * offset and payload bytes.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

/**
 * JPEG Section 数据类
 */
public class JpegSection {
    public byte[] data;

    /**
     * Can be lower than data.length, for example after removeVideoData trims the trailing video
     * bytes.
     */
    public int dataAvlLength; // 记录实际数据段的可用内容长度

    public int marker;

    /**
     * Length field as read, counting its own two bytes; -1 for the SOS section, which has no
     * length field.
     */
    public int markerLength;

    /**
     * Stream position of the 0xFF byte that comes right before the marker code.
     */
    public int offset;

    public final byte[] getData() {
        if (data != null) {
            return data;
        }
        return null;
    }

    public int getDataAvlLength() {
        return dataAvlLength;
    }

    public final int getMarker() {
        return marker;
    }

    public final int getMarkerLength() {
        return markerLength;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public void setDataAvlLength(int dataAvlLength) {
        this.dataAvlLength = dataAvlLength;
    }

    public final void setMarker(int marker) {
        this.marker = marker;
    }

    public final void setMarkerLength(int markerLength) {
        this.markerLength = markerLength;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }
}
