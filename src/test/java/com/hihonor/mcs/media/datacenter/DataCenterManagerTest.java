/*
 * Installs the media data center service into the Robolectric environment, saves one picture to
 * the gallery, and checks that a bound DataCenterManager gets searches, thumbnails and portrait
 * crops back. It then checks that unbinding, or having no service at all, turns requests into
 * error codes. Thumbnail and crop answers arrive by callback, so Heard turns each one into a
 * future that the test waits on for up to 5 seconds. Usage reports are written on
 * ReportToBigDataUtils' single-thread executor and read from the provider's static reports list.
 */
package com.hihonor.mcs.media.datacenter;

import android.app.Application;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.hihonor.mcs.media.datacenter.livephoto.ReportToBigDataUtils;
import com.hihonor.mcs.media.datacenter.search.SearchResult;
import com.hihonor.mcs.media.datacenter.thumbmanager.LocalPortraitCropCallback;
import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbRequest;
import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbResultCallback;
import com.hihonor.mediadatacenter.MediaDataCenterProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.livephoto.strategy.MediaSaver;
import start.AppDriver;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The media data center client binds to the maker's service, which answers its searches, thumbnails and portrait
 * crops from the phone's gallery, routed back by request id; its usage reports reach the maker's provider. Without
 * the service every request answers -100.
 */
@RunWith(AppTestRunner.class)
public class DataCenterManagerTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Hears one thumbnail or crop: the media key or group it came for, or the error code.
     */
    static class Heard implements ThumbResultCallback, LocalPortraitCropCallback {
        /**
         * Set by whichever callback fires first; a CompletableFuture keeps its first completion
         * and ignores later ones.
         */
        final CompletableFuture<String> result = new CompletableFuture<>();

        @Override
        public void onThumbRequestFailed(String deviceId, String thumbRawKey, int thumbType, int errorCode) {
            // Error codes are stored as text so one future type serves both keys and codes; for
            // example, -100 becomes "-100".
            result.complete(String.valueOf(errorCode));
        }

        @Override
        public void onThumbRequestSuccess(String deviceId, String thumbRawKey, int thumbType, Bitmap bitmap) {
            result.complete(thumbRawKey);
        }

        @Override
        public void onPortraitCropFailed(String groupTag, int errorCode) {
            result.complete(String.valueOf(errorCode));
        }

        @Override
        public void onPortraitCropSuccess(String groupTag, Bitmap bitmap) {
            result.complete(groupTag);
        }

        String get() throws Exception {
            // Throws a TimeoutException after 5 s when no callback came, so the test fails instead
            // of hanging.
            return result.get(5, TimeUnit.SECONDS);
        }
    }

    @Test
    public void clientBindsToTheMakersServiceAndGetsItsAnswers() throws Exception {
        // The service is installed before the picture is saved and before binding, so the search
        // can find the picture.
        AppDriver.installMediaDataCenter();
        Uri picture = MediaSaver.INSTANCE.saveToPictures(app, new File("stubs/server/livephoto/cover.jpg"), "beach.jpg");
        List<String> heard = new CopyOnWriteArrayList<>();
        DataCenterManager manager = new DataCenterManager(app, new DataCenterManager.ClientCallback() {
            @Override
            public void onServiceConnected() {
                heard.add("connected");
            }
        });

        manager.bindService();
        // Binding completes on the main looper, so the looper is idled before onServiceConnected
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("connected"), heard);
        assertTrue(manager.getSupportedFeatures().contains(DataCenterManager.FEATURE_THUMBNAIL));
        // Searching for BEACH finds the one picture saved as beach.jpg, so the match ignores case.
        SearchResult found = manager.searchLocal(DataCenterManager.MEDIA_TYPE_IMAGE, "BEACH", 0, 10);
        assertEquals(1, found.getCount());
        assertEquals(picture, found.getItems().get(0));
        Heard thumbnail = new Heard();
        manager.requestThumbnail(new ThumbRequest(null, picture.toString(), ThumbRequest.THUMB_TYPE_MICRO), thumbnail);
        assertEquals(picture.toString(), thumbnail.get());
        Heard crop = new Heard();
        // The crop request is keyed by the media row id parsed from the picture's content URI. The
        // success callback returns that same id as its group tag.
        manager.requestLocalCroppedPortrait(String.valueOf(ContentUris.parseId(picture)), crop);
        assertEquals(String.valueOf(ContentUris.parseId(picture)), crop.get());
        ReportToBigDataUtils.reportIsLive(app, "isLive", 1);
        // Submitting an empty task and waiting for it drains the single-thread executor, so the
        // report queued before it has been written by then.
        ReportToBigDataUtils.SINGLE_THREAD_EXECUTOR.submit(() -> { }).get(5, TimeUnit.SECONDS);
        assertTrue(MediaDataCenterProvider.reports.toString(), MediaDataCenterProvider.reports.contains(
                "isLive {\"callingAppPkg\":\"" + app.getPackageName() + "\",\"count\":1}"));

        manager.unbindService();
        // After unbinding, the same search answers -100, the code used when there is no service.
        assertEquals(-100, manager.searchLocal(DataCenterManager.MEDIA_TYPE_IMAGE, "beach", 0, 10).getErrorCode());
    }

    @Test
    public void withoutTheServiceRequestsAnswerMinus100AndBadOnesMinus104() throws Exception {
        DataCenterManager manager = new DataCenterManager(app, new DataCenterManager.ClientCallback() { });
        // No service is installed in this test, so binding never connects.
        manager.bindService();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-100, manager.searchLocal(DataCenterManager.MEDIA_TYPE_ALL, "beach", 0, 10).getErrorCode());
        // A media type of 2 and a null search request are both rejected with -104, even without a
        // service.
        assertEquals(-104, manager.searchLocal(2, "beach", 0, 10).getErrorCode());
        assertEquals(-104, manager.search(null).getErrorCode());
        Heard thumbnail = new Heard();
        manager.requestThumbnail(new ThumbRequest(null, "content://media/external/images/media/1", 1), thumbnail);
        // Without a service the thumbnail callback still fires, with -100 as its error code.
        assertEquals("-100", thumbnail.get());
        // The supported features are null rather than an empty list while no service is connected.
        assertNull(manager.getSupportedFeatures());
    }
}
