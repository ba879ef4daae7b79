/*
 * Drives the live-photo library end to end. For each of two formats it encodes a cover image and a
 * video into one file and saves it to the gallery. It then decodes the file, splits the video back
 * out and compares it byte for byte with the source. Next it installs the media data center, binds
 * to it, searches the gallery and asks for a thumbnail and a portrait crop of the first hit. It
 * finally reports a count and unbinds. The gallery saves from the first part are what the later
 * search is expected to find.
 */
package example;

import android.app.Application;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.hihonor.mcs.media.datacenter.DataCenterManager;
import com.hihonor.mcs.media.datacenter.livephoto.HnLivePhotoUtils;
import com.hihonor.mcs.media.datacenter.livephoto.LivePhoto;
import com.hihonor.mcs.media.datacenter.livephoto.MotionPhotoUtils;
import com.hihonor.mcs.media.datacenter.livephoto.ReportToBigDataUtils;
import com.hihonor.mcs.media.datacenter.search.SearchResult;
import com.hihonor.mcs.media.datacenter.thumbmanager.LocalPortraitCropCallback;
import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbRequest;
import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;

import app.livephoto.strategy.MediaSaver;
import start.AppDriver;
import start.AppTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example of the host app's part for the phone maker's live-photo library, which no screen of the app
 * calls: it makes an XMP motion photo and a tail-tagged live photo from the stand-in server's image and video, puts
 * them in the gallery, decodes and splits each back, then binds the maker's media data center (installed on the
 * phone as its stand-in), searches the gallery, asks for a thumbnail and a portrait crop, reports, and unbinds.
 */
@RunWith(AppTestRunner.class)
public class LivePhotoLibraryExample {

    public static void main(String[] args) {
        AppTestRunner.runAsProgram(LivePhotoLibraryExample.class);
    }

    static void log(String event) {
        System.out.println("[host] " + event);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cover = new File("stubs/server/livephoto/cover.jpg");
        File video = new File("stubs/server/livephoto/clip.mp4");
        // false runs the motion-photo encoder and true the tail-tagged one; every later call in
        // the loop picks the matching decoder and splitter.
        for (boolean tailTags : new boolean[] {false, true}) {
            LivePhoto live = new LivePhoto();
            live.setPhoto(new FileInputStream(cover));
            live.setVideo(new FileInputStream(video));
            // Frame 4 and 1000 ms are written into the file, and the decode log shows whether they
            // come back unchanged.
            live.setFrameIndex(4);
            live.setDuration(1000);
            // Distinct names keep the two formats from overwriting each other in the cache and in
            // the gallery.
            File file = new File(app.getCacheDir(), tailTags ? "live_tagged.jpg" : "live_motion.jpg");
            boolean made = tailTags ? HnLivePhotoUtils.encode(file, live) : MotionPhotoUtils.encode(file, live);
            log("made " + file.getName() + " (" + file.length() + " bytes): " + made);
            // Saved under the same name, which contains "live", so the data center search below
            // can match both files.
            MediaSaver.INSTANCE.saveToPictures(app, file, file.getName());
            LivePhoto decoded = tailTags ? HnLivePhotoUtils.decode(file.getPath()) : MotionPhotoUtils.decode(file.getPath());
            log("  decoded: video of " + decoded.getVideoLength() + " bytes at " + decoded.getVideoOffset() + ", frame "
                    + decoded.getFrameIndex() + ", plays for " + decoded.getDuration() + " ms");
            File videoOut = new File(app.getCacheDir(), file.getName() + ".mp4");
            // The video is split into <name>.mp4 in the cache. Comparing all its bytes with the
            // source checks that the offset and length found by decode cut it exactly.
            boolean split = tailTags ? HnLivePhotoUtils.extractVideo(file.getPath(), videoOut) : MotionPhotoUtils.extractVideo(file.getPath(), videoOut);
            log("  video split back: " + split + ", the same as the source: "
                    + Arrays.equals(Files.readAllBytes(video.toPath()), Files.readAllBytes(videoOut.toPath())));
        }

        // Installed first, so the availability check and the bind below have a service to find.
        AppDriver.installMediaDataCenter();
        DataCenterManager manager = new DataCenterManager(app, new DataCenterManager.ClientCallback() {
            @Override
            public void onServiceConnected() {
                log("media data center connected");
            }
        });
        log("media data center installed: " + DataCenterManager.isMediaDataCenterAvailable(app));
        manager.bindService();
        // Binding completes through main-looper callbacks, so the looper is idled before any
        // query; the connected log prints during this idle.
        shadowOf(Looper.getMainLooper()).idle();
        log("features: " + manager.getSupportedFeatures());
        SearchResult found = manager.searchLocal(DataCenterManager.MEDIA_TYPE_ALL, "live", 0, 10);
        log("search \"live\": " + found.getCount() + " " + found.getItems());
        // get(0) throws if the search found nothing. The portrait crop below takes this URI's
        // numeric id, parsed from its last segment.
        Uri first = found.getItems().get(0);
        // The request has a null first argument and the first hit's URI string as key; the success
        // callback prints that key back.
        manager.requestThumbnail(new ThumbRequest(null, first.toString(), ThumbRequest.THUMB_TYPE_MICRO), new ThumbResultCallback() {
            @Override
            public void onThumbRequestFailed(String deviceId, String key, int type, int errorCode) {
                log("thumbnail failed: " + errorCode);
            }

            @Override
            public void onThumbRequestSuccess(String deviceId, String key, int type, Bitmap bitmap) {
                log("thumbnail of " + key + ": " + bitmap.getWidth() + "x" + bitmap.getHeight());
            }
        });
        manager.requestLocalCroppedPortrait(String.valueOf(ContentUris.parseId(first)), new LocalPortraitCropCallback() {
            @Override
            public void onPortraitCropFailed(String groupTag, int errorCode) {
                log("portrait crop failed: " + errorCode);
            }

            @Override
            public void onPortraitCropSuccess(String groupTag, Bitmap bitmap) {
                log("portrait " + groupTag + ": " + bitmap.getWidth() + "x" + bitmap.getHeight());
            }
        });
        // Reports the search count under the key isLive.
        ReportToBigDataUtils.reportIsLive(app, "isLive", found.getCount());
        // The thumbnail and crop answers arrive asynchronously, so the one-second sleep gives them
        // time before the service is unbound.
        Thread.sleep(1000);
        manager.unbindService();
        // After unbinding, the search is expected to fail; the error code printed shows how.
        log("after unbinding, search answers " + manager.searchLocal(DataCenterManager.MEDIA_TYPE_ALL, "live", 0, 10).getErrorCode());
    }
}
