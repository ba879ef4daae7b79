package com.hihonor.mcs.media.datacenter.livephoto;

import android.net.Uri;

public final class Constants {
    /**
     * The media data center's provider, which takes the usage reports.
     */
    public static final Uri BASE_URI = Uri.parse("content://com.hihonor.mediadatacenter.provider");

    /**
     * The identifier that opens an MPF APP2 segment.
     */
    public static final byte[] IDENTIFIER_MPF_BYTE_ARRAY = {'M', 'P', 'F', 0};

    private Constants() {
    }
}
