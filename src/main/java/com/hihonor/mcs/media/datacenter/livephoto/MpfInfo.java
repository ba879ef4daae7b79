package com.hihonor.mcs.media.datacenter.livephoto;

/**
 * The data of a JPEG's MPF (multi-picture format) APP2 segment, from its "MPF\0" identifier on.
 */
public class MpfInfo {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
