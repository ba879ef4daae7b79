/*
 * Turns a parsed motion-photo JPEG back into a plain JPEG by editing its section list and writing
 * the result to a file or an in-memory stream. The expected order is: updateXmpSection clears the
 * MotionPhoto flag and item and records the XMP length change; updateMpfSection uses that change
 * to fix the MPF primary size; removeVideoData trims the trailing video; then one of the write
 * methods emits the sections.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import android.util.Pair;

import com.adobe.xmp.XMPMeta;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/**
 * JPEG 转换为处理帮助类
 *
 */
public class JpegNormalCreator {
    public static final String TAG = "MDC_JpegNormalCreator";

    public final JpegLiveReader reader;

    public List<JpegSection> sectionList;

    /**
     * Set by updateXmpSection and read by updateMpfSection, so running the MPF step first uses 0.
     */
    public int xmpSectionLengthChanged = 0;

    public File coverFile;

    /**
     * 构造
     * @param reader 读取器
     * @param jpegNormalFile jpeg文件
     */
    public JpegNormalCreator(JpegLiveReader reader, File jpegNormalFile) {

        if (jpegNormalFile == null) {
            final String errMsg = "coverFile is null";
            throw new NullPointerException(errMsg);
        }
        coverFile = jpegNormalFile;
        this.reader = reader;
        sectionList = reader.getJpegSections();
    }

    /**
     * Leaves coverFile null, so only writeJpegDataStream can be used, and writeJpegData throws.
     */
    public JpegNormalCreator(JpegLiveReader reader) {
        this.reader = reader;
        sectionList = reader.getJpegSections();
    }

    public void removeVideoData(int vidLength) {
        if (sectionList == null || sectionList.isEmpty()) {
            return;
        }
        // The last section is the SOS section, which holds every trailing stream byte including
        // the video, so lowering its usable length drops the video from the output: 5000000 usable
        // bytes minus a vidLength of 3000000 leave 2000000.
        int index = sectionList.size() - 1;
        JpegSection jpegSection = sectionList.get(index);
        jpegSection.setDataAvlLength(jpegSection.getDataAvlLength() - vidLength);
        sectionList.set(index, jpegSection);
    }

    /**
     * update MPF section
     *
     * @return ret
     */
    public boolean updateMpfSection() {
        if (sectionList == null || sectionList.isEmpty()) {
            return false;
        }

        MpfInfo mpfInfo = reader.getMpfInfo();
        if (mpfInfo == null) {
            // A JPEG without MPF data needs no change, so this counts as success.
            return true;
        }

        JpegUtils.updateMpfPrimaryImageSize(mpfInfo, xmpSectionLengthChanged);

        // updateSectionMpf 覆盖原数据
        List<JpegSection> updatedMpfSectionList = JpegUtils.updateSectionMpf(sectionList,
            mpfInfo);
        if (updatedMpfSectionList == null) {
            return false;
        }
        sectionList = updatedMpfSectionList;
        return true;
    }

    /**
     * update XMP Section
     *
     * @return ret
     */
    public boolean updateXmpSection() {
        if (sectionList == null || sectionList.isEmpty()) {
            return false;
        }

        // Read from the current section list rather than from the reader's cached pair.
        Pair<XMPMeta, XmpInfo> pairXmp = JpegUtils.getXmpPair(sectionList);
        XmpInfo xmpInfo = null;
        XMPMeta xmpMeta = null;
        if (pairXmp != null) {
            xmpInfo = pairXmp.second;
        }
        if (pairXmp != null) {
            xmpMeta = pairXmp.first;
        }

        // Conversion needs existing XMP; without it there is nothing to clear, so the call fails.
        if (xmpInfo == null || xmpMeta == null) {
            return false;
        }
        updateNormalPhotoXmp(xmpInfo);
        xmpMeta = XmpGenerator.removeMotionPhotoXmpMeta(xmpMeta, xmpInfo);

        // updateSectionXmp 覆盖原数据
        Pair<List<JpegSection>, Integer> updatedXmpSections = JpegUtils.updateSectionXmp(sectionList,
            xmpMeta);
        if (updatedXmpSections == null || updatedXmpSections.first == null) {
            return false;
        }
        sectionList = updatedXmpSections.first;
        xmpSectionLengthChanged = updatedXmpSections.second;
        return true;
    }

    /**
     * write Jpeg Data
     *
     * @return ret
     */
    public boolean writeJpegData() {
        if (coverFile == null) {
            final String errMsg = "coverFile is null";
            throw new NullPointerException(errMsg);
        }

        try (FileOutputStream out = new FileOutputStream(coverFile)) {
            return JpegUtils.writeJpegFile(out, sectionList);
        } catch (IOException e) {
            final String errMsg = "write jpeg error:" + e.getMessage();
            return false;
        }
    }

    /**
     * write Jpeg Data
     *
     * @return ret
     */
    public InputStream writeJpegDataStream() {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            if (!JpegUtils.writeJpegFile(out, sectionList)) {
                return null;
            }
            // The whole JPEG is buffered in memory and returned as a new stream; any write failure
            // gives null.
            return new ByteArrayInputStream(out.toByteArray());
        } catch (IOException e) {
            final String errMsg = "write jpeg error:" + e.getMessage();
            return null;
        }
    }

    /**
     * update normal photo info
     *
     * @param xmpInfo
     */
    private void updateNormalPhotoXmp(XmpInfo xmpInfo) {
        xmpInfo.setMotionPhoto(0);

        List<XmpInfo.ContainerItem> itemList = xmpInfo.getItemList();
        if (itemList == null || itemList.isEmpty()) {
            return;
        }

        // Iterator.remove deletes every MotionPhoto item during the loop without a
        // ConcurrentModificationException.
        Iterator<XmpInfo.ContainerItem> itemIterator = itemList.iterator();
        while (itemIterator.hasNext()) {
            if ("MotionPhoto".equals(itemIterator.next().getSemantic())) {
                itemIterator.remove();
            }
        }

        xmpInfo.setItemList(itemList);
    }
}
