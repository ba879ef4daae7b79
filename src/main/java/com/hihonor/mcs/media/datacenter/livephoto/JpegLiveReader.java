/*
 * Parses a JPEG stream into sections once, at construction, and answers questions about its MPF
 * and XMP data. Both lookups are lazy: on its first call each one scans the sections for the first
 * one its parser accepts and caches the result. initMpf and initXmp record that the scan has
 * already run.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import android.util.Pair;

import com.adobe.xmp.XMPMeta;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * jpegLive 读取
 */
public class JpegLiveReader {
    /**
     * Null when parsing failed; every lookup then returns null.
     */
    public List<JpegSection> list;

    public InputStream in;

    /**
     * Cached XMP result; it stays null when the first scan found none.
     */
    public Pair<XMPMeta, XmpInfo> mPairXmpInfo = null;

    public MpfInfo mMpfInfo;

    public boolean initXmp = false;

    public boolean initMpf = false;

    /**
     * jpegLive 读取构造
     *
     * @param inputStream 数据流
     * @param xmpOnly xmpOnly
     * @throws IOException
     */
    public JpegLiveReader(InputStream inputStream, boolean xmpOnly) throws IOException {
        if (inputStream == null) {
            throw new IOException("inputStream is null");
        }
        in = inputStream;
        init(xmpOnly);
    }

    private void init(boolean xmpOnly) throws IOException {
        list = JpegSectionParser.parseStream(in, xmpOnly);
    }

    public List<JpegSection> getJpegSections() {
        return list;
    }

    /**
     * 获取 mpf 数据
     *
     * @return mpfInfo
     */
    public MpfInfo getMpfInfo() {

        // if initialed, return directly
        if (initMpf) {
            return mMpfInfo;
        }

        // mark state
        initMpf = true;

        // The flag is set before the scan, so a missing list or a scan with no match is not
        // retried, and later calls return the null cached field.
        List<JpegSection> jpegSections = getJpegSections();
        if (jpegSections == null) {
            return null;
        }

        // find interest sections after initialization
        for (JpegSection section : jpegSections) {
            // The first section that MpfParser accepts wins, and later ones are ignored.
            MpfInfo info = MpfParser.parseFromBuffer(section.getData());
            if (info != null) {
                mMpfInfo = info;
                return mMpfInfo;
            }
        }
        return null;
    }

    /**
     * 获取 XMP Info 数据
     *
     * @return XMP 对象
     */
    public XmpInfo getXmpInfo() {
        Pair<XMPMeta, XmpInfo> pairXmp = getXmpPairInfo();
        if (pairXmp == null) {
            return null;
        }
        return pairXmp.second;
    }

    /**
     * 获取 XMP 数据
     *
     * @return XMP Pair 对象
     */
    public Pair<XMPMeta, XmpInfo> getXmpPairInfo() {

        // if initialized, return directly
        if (initXmp) {
            return mPairXmpInfo;
        }

        // mark state
        initXmp = true;

        List<JpegSection> jpegSections = getJpegSections();
        if (jpegSections == null) {
            return null;
        }

        // find interest sections after initialization
        for (JpegSection section : jpegSections) {
            Pair<XMPMeta, XmpInfo> pairXmp = XmpParser.parseFromSection(section);
            if (pairXmp != null) {
                mPairXmpInfo = pairXmp;
                return mPairXmpInfo;
            }
        }
        return null;
    }

    public boolean isLivePhoto() {
        Pair<XMPMeta, XmpInfo> pairXmp = getXmpPairInfo();
        // Live only when XMP was found and its MotionPhoto value is exactly 1; a value of 0, as
        // written when converting back to a normal photo, reads as not live.
        return pairXmp != null && pairXmp.second.getMotionPhoto() == 1;
    }
}
