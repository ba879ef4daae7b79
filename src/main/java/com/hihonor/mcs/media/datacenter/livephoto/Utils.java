package com.hihonor.mcs.media.datacenter.livephoto;

import android.os.Build;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class Utils {

    public static final String TAG = "MDC_Utils";

    /**
     * A null argument is a no-op, and any Throwable thrown by close() is swallowed, so this can
     * sit in cleanup paths without throwing.
     */
    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns null below API 26 or when creation fails, so callers must check for null. The file
     * has a default prefix and a ".tmp" suffix.
     */
    public static File createTmpFile() {
        File tmpFile = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Path path = Files.createTempFile(null, ".tmp");
                tmpFile = new File(path.toString());
            } catch (IOException e) {
                String message = "createTmpFile fail:" + e.getMessage();
            }
        }
        return tmpFile;
    }

    /**
     * Deletes only on API 26 and above. On older versions, or when deletion fails, the file stays
     * and the caller gets no signal.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.deleteIfExists(file.toPath());
            }
        } catch (IOException e) {
            String message = "delete fail:" + e.getMessage();
        }
    }

    /**
     * A null or empty path is ignored. Like the File overload, this deletes only on API 26 and
     * above and swallows failures.
     */
    public static void deleteFile(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.deleteIfExists(Paths.get(filepath));
            }
        } catch (IOException e) {
            String message = "delete fail:" + e.getMessage();
        }
    }

    /**
     * Save the InputStream to the target file. The InputStream is closed by this method.
     *
     * @param from source stream
     * @param to   target file
     * @return number of bytes written, or -1 if a parameter is null
     * @throws IOException if reading or writing fails
     */
    public static long saveInputStreamToFile(InputStream from, File to) throws IOException {
        if (from == null || to == null) {
            return -1L;
        }
        try (FileOutputStream inx = new FileOutputStream(to)) {
            return saveInputStreamToFile(from, inx);
        }
    }

    /**
     * Save the InputStream to the OutputStream. The InputStream is always closed by this method,
     * <p> the OutputStream is left open and needs to be closed externally
     *
     * @param from       source stream
     * @param outPutXMPx target stream
     * @return number of bytes written, or -1 if a parameter is null
     * @throws IOException if reading or writing fails
     */
    public static long saveInputStreamToFile(InputStream from, OutputStream outPutXMPx)
            throws IOException {
        if (from == null || outPutXMPx == null) {
            // A non-null input is closed even when the output is null, so the "always closed"
            // contract holds on this path as well.
            if (from != null) {
                from.close();
            }
            return -1L;
        }
        try {
            // The sum of read() results equals the bytes written, so the return value is the exact
            // copied length.
            long fileSize = 0;
            byte[] buffer = new byte[32 * 1024];
            int len;
            while ((len = from.read(buffer)) != -1) {
                outPutXMPx.write(buffer, 0, len);
                fileSize += len;
            }
            return fileSize;
        } finally {
            if (from != null) {
                from.close();
            }
        }
    }

    /**
     * Save the InputStream to the target file. The InputStream is closed by this method.
     *
     * @param from  source stream
     * @param to    target file
     * @param apped whether to append to the file instead of overwriting it
     * @return number of bytes written, or -1 if a parameter is null
     * @throws IOException if reading or writing fails
     */
    public static long saveInputStreamToFile(InputStream from, File to, boolean apped)
            throws IOException {
        if (from == null || to == null) {
            return -1L;
        }
        try (FileOutputStream inx = new FileOutputStream(to, apped)) {
            return saveInputStreamToFile(from, inx);
        }
    }

    /**
     * Save the last fullPictSize bytes of the InputStream to the OutputStream.
     * <p> The OutputStream is left open and needs to be closed externally.
     *
     * @param from         InputStream
     * @param outPutXMPx   OutputStream
     * @param fullPictSize number of trailing bytes to copy
     * @return number of bytes written, 0 if skipping fails, -1 if a parameter is invalid
     * @throws IOException IOException
     */
    public static long saveTailInputStreamToFile(InputStream from, OutputStream outPutXMPx,
            int fullPictSize) throws IOException {
        // The tail is measured with available(), so the result is the true tail only when
        // available() reports the whole remaining length. The input is left open on the -1 and 0
        // returns.
        if (from == null || outPutXMPx == null || fullPictSize > from.available()) {
            return -1L;
        }
        // Example: 1000 bytes available and fullPictSize 300 gives a skip of 700, then the last
        // 300 bytes are copied.
        int skipSize = from.available() - fullPictSize;
        long skip = MediaUtils.skipStream(from, skipSize);
        if (skip != skipSize) {
            String message = "saveTailInputStreamToFile skip error,skip: " + skip + ", should: "
                    + skipSize;
            return 0L;
        }
        return saveInputStreamToFile(from, outPutXMPx);
    }

    /**
     * A null file throws. Otherwise this creates the file when it is absent. It returns false only
     * if that creation does not happen.
     */
    public static boolean validateFile(File xmpfile) throws IOException {
        if (xmpfile == null) {
            throw new NullPointerException("input param is invalid");
        }

        if (!xmpfile.exists()) {
            return xmpfile.createNewFile();
        }
        return true;

    }

    /**
     * Null options, or a missing photo or video, throw. A non-positive duration returns false.
     * Only after that check are a negative frame index and start clamped to 0, and that clamping
     * changes opts in place.
     */
    public static boolean validateParameters(LivePhoto opts) {
        if (opts == null) {
            throw new NullPointerException("input param is invalid");
        }

        if (opts.getPhoto() == null || opts.getVideo() == null) {
            throw new NullPointerException("LivePhoto param is invalid");
        }

        if (opts.getDuration() <= 0) {
            return false;
        }

        if (opts.getFrameIndex() < 0) {
            opts.setFrameIndex(0);
        }

        if (opts.getStart() < 0) {
            opts.setStart(0L);
        }

        return true;
    }
}
