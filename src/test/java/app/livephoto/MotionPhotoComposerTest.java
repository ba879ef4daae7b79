/*
 * Builds a motion photo for every MotionPhotoBrand from one stub cover JPEG and one stub MP4, then
 * reads each file back with the gallery-side utilities. HUAWEI output is read by HnLivePhotoUtils
 * and every other brand by MotionPhotoUtils, which must first accept it as a live photo. The
 * extracted video must match byte for byte. The cover is compared only from its start-of-scan
 * marker on, because header segments may differ, as the OPPO EXIF marker shows. Brand lookup by
 * name is checked at the end.
 */
package app.livephoto;

import androidx.exifinterface.media.ExifInterface;

import com.hihonor.mcs.media.datacenter.livephoto.HnLivePhotoUtils;
import com.hihonor.mcs.media.datacenter.livephoto.MotionPhotoUtils;
import com.obdatix.biz.jsbridge.livephoto.MotionPhotoBrand;
import com.obdatix.biz.jsbridge.livephoto.MotionPhotoComposer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import app.livephoto.strategy.MotionPhotoBuildRequest;
import app.livephoto.strategy.OppoMarkerWriter;
import start.AppTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each brand's plan gives a file that its gallery's format reads back: the XMP brands as a motion photo, Huawei
 * (and Honor) by the tail tags; either way the same video and the same picture come out.
 */
@RunWith(AppTestRunner.class)
public class MotionPhotoComposerTest {
    /**
     * Outputs are named after the brand so they don't overwrite each other; the OPPO file is
     * opened again after the loop.
     */
    final File dir = RuntimeEnvironment.getApplication().getCacheDir();
    /**
     * Relative paths, resolved against the working directory of the test run.
     */
    final File cover = new File("stubs/server/livephoto/cover.jpg");
    final File video = new File("stubs/server/livephoto/clip.mp4");

    @Test
    public void eachBrandsFileDecodesBackToTheSameVideoAndCover() throws Exception {
        for (MotionPhotoBrand brand : MotionPhotoBrand.values()) {
            File out = new File(dir, brand + ".jpg");
            // Only the cover, video, output file and brand vary between passes; every other
            // request argument is the same for all brands.
            new MotionPhotoComposer(RuntimeEnvironment.getApplication()).compose(new MotionPhotoBuildRequest(cover, video,
                    out, brand, "phone", "0", null, "1.0.0.5", "motionphoto1", Collections.emptyMap(),
                    Collections.emptyMap(), new byte[0]));
            File videoOut = new File(dir, brand + ".mp4");
            File coverOut = new File(dir, brand + ".cover.jpg");
            if (brand == MotionPhotoBrand.HUAWEI) {
                assertTrue(HnLivePhotoUtils.extractVideo(out.getPath(), videoOut) && HnLivePhotoUtils.extractImage(out.getPath(), coverOut));
            } else {
                assertTrue(brand.name(), MotionPhotoUtils.isLivePhoto(out.getPath()));
                assertTrue(MotionPhotoUtils.extractVideo(out.getPath(), videoOut) && MotionPhotoUtils.extractImage(out.getPath(), coverOut));
            }
            assertArrayEquals(brand.name(), Files.readAllBytes(video.toPath()), Files.readAllBytes(videoOut.toPath()));
            // Comparing from the scan on checks the coded picture while allowing metadata segments
            // before it to change.
            assertArrayEquals(brand.name(), scan(Files.readAllBytes(cover.toPath())), scan(Files.readAllBytes(coverOut.toPath())));
        }
        // The OPPO output must carry the writer's marker in its EXIF user comment.
        assertEquals(OppoMarkerWriter.USER_COMMENT_MARKER,
                new ExifInterface(new File(dir, "OPPO.jpg").getPath()).getAttribute(ExifInterface.TAG_USER_COMMENT));
        // HONOR maps to the HUAWEI plan, and a name no brand matches falls back to GENERIC.
        assertEquals(MotionPhotoBrand.HUAWEI, MotionPhotoBrand.Companion.from("HONOR"));
        assertEquals(MotionPhotoBrand.GENERIC, MotionPhotoBrand.Companion.from("nokia"));
    }

    /**
     * The picture's coded data: from the start of scan on.
     */
    public static byte[] scan(byte[] jpeg) {
        // The loop stops one byte early so jpeg[i + 1] stays in range. FF DA is the JPEG
        // start-of-scan marker, and the copy runs from it to the end of the file.
        for (int i = 0; i < jpeg.length - 1; i++) {
            if (jpeg[i] == (byte) 0xFF && jpeg[i + 1] == (byte) 0xDA) {
                return Arrays.copyOfRange(jpeg, i, jpeg.length);
            }
        }
        // An empty array is returned when no start-of-scan marker is found.
        return new byte[0];
    }
}
