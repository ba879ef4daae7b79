/*
 * Builds live photos from a cover JPEG and an MP4 read from the stubs folder, writes them with the
 * two encoders, and reads them back. MotionPhotoUtils and HnLivePhotoUtils each get the same round
 * trip: encode, detect, decode the metadata, extract the video and the image, and compare them
 * with the inputs. The imported scan is used to compare the motion photo's still with the cover,
 * where raw bytes are not compared.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import android.app.Application;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import start.AppTestRunner;

import static app.livephoto.MotionPhotoComposerTest.scan;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The maker's live-photo library: an XMP motion photo and a tail-tagged live photo are each made from a cover and
 * a video, found to be live photos, decoded, and split back into the same video and cover.
 */
@RunWith(AppTestRunner.class)
public class LivePhotoLibraryTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read once per test instance; the paths are relative to the working directory the tests run
     * in.
     */
    final byte[] video = read("stubs/server/livephoto/clip.mp4");
    final byte[] cover = read("stubs/server/livephoto/cover.jpg");

    static byte[] read(String path) {
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (java.io.IOException e) {
            // Rethrown as an unchecked exception so read can be used in field initializers.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Both streams are in memory. frameIndex and duration are stored as given and checked again
     * after decoding.
     */
    LivePhoto livePhoto(byte[] photo, int frameIndex, long duration) {
        LivePhoto live = new LivePhoto();
        live.setPhoto(new java.io.ByteArrayInputStream(photo));
        live.setVideo(new java.io.ByteArrayInputStream(video));
        live.setFrameIndex(frameIndex);
        live.setDuration(duration);
        return live;
    }

    @Test
    public void motionPhotoEncodesDecodesAndSplitsBack() throws Exception {
        File file = new File(app.getCacheDir(), "motion.jpg");

        // Frame 5 and a duration of 1000 are written into the file and must come back unchanged
        // from decode.
        assertTrue(MotionPhotoUtils.encode(file, livePhoto(cover, 5, 1000)));

        assertTrue(MotionPhotoUtils.isLivePhoto(file.getPath()));
        LivePhoto decoded = MotionPhotoUtils.decode(file.getPath());
        assertEquals(5, decoded.getFrameIndex());
        assertEquals(1000, decoded.getDuration());
        // The decoded video length equals the input clip's byte count.
        assertEquals(video.length, decoded.getVideoLength());
        File videoOut = new File(app.getCacheDir(), "motion.mp4");
        assertTrue(MotionPhotoUtils.extractVideo(file.getPath(), videoOut));
        assertArrayEquals(video, Files.readAllBytes(videoOut.toPath()));
        try (InputStream still = MotionPhotoUtils.extractImageStream(file.getPath())) {
            byte[] stillBytes = still.readAllBytes();
            // The extracted still no longer reads as a live photo, so extraction left the embedded
            // video out.
            assertFalse(new JpegLiveReader(new java.io.ByteArrayInputStream(stillBytes), false).isLivePhoto());
            assertArrayEquals(scan(cover), scan(stillBytes));
        }
    }

    /**
     * A turned cover: the video is kept turned back inside the file (through the ROM's rotation), and comes out
     * as it went in.
     */
    @Test
    public void tailTaggedLivePhotoRoundTripsWithATurnedCover() throws Exception {
        File turned = new File(app.getCacheDir(), "turned.jpg");
        Files.write(turned.toPath(), cover);
        ExifInterface exif = new ExifInterface(turned.getPath());
        // Writes a 90-degree orientation into a copy of the cover, and that turned copy is then
        // used as the input.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        byte[] turnedCover = Files.readAllBytes(turned.toPath());
        File file = new File(app.getCacheDir(), "live.jpg");

        assertTrue(HnLivePhotoUtils.encode(file, livePhoto(turnedCover, 3, 800)));

        // The file is the cover, then the video, then 60 more bytes: for C cover bytes and V video
        // bytes, its length is C + V + 60.
        assertEquals(turnedCover.length + video.length + 60, file.length());
        assertTrue(HnLivePhotoUtils.isLivePhoto(file.getPath()));
        LivePhoto decoded = HnLivePhotoUtils.decode(file.getPath());
        assertEquals(3, decoded.getFrameIndex());
        assertEquals(800, decoded.getDuration());
        // The video starts right after the cover, at byte offset turnedCover.length.
        assertEquals(turnedCover.length, decoded.getVideoOffset());
        try (FileInputStream in = new FileInputStream(file)) {
            // The video's rotation metadata, read at its offset and length inside the file, is 270
            // for a cover turned 90 degrees.
            assertEquals(270, MediaUtils.retrieveVideoMetadata(in, decoded.getVideoOffset(), video.length).getRotation());
        }
        File videoOut = new File(app.getCacheDir(), "live.mp4");
        File coverOut = new File(app.getCacheDir(), "live.cover.jpg");
        assertTrue(HnLivePhotoUtils.extractVideo(file.getPath(), videoOut));
        assertTrue(HnLivePhotoUtils.extractImage(file.getPath(), coverOut));
        assertArrayEquals(video, Files.readAllBytes(videoOut.toPath()));
        // The cover comes back byte for byte, including the orientation tag written into it above.
        assertArrayEquals(turnedCover, Files.readAllBytes(coverOut.toPath()));
    }
}
