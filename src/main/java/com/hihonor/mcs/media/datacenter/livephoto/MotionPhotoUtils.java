/*
 * Reads, splits and builds motion photos, which are a still image with an MP4 or QuickTime video
 * appended after it and XMP metadata giving the video length and presentation timestamp. Each path
 * or Uri overload only opens a stream and hands it to the stream-based method. Those methods parse
 * XMP first and then use the declared video length to find or cut the trailing video bytes. Where
 * XMP parsing consumes the stream, the code marks it first and resets it afterwards, so the image
 * and video bytes can still be read from the start. The stream-based extract methods close the
 * stream they are given.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MotionPhotoUtils {
    public static final String TAG = "MDC_MotionPhotoUtils";

    /**
     * 检测文件是否是Live Photo文件
     *
     * @param pathname 文件路径
     * @return true || false
     * @throws IOException 文件读取异常
     */
    public static boolean isLivePhoto(String pathname) throws IOException {
        File imgFile = new File(pathname);
        try (FileInputStream fileInputStream = new FileInputStream(imgFile)) {
            boolean result = MediaUtils.isLivePhoto(fileInputStream);
            return result;
        }
    }

    /**
     * 检测文件是否是Live Photo文件
     *
     * @param context 上下文
     * @param uri     文件路径
     * @return true || false
     * @throws IOException 文件读取异常
     */
    public static boolean isLivePhoto(Context context, Uri uri) throws IOException {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            return MediaUtils.isLivePhoto(inputStream);
        }
    }

    /**
     * 获取Live Photo文件对象
     *
     * @param pathname 文件路径
     * @return null||LivePhoto
     * @throws IOException 文件读取异常
     */
    public static LivePhoto decode(String pathname) throws IOException {
        try (FileInputStream fileInputStream = new FileInputStream(pathname)) {
            return decode(fileInputStream);
        }
    }

    /**
     * 获取Live Photo文件对象
     *
     * @param context 上下文
     * @param uri     文件路径
     * @return null||LivePhoto
     * @throws IOException 文件读取异常
     */
    public static LivePhoto decode(Context context, Uri uri) throws IOException {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            return decode((FileInputStream) inputStream);
        }
    }

    /**
     * Returns null when the stream is null, when no XMP is found, or when the motion-photo flag is
     * 0.
     */
    public static LivePhoto decode(FileInputStream fileInputStream) throws IOException {
        if (fileInputStream == null) {
            return null;
        }
        // Read before XMP parsing consumes anything, so it stands for the whole file size. For
        // example, 5,000,000 bytes with a 3,000,000-byte video gives an offset of 2,000,000.
        int fileSize = fileInputStream.available();
        XmpInfo info = XmpParser.getXmpInfo(fileInputStream);
        if (info == null || info.getMotionPhoto() == 0) {
            return null;
        }
        int length = info.getMotionPhotoVideoLength();
        long offset = fileSize - length;
        VideoData videoData = MediaUtils.retrieveVideoMetadata(fileInputStream, offset, length);
        // Must run before the frame index is computed, because the timestamp may still be the -1
        // placeholder. The result in microseconds is divided by 1000 to match the video duration
        // unit.
        adjustXmpPresentationTimestampUs(info, videoData);
        int vidIdx = MediaUtils.calculateFrameIndex(info.getMotionPhotoPresentationTimestampUs() / 1000L,
                videoData.getDuration(), videoData.getFrameCount());
        LivePhoto livePhoto = new LivePhoto();
        // Start and duration come from the XMP video start and end in microseconds, stored in
        // milliseconds.
        livePhoto.setStart(info.getVideoStartUs() / 1000L);
        livePhoto.setDuration((info.getVideoEndUs() - info.getVideoStartUs()) / 1000L);
        livePhoto.setFrameIndex(vidIdx);
        livePhoto.setVideoOffset(offset);
        livePhoto.setVideoLength(length);
        return livePhoto;
    }

    /**
     * 将封面和视频合并为Live Photo文件
     *
     * @param livePhoto 需要合并的LivePhoto数据
     * @param result    封装后的文件
     * @return true || false
     */
    public static boolean encode(File result, LivePhoto livePhoto) throws IOException {
        File tmpVideoFile = null;
        JpegLiveCreator creator = null;
        try (BufferedInputStream jpegStream = getJpegStream(livePhoto)) {
            if (jpegStream == null) {
                return false;
            }
            tmpVideoFile = Utils.createTmpFile();
            if (tmpVideoFile == null) {
                return false;
            }
            // The video is copied to a temp file so that its metadata can be read by path. The
            // same file then supplies the bytes appended after the JPEG.
            Utils.saveInputStreamToFile(livePhoto.getVideo(), tmpVideoFile, false);
            VideoData videoData = MediaUtils.retrieveVideoMetadata(tmpVideoFile.getCanonicalPath());
            if (!"video/mp4".equals(videoData.getMimeType()) &&
                    !"video/quicktime".equals(videoData.getMimeType())) {
                return false;
            }
            // Turns the chosen frame index back into a timestamp using the video duration and
            // frame count. Start, duration and timestamp are narrowed to int for the writer.
            long timestampUs = MediaUtils.calculateTimeStamp(livePhoto.getFrameIndex(), videoData.getDuration(),
                    videoData.getFrameCount());
            creator = new JpegLiveCreator(jpegStream, new FileInputStream(tmpVideoFile), result);
            // The JPEG part, with its metadata, is written first. The video is appended only if
            // that step succeeded.
            boolean writeJpegData = creator.writeJpegData((int) livePhoto.getStart(), (int) livePhoto.getDuration(),
                    (int) timestampUs, videoData.getMimeType());
            if (!writeJpegData) {
                return false;
            }
            return creator.writeVideoData();
        } finally {
            Utils.deleteFile(tmpVideoFile);
            if (creator != null) {
                creator.release();
            }
            Utils.closeSilently(livePhoto.getPhoto());
            Utils.closeSilently(livePhoto.getVideo());
        }
    }

    /**
     * Returns a JPEG stream for the cover, or null if the cover is not JPEG, HEIC or HEIF, or if
     * it cannot be read or converted. A JPEG cover comes back as the same buffered stream, rewound
     * to the start. A HEIF cover is converted and the original buffered stream is closed.
     */
    public static BufferedInputStream getJpegStream(LivePhoto livePhoto) {
        BufferedInputStream coverImg = null;
        try {
            coverImg = new BufferedInputStream(livePhoto.getPhoto());
            // The unlimited mark lets reset() rewind however many bytes the MIME sniffing read.
            coverImg.mark(Integer.MAX_VALUE);
            String imgMimeType = MediaUtils.getImgMimeType(coverImg, null);
            if (!"image/jpeg".equals(imgMimeType) &&
                    !"image/heic".equals(imgMimeType) &&
                    !"image/heif".equals(imgMimeType)) {
                return null;
            }
            coverImg.reset();
            if ("image/heic".equals(imgMimeType) ||
                    "image/heif".equals(imgMimeType)) {
                ByteArrayInputStream convertHeifToJpg = MediaUtils.convertHeifToJpg(coverImg);
                if (convertHeifToJpg == null) {
                    return null;
                }
                return new BufferedInputStream(convertHeifToJpg);
            }
            // JPEG流直接交给调用方，由调用方关闭
            BufferedInputStream jpegStream = coverImg;
            // Clearing the reference keeps the finally block from closing the stream being
            // returned.
            coverImg = null;
            return jpegStream;
        } catch (IOException e) {
            return null;
        } finally {
            Utils.closeSilently(coverImg);
        }
    }

    /**
     * 获取合并的Jpeg文件的纯视频数据
     *
     * @param destinationFile 入参是文件
     * @return true || false
     */
    public static boolean extractVideo(String destinationFile, File originVideoFile) throws IOException {
        if (originVideoFile == null) {
            // invalid param
            return false;
        }
        return extractVideo(new FileInputStream(destinationFile), originVideoFile);
    }

    /**
     * 获取合并的Jpeg文件的纯视频数据
     *
     * @param destinationFile 入参是文件
     * @param context         上下文
     * @return true || false
     */
    public static boolean extractVideo(Context context, Uri destinationFile, File originVideoFile) throws IOException {
        if (originVideoFile == null) {
            // invalid param
            return false;
        }
        return extractVideo(context.getContentResolver().openInputStream(destinationFile), originVideoFile);
    }

    /**
     * 获取合并的Jpeg文件的纯视频数据
     *
     * @param inputStream 数据流
     * @return boolean性的数据
     */
    public static boolean extractVideo(InputStream inputStream, File originVideoFile) throws IOException {
        if (inputStream == null) {
            return false;
        }
        boolean start_extractVideo = false;
        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
             FileOutputStream fileOutputStream = new FileOutputStream(originVideoFile)) {
            bufferedInputStream.mark(Integer.MAX_VALUE);
            XmpInfo info = XmpParser.getXmpInfo(bufferedInputStream);
            if (info == null || info.getMotionPhoto() == 0) {
                return false;
            }
            int length = info.getMotionPhotoVideoLength();
            // Rewinds past the XMP read so that the tail copy sees the whole stream. Success
            // requires exactly the declared number of video bytes to be copied.
            bufferedInputStream.reset();
            long result = Utils.saveTailInputStreamToFile(bufferedInputStream, fileOutputStream, length);
            if (result != length) {
                return false;
            }
            start_extractVideo = true;
            return start_extractVideo;
        } finally {
            Utils.closeSilently(inputStream);
        }
    }

    /**
     * 获取合并的Jpeg文件的纯视频数据
     *
     * @param destinationFile 入参是文件
     * @return null || inputStream
     */
    public static InputStream extractVideoStream(String destinationFile) throws IOException {
        return extractVideoStream(new FileInputStream(destinationFile));
    }

    /**
     * 获取合并的Jpeg文件的纯视频数据
     *
     * @param destinationFile 入参是文件
     * @param context         上下文
     * @return null || inputStream
     */
    public static InputStream extractVideoStream(Context context, Uri destinationFile) throws IOException {
        return extractVideoStream(context.getContentResolver().openInputStream(destinationFile));
    }

    /**
     * 获取合并的Jpeg文件的纯视频数据
     *
     * @param destinationStream 数据流
     * @return null || inputStream
     */
    public static InputStream extractVideoStream(InputStream destinationStream) throws IOException {
        if (destinationStream == null) {
            return null;
        }
        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(destinationStream)) {
            bufferedInputStream.mark(Integer.MAX_VALUE);
            XmpInfo info = XmpParser.getXmpInfo(bufferedInputStream);
            if (info == null || info.getMotionPhoto() == 0) {
                return null;
            }
            int length = info.getMotionPhotoVideoLength();
            bufferedInputStream.reset();
            // Rejects a non-positive length, or a stream holding fewer bytes than the declared
            // video length, before allocating a buffer of that size.
            if (length <= 0 || bufferedInputStream.available() < length) {
                return null;
            }
            byte[] buffer = new byte[length];
            if (!writeVideoStream(bufferedInputStream, buffer, length)) {
                return null;
            }
            return new ByteArrayInputStream(buffer);
        } finally {
            Utils.closeSilently(destinationStream);
        }
    }

    /**
     * Copies the last length bytes of the stream into buffer, treating available() as the bytes
     * remaining. For example, with 5,000 available and a length of 3,000, it skips 2,000 and reads
     * 3,000. The buffer size must equal length, and both the skip and the single read must return
     * their exact counts.
     */
    public static boolean writeVideoStream(InputStream bufferedInputStream, byte[] buffer, int length)
            throws IOException {
        if (bufferedInputStream == null || buffer == null || length <= 0) {
            // invalid param
            return false;
        }
        if (buffer.length != length) {
            // invalid param
            return false;
        }
        if (bufferedInputStream.available() < length) {
            // invalid param
            return false;
        }
        int skipVideoLen = bufferedInputStream.available() - length;
        long skippLen = MediaUtils.skipStream(bufferedInputStream, skipVideoLen);
        if (skippLen != skipVideoLen) {
            // writeVideoStream skip error
            return false;
        }
        int readLen = bufferedInputStream.read(buffer);
        if (readLen != length) {
            // writeVideoStream error
            return false;
        }
        return true;
    }

    /**
     * 获取合并的Jpeg文件的封面数据
     *
     * @param destinationFile 入参是文件
     * @param originCoverFile 输出的文件
     * @return true || false
     */
    public static boolean extractImage(String destinationFile, File originCoverFile) throws IOException {
        if (originCoverFile == null) {
            // invalid param
            return false;
        }
        return extractImage(new FileInputStream(destinationFile), originCoverFile);
    }

    /**
     * 获取合并的Jpeg文件的封面数据
     *
     * @param destinationFile 入参是文件
     * @param context         上下文
     * @param originCoverFile 输出的文件
     * @return true || false
     */
    public static boolean extractImage(Context context, Uri destinationFile, File originCoverFile) throws IOException {
        if (originCoverFile == null) {
            // invalid param
            return false;
        }
        return extractImage(context.getContentResolver().openInputStream(destinationFile), originCoverFile);
    }

    /**
     * 获取合并的Jpeg文件的封面数据
     *
     * @param destinationStream 数据流
     * @return true || false
     */
    public static boolean extractImage(InputStream destinationStream, File originCoverFile) throws IOException {
        if (destinationStream == null) {
            return false;
        }
        boolean start_extractImage = false;
        BufferedInputStream bufferedInputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(destinationStream);
            bufferedInputStream.mark(Integer.MAX_VALUE);
            String coverMime = MediaUtils.getImgMimeType(bufferedInputStream, null);
            if (!"image/jpeg".equals(coverMime) &&
                    !"image/heic".equals(coverMime) &&
                    !"image/heif".equals(coverMime)) {
                return false;
            }
            bufferedInputStream.reset();
            if ("image/heic".equals(coverMime) ||
                    "image/heif".equals(coverMime)) {
                byteArrayInputStream = MediaUtils.convertHeifToJpg(bufferedInputStream);
                if (byteArrayInputStream == null) {
                    return false;
                }
                Utils.saveInputStreamToFile(byteArrayInputStream, originCoverFile);
                // Clears the XMP of the converted file, so the output carries no motion-photo
                // metadata.
                XmpParser.setXmpStr(originCoverFile, null);
                start_extractImage = true;
                return start_extractImage;
            }
            JpegLiveReader liveReader = new JpegLiveReader(bufferedInputStream, false);
            XmpInfo info = liveReader.getXmpInfo();
            if (info == null || info.getMotionPhoto() == 0) {
                return false;
            }
            // The bytes removed from the end are the video length plus the XMP padding. For
            // example, 3,000,000 plus a padding of 8 removes 3,000,008 bytes.
            int motionPhotoVideoLength = info.getMotionPhotoVideoLength() + info.getMotionPhotoPadding();
            start_extractImage = writeCoverImage(liveReader, originCoverFile, motionPhotoVideoLength);
            return start_extractImage;
        } finally {
            Utils.closeSilently(bufferedInputStream);
            Utils.closeSilently(byteArrayInputStream);
            Utils.closeSilently(destinationStream);
        }
    }

    /**
     * 获取合并的Jpeg文件的封面数据
     *
     * @param destinationFile 入参是文件
     * @return null || inputStream
     */
    public static InputStream extractImageStream(String destinationFile) throws IOException {
        return extractImageStream(new FileInputStream(destinationFile));
    }

    /**
     * 获取合并的Jpeg文件的封面数据
     *
     * @param destinationFile 入参是文件
     * @param context         上下文
     * @return null || inputStream
     */
    public static InputStream extractImageStream(Context context, Uri destinationFile) throws IOException {
        return extractImageStream(context.getContentResolver().openInputStream(destinationFile));
    }

    /**
     * 获取合并的Jpeg文件的封面数据
     *
     * @param destinationStream 数据流
     * @return null || inputStream
     */
    public static InputStream extractImageStream(InputStream destinationStream) {
        if (destinationStream == null) {
            return null;
        }
        File coverTmpFile = null;
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            coverTmpFile = Utils.createTmpFile();
            if (coverTmpFile == null) {
                return null;
            }
            boolean extractImage = extractImage(destinationStream, coverTmpFile);
            if (!extractImage) {
                return null;
            }
            Utils.saveInputStreamToFile(new FileInputStream(coverTmpFile), byteArrayOutputStream);
            return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        } catch (IOException ex1) {
            // write jpeg error
        } finally {
            Utils.deleteFile(coverTmpFile);
            Utils.closeSilently(destinationStream);
        }
        return null;
    }

    /**
     * Updates the XMP and MPF sections of the image before the trailing bytes are cut. The result
     * depends only on the final write.
     */
    public static boolean writeCoverImage(JpegLiveReader reader, File outFile, int coverJpegLen) {
        JpegNormalCreator creator = new JpegNormalCreator(reader, outFile);
        creator.updateXmpSection();
        creator.updateMpfSection();
        creator.removeVideoData(coverJpegLen);
        return creator.writeJpegData();
    }

    /**
     * A timestamp of -1 means none was given, so the middle of the video is used. For example, a
     * duration of 3000 gives 1,500,000.
     */
    public static void adjustXmpPresentationTimestampUs(XmpInfo xmpInfo, VideoData videoData) {
        if (xmpInfo.getMotionPhotoPresentationTimestampUs() == -1) {
            xmpInfo.setMotionPhotoPresentationTimestampUs(1000L * videoData.getDuration() / 2L);
        }
    }
}
