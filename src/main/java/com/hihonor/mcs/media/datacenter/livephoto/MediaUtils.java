package com.hihonor.mcs.media.datacenter.livephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.hihonor.android.media.MediaFileEx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Media helpers of the live photo code: the motion photo check, a video's metadata read from its MP4 boxes, frame
 * and time conversions, image types and EXIF orientation, and the video rotation that follows the cover's.
 */
public class MediaUtils {

    /**
     * True for a JPEG whose XMP marks it as a motion photo with a video.
     */
    public static boolean isLivePhoto(InputStream inputStream) {
        XmpInfo info = XmpParser.getXmpInfo(inputStream);
        return info != null && info.getMotionPhoto() == 1 && info.getMotionPhotoVideoLength() > 0;
    }

    /**
     * The metadata of the video that lies at the offset of the stream's file.
     */
    public static VideoData retrieveVideoMetadata(FileInputStream inputStream, long offset, int length)
            throws IOException {
        byte[] video = new byte[Math.max(length, 0)];
        inputStream.getChannel().read(ByteBuffer.wrap(video), offset);
        return readVideoData(video);
    }

    public static VideoData retrieveVideoMetadata(String path) throws IOException {
        try (FileInputStream inputStream = new FileInputStream(path)) {
            return retrieveVideoMetadata(inputStream, 0, (int) inputStream.getChannel().size());
        }
    }

    /**
     * The frame shown at the time, of a video with that many frames over its duration.
     */
    public static int calculateFrameIndex(long presentationMs, long durationMs, int frameCount) {
        if (durationMs <= 0 || frameCount <= 0 || presentationMs <= 0) {
            return 0;
        }
        return (int) Math.min(frameCount - 1, presentationMs * frameCount / durationMs);
    }

    /**
     * The time (ms) at which the frame is shown.
     */
    public static long calculateTimeStamp(int frameIndex, long durationMs, int frameCount) {
        if (frameCount <= 0 || frameIndex <= 0) {
            return 0;
        }
        return Math.min(frameIndex, frameCount - 1) * durationMs / frameCount;
    }

    /**
     * The image type of the stream's first bytes (JPEG, HEIC or HEIF), else the given default. The stream is read
     * from where it stands; the caller resets it.
     */
    public static String getImgMimeType(InputStream inputStream, String defaultType) throws IOException {
        byte[] head = new byte[12];
        int read = inputStream.read(head);
        if (read >= 3 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8 && (head[2] & 0xFF) == 0xFF) {
            return "image/jpeg";
        }
        if (read == 12 && "ftyp".equals(new String(head, 4, 4, StandardCharsets.US_ASCII))) {
            String brand = new String(head, 8, 4, StandardCharsets.US_ASCII);
            if (brand.startsWith("hei") || brand.startsWith("hev")) {
                return "image/heic";
            }
            if (brand.equals("mif1") || brand.equals("msf1")) {
                return "image/heif";
            }
        }
        return defaultType;
    }

    /**
     * The image decoded and compressed again as a JPEG, or null when it cannot be decoded.
     */
    public static ByteArrayInputStream convertHeifToJpg(InputStream inputStream) {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        bitmap.recycle();
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * Skips until that many bytes are skipped or the stream ends; returns how many were.
     */
    public static long skipStream(InputStream inputStream, long count) throws IOException {
        long skipped = 0;
        while (skipped < count) {
            long step = inputStream.skip(count - skipped);
            if (step <= 0) {
                if (inputStream.read() == -1) {
                    break;
                }
                step = 1;
            }
            skipped += step;
        }
        return skipped;
    }

    /**
     * The EXIF orientation of the image (0 when it has none; 1 is upright).
     */
    public static int getImageRotation(String path) throws IOException {
        return new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
    }

    public static int getImageRotation(InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
    }

    public static int getImageRotation(Uri uri, Context context) throws IOException {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            return inputStream == null ? 0 : getImageRotation(inputStream);
        }
    }

    /**
     * Inside a live photo the video is stored turned back by the cover's rotation, as the cover's orientation
     * applies to both.
     */
    public static void rotateVideoWithImgRotationForEncode(File videoFile, int coverOrientation) throws IOException {
        int rotation = retrieveVideoMetadata(videoFile.getCanonicalPath()).getRotation();
        MediaFileEx.setVideoRotation(videoFile.getCanonicalPath(), rotation - degrees(coverOrientation));
    }

    /**
     * The same, for the video that lies between the offsets of the file.
     */
    public static void rotateVideoWithImgRotationForEncode(File file, int coverOrientation, int start, int end)
            throws IOException {
        int rotation;
        try (FileInputStream inputStream = new FileInputStream(file)) {
            rotation = retrieveVideoMetadata(inputStream, start, end - start).getRotation();
        }
        MediaFileEx.setVideoRotation(file.getCanonicalPath(), rotation - degrees(coverOrientation), start, end);
    }

    /**
     * A video taken out of a live photo gets the cover's rotation back.
     */
    public static boolean rotateVideoWithImgRotationForDecode(File videoFile, int coverOrientation) {
        try {
            int rotation = retrieveVideoMetadata(videoFile.getCanonicalPath()).getRotation();
            return MediaFileEx.setVideoRotation(videoFile.getCanonicalPath(), rotation + degrees(coverOrientation));
        } catch (IOException e) {
            return false;
        }
    }

    private static int degrees(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Duration (ms, mvhd), rotation (the video track's tkhd matrix), frame count (its stsz) and type (ftyp brand
     * "qt  " is QuickTime) of an MP4 file's bytes; an unknown type when they hold no movie.
     */
    private static VideoData readVideoData(byte[] video) {
        ByteBuffer buffer = ByteBuffer.wrap(video);
        int ftyp = findBox(buffer, 0, video.length, "ftyp");
        int moov = findBox(buffer, 0, video.length, "moov");
        if (ftyp < 0 || moov < 0) {
            return new VideoData(0, 0, 0, null);
        }
        String mimeType = "qt  ".equals(type(buffer, ftyp + 8)) ? "video/quicktime" : "video/mp4";
        int moovEnd = moov + buffer.getInt(moov);
        long durationMs = 0;
        int mvhd = findBox(buffer, moov + 8, moovEnd, "mvhd");
        if (mvhd >= 0) {
            boolean longTimes = buffer.get(mvhd + 8) == 1;
            long timescale = buffer.getInt(mvhd + (longTimes ? 28 : 20)) & 0xFFFFFFFFL;
            long duration = longTimes ? buffer.getLong(mvhd + 32) : buffer.getInt(mvhd + 24) & 0xFFFFFFFFL;
            durationMs = timescale == 0 ? 0 : duration * 1000 / timescale;
        }
        int trak = videoTrack(buffer, moov + 8, moovEnd);
        if (trak < 0) {
            return new VideoData(durationMs, 0, 0, mimeType);
        }
        int box = trak;
        int end = trak + buffer.getInt(trak);
        for (String name : new String[] {"mdia", "minf", "stbl", "stsz"}) {
            box = findBox(buffer, box + 8, end, name);
            if (box < 0) {
                break;
            }
            end = box + buffer.getInt(box);
        }
        int frames = box < 0 ? 0 : buffer.getInt(box + 16);
        int matrix = matrixOffset(buffer, findBox(buffer, trak + 8, trak + buffer.getInt(trak), "tkhd"));
        int a = buffer.getInt(matrix);
        int b = buffer.getInt(matrix + 4);
        int rotation = a > 0 ? 0 : a < 0 ? 180 : b > 0 ? 90 : 270;
        return new VideoData(durationMs, rotation, frames, mimeType);
    }

    /**
     * The offset of the first track box between the offsets whose header gives it a picture size, or -1.
     */
    public static int videoTrack(ByteBuffer buffer, int from, int to) {
        for (int trak = findBox(buffer, from, to, "trak"); trak >= 0;
                trak = findBox(buffer, trak + buffer.getInt(trak), to, "trak")) {
            int tkhd = findBox(buffer, trak + 8, trak + buffer.getInt(trak), "tkhd");
            if (tkhd >= 0 && buffer.getInt(matrixOffset(buffer, tkhd) + 36) != 0) {
                return trak;
            }
        }
        return -1;
    }

    /**
     * Where the display matrix (a, b, u, c, d, v, x, y, w) of a track header box starts: after its version and
     * flags, its times, ids and duration (longer in version 1), and its layer, group and volume.
     */
    public static int matrixOffset(ByteBuffer buffer, int tkhd) {
        return tkhd + 12 + (buffer.get(tkhd + 8) == 1 ? 32 : 20) + 16;
    }

    /**
     * The offset of the first box of that type between the offsets, or -1.
     */
    public static int findBox(ByteBuffer buffer, int from, int to, String type) {
        int at = from;
        while (at + 8 <= to) {
            long size = buffer.getInt(at) & 0xFFFFFFFFL;
            if (size == 1 && at + 16 <= to) {
                size = buffer.getLong(at + 8);
            } else if (size == 0) {
                size = to - at;
            }
            if (size < 8) {
                return -1;
            }
            if (type.equals(type(buffer, at + 4))) {
                return at;
            }
            at += size;
        }
        return -1;
    }

    private static String type(ByteBuffer buffer, int at) {
        if (at + 4 > buffer.limit()) {
            return "";
        }
        byte[] type = new byte[4];
        for (int i = 0; i < 4; i++) {
            type[i] = buffer.get(at + i);
        }
        return new String(type, StandardCharsets.US_ASCII);
    }
}
