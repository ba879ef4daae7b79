/*
 * Holds one parsed source JPEG and one output file, applies XMP and MPF changes to the parsed
 * sections, then writes the sections, optionally followed by raw video, to the file. The
 * constructor parses the source in full, keeping every section, and opens the output file.
 * xmpSectionLengthChanged passes the size difference from the XMP rewrite to callers that adjust
 * MPF sizes.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import android.util.Pair;

import com.adobe.xmp.XMPMeta;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * JPEG Live 写入辅助类
 */
public class JpegLiveWriter {
    public static final String TAG = "MDC_JpegLiveWriter";

    public OutputStream out;

    public InputStream in;

    public JpegLiveReader reader;

    public List<JpegSection> sectionList;

    /**
     * Length difference returned by the last successful XMP update; 0 until writeXmpMetaData
     * succeeds.
     */
    public int xmpSectionLengthChanged = 0;

    /**
     * JPEG Live 写入辅助构造
     *
     * @param inputStream 数据流
     * @param JpegLiveFile JPEG Live 文件名
     * @throws IOException
     */
    public JpegLiveWriter(InputStream inputStream, File JpegLiveFile) throws IOException {
        if (inputStream == null || JpegLiveFile == null) {
            final String errMsg = "fileName is empty";
            throw new NullPointerException(errMsg);
        }
        in = inputStream;

        // FileOutputStream creates or truncates the file here, before parsing; if building the
        // reader throws, both streams are closed before the exception is rethrown.
        out = new FileOutputStream(JpegLiveFile);
        try {
            reader = new JpegLiveReader(in, false);
        } catch (IOException e) {
            release();
            throw e;
        }
        // Sections from the full parse; null when the input is not a well-formed JPEG.
        sectionList = reader.getJpegSections();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        release();
    }

    public int getXmpSectionLengthChanged() {
        return xmpSectionLengthChanged;
    }

    public MpfInfo getMpfInfo() {
        return reader.getMpfInfo();
    }

    public Pair<XMPMeta, XmpInfo> getXmpPairInfo() {
        return reader.getXmpPairInfo();
    }

    /**
     * release stream
     */
    public void release() {
        Utils.closeSilently(in);
        Utils.closeSilently(out);
    }

    /**
     * write jpeg file
     *
     * @return ret
     */
    public boolean writeJpegFile() {
        // Writes whatever sectionList holds at this point, so the XMP and MPF updates must come
        // first.
        return JpegUtils.writeJpegFile(out, sectionList);
    }

    /**
     * update MPF section
     *
     * @return ret
     */
    public boolean writeMpfInfo(MpfInfo mpfInfo) {
        if (mpfInfo == null) {
            return false;
        }

        // updateSectionMpf 覆盖原数据
        List<JpegSection> updatedMpfSectionList = JpegUtils.updateSectionMpf(sectionList,
            mpfInfo);
        final String resultMsg = "updateSectionMpf result: " + (updatedMpfSectionList != null);
        return updatedMpfSectionList != null;
    }

    /**
     * update XMP Section
     *
     * @param xmpMeta xml 文件
     * @return ret
     */
    public boolean writeXmpMetaData(XMPMeta xmpMeta) {

        if (xmpMeta == null) {
            return false;
        }

        // updateSectionXmp 覆盖原数据
        Pair<List<JpegSection>, Integer> updatedXmpSections = JpegUtils.updateSectionXmp(sectionList,
            xmpMeta);
        List<JpegSection> updateXmpSectionList = updatedXmpSections.first;

        final String resultMsg = "updateSectionXmp result: " + (updateXmpSectionList != null);
        if (updateXmpSectionList == null) {
            return false;
        }

        // Later writes use the list with the replaced XMP section.
        sectionList = updateXmpSectionList;

        xmpSectionLengthChanged = updatedXmpSections.second;

        return true;
    }

    /**
     * write Video Data
     *
     * @return boolean ret
     */
    public boolean writeVideoData(InputStream videoStream) throws IOException {
        if (videoStream == null) {
            return false;
        }
        if (out == null) {
            return false;
        }

        // Copies the video in 32 KiB chunks until end of stream, directly after whatever was
        // already written to out.
        byte[] vidCache = new byte[32 * 1024];
        int rlen = -1;
        int vlen = 0;

        while ((rlen = videoStream.read(vidCache)) != -1) {
            vlen += rlen;
            out.write(vidCache, 0, rlen);
        }
        final String resultMsg = "vid length " + vlen;
        return true;
    }
}
