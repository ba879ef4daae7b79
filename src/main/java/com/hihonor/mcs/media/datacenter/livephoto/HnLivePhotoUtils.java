package com.hihonor.mcs.media.datacenter.livephoto;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.hihonor.android.media.MediaFileEx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HnLivePhotoUtils
 */
public class HnLivePhotoUtils {
    public static final String TAG = "MDC_HnLivePhotoUtils";
    
    public static final String TAG_LIVE_PHOTO_VIDEO_INFO = "LIVE_";
    
    public static final String TAG_LIVE_PHOTO_VERSION = "v2_f";
    
    // highest live photo version whose video needs rotating
    public static final int VERSION_NEED_ROTATE = 2;
    
    public static final int ARRAY_LENGTH = 2;
    
    public static final int MEDIA_ARRAY_LENGTH = 3;
    
    public static final String COLON = ":";
    
    public static final String UTF_8 = "UTF-8";
    
    public static final int TAG_LENGTH = 20;
    
    public static final int TAG_PLAY_INFO_LEN = 20;
    
    public static final int TAG_LIVE_FLAG_LEN = 20;
    
    public static final int TAG_LIVE_VERSION_LEN = 20;
    
    /**
     * 60 bytes: the three 20-byte tags at the end of a live photo.
     */
    public static final int TAG_LIMIT_SIZE =
        TAG_LENGTH + TAG_PLAY_INFO_LEN + TAG_LIVE_FLAG_LEN;
    
    /**
     * 32768 bytes.
     */
    public static final int FILE_READ_BUFFER_SIZE = 1 << 15;
    
    public static final int CONSTANT_VAL_THREE = 3;
    
    public static final int CONSTANT_VAL_TEN = 10;
    
    public static final int INVALID = -1;
    
    public static final int DEFAULT_AUTOPLAY_TIME = 500;
    
    public static boolean supportRotation = false;
    
    public static boolean supportRotationByOffset = false;
    
    static {
        try {
            // getMethod throws rather than returning null when the overload is missing. Catching
            // Throwable also covers the case where MediaFileEx itself cannot be loaded.
            supportRotation = MediaFileEx.class.getMethod(
                    "setVideoRotation", new Class[] {String.class, int.class})
                    != null;
        } catch (Throwable e) {
            supportRotation = false;
        }
        try {
            // Selects the offset-based rotation path in encodeVideoRotated, which needs no
            // temporary file.
            supportRotationByOffset = MediaFileEx.class.getMethod("setVideoRotation",
                    new Class[] {String.class, int.class, int.class, int.class}) != null;
        } catch (Throwable e) {
            supportRotationByOffset = false;
        }
    }
    
    /**
     * check live photo info
     *
     * @param info live photo info
     * @return true if is support else false
     */
    public static boolean checkMediaInfo(long[] info) {
        // Requires exactly three entries and positive JPEG and video lengths. The version entry is
        // not checked.
        if (info == null || info.length != MEDIA_ARRAY_LENGTH) {
            return false;
        }

        long videoOffset = info[0];
        long videoLen = info[1];

        // info[0] is the JPEG length, which is also the video offset.
        return !(videoOffset <= 0 || videoLen <= 0);
    }
    
    /**
     * close
     *
     * @param closeable Closeable
     */
    public static void closeSilently(Closeable closeable) {
        // Any Throwable from close is swallowed, so this never throws.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable unused) {
        }
    }
    
    /**
     * create buffer inputStream
     *
     * @param inputStream inputStream
     * @param size        size
     * @return buffer inputStream
     * @throws IOException IOException
     */
    public static InputStream createInputStream(InputStream inputStream, long size) throws IOException {
        byte[] dataBuffer = new byte[FILE_READ_BUFFER_SIZE];
        // Reads at most 32768 bytes per call and shrinks the last read to what remains. Example: a
        // size of 40000 reads 32768, then 7232. A size of 0 yields an empty stream, and size must
        // not be negative.
        int readSize = (int) (size < FILE_READ_BUFFER_SIZE ? size : FILE_READ_BUFFER_SIZE);
        ByteArrayOutputStream byteArrayOutputStream = null;

        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            int readLen;
            do {
                readLen = inputStream.read(dataBuffer, 0, readSize);
                // End of stream stops the copy early, so the result can be shorter than size.
                if (readLen == -1) {
                    break;
                }

                byteArrayOutputStream.write(dataBuffer, 0, readLen);
                size -= readLen;
                if (size > 0 && size < FILE_READ_BUFFER_SIZE) {
                    readSize = (int) size;
                }
            } while (size > 0);
            return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        } finally {
            closeSilently(byteArrayOutputStream);
            // Closes the source stream too. The returned stream holds its own copy in memory.
            closeSilently(inputStream);
        }
    }
    
    /**
     * decodes a live photo object, which represents the contents of the Live Photo
     *
     * @param filePath the file path of live photo
     * @return live photo, the the file is not a live photo, null is returned, otherwise a live photo object is
     * returned
     * @throws IOException IOException
     */
    public static LivePhoto decode(@NonNull String filePath) throws IOException {
        // getMediaInfo closes its stream, so decoding needs a second stream starting at byte 0.
        long[] info = getMediaInfo(new FileInputStream(filePath));
        return decode(new FileInputStream(filePath), info);
    }
    
    /**
     * encodes HmsLivePhoto, saves encodes image file, and stores the file on disk
     *
     * @param outputFile outputFile
     * @param livePhoto  data ， not null
     * @return true if encode successfully else false
     * @throws IOException IOException
     */
    public static boolean encode(@NonNull File outputFile, @NonNull LivePhoto livePhoto)
            throws IOException {
        InputStream jpegInput = livePhoto.getPhoto();
        InputStream videoInput = livePhoto.getVideo();
        // Written first and not appended, so an existing outputFile is replaced. The video and the
        // metadata are then appended after it.
        long jpegLength = Utils.saveInputStreamToFile(jpegInput, outputFile, false);
        long videoLength = 0;
        if (supportRotation) {
            videoLength = encodeVideoRotated(outputFile, videoInput);
            // Returns before any metadata is appended.
            if (videoLength == 0) {
                return false;
            }
        } else {
            videoLength = Utils.saveInputStreamToFile(videoInput, outputFile, true);
        }
        // Save additional information
        long metadataLength = saveMetaDataToFile(livePhoto, outputFile, videoLength);
        return jpegLength > 0 && videoLength > 0 && metadataLength > 0;
    }

    public static long encodeVideoRotated(File outputFile, InputStream videoInput) throws IOException {
        File tmpVideoFile = null;

        try {
            try (FileOutputStream outputStream = new FileOutputStream(outputFile, true)) {
                // The orientation is read back from outputFile, so the JPEG must already be
                // written there. Values 0 and 1 are taken as an upright cover that needs no
                // rotation.
                int coverOrientation = MediaUtils.getImageRotation(outputFile.getCanonicalPath());
                // normal cover, not rotate video and return;
                if (coverOrientation == 1 ||
                        coverOrientation == 0) {
                    return Utils.saveInputStreamToFile(videoInput, outputStream);
                }
                if (supportRotationByOffset) {
                    // The video is appended at the current end, which is the JPEG length. Offsets
                    // are passed as int, so the file must stay below 2^31 bytes.
                    long videoStartOffset = outputFile.length();
                    long videoLength = Utils.saveInputStreamToFile(videoInput, outputStream);
                    long videoEncEndOffset = videoStartOffset + videoLength;
                    MediaUtils.rotateVideoWithImgRotationForEncode(outputFile, coverOrientation,
                                (int) videoStartOffset, (int) videoEncEndOffset);
                    return videoLength;
                }

                tmpVideoFile = Utils.createTmpFile();
                if (tmpVideoFile == null) {
                    return 0;
                }

                // The expected size comes from available(). A copy of any other length returns 0,
                // and encode then writes no metadata.
                int videoLength = videoInput.available();
                long realVideoLen = Utils.saveInputStreamToFile(videoInput, tmpVideoFile, false);
                if (realVideoLen != videoLength) {
                    return 0;
                }

                MediaUtils.rotateVideoWithImgRotationForEncode(tmpVideoFile, coverOrientation);
                FileInputStream fileInputStream = new FileInputStream(tmpVideoFile);
                return Utils.saveInputStreamToFile(fileInputStream, outputStream);
            }
        } finally {
            // Runs on every exit, so the video stream is closed even on early returns.
            // tmpVideoFile is still null on the first two return paths.
            Utils.deleteFile(tmpVideoFile);
            Utils.closeSilently(videoInput);
        }
    }
    
    /**
     * get Jpeg from LivePhoto file
     *
     * @param filePath the file path of live photo
     * @param dest file to save the jpeg into
     * @return true if the jpeg was extracted
     * @throws IOException IOException
     */
    public static boolean extractImage(@NonNull String filePath, @NonNull File dest) throws IOException {
        long[] info = getMediaInfo(new FileInputStream(filePath));
        return extractImage(new FileInputStream(filePath), info, dest);
    }
    
    /**
     * get Jpeg from LivePhoto file
     *
     * @param filePath the file path of live photo
     * @return inputStream for jpeg iamage inputStream
     * @throws IOException IOException
     */
    public static InputStream extractImageStream(@NonNull String filePath) throws IOException {
        long[] info = getMediaInfo(new FileInputStream(filePath));
        return extractImageStream(new FileInputStream(filePath), info);
    }
    
    /**
     * get Mp4 from LivePhoto file
     *
     * @param filePath the file path of live photo
     * @param dest file to save the video into
     * @return true if the video was extracted
     * @throws IOException IOException
     */
    public static boolean extractVideo(@NonNull String filePath, @NonNull File dest) throws IOException {
        long[] info = getMediaInfo(new FileInputStream(filePath));
        // The path is opened again for each step. getMediaInfo and every extractor close the
        // stream they get, and each one reads from byte 0.
        if (!checkMediaInfo(info)) {
            return false;
        }
        boolean isSuccess = extractVideo(new FileInputStream(filePath), info, dest);
        // Index 2 holds the version.
        int version = (int) info[CONSTANT_VAL_THREE - 1];
        // Version -1 from an untagged file is also at most VERSION_NEED_ROTATE, so such files are
        // rotated too. Rotation rewrites dest in place, using the orientation of the cover read
        // from a fresh stream.
        if (supportRotation && isSuccess && version <= VERSION_NEED_ROTATE) {
            return rotateVideo(new FileInputStream(filePath), dest);
        }
        return isSuccess;
    }
    
    /**
     * get Mp4 from LivePhoto file
     *
     * @param filePath the file path of live photo
     * @return inputStream for mp4 video inputStream
     * @throws IOException IOException
     */
    public static InputStream extractVideoStream(@NonNull String filePath) throws IOException {
        long[] info = getMediaInfo(new FileInputStream(filePath));
        if (!checkMediaInfo(info)) {
            return null;
        }

        int version = (int) info[CONSTANT_VAL_THREE - 1];
        // Uses the same rotation rule as extractVideo, so version -1 also qualifies.
        if (supportRotation && version <= VERSION_NEED_ROTATE) {
            int coverOrientation = MediaUtils.getImageRotation(filePath);
            // An upright cover means the video is returned unrotated.
            if (coverOrientation == 1 ||
                    coverOrientation == 0) {
                return extractVideoStream(new FileInputStream(filePath), info);
            }

            File tmpVideoFile = null;
            try {
                tmpVideoFile = Utils.createTmpFile();
                if (tmpVideoFile == null) {
                    return null;
                }
                boolean isSuccess =  extractVideo(new FileInputStream(filePath), info, tmpVideoFile);
                if (!isSuccess) {
                    return null;
                }
                boolean rotated = MediaUtils.rotateVideoWithImgRotationForDecode(tmpVideoFile, coverOrientation);
                if (!rotated) {
                    return null;
                }
                // The whole rotated video is copied into memory because the finally block deletes
                // the temporary file before the caller reads it.
                return createInputStream(new FileInputStream(tmpVideoFile),
                        tmpVideoFile.length());
            } finally {
                Utils.deleteFile(tmpVideoFile);
            }
        }
        return extractVideoStream(new FileInputStream(filePath), info);
    }
    
    /**
     * simple method to check whether the file is a live image
     *
     * @param file file
     * @return true if is livephoto else false
     * @throws IOException IOException
     */
    public static boolean isLivePhoto(@NonNull String file) throws IOException {
        File inputFile = new File(file);
        return isLivePhoto(new FileInputStream(inputFile));
    }
    
    /**
     * decodes a live photo object, which represents the contents of the Live Photo
     *
     * @param inputStream inputStream
     * @param info  info
     * @return live photo
     * @throws IOException IOException
     */
    public static LivePhoto decode(InputStream inputStream, long[] info) throws IOException {
        if (inputStream == null) {
            closeSilently(inputStream);
            return null;
        }

        try {
            if (!checkMediaInfo(info)) {
                return null;
            }

            long videoOffset = info[0];
            long videoLen = info[1];
            long skipSize = videoOffset + videoLen;
            // skip jpeg and video data
            if (inputStream.skip(skipSize) != skipSize) {
                return null;
            }

            // Must run before the play info read. The stream is sequential and the version tag
            // comes before the play info tag. For version -1 nothing is read and the frame index
            // is 0.
            int frameIndex = getMetadataFrameIndex(inputStream, (int) info[CONSTANT_VAL_THREE - 1]);
            if (frameIndex < 0) {
                return null;
            }

            long[] playInfo = getMetadataPlayInfos(inputStream);
            if (playInfo == null) {
                return null;
            }

            LivePhoto livePhoto = new LivePhoto();
            livePhoto.setVideoOffset(videoOffset);
            livePhoto.setVideoLength(videoLen);
            livePhoto.setFrameIndex(frameIndex);
            livePhoto.setStart(playInfo[0]);
            livePhoto.setDuration(playInfo[1]);
            return livePhoto;
        } catch (IOException e) {
            throw new IOException(e.getMessage());
        } finally {
            closeSilently(inputStream);
        }
    }
    
    /**
     * save input stream to file
     *
     * @param input input
     * @param offset offset
     * @param output output
     * @return if succeed
     * @throws IOException IOException
     */
    public static boolean extractImage(InputStream input, long[] offset, File output) throws IOException {
        if (input == null || output == null) {
            closeSilently(input);
            return false;
        }
        try {
            if (!checkMediaInfo(offset)) {
                return false;
            }

            long jpegLen = offset[0];
            return saveToFile(input, jpegLen, output);
        } finally {
            closeSilently(input);
        }
    }
    
    /**
     * get jpeg inputStream which is extracted form livephoto
     *
     * @param inputStream inputStream
     * @param info info
     * @return jpeg inputStream
     * @throws IOException IOException
     */
    public static InputStream extractImageStream(InputStream inputStream, long[] info)
            throws IOException {
        if (inputStream == null) {
            closeSilently(inputStream);
            return null;
        }

        try {
            if (!checkMediaInfo(info)) {
                return null;
            }
            long jpegLength = info[0];
            return getJpegData(inputStream, jpegLength);
        } finally {
            closeSilently(inputStream);
        }
    }
    
    /**
     * save input stream to file
     *
     * @param input input
     * @param info info
     * @param output output
     * @return if succeed
     * @throws IOException IOException
     */
    public static boolean extractVideo(InputStream input, long[] info, File output) throws IOException {
        if (input == null || output == null) {
            closeSilently(input);
            return false;
        }
        try {
            // There is no checkMediaInfo here. info must be non-null with at least two entries,
            // and callers in this class check it first.
            long jpegLen = info[0];
            long videoLen = info[1];

            // Skipping the JPEG leaves the stream on the first video byte.
            if (input.skip(jpegLen) != jpegLen) {
                return false;
            }
            return saveToFile(input, videoLen, output);
        } finally {
            closeSilently(input);
        }
    }
    
    /**
     * get video inputStream which is extracted form livephoto
     *
     * @param inputStream inputStream
     * @param info info
     * @return video inputStream
     * @throws IOException IOException
     */
    public static InputStream extractVideoStream(InputStream inputStream, long[] info)
            throws IOException {
        if (inputStream == null) {
            closeSilently(inputStream);
            return null;
        }

        try {
            long jpegLen = info[0];
            long videoLen = info[1];

            if (inputStream.skip(jpegLen) != jpegLen) {
                return null;
            }
            return getVideoData(inputStream, videoLen);
        } finally {
            closeSilently(inputStream);
        }
    }
    
    /**
     * read jpeg length, video length and version from the live photo tags
     *
     * @param inputStream inputStream
     * @return {jpeg length, video length, version}, or null if not a live photo
     * @throws IOException IOException
     */
    public static long[] getMediaInfo(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            closeSilently(inputStream);
            return null;
        }
        try {
            long fileLen = inputStream.available();
            if (fileLen < TAG_LIMIT_SIZE) {
                return null;
            }

            // The trailer is three 20-byte tags: version/frame, play info, live flag. This jumps
            // to the first of them, 60 bytes before the end. It treats available() as the whole
            // file length, so the stream must be unread.
            long skipSize = inputStream.skip(fileLen - TAG_LENGTH - TAG_PLAY_INFO_LEN - TAG_LIVE_VERSION_LEN);
            byte[] versionData = new byte[TAG_LIVE_VERSION_LEN];
            int readLen = inputStream.read(versionData);
            if (readLen != TAG_LIVE_VERSION_LEN) {
                return null;
            }
            String versionTag = new String(versionData, StandardCharsets.UTF_8).trim();
            int[] versionAndPos = getInfoFromTag(versionTag);
            int version = -1;
            // A tag that does not match leaves version -1, which selects the two-tag layout below.
            if (versionAndPos.length == ARRAY_LENGTH) {
                version = versionAndPos[0];
            }
            // Skips the 20-byte play info tag so the next read is the live flag, the last 20 bytes
            // of the file.
            skipSize = inputStream.skip(TAG_LIVE_FLAG_LEN);
            byte[] liveFlagBytes = new byte[TAG_LIVE_FLAG_LEN];
            readLen = inputStream.read(liveFlagBytes);
            if (readLen != TAG_LIVE_FLAG_LEN) {
                return null;
            }

            String liveFlag = new String(liveFlagBytes, UTF_8).trim();
            if (!liveFlag.startsWith(TAG_LIVE_PHOTO_VIDEO_INFO)) {
                return null;
            }

            String[] splits = liveFlag.split("_");
            // The flag must carry a length after "LIVE_".
            if (splits.length <= 1) {
                return null;
            }

            long extInfoLen;
            long videoLen;
            // With a version tag, the flag holds the video length plus 20 and the trailer is 60
            // bytes. Example: a 1000-byte JPEG and a 5000-byte video make a 6060-byte file with
            // flag "LIVE_5020", giving videoLen 5000, extInfoLen 1040 and jpegLen 1000.
            if (version != -1) {
                videoLen = Long.parseLong(splits[1]) - TAG_LENGTH;
                extInfoLen = fileLen - videoLen - TAG_LENGTH;
            } else {
                videoLen = Long.parseLong(splits[1]);
                extInfoLen = fileLen - videoLen;
            }
            long jpegLen = extInfoLen - TAG_PLAY_INFO_LEN - TAG_LIVE_FLAG_LEN;
            // The JPEG length is also the offset where the video starts, and callers read it as
            // either. A version of -1 marks the two-tag layout.
            return new long[] {jpegLen, videoLen, version};
        } catch (NumberFormatException e) {
            // video length in the live flag is not a number
        } finally {
            closeSilently(inputStream);
        }
        // Reached only when the length in the flag is not a number.
        return null;
    }
    
    public static int[] getInfoFromTag(String tag) {
        // Accepts "v<digits>_f<digits>" in either letter case, followed by anything. Example:
        // "v2_f05" gives {2, 5}. Digits beyond int range give INVALID, and no match gives an empty
        // array.
        Pattern pattern = Pattern.compile("^[vV](\\d+)_[fF](\\d+).*");
        Matcher matcher = pattern.matcher(tag.trim());
        if (matcher.matches()) {
            String versionStr = matcher.group(1);
            String positionStr = matcher.group(ARRAY_LENGTH);
            return new int[] {parseIntSafely(versionStr, INVALID), parseIntSafely(positionStr, INVALID)};
        }
        return new int[0];
    }
    
    /**
     * saveToFile
     *
     * @param inputStream data stream
     * @param size size
     * @param outputFile outputFile
     * @return save is successful
     * @throws IOException IOException
     */
    public static boolean saveToFile(InputStream inputStream, long size, File outputFile) throws IOException {
        FileOutputStream outputStream = null;
        byte[] dataBuffer;
        int readSize;
        long allReadSize = size;
        try {
            // Creates the file if needed, and the FileOutputStream below then truncates it. Only a
            // failure to create the file gives false. Reaching end of stream before size bytes
            // also ends the copy, and the method still returns true.
            if (!(outputFile.exists() || outputFile.createNewFile())) {
                return false;
            }
            dataBuffer = new byte[FILE_READ_BUFFER_SIZE];
            // Uses the same chunking as createInputStream: reads of up to 32768 bytes, with the
            // last one shortened to what remains.
            readSize = (int) (size < FILE_READ_BUFFER_SIZE ? size : FILE_READ_BUFFER_SIZE);
            outputStream = new FileOutputStream(outputFile);
            while (true) {
                int readLen = inputStream.read(dataBuffer, 0, readSize);
                if (readLen != -1) {
                    outputStream.write(dataBuffer, 0, readLen);
                    allReadSize -= readLen;
                    if (allReadSize > 0 && allReadSize < FILE_READ_BUFFER_SIZE) {
                        readSize = (int) allReadSize;
                    }
                    if (allReadSize <= 0) {
                        break;
                    }
                } else {
                    break;
                }
            }
            return true;
        } finally {
            // Also closes the input stream, so callers cannot reuse it.
            closeSilently(inputStream);
            closeSilently(outputStream);
        }
    }
    
    /**
     * parse string to int
     *
     * @param value value
     * @param defaultValue defaultValue
     * @return default value if parse failed
     */
    public static int parseIntSafely(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean rotateVideo(InputStream inputStream, File dest) {
        if (inputStream == null) {
            closeSilently(inputStream);
            return false;
        }
        try {
            // The live photo starts with the cover JPEG, so its orientation is read from the start
            // of the stream.
            int coverOrientation = MediaUtils.getImageRotation(inputStream);
            if (coverOrientation == 1 ||
                    coverOrientation == 0) {
                // An upright cover means dest is already correct.
                return true;
            }
            return MediaUtils.rotateVideoWithImgRotationForDecode(dest, coverOrientation);
        } catch (Exception e) {
            return false;
        } finally {
            closeSilently(inputStream);
        }
    }
    
    /**
     * Save metadata to a file
     *
     * @param livePhoto HmosLivePhoto live photo
     * @param outputFile file to write into
     * @param mediaLength video length
     * @return tag length
     * @throws IOException IOException
     */
    public static int saveMetaDataToFile(LivePhoto livePhoto, File outputFile, long mediaLength)
            throws IOException {
        try (FileOutputStream outputStream = new FileOutputStream(outputFile, true)) {
            String tag = getMetadata(livePhoto, mediaLength);
            outputStream.write(tag.getBytes(StandardCharsets.UTF_8));
            outputStream.flush();
            // All tag characters are ASCII, so the char count equals the bytes written: 60.
            return tag.length();
        }
    }
    
    /**
     * decodes a live photo object, which represents the contents of the Live Photo
     *
     * @param context the context
     * @param uri the file uri of live photo. Support file uri and content uri. For example, "file://" and
     * "content://media/external/images/media/3".
     * @return live photo, the the file is not a live photo, null is returned, otherwise a live photo object is
     * returned
     * @throws IOException IOException
     */
    public static LivePhoto decode(@NonNull Context context, @NonNull Uri uri)
            throws IOException {
        InputStream inputStream;
        ContentResolver contentResolver = context.getContentResolver();
        inputStream = contentResolver.openInputStream(uri);
        if (inputStream == null) {
            return null;
        }

        // getMediaInfo closes this stream, so decode gets a second one opened at the start.
        long[] info = getMediaInfo(inputStream);
        return decode(contentResolver.openInputStream(uri), info);
    }
    
    /**
     * get Jpeg from LivePhoto file
     *
     * @param context the context
     * @param uri the file uri of live photo.Support file uri and content uri. For example, "file://" and
     * "content://media/external/images/media/3".
     * @param dest file to save the jpeg into
     * @return true if the jpeg was extracted
     * @throws IOException IOException
     */
    public static boolean extractImage(@NonNull Context context, @NonNull Uri uri,
                                       @NonNull File dest) throws IOException {
        InputStream inputStream;
        ContentResolver contentResolver = context.getContentResolver();
        inputStream = contentResolver.openInputStream(uri);
        if (inputStream == null) {
            return false;
        }

        long[] info = getMediaInfo(inputStream);
        return extractImage(contentResolver.openInputStream(uri), info, dest);
    }
    
    /**
     * get Jpeg from LivePhoto file
     *
     * @param context the context
     * @param uri the file uri of live photo.Support file uri and content uri. For example, "file://" and
     * "content://media/external/images/media/3".
     * @return inputStream
     * @throws IOException IOException
     */
    public static InputStream extractImageStream(@NonNull Context context, @NonNull Uri uri)
            throws IOException {
        InputStream inputStream;
        ContentResolver contentResolver = context.getContentResolver();
        inputStream = contentResolver.openInputStream(uri);
        if (inputStream == null) {
            return null;
        }

        long[] info = getMediaInfo(inputStream);
        return extractImageStream(contentResolver.openInputStream(uri), info);
    }
    
    /**
     * simple method to check whether the file is a live image
     *
     * @param context the context
     * @param uri the file uri of live photo.Support file uri and content uri. For example, "file://" and
     * "content://media/external/images/media/3".
     * @return true if is livePhoto else false
     * @throws IOException IOException
     */
    public static boolean isLivePhoto(@NonNull Context context, @NonNull Uri uri) throws IOException {
        InputStream inputStream;
        ContentResolver contentResolver = context.getContentResolver();
        inputStream = contentResolver.openInputStream(uri);
        return isLivePhoto(inputStream);
    }
    
    /**
     * simple method to check whether the file is a live image
     *
     * @param inputStream inputStream
     * @return true if is livePhoto else false
     * @throws IOException IOException
     */
    public static boolean isLivePhoto(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            closeSilently(inputStream);
            return false;
        }
        try {
            long fileLen = inputStream.available();
            // Anything shorter than the 60-byte tag block is rejected.
            if (fileLen < TAG_LIMIT_SIZE) {
                return false;
            }

            // Only the last 20 bytes are checked for the "LIVE_" prefix. No lengths are validated
            // here.
            long skipSize = inputStream.skip(fileLen - TAG_LIVE_FLAG_LEN);
            byte[] liveFlagBytes = new byte[TAG_LIVE_FLAG_LEN];
            int readLen = inputStream.read(liveFlagBytes);
            if (readLen != TAG_LIVE_FLAG_LEN) {
                return false;
            }

            String liveFlag = new String(liveFlagBytes, UTF_8).trim();
            return liveFlag.startsWith(TAG_LIVE_PHOTO_VIDEO_INFO);
        } finally {
            closeSilently(inputStream);
        }
    }
    
    /**
     * get Mp4 from LivePhoto file
     *
     * @param context the context
     * @param uri the file uri of live photo. Support file uri and content uri. For example, "file://" and
     * "content://media/external/images/media/3".
     * @param dest file to save the video into
     * @return true if the video was extracted
     * @throws IOException IOException
     */
    public static boolean extractVideo(@NonNull Context context, @NonNull Uri uri,
                                       @NonNull File dest) throws IOException {
        ContentResolver contentResolver = context.getContentResolver();
        // A null stream from openInputStream makes getMediaInfo return null, so this returns
        // false.
        long[] info = getMediaInfo(contentResolver.openInputStream(uri));
        if (!checkMediaInfo(info)) {
            return false;
        }
        boolean isSuccess = extractVideo(contentResolver.openInputStream(uri), info, dest);
        int version = (int) info[CONSTANT_VAL_THREE - 1];
        if (supportRotation && isSuccess && version <= VERSION_NEED_ROTATE) {
            return rotateVideo(contentResolver.openInputStream(uri), dest);
        }
        return isSuccess;
    }
    
    /**
     * get Mp4 from LivePhoto file
     *
     * @param context the context
     * @param uri the file uri of live photo.Support file uri and content uri. For example, "file://" and
     * "content://media/external/images/media/3".
     * @return inputStream
     * @throws IOException IOException
     */
    public static InputStream extractVideoStream(@NonNull Context context, @NonNull Uri uri)
            throws IOException {
        ContentResolver contentResolver = context.getContentResolver();
        long[] info = getMediaInfo(contentResolver.openInputStream(uri));
        if (!checkMediaInfo(info)) {
            return null;
        }

        int version = (int) info[CONSTANT_VAL_THREE - 1];
        if (supportRotation && version <= VERSION_NEED_ROTATE) {
            int coverOrientation = MediaUtils.getImageRotation(uri, context);
            if (coverOrientation == 1 ||
                    coverOrientation == 0) {
                return extractVideoStream(contentResolver.openInputStream(uri), info);
            }

            File tmpVideoFile = null;
            try {
                tmpVideoFile = Utils.createTmpFile();
                if (tmpVideoFile == null) {
                    return null;
                }
                boolean isSuccess = extractVideo(contentResolver.openInputStream(uri), info, tmpVideoFile);
                if (!isSuccess) {
                    return null;
                }
                boolean rotated = MediaUtils.rotateVideoWithImgRotationForDecode(tmpVideoFile, coverOrientation);
                if (!rotated) {
                    return null;
                }
                // As in the path variant, the video is copied into memory before the temporary
                // file is deleted.
                return createInputStream(new FileInputStream(tmpVideoFile),
                        tmpVideoFile.length());
            } finally {
                Utils.deleteFile(tmpVideoFile);
            }
        }
        return extractVideoStream(contentResolver.openInputStream(uri), info);
    }
    
    public static long[] getMetadataPlayInfos(InputStream inputStream) throws IOException {
        byte[] playInfoBytes = new byte[TAG_PLAY_INFO_LEN];
        int readLen = inputStream.read(playInfoBytes);
        if (readLen != TAG_PLAY_INFO_LEN) {
            return null;
        }
        
        String playInfoTag = new String(playInfoBytes, UTF_8).trim();
        String[] playInfo = playInfoTag.split(COLON);
        if (playInfo.length < ARRAY_LENGTH) {
            return null;
        }

        long[] playTimes = {0L, 0L};

        try {
            // Values outside int range fail to parse and leave the zero defaults.
            playTimes[0] = Integer.parseInt(playInfo[0]);
            playTimes[1] = Integer.parseInt(playInfo[1]);
        } catch (NumberFormatException e) {
            // fall back to the defaults below
        }
        
        // The first value must not be negative and the second must be greater than the first.
        // Otherwise both become 0 and DEFAULT_AUTOPLAY_TIME. Unparsable text leaves zeros and also
        // ends up here: "abc:def" gives {0, 500}.
        if (playTimes[0] < 0 || playTimes[1] <= playTimes[0]) {
            playTimes[0] = 0L;
            playTimes[1] = DEFAULT_AUTOPLAY_TIME;
        }
        return playTimes;
    }
    
    public static int getMetadataFrameIndex(InputStream inputStream, int version) throws IOException {
        // Untagged files have no frame tag, so nothing is read and frame 0 is used.
        if (version == INVALID) {
            return 0;
        }

        // Stays INVALID when the tag is short or does not match, which makes decode return null.
        int frameIndex = INVALID;
        byte[] frameIndexTemp = new byte[TAG_LENGTH];
        int readLen = inputStream.read(frameIndexTemp);
        if (readLen == TAG_LENGTH) {
            String frameIndexTag = new String(frameIndexTemp, StandardCharsets.UTF_8).trim();
            int[] versionAndPos = getInfoFromTag(frameIndexTag);
            if (versionAndPos.length == ARRAY_LENGTH) {
                frameIndex = versionAndPos[1];
            }
        }
        return frameIndex;
    }
    
    public static InputStream getVideoData(InputStream inputStream, long videoLength)
            throws IOException {
        return createInputStream(inputStream, videoLength);
    }
    
    public static InputStream getJpegData(InputStream inputStream, long jpegLength)
            throws IOException {
        return createInputStream(inputStream, jpegLength);
    }
    
    /**
     * get live photo metadata
     *
     * @param livePhoto live photo
     * @param videoLength video length
     * @return metadata
     */
    public static String getMetadata(LivePhoto livePhoto, long videoLength) {
        StringBuilder metadata = new StringBuilder(TAG_LIMIT_SIZE);
        // The order matters. getMediaInfo reads the version tag 60 bytes from the end, and
        // isLivePhoto reads the flag from the last 20 bytes. Each part is padded to 20 characters.
        metadata.append(getVersionPositionTag(livePhoto.getFrameIndex()))
            .append(getSightTrembleTag(livePhoto))
            .append(getVideoInfoTag(videoLength));
        return metadata.toString();
    }
    
    public static String getVersionPositionTag(long frameIndex) {
        StringBuilder versionPositionTag = new StringBuilder(20);
        versionPositionTag.append(TAG_LIVE_PHOTO_VERSION);
        // Frame indexes below 10 get a leading zero. Example: 7 gives "v2_f07" followed by 14
        // spaces.
        if (frameIndex < CONSTANT_VAL_TEN) {
            versionPositionTag.append("0" + frameIndex);
        } else {
            versionPositionTag.append(frameIndex);
        }
        // This only pads. A longer tag is not cut, while readers always take exactly 20 bytes.
        int length = 20 - versionPositionTag.length();
        for (int i = 0; i < length; i++) {
            versionPositionTag.append(' ');
        }
        return versionPositionTag.toString();
    }
    
    /**
     * get sight trembleTag
     *
     * @param livePhoto livePhoto
     * @return sight trembleTag
     */
    public static String getSightTrembleTag(LivePhoto livePhoto) {
        StringBuilder timeInfoTag = new StringBuilder(20);
        timeInfoTag.append(livePhoto.getStart());
        timeInfoTag.append(COLON);
        timeInfoTag.append(livePhoto.getDuration());
        // Example: start 0 and duration 500 give "0:500" followed by 15 spaces.
        int length = TAG_LENGTH - timeInfoTag.length();
        for (int i = 0; i < length; i++) {
            timeInfoTag.append(' ');
        }
        return timeInfoTag.toString();
    }
    
    public static String getVideoInfoTag(long videoLength) {
        String liveFlag =
            TAG_LIVE_PHOTO_VIDEO_INFO + (videoLength + TAG_LENGTH);
        StringBuffer liveFlagTag = new StringBuffer(20);
        liveFlagTag.append(liveFlag);
        int length = 20 - liveFlagTag.length();
        for (int i = 0; i < length; i++) {
            liveFlagTag.append(' ');
        }
        return liveFlagTag.toString();
    }
}
