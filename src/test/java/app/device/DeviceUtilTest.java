/*
 * Calls the app's device helpers directly under the runner. It covers how zxid, android id and the
 * per-install id are stored and read after privacy consent, and how other apps and the dialer are
 * launched. It also covers saving a bitmap and a video through a recording media store, and how
 * the web page's camera flow writes into the file the fragment later returns. A @Before marks
 * privacy as not yet agreed and an @After resets the shared server. Shadows of the application and
 * package manager stand in for the phone's installed apps and started activities.
 */
package app.device;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.obdatix.common.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import app.core.common.ui.web.CameraPermissionConsumer;
import app.startup.privacy.PrivacyAgreeInitializer;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.ui.web.BaseWebViewFragment;
import com.selbevan.qpermission.bean.PermissionResult;
import start.AppDriver;
import start.AppTestRunner;
import start.PhoneMediaStore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Device ids after consent, other apps and system screens, and the gallery and camera helpers, as the
 * app's own classes reach them.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class DeviceUtilTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records activities started from the application context; getNextStartedActivity consumes
     * them one by one in order.
     */
    final ShadowApplication phoneApps = shadowOf(app);

    @Before
    public void notYetAgreed() {
        // initialized is static, so it is reset before each test and initOnPrivacyAgree then runs
        // from a not-agreed state.
        PrivacyAgreeInitializer.initialized = false;
    }

    @After
    public void resetServer() throws IOException {
        AppTestRunner.server.reset();
    }

    @Test
    public void theZxIdThatIsReplacedBecomesTheLastOne() {
        // Seeds a stored zxid and agrees to privacy before init. Afterwards the seeded value reads
        // back as the last zxid and the current one differs from it.
        SPUtil.setStringValue(app, "QtsDeviceInfo", "zxid", "older-zxid");
        SPUtil.setPrivacy(app, true);

        PrivacyAgreeInitializer.initOnPrivacyAgree(app);

        assertEquals("older-zxid", AppDeviceUtil.getLastZXId(app));
        assertFalse(AppDeviceUtil.getCurrentZXId(app).equals("older-zxid"));
    }

    @Test
    public void aDeviceInfoSavedEmptyNoLongerReadsAsItsOldValue() {
        AppDeviceUtil.saveAndroidId(app, "android-1");
        // Saving "" overwrites the stored value, so the read returns "" rather than "android-1".
        AppDeviceUtil.saveAndroidId(app, "");

        assertEquals("", AppDeviceUtil.getDeviceAndroidId(app));
    }

    @Test
    public void thePerInstallIdIsKeptForTheInstall() {
        String id = AppDeviceUtil.getIMEI(app);
        // Changing the static fallbackDeviceId acts like a new process; both reads must still
        // return the first id, showing it was stored. finally puts the static value back for later
        // tests.
        String fallback = AppDeviceUtil.fallbackDeviceId;
        AppDeviceUtil.fallbackDeviceId = "qts-next-process";
        try {
            assertEquals(id, AppDeviceUtil.getPrePrivacyAgreeDeviceId(app));
            assertEquals(id, AppDeviceUtil.getIMEI(app));
        } finally {
            AppDeviceUtil.fallbackDeviceId = fallback;
        }
    }

    @Test
    public void otherAppsOpenWhenInstalledAndOtherwiseTellTheUser() {
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.Launcher");
        // Registers a launcher activity for the package so the install check passes and the launch
        // intent resolves to that component.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(AppDeviceUtil.isWeChatAppInstalled(activity));
        AppDeviceUtil.launchWeixin(activity);
        assertEquals(weChat, phoneApps.getNextStartedActivity().getComponent());

        AppDeviceUtil.launchQQ(activity);
        // No QQ component is registered, so nothing starts; idling two simulated seconds lets the
        // install-prompt toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(phoneApps.getNextStartedActivity());
        assertEquals("请先安装QQ", AppDriver.lastToastText());

        AppDeviceUtil.launchPhone(activity, "4000000000");
        // launchPhone opens the dialer with ACTION_DIAL and a tel: URI; it does not place the
        // call.
        Intent dial = phoneApps.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());
    }

    @Test
    public void bitmapsAndVideosGoIntoTheGallery() throws IOException {
        // Installs a media store that records inserted rows in order, so the bitmap is row 0 with
        // id 1 and the video is row 1 with id 2. The content URIs below use those ids.
        PhoneMediaStore media = PhoneMediaStore.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File video = new File(app.getCacheDir(), "clip.mp4");
        // Eight bytes written as the video, read back byte for byte from the gallery copy.
        byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        Files.write(video.toPath(), clip);

        assertTrue(MediaUtils.addBitmapToAlbum(activity, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), "card.jpg"));
        assertTrue(MediaUtils.saveVideoToAlbum(activity, video.getPath(), "clip.mp4"));

        ContentValues image = media.rows.get(0);
        // The image goes under DCIM and decodes back at 40 px wide; the video row ends with
        // IS_PENDING 0, so it was published after writing.
        assertEquals("DCIM", image.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        Bitmap saved = BitmapFactory.decodeFile(media.file(Uri.parse("content://media/external/images/media/1")).getPath());
        assertEquals(40, saved.getWidth());
        assertEquals(0, (int) media.rows.get(1).getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        assertArrayEquals(clip, Files.readAllBytes(media.file(Uri.parse("content://media/external/video/media/2")).toPath()));
    }

    @Test
    public void thePagesCameraWritesIntoTheFileTheContainerHandsBack() throws IOException {
        BaseWebActivity page = Robolectric.buildActivity(BaseWebActivity.class, new Intent(app, BaseWebActivity.class)
                .putExtra("prdUrl", AppTestRunner.server.baseUrl() + "mjb/")).setup().get();
        BaseWebViewFragment container = page.fragment;
        Uri[][] answer = new Uri[1][];
        // Captures what the fragment hands its file chooser callback, through a one-slot array
        // that the lambda can assign.
        container.multiFileCallback = value -> answer[0] = value;

        // Feeds a granted result for section 2404 straight to the consumer, skipping any dialog;
        // the consumer then starts the camera.
        new CameraPermissionConsumer(container).accept(new PermissionResult(2404L, true));

        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes through a FileProvider URI whose path ends with cameraFile's name, so
        // the capture lands in the fragment's own file.
        assertEquals("com.galrarel.customer.fileprovider", output.getAuthority());
        assertTrue(output.getPath().endsWith(container.cameraFile.getName()));
        // Writes a 60 by 40 JPEG into cameraFile, then delivers RESULT_OK with null data as a
        // camera app would.
        try (FileOutputStream out = new FileOutputStream(container.cameraFile)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        container.onActivityResult(BaseWebViewFragment.REQUEST_CAMERA, Activity.RESULT_OK, null);

        assertArrayEquals(new Uri[]{Uri.fromFile(container.cameraFile)}, answer[0]);
        assertEquals(60, BitmapFactory.decodeFile(container.cameraFile.getPath()).getWidth());
    }
}
