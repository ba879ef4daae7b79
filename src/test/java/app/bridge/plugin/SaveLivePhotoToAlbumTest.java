/*
 * Opens a page on the runner's server and calls saveLiveToPhotosAlbum with image and video paths
 * on that server, a fixed brand and a fixed file name. It then looks the saved image up in
 * MediaStore by display name, checks that it sits under Pictures, and extracts the embedded video
 * to compare it with the served clip. It also checks that the motion_photo work folder in the
 * cache is left empty. A second test checks the error codes for a missing image URL and a missing
 * video file.
 */
package app.bridge.plugin;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.hihonor.mcs.media.datacenter.livephoto.MotionPhotoUtils;
import com.obdatix.common.ui.BaseWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import start.AppDriver;
import start.AppTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A page saves a live photo: the app downloads the page's image and video, composes them for the brand and
 * saves the result to the gallery's Pictures; a call without both URLs, or whose download fails, is refused.
 */
@RunWith(AppTestRunner.class)
public class SaveLivePhotoToAlbumTest {
    final AppDriver phone = new AppDriver(null);

    void openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebActivity.class)
                .putExtra("prdUrl", AppTestRunner.server.baseUrl() + "mjb/#/mine/message/index");
        phone.controllers.add(Robolectric.buildActivity(BaseWebActivity.class, intent).setup());
        phone.settle(Duration.ofSeconds(1));
    }

    /**
     * An empty image yields an empty imageUrl rather than a bare host, while video is always
     * prefixed with the host; brand and fileName stay fixed.
     */
    String save(String image, String video) {
        String host = AppTestRunner.server.baseUrl();
        return phone.js("saveLiveToPhotosAlbum:{\"imageUrl\":\"" + (image.isEmpty() ? "" : host + image)
                + "\",\"videoUrl\":\"" + host + video + "\",\"brand\":\"xiaomi\",\"fileName\":\"beach.jpg\"}");
    }

    @Test
    public void pageSavesALivePhotoToPicturesThatDecodesBackToTheVideo() throws Exception {
        openPage();

        assertEquals("{\"code\":0}", save("livephoto/cover.jpg", "livephoto/clip.mp4"));

        String path;
        // The saved image is looked up as "beachMP.jpg", the given file name with "MP" added
        // before the extension.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[] {"beachMP.jpg"}, null)) {
            assertTrue(cursor.moveToFirst());
            path = cursor.getString(0);
        }
        assertTrue(path, path.contains("/Pictures/"));
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video.mp4");
        // The clip extracted from the saved image must equal the served clip byte for byte, so
        // composing kept the video intact.
        assertTrue(MotionPhotoUtils.extractVideo(path, video));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/livephoto/clip.mp4")), Files.readAllBytes(video.toPath()));
        // Files made while composing in cache/motion_photo must be gone once the save replies.
        assertEquals(0, new File(RuntimeEnvironment.getApplication().getCacheDir(), "motion_photo").list().length);
    }

    @Test
    public void missingUrlAnswers5000AndFailedDownload5002() {
        openPage();

        // A missing image URL answers 5000; a video path the server lacks answers 5002 and the
        // reply carries the 404 status.
        assertTrue(save("", "livephoto/clip.mp4").contains("\"code\":5000"));
        String reply = save("livephoto/cover.jpg", "livephoto/missing.mp4");
        assertTrue(reply, reply.contains("\"code\":5002") && reply.contains("404"));
    }
}
