package com.hihonor.mcs.media.datacenter.livephoto;

import android.util.Pair;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.options.SerializeOptions;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes a JPEG back from its sections, and puts XMP and MPF data into them.
 */
public class JpegUtils {
    private static final byte[] XMP_HEADER = "http://ns.adobe.com/xap/1.0/\0".getBytes(StandardCharsets.UTF_8);
    private static final int MARKER_APP1 = 0xE1;
    private static final int MARKER_SOS = 0xDA;
    private static final int TAG_MP_ENTRY = 0xB002;

    /**
     * SOI, then each section with its marker, its length (but SOS, whose data runs to the end) and its usable
     * data. Returns false when the stream fails.
     */
    public static boolean writeJpegFile(OutputStream out, List<JpegSection> sections) {
        if (out == null || sections == null) {
            return false;
        }
        try {
            out.write(0xFF);
            out.write(0xD8);
            for (JpegSection section : sections) {
                out.write(0xFF);
                out.write(section.getMarker());
                if (section.getMarker() != MARKER_SOS) {
                    int length = section.getDataAvlLength() + 2;
                    out.write(length >> 8);
                    out.write(length & 0xFF);
                }
                out.write(section.getData(), 0, section.getDataAvlLength());
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Puts the XMP into the sections: in place of the XMP APP1 section, else as a new APP1 after the leading APP0
     * and APP1 (EXIF) sections. Returns the sections (null when the XMP cannot be written) and by how many bytes
     * the image grew.
     */
    public static Pair<List<JpegSection>, Integer> updateSectionXmp(List<JpegSection> sections, XMPMeta xmpMeta) {
        byte[] packet;
        try {
            packet = XMPMetaFactory.serializeToBuffer(xmpMeta, new SerializeOptions().setOmitPacketWrapper(true));
        } catch (XMPException e) {
            return new Pair<>(null, 0);
        }
        byte[] data = new byte[XMP_HEADER.length + packet.length];
        System.arraycopy(XMP_HEADER, 0, data, 0, XMP_HEADER.length);
        System.arraycopy(packet, 0, data, XMP_HEADER.length, packet.length);
        if (sections == null || data.length + 2 > 0xFFFF) {
            return new Pair<>(null, 0);
        }
        JpegSection xmp = new JpegSection();
        xmp.setMarker(MARKER_APP1);
        xmp.setMarkerLength(data.length + 2);
        xmp.setData(data);
        xmp.setDataAvlLength(data.length);
        int insertAt = 0;
        for (int i = 0; i < sections.size(); i++) {
            JpegSection section = sections.get(i);
            if (section.getMarker() == MARKER_APP1 && XmpParser.isXmpSection(section.getData())) {
                sections.set(i, xmp);
                return new Pair<>(sections, data.length - section.getDataAvlLength());
            }
            if (insertAt == i && (section.getMarker() == 0xE0 || section.getMarker() == MARKER_APP1)) {
                insertAt = i + 1;
            }
        }
        sections.add(insertAt, xmp);
        return new Pair<>(sections, data.length + 4);
    }

    /**
     * Puts the MPF data in place of the sections' MPF section.
     */
    public static List<JpegSection> updateSectionMpf(List<JpegSection> sections, MpfInfo mpfInfo) {
        if (sections == null || mpfInfo == null || mpfInfo.getData() == null) {
            return null;
        }
        for (JpegSection section : sections) {
            if (MpfParser.isMpfSection(section.getData())) {
                section.setData(mpfInfo.getData());
                section.setDataAvlLength(mpfInfo.getData().length);
                section.setMarkerLength(mpfInfo.getData().length + 2);
                return sections;
            }
        }
        return null;
    }

    /**
     * Adds the change to the size of the first (primary) image of the MPF index: "MPF\0", then a TIFF header
     * whose MP index IFD holds the MP entry tag, which points at 16-byte entries, each size at its 5th byte.
     */
    public static void updateMpfPrimaryImageSize(MpfInfo mpfInfo, int change) {
        byte[] data = mpfInfo == null ? null : mpfInfo.getData();
        if (data == null || data.length < 16 || change == 0) {
            return;
        }
        int tiff = Constants.IDENTIFIER_MPF_BYTE_ARRAY.length;
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(data[tiff] == 'I' ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
        int ifd = tiff + buffer.getInt(tiff + 4);
        if (ifd + 2 > data.length) {
            return;
        }
        int count = buffer.getShort(ifd) & 0xFFFF;
        for (int i = 0; i < count && ifd + 2 + i * 12 + 12 <= data.length; i++) {
            int entry = ifd + 2 + i * 12;
            if ((buffer.getShort(entry) & 0xFFFF) == TAG_MP_ENTRY) {
                int size = tiff + buffer.getInt(entry + 8) + 4;
                if (size + 4 <= data.length) {
                    buffer.putInt(size, buffer.getInt(size) + change);
                }
                return;
            }
        }
    }

    /**
     * The parsed XMP of the first section that holds XMP, or null.
     */
    public static Pair<XMPMeta, XmpInfo> getXmpPair(List<JpegSection> sections) {
        if (sections == null) {
            return null;
        }
        for (JpegSection section : sections) {
            Pair<XMPMeta, XmpInfo> pair = XmpParser.parseFromSection(section);
            if (pair != null) {
                return pair;
            }
        }
        return null;
    }
}
