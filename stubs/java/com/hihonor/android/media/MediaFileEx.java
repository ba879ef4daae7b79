// Stand-in for the phone maker's ROM class com.hihonor.android.media.MediaFileEx, which only its phones carry and
// no registry serves: sets the rotation that a video's track header gives for display, in place in the file.
package com.hihonor.android.media;

import com.hihonor.mcs.media.datacenter.livephoto.MediaUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class MediaFileEx {
    private static final int ONE = 0x10000;

    /**
     * Sets the display rotation (a multiple of 90 degrees) of the MP4 video file.
     */
    public static boolean setVideoRotation(String path, int rotation) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            return setVideoRotation(path, rotation, 0, (int) file.length());
        }
    }

    /**
     * The same for the MP4 video that lies between the offsets of the file.
     */
    public static boolean setVideoRotation(String path, int rotation, int start, int end) throws IOException {
        int degrees = ((rotation % 360) + 360) % 360;
        if (degrees % 90 != 0) {
            return false;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            byte[] video = new byte[end - start];
            file.seek(start);
            file.readFully(video);
            ByteBuffer buffer = ByteBuffer.wrap(video);
            int moov = MediaUtils.findBox(buffer, 0, video.length, "moov");
            int trak = moov < 0 ? -1 : MediaUtils.videoTrack(buffer, moov + 8, moov + buffer.getInt(moov));
            if (trak < 0) {
                return false;
            }
            int matrix = MediaUtils.matrixOffset(buffer, MediaUtils.findBox(buffer, trak + 8, trak + buffer.getInt(trak), "tkhd"));
            int cos = degrees == 0 ? ONE : degrees == 180 ? -ONE : 0;
            int sin = degrees == 90 ? ONE : degrees == 270 ? -ONE : 0;
            buffer.putInt(matrix, cos).putInt(matrix + 4, sin).putInt(matrix + 12, -sin).putInt(matrix + 16, cos);
            file.seek(start + matrix);
            file.write(video, matrix, 20);
            return true;
        }
    }
}
