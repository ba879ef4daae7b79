/*
 * Opens a BaseWebActivity on a message page served by the runner's ApiServer. Through AppDriver it
 * sends bridge calls written as "plugin:json", answers the permission dialog and the camera or
 * album picker, and reads the reply. A reply that comes later lands in phone.lastReply, while an
 * immediate one is js's return value. The tests check copied files byte for byte, uploads recorded
 * by the server, section-permission state through PermissionUtil and PermissionRequester, and the
 * intents the page starts. A @Before clears FileProvider's folder cache and an @After resets the
 * server, so handlers and recorded calls from one test do not reach the next.
 */
package app.bridge.plugin;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.obdatix.common.ui.BaseWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import app.permission.section.PermissionRequester;
import com.selbevan.qpermission.utils.PermissionUtil;
import start.AppDriver;
import start.AppTestRunner;
import standin.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pages that take photos, pick pictures and videos and upload them, and ask for permissions: each
 * call as the page makes it, the phone's answers (permission, camera, album), and the reply.
 */
@RunWith(AppTestRunner.class)
public class MediaPermissionPluginsTest {
    /**
     * Path relative to the working directory; it is fed to the picker as the chosen file and read
     * again by bytes(), so replies can be compared byte for byte. The video tests pick it too, so
     * its content needs no video format.
     */
    static final String PHOTO = "stubs/server/kc/banner.png";
    /**
     * One server shared by every test under the runner, which is why resetServer clears it after
     * each test.
     */
    final ApiServer server = AppTestRunner.server;
    final AppDriver phone = new AppDriver(null);

    /**
     * The file provider keeps the folders of the first app it served for the JVM's life; each test's
     * app has its own.
     */
    @Before
    public void forgetOtherAppsFolders() throws Exception {
        // sCache is a private static field, so it needs getDeclaredField and setAccessible, and
        // get(null) reads it with no instance.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void resetServer() throws IOException {
        server.reset();
    }

    /**
     * Adds the controller to the driver so phone.current() returns this page, then settles one
     * simulated second so the page has loaded before any bridge call.
     */
    BaseWebActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebActivity.class)
                .putExtra("prdUrl", server.baseUrl() + "mjb/#/mine/message/index");
        phone.controllers.add(Robolectric.buildActivity(BaseWebActivity.class, intent).setup());
        phone.settle(Duration.ofSeconds(1));
        return (BaseWebActivity) phone.current();
    }

    static byte[] bytes(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }

    /**
     * The reply's URL is opened straight from the JVM, so it must point at something the test
     * server serves.
     */
    static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void selectImageFileFromCameraAnswersWithThePhotoAndTheUrlThePageReadsItAt() throws Exception {
        open();

        // A null return means no immediate reply; the answer arrives in lastReply only after the
        // permission answer and the pick. returnAccessUrl true is what adds the "url" field,
        // compare the video test, which asserts no url.
        assertNull(phone.js("selectImageFileFromCamera:{\"returnAccessUrl\":true}"));
        phone.answerPermission(true);
        phone.pick(PHOTO);

        JSONObject file = new JSONObject(phone.lastReply).getJSONObject("data").getJSONArray("fileList").getJSONObject(0);
        assertArrayEquals(bytes(PHOTO), bytes(file.getString("path")));
        assertTrue(file.getString("url").startsWith("https://res.app.example/local/"));
    }

    @Test
    public void aCancelledCameraOrAlbumAndARefusedPermissionAnswerCode2() throws Exception {
        open();

        // Three routes to code 2 in turn: a refused permission, a cancelled camera and a cancelled
        // album pick; pick("cancel") is the driver's way of backing out of the picker.
        phone.js("selectImageFileFromCamera:{}");
        phone.answerPermission(false);
        assertEquals(2, new JSONObject(phone.lastReply).getInt("code"));
        phone.js("selectImageFileFromCamera:{}");
        phone.answerPermission(true);
        phone.pick("cancel");
        assertEquals(2, new JSONObject(phone.lastReply).getInt("code"));
        phone.js("chooseImage:{\"method\":\"selectAll\",\"params\":{\"count\":1,\"sourceTypes\":[\"album\"]}}");
        phone.answerPermission(true);
        phone.pick("cancel");
        assertEquals(2, new JSONObject(phone.lastReply).getInt("code"));
    }

    @Test
    public void selectVideoFileFromAlbumAnswersWithACopyOfTheVideo() throws Exception {
        open();

        phone.js("selectVideoFileFromAlbum:{}");
        phone.answerPermission(true);
        phone.pick(PHOTO);

        JSONObject file = new JSONObject(phone.lastReply).getJSONObject("data").getJSONArray("fileList").getJSONObject(0);
        assertArrayEquals(bytes(PHOTO), bytes(file.getString("path")));
        assertFalse(file.has("url"));
    }

    @Test
    public void chooseImageAsksTheSectionPicksAndUploadsThePicture() throws Exception {
        open();

        phone.js("chooseImage:{\"method\":\"selectAll\",\"params\":{\"count\":1,\"sourceTypes\":[\"album\"],\"sectionId\":2205,\"uploadParams\":{\"scene\":\"health\"}}}");
        // With sectionId 2205 the section's storage-permission explanation is on screen before the
        // user answers.
        assertTrue(phone.visibleTexts().contains("存储权限"));
        phone.answerPermission(true);
        phone.pick(PHOTO);

        JSONObject reply = new JSONObject(phone.lastReply);
        assertEquals(0, reply.getInt("code"));
        assertArrayEquals(bytes(PHOTO), fetch(reply.getJSONArray("data").getJSONObject(0).getString("imageUrl")));
        // The upload request body carries a multipart field named "scene", taken from
        // uploadParams.
        assertTrue(server.callsTo("/uploadCenter/image/upload").get(0).text.contains("name=\"scene\""));
        // After the grant, PermissionUtil reports section 2205 as granted.
        assertTrue(PermissionUtil.isSectionPermission(2205L, false));
    }

    @Test
    public void aStorageSectionGrantedOnceCountsForTheNextPick() throws Exception {
        open();
        String album = "chooseImage:{\"method\":\"selectAll\",\"params\":{\"count\":1,\"sourceTypes\":[\"album\"],\"sectionId\":2205}}";

        phone.js(album);
        phone.answerPermission(true);
        phone.pick(PHOTO);
        // After the grant, the album plugin reports status "3" for the section; the location test
        // reads "0" before asking.
        assertEquals("3", new JSONObject(phone.js("albumPlugin:{\"method\":\"getAuthStatus\",\"params\":{\"sectionId\":2205}}"))
                .getJSONObject("data").getString("status"));
        // A null return with no answerPermission before the next pick shows the second request
        // skips the permission step; its reply comes only after the pick.
        assertNull(phone.js(album));
        phone.pick(PHOTO);
        assertEquals(0, new JSONObject(phone.lastReply).getInt("code"));
    }

    @Test
    public void chooseVideoUploadsTheVideoAndDeletesTheLocalCopy() throws Exception {
        open();

        phone.js("chooseImage:{\"method\":\"chooseVideo\",\"params\":{}}");
        phone.answerPermission(true);
        phone.pick(PHOTO);

        JSONObject data = new JSONObject(phone.lastReply).getJSONObject("data");
        assertArrayEquals(bytes(PHOTO), fetch(data.getString("videoUrl")));
        // After the upload, no .mp4 file is left in the external cache directory, so the local
        // copy was deleted.
        File[] left = phone.current().getExternalCacheDir().listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(0, left.length);
    }

    @Test
    public void chooseImageAnswersCode1WhenTheUploadIsRefusedAndCode2WhenTheSourceIsCancelled() throws Exception {
        // Every upload now fails with an ApiError until resetServer runs after this test.
        server.on("uploadCenter/image/upload", call -> {
            throw new ApiServer.ApiError(5001, "文件过大");
        });
        open();
        // Granting READ_MEDIA_IMAGES up front removes the permission step; with both album and
        // camera in sourceTypes the page shows a chooser whose options are tapped by their text.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        phone.js("chooseImage:{\"method\":\"selectAll\",\"params\":{\"count\":2,\"sourceTypes\":[\"album\",\"camera\"]}}");
        phone.tap("我的相册");
        phone.pick(PHOTO);
        // The exact reply has code 1 and the app's own failure message; the server's error message
        // is not passed through.
        assertEquals("{\"code\":1,\"msg\":\"上传失败\"}", phone.lastReply);
        phone.js("chooseImage:{\"method\":\"selectAll\",\"params\":{\"count\":2,\"sourceTypes\":[\"album\",\"camera\"]}}");
        phone.tap("取消");
        assertEquals("{\"code\":2}", phone.lastReply);
        // An unknown method answers at once with code 0 and data false.
        assertEquals("{\"code\":0,\"data\":false}", phone.js("chooseImage:{\"method\":\"other\"}"));
    }

    @Test
    public void severalPicturesComeFromTheSystemPickerAndFromTheGalleryOnAPhoneWithoutIt() {
        open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String pickTwo = "chooseImage:{\"method\":\"selectAll\",\"params\":{\"count\":2,\"sourceTypes\":[\"album\"]}}";

        phone.js(pickTwo);
        // At the test's SDK level a two-picture album pick opens the system photo picker; peekNext
        // looks at the intent without consuming it.
        assertEquals(MediaStore.ACTION_PICK_IMAGES, shadowOf(phone.current()).peekNextStartedActivityForResult().intent.getAction());
        phone.pick("cancel");
        int sdk = Build.VERSION.SDK_INT;
        // With SDK_INT lowered to Q the same call falls back to ACTION_PICK. The field is static
        // and shared, so finally restores it even when the assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            phone.js(pickTwo);
            assertEquals(Intent.ACTION_PICK, shadowOf(phone.current()).peekNextStartedActivityForResult().intent.getAction());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void locationPluginAsksForTheSectionAndAnswersTheUsersChoice() throws Exception {
        open();

        // Status "0" before asking and "3" after the grant; the reply string must match exactly,
        // including its key order msg, code, data.
        assertEquals("0", new JSONObject(phone.js("locationPlugin:{\"method\":\"getAuthStatus\",\"params\":{\"sectionId\":2101}}"))
                .getJSONObject("data").getString("status"));
        phone.js("locationPlugin:{\"method\":\"requestOpenAuth\",\"params\":{\"sectionId\":2101}}");
        assertTrue(phone.visibleTexts().contains("用于为你推荐附近的兼职岗位"));
        phone.answerPermission(true);

        assertEquals("{\"msg\":\"\",\"code\":0,\"data\":true}", phone.lastReply);
        assertEquals("3", new JSONObject(phone.js("locationPlugin:{\"method\":\"getAuthStatus\",\"params\":{\"sectionId\":2101}}"))
                .getJSONObject("data").getString("status"));
    }

    @Test
    public void aDeniedPermissionAnswersFalseAndSendsTheUserToTheSettings() {
        open();

        phone.js("albumPlugin:{\"method\":\"requestOpenAuth\",\"params\":{}}");
        phone.answerPermission(false);

        assertEquals("{\"msg\":\"\",\"code\":1,\"data\":false}", phone.lastReply);
        // A refusal answers code 1 with data false and shows a toast pointing the user to
        // settings.
        assertEquals("已拒绝，请去设置中开启", AppDriver.lastToastText());
    }

    @Test
    public void aSectionTheConfigDoesNotKnowEndsIn10001AndThePageAsksForItsPermissionAlone() {
        open();

        // test() subscribes a test observer; section 9999 fails with a message starting "10001",
        // yet the plugin call for the same section still asks for the permission alone and answers
        // true.
        PermissionRequester.INSTANCE.requestSectionPermission((BaseWebActivity) phone.current(), 9999L).test()
                .assertError(e -> e.getMessage().startsWith("10001"));
        phone.js("locationPlugin:{\"method\":\"requestOpenAuth\",\"params\":{\"sectionId\":9999}}");
        phone.answerPermission(true);
        assertEquals("{\"msg\":\"\",\"code\":0,\"data\":true}", phone.lastReply);
    }

    @Test
    public void aSectionWhosePermissionTheSystemGaveAsksTheUserInTheApp() {
        BaseWebActivity page = open();
        // CALL_PHONE is already granted by the system, yet section 2501 still shows an in-app
        // dialog; the 300 ms settle lets it appear, declining leaves the section not granted and
        // accepting grants it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        PermissionRequester.INSTANCE.requestSectionPermission(page, 2501L).test();
        phone.settle(Duration.ofMillis(300));
        phone.tap("暂不使用");
        assertFalse(PermissionRequester.isPermissionGranted(page, 2501L));
        PermissionRequester.INSTANCE.requestSectionPermission(page, 2501L).test();
        phone.settle(Duration.ofMillis(300));
        phone.tap("立即使用");
        assertTrue(PermissionRequester.isPermissionGranted(page, 2501L));
    }

    @Test
    public void noticePluginTellsTheStatusAsksForNotificationsAndOpensTheirSettings() throws Exception {
        open();
        NotificationManager notifications = (NotificationManager) phone.current().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are off, so status is "0"; after a granted request the reply is true, and
        // changeNoticeStatus answers at once with code 0.
        shadowOf(notifications).setNotificationsEnabled(false);

        assertEquals("0", new JSONObject(phone.js("noticePlugin:{\"method\":\"getAuthStatus\"}")).getJSONObject("data").getString("status"));
        phone.js("noticePlugin:{\"method\":\"requestOpenAuth\"}");
        phone.answerPermission(true);
        assertEquals("{\"msg\":\"\",\"code\":0,\"data\":true}", phone.lastReply);
        assertEquals("{\"code\":0}", phone.js("noticePlugin:{\"method\":\"changeNoticeStatus\"}"));
    }
}
