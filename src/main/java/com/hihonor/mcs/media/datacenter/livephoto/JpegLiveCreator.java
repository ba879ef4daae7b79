/*
 * Builds a motion-photo JPEG by rewriting a still JPEG's metadata and then appending a video to
 * the output file. The constructor passes the image stream and the target file to a
 * JpegLiveWriter, which parses the image into sections and opens the file. writeJpegData must run
 * before writeVideoData: it rewrites the XMP section, adjusts the MPF sizes by the XMP length
 * change, and writes the sections. The video bytes then go onto the same output, and release
 * closes every stream.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import android.util.Pair;

import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class JpegLiveCreator {
    public static final String TAG = "MDC_JpegLiveCreate";

    /**
     * Owns the parsed sections and the open output file; release sets it to null.
     */
    public JpegLiveWriter jpegLiveWriter;

    public InputStream videoStream;

    /**
     * Video byte count that writeJpegXmp records in the XMP; it stays 0 until that method runs.
     */
    public int vidLength = 0;

    public JpegLiveCreator(InputStream inputStream, InputStream videoStream, File jpegLiveFile) throws IOException {
        if (inputStream == null || videoStream == null || jpegLiveFile == null) {
            final String errMsg = "inputStream is null";
            throw new NullPointerException(errMsg);
        }
        this.videoStream = videoStream;
        jpegLiveWriter = new JpegLiveWriter(inputStream, jpegLiveFile);
    }

    /**
     * update MPF info
     *
     * @return ret
     */
    private boolean writeJpegMpf() {
        MpfInfo mpfInfo = jpegLiveWriter.getMpfInfo();
        // A JPEG without MPF data needs no size change, so this counts as success.
        if (mpfInfo == null) {
            return true;
        }

        // The primary image grew or shrank by the XMP length change, so the XMP must already be
        // rewritten for this number to be current.
        JpegUtils.updateMpfPrimaryImageSize(mpfInfo, jpegLiveWriter.getXmpSectionLengthChanged());
        return jpegLiveWriter.writeMpfInfo(mpfInfo);
    }

    /**
     * update XMP section info
     *
     * @param videoStartUs 视频开始时间
     * @param videoDurUs 视频时长
     * @param presetTimeUs 封面时间戳
     * @param videoMimeType 视频编码
     * @return boolean 是否写入成功
     */
    private boolean writeJpegXmp(int videoStartUs, int videoDurUs, int presetTimeUs, String videoMimeType) {
        try {
            // available() is the count the stream reports as readable without blocking, and that
            // count is recorded as the video length.
            vidLength = videoStream.available();
        } catch (IOException e) {
            final String errMsg = "error:" + e.getMessage();
            return false;
        }

        XmpInfo xmpInfo = null;
        XMPMeta xmpMeta = null;
        // Existing XMP from the source image is reused so its other properties survive; without it
        // a new motion-photo XmpInfo and an empty XMPMeta are built.
        Pair<XMPMeta, XmpInfo> pairXmp = jpegLiveWriter.getXmpPairInfo();
        if (pairXmp != null) {
            xmpInfo = pairXmp.second;
        }

        if (xmpInfo == null) {
            xmpInfo = XmpInfo.createMotionPhotoXmpInfo(videoStartUs, videoDurUs, presetTimeUs, videoMimeType, vidLength);
        } else {
            updateMotionPhotoXmp(xmpInfo, videoStartUs, videoDurUs, presetTimeUs, videoMimeType, vidLength);
        }

        if (pairXmp != null) {
            xmpMeta = pairXmp.first;
        }

        if (xmpMeta == null) {
            xmpMeta = XMPMetaFactory.create();
        }
        // update xmp meta
        xmpMeta = XmpGenerator.updateXmpMeta(xmpMeta, xmpInfo);

        // Replaces the XMP section in the writer's list and records how much its length changed.
        return jpegLiveWriter.writeXmpMetaData(xmpMeta);
    }

    /**
     * AVM-JPEG through xmp information modify live photo JPEG file headers
     *
     * @param xmpInfo xmpInfo
     * @param startUs startUs
     * @param durationUs durationUs
     * @param presentationUs presentationUs
     * @param mime mime type
     * @param vidLength vidLength
     */
    private void updateMotionPhotoXmp(XmpInfo xmpInfo, int startUs, int durationUs, int presentationUs, String mime, int vidLength) {
        // Marks the file as motion photo version 1. Each time argument is multiplied by 1000
        // before it is stored: startUs 200 and durationUs 3000 give a start of 200000 and an end
        // of 3200000, and a negative presentation time is stored as -1.
        xmpInfo.setMotionPhoto(1);
        xmpInfo.setMotionPhotoVersion(1);
        if (presentationUs < 0) {
            xmpInfo.setMotionPhotoPresentationTimestampUs(-1L);
        } else {
            xmpInfo.setMotionPhotoPresentationTimestampUs(presentationUs * 1000L);
        }
        xmpInfo.setMotionPhotoVideoLength(vidLength);
        xmpInfo.setVideoStartUs(startUs * 1000L);
        xmpInfo.setVideoEndUs((long) (startUs + durationUs) * 1000L);

        List<XmpInfo.ContainerItem> itemList = xmpInfo.getItemList();
        // A new list holds Primary first and MotionPhoto second. An existing list gets the
        // MotionPhoto mime and length refreshed, a missing MotionPhoto appended and a missing
        // Primary put first.
        if (itemList == null) {
            itemList = new ArrayList<XmpInfo.ContainerItem>();
            itemList.add(new XmpInfo.ContainerItem("image/jpeg", "Primary", 0, 0));
            itemList.add(new XmpInfo.ContainerItem(mime, "MotionPhoto", vidLength, 0));
            xmpInfo.setItemList(itemList);
        } else {
            boolean primaryExist = false;
            boolean motionPhotoExist = false;
            for (XmpInfo.ContainerItem item : itemList) {
                if ("MotionPhoto".equals(item.getSemantic())) {
                    item.setMimeType(mime);
                    item.setLength(vidLength);
                    motionPhotoExist = true;
                } else if("Primary".equals(item.getSemantic())) {
                    primaryExist = true;
                }
            }

            // add missing items
            if (!motionPhotoExist) {
                itemList.add(new XmpInfo.ContainerItem(mime, "MotionPhoto", vidLength, 0));
            }

            if (!primaryExist) {
                // Index 0 keeps Primary ahead of the existing entries, so a list holding only
                // MotionPhoto becomes Primary, MotionPhoto.
                itemList.add(0, new XmpInfo.ContainerItem("image/jpeg", "Primary", 0, 0));
            }

            xmpInfo.setItemList(itemList);
        }

    }

    /**
     * release stream
     */
    public void release() {
        // The null check lets release run twice; the video stream is closed in either case.
        if (jpegLiveWriter != null) {
            jpegLiveWriter.release();
            jpegLiveWriter = null;
        }
        Utils.closeSilently(videoStream);
    }

    /**
     * write Jpeg Data
     *
     * @return boolean ret
     */
    public boolean writeJpegData(int videoStartUs, int videoDurUs, int presetTimeUs, String videoMimeType) {
        // Order matters: the XMP step sets the length change that the MPF step reads, and the
        // sections are written only after both updates succeed, so any failure stops before the
        // file is written.
        boolean ret = writeJpegXmp(videoStartUs, videoDurUs, presetTimeUs, videoMimeType);
        if (!ret) {
            return false;
        }

        ret = writeJpegMpf();
        if (!ret) {
            return false;
        }

        return jpegLiveWriter.writeJpegFile();
    }

    /**
     * write Video Data
     *
     * @return boolean ret
     */
    public boolean writeVideoData() {
        // Appends the video after the JPEG bytes on the writer's output, so call it after
        // writeJpegData; an IOException while copying is reported as false.
        if (videoStream == null) {
            return false;
        }
        try {
            return jpegLiveWriter.writeVideoData(videoStream);
        } catch (IOException e) {
            final String errMsg = "writeVideoData error:" + e.getMessage();
            return false;
        }
    }
}
