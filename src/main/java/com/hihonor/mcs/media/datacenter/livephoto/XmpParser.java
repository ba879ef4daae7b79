/*
 * Reads motion-photo metadata out of a JPEG, either through ExifInterface's XMP tag or from a raw
 * APP1 segment, and turns it into an XmpInfo alongside the parsed XMPMeta. It can also write an
 * XMP string back into a file. Both read paths end in parseMotionPhotoXmpData, which pulls the
 * camera properties with the same defaults as XmpInfo and then walks the container directory
 * through parserContainerItem. The static block registers the same three prefixes as XmpGenerator
 * so the prefixed directory paths resolve. Parse failures are caught and mostly turn into a null
 * result, while parserContainerItem returns a partly filled item instead.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Pair;

import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.XMPSchemaRegistry;
import com.adobe.xmp.properties.XMPProperty;

import com.adobe.xmp.XMPException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Xmp utils
 */
public class XmpParser {

    public static final String TAG = "MDC_XmpParser";

    public static XMPSchemaRegistry registry = XMPMetaFactory.getSchemaRegistry();

    static {
        try {
            registry.registerNamespace("http://ns.google.com/photos/1.0/camera/", "GCamera");
            registry.registerNamespace("http://ns.google.com/photos/1.0/container/", "Container");
            registry.registerNamespace("http://ns.google.com/photos/1.0/container/item/", "Item");
        } catch (XMPException e) {
            String message = "exception   --->   " + e.getMessage();
        }
    }

    /**
     * Reads the XMP packet through ExifInterface, so the stream must hold an image that
     * ExifInterface can parse. Returns null for a null stream, a missing or empty XMP tag, or any
     * IO or parse error. Only the XmpInfo half of the pair is returned.
     */
    public static XmpInfo getXmpInfo(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try {
            ExifInterface exifInterface = new ExifInterface(inputStream);
            String xmpStr = exifInterface.getAttribute(ExifInterface.TAG_XMP);
            if (TextUtils.isEmpty(xmpStr)) {
                return null;
            }
            XMPMeta xmpMeta = XMPMetaFactory.parseFromBuffer(xmpStr.getBytes(StandardCharsets.UTF_8));
            Pair<XMPMeta, XmpInfo> pair = parseMotionPhotoXmpData(xmpMeta);
            return pair != null ? pair.second : null;
        } catch (IOException | XMPException e) {
            String message = "getXmpInfo error:" + e.getMessage();
            return null;
        }
    }

    /**
     * A section that fails isXmpSection yields null. Bytes after the last closing tag, as located
     * by getXMPContentEnd, are dropped before parsing.
     */
    public static XMPMeta getXmpMeta(JpegSection jpegSection) {
        XMPMeta xmpMeta = null;
        if (isXmpSection(jpegSection.getData())) {
            try {
                // skip the 29-byte XMP namespace preamble of the APP1 segment
                int size = getXMPContentEnd(jpegSection.getData()) - 29;
                byte[] newDst = new byte[size];
                System.arraycopy(jpegSection.getData(), 29, newDst, 0,
                        newDst.length);
                xmpMeta = XMPMetaFactory.parseFromBuffer(newDst);
            } catch (XMPException e) {
                String message = "getXmpMeta exception:" + e.getMessage();
            }
        }
        return xmpMeta;
    }

    /**
     * Scans backwards for the last '>' not preceded by '?', so a trailing processing instruction
     * such as the xpacket end marker is excluded. For data ending in "</x:xmpmeta> <?xpacket
     * end='w'?>", it returns the index just past "</x:xmpmeta>". If no such '>' is found, it
     * returns data.length. Byte 0 is never examined.
     */
    public static int getXMPContentEnd(byte[] data) {
        int tailIndex = data.length;
        for (int i = data.length - 1; 1 <= i; i--) {
            if (data[i] == '>' && data[i - 1] != '?') {
                tailIndex = i + 1;
                break;
            }
        }
        return tailIndex;
    }

    /**
     * Accepts only segments 29 to 65502 bytes long whose first 29 bytes, decoded as UTF-8, match
     * the XMP namespace URI followed by a NUL. The comparison ignores case.
     */
    public static final boolean isXmpSection(byte[] segmentData) {
        if (segmentData.length >= 29 && segmentData.length <= 65502) {
            byte[] data = new byte[29];
            System.arraycopy(segmentData, 0, data, 0, data.length);
            String xmpPreamble = new String(data, Charset.forName("UTF-8"));
            return "http://ns.adobe.com/xap/1.0/\0".equalsIgnoreCase(xmpPreamble);
        }
        return false;
    }

    /**
     * Returns null when the section is not XMP or fails to parse. Otherwise it returns the result
     * of parseMotionPhotoXmpData, which can itself be null.
     */
    public static Pair<XMPMeta, XmpInfo> parseFromSection(JpegSection jpegSection) {
        XMPMeta xmpMeta = getXmpMeta(jpegSection);
        if (xmpMeta == null) {
            return null;
        }
        return parseMotionPhotoXmpData(xmpMeta);
    }

    /**
     * Each absent property keeps its default: not a motion photo, version 0, no presentation
     * timestamp (-1), and a trim range of 0 to 1,000,000 us. A non-numeric value, including a
     * container item's length or padding, raises NumberFormatException. In that case the whole
     * result becomes null rather than falling back to defaults.
     */
    public static Pair<XMPMeta, XmpInfo> parseMotionPhotoXmpData(XMPMeta xmpMeta) {
        int motionPhoto = 0;
        int motionPhotoVersion = 0;
        long motionPhotoPresentationTimestampUs = -1;
        long videoStartUs = 0;
        long videoEndUs = 1 * 1000 * 1000;

        try {
            XmpInfo xmpInfo = new XmpInfo();
            XMPProperty property = xmpMeta.getProperty("http://ns.google.com/photos/1.0/camera/",
                    "MotionPhoto");
            if (property != null && property.getValue() != null) {
                motionPhoto = Integer.parseInt(property.getValue());
            }
            property = xmpMeta.getProperty("http://ns.google.com/photos/1.0/camera/",
                    "MotionPhotoVersion");
            if (property != null && property.getValue() != null) {
                motionPhotoVersion = Integer.parseInt(property.getValue());
            }
            property = xmpMeta.getProperty("http://ns.google.com/photos/1.0/camera/",
                    "MotionPhotoPresentationTimestampUs");
            if (property != null && property.getValue() != null) {
                motionPhotoPresentationTimestampUs = Long.parseLong(property.getValue());
            }
            property = xmpMeta.getProperty("http://ns.google.com/photos/1.0/camera/",
                    "MotionPhotoVideoTrimStartUs");
            if (property != null && property.getValue() != null) {
                videoStartUs = Long.parseLong(property.getValue());
            }
            property = xmpMeta.getProperty("http://ns.google.com/photos/1.0/camera/",
                    "MotionPhotoVideoTrimEndUs");
            if (property != null && property.getValue() != null) {
                videoEndUs = Long.parseLong(property.getValue());
            }
            xmpInfo.setMotionPhoto(motionPhoto);
            xmpInfo.setMotionPhotoVersion(motionPhotoVersion);
            xmpInfo.setMotionPhotoPresentationTimestampUs(motionPhotoPresentationTimestampUs);
            xmpInfo.setVideoStartUs(videoStartUs);
            xmpInfo.setVideoEndUs(videoEndUs);
            // Items are read by a 0-based index that parserContainerItem converts to XMP's 1-based
            // path. The item list stays null when the count is 0.
            int count = xmpMeta.countArrayItems("http://ns.google.com/photos/1.0/container/",
                    "Container:Directory");
            if (count > 0) {
                List<XmpInfo.ContainerItem> itemList = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    XmpInfo.ContainerItem item = parserContainerItem(xmpMeta, i);
                    // This works because parserContainerItem never leaves the MIME type null. Each
                    // video item overwrites the length, so the last one wins.
                    if (item.getMimeType().startsWith("video")) {
                        xmpInfo.setMotionPhotoVideoLength(item.getLength());
                    }
                    itemList.add(item);
                }
                xmpInfo.setItemList(itemList);
            }
            return new Pair<>(xmpMeta, xmpInfo);
        } catch (XMPException | NumberFormatException e) {
            String message = "parseMotionPhotoXmpData exception: " + e.getMessage();
        }
        return null;
    }

    /**
     * Starts with an empty MIME type so startsWith in the caller works even if the first lookup
     * throws. An XMPException leaves the remaining fields at their defaults, with the semantic
     * still null. A non-numeric length or padding throws NumberFormatException out to the caller.
     */
    public static XmpInfo.ContainerItem parserContainerItem(XMPMeta xmpMeta, int index) {
        XmpInfo.ContainerItem item = new XmpInfo.ContainerItem();
        item.setMimeType("");
        try {
            final String container = "Container:Directory[" + (index + 1) + "]/Container:Item";
            XMPProperty property = xmpMeta.getStructField("http://ns.google.com/photos/1.0/container/",
                    container, "http://ns.google.com/photos/1.0/container/item/", "Item:Mime");
            String mime = "";
            if (property != null && property.getValue() != null) {
                mime = property.getValue();
            }
            item.setMimeType(mime);
            property = xmpMeta.getStructField("http://ns.google.com/photos/1.0/container/",
                    container, "http://ns.google.com/photos/1.0/container/item/", "Item:Semantic");
            String semantic = "";
            if (property != null && property.getValue() != null) {
                semantic = property.getValue();
            }
            item.setSemantic(semantic);
            property = xmpMeta.getStructField("http://ns.google.com/photos/1.0/container/",
                    container, "http://ns.google.com/photos/1.0/container/item/", "Item:Length");
            int length = 0;
            if (property != null && property.getValue() != null) {
                length = Integer.parseInt(property.getValue());
            }
            item.setLength(length);
            property = xmpMeta.getStructField("http://ns.google.com/photos/1.0/container/",
                    container, "http://ns.google.com/photos/1.0/container/item/", "Item:Padding");
            int padding = 0;
            if (property != null && property.getValue() != null) {
                padding = Integer.parseInt(property.getValue());
            }
            item.setPadding(padding);
        } catch (XMPException e) {
            String message = "parserContainerItem fail: " + e.getMessage();
        }
        return item;
    }

    /**
     * Writes the XMP string into the file's metadata and rewrites the file in place through
     * saveAttributes. A null file is ignored and IO errors are swallowed, so callers cannot tell
     * whether the write happened.
     */
    public static void setXmpStr(File tmpFile, String xmpStr) {
        if (tmpFile == null) {
            return;
        }
        try {
            ExifInterface exifInterface = new ExifInterface(tmpFile);
            exifInterface.setAttribute(ExifInterface.TAG_XMP, xmpStr);
            exifInterface.saveAttributes();
        } catch (IOException e) {
            String message = "setXmpInfo error:" + e.getMessage();
        }
    }
}
