/*
 * Runs LaunchUpdateGate against a MockWebServer that answers the offline-config request and the
 * package download. setUp points ApiHosts at the server, clears cached services and the
 * config-store singleton, then calls OfflineWebManager.init, so each test starts from the same
 * engine state. Each test sets the two responses, starts the gate and registers a listener with a
 * timeout. awaitSkip then pumps the main looper until that listener has run, and the test checks
 * whether the gate timed out and whether the package landed. config, upgrade and zip build the
 * JSON and the archive that the gate consumes.
 */
package app.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.device.ApiHosts;
import app.offline.util.OfflinePackageUtil;
import app.offline.util.PkgConfigStore;
import app.offline.web.OfflineWebManager;

import com.obdatix.http.ApiServiceFactory;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The launch gate against a local offline-config server, after the engine is set up as the
 * Application does it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchUpdateGateTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server, responses and
     * skip count.
     */
    private final MockWebServer server = new MockWebServer();
    private MockResponse configResponse;
    private MockResponse zipResponse;
    /**
     * Counts listener calls; awaitSkip expects exactly one.
     */
    private int skips;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Routes by path: any request under /offline/config gets the config, only the
                // exact zip path gets the package, and all others get 404.
                return request.getPath().startsWith("/offline/config") ? configResponse
                        : request.getPath().equals("/pkg/mj_c.zip") ? zipResponse : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Both hosts point at the local server's root URL, which ends in '/', so relative API
        // paths resolve against it.
        ApiHosts.BASE_URL = server.url("/").toString();
        ApiHosts.OFFLINE_HOST = ApiHosts.BASE_URL;
        // The factory's service cache and the config store's singleton are cleared so nothing from
        // an earlier test's server is reused.
        ApiServiceFactory.services.clear();
        PkgConfigStore.instance = null;
        // Runs after the hosts are set, as the Application would do before any request.
        OfflineWebManager.init((Application) RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void noUpdateLetsTheLaunchGoOn() throws Exception {
        configResponse = config("[]");
        LaunchUpdateGate gate = new LaunchUpdateGate();
        gate.startAndMark();
        // A 5000 ms timeout is far longer than any response here, so the gate must release the
        // launch on its own result.
        gate.registerUpdateListener(() -> skips++, 5000);
        awaitSkip();
        assertFalse(gate.isTimeOut());

        // The server keeps the request; its form-encoded body is decoded before checking the
        // parameters.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.contains("configType=1"));
        // The client type 3 sent here matches the clientType in the upgrade JSON below.
        assertTrue(body, body.contains("clientInfo=[{\"clientType\":3}]"));
    }

    @Test
    public void forcedUpdateWaitsUntilThePackageIsInPlace() throws Exception {
        byte[] zip = zip();
        // The md5 is taken from the exact bytes served, so verification passes.
        configResponse = config(upgrade(DigestUtils.md5Hex(zip)));
        // A 300 ms delay is well inside the 5000 ms timeout, so the gate has to wait for the
        // download and unpacking.
        zipResponse = new MockResponse().setBody(new Buffer().write(zip)).setBodyDelay(300, TimeUnit.MILLISECONDS);
        LaunchUpdateGate gate = new LaunchUpdateGate();
        gate.startAndMark();
        gate.registerUpdateListener(() -> skips++, 5000);
        awaitSkip();

        File entry = new File(OfflinePackageUtil.getCurHtmlPath("mj_c", "index.html"));
        assertTrue(entry.isFile());
        // The upgrade's versionName becomes the main offline version once the package is in place.
        assertEquals("1.0.2", OfflineWebManager.getMainOffVersion());
        assertFalse(gate.isTimeOut());
    }

    @Test
    public void forcedUpdateStopsWaitingAtTheTimeout() throws Exception {
        byte[] zip = zip();
        configResponse = config(upgrade(DigestUtils.md5Hex(zip)));
        // A 3 s body delay against a 500 ms timeout: the gate gives up first, and the listener
        // still runs once.
        zipResponse = new MockResponse().setBody(new Buffer().write(zip)).setBodyDelay(3, TimeUnit.SECONDS);
        LaunchUpdateGate gate = new LaunchUpdateGate();
        gate.startAndMark();
        gate.registerUpdateListener(() -> skips++, 500);
        awaitSkip();

        assertTrue(gate.isTimeOut());
        // When the gate times out, the download is still pending, so no entry file exists yet.
        assertFalse(new File(OfflinePackageUtil.getCurHtmlPath("mj_c", "index.html")).exists());
    }

    @Test
    public void requestErrorLetsTheLaunchGoOn() throws Exception {
        // A server error counts like no update: the launch goes on without a timeout.
        configResponse = new MockResponse().setResponseCode(500);
        LaunchUpdateGate gate = new LaunchUpdateGate();
        gate.startAndMark();
        gate.registerUpdateListener(() -> skips++, 5000);
        awaitSkip();
        assertFalse(gate.isTimeOut());
    }

    private void awaitSkip() throws InterruptedException {
        // Waits at most 8 seconds. The loop idles the main looper every 10 ms because the gate's
        // callbacks are posted there, and it checks the count only once the loop ends.
        long end = System.currentTimeMillis() + 8000;
        while (skips == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, skips);
    }

    private static MockResponse config(String upgradeConfigs) {
        // Code 4000 with success true and an empty offlineConfigs list; only the upgradeConfigs
        // array varies.
        return new MockResponse().setBody("{\"code\":4000,\"success\":true,\"data\":{\"offlineConfigs\":[],\"upgradeConfigs\":"
                + upgradeConfigs + "}}");
    }

    private String upgrade(String md5) {
        // One forced upgrade of project mj_c to version 2 ("1.0.2"). Its url is the zip path on
        // this server, and its entryName is index.html, matching the first zip entry.
        return "[{\"id\":\"mj_c-2\",\"version\":2,\"versionName\":\"1.0.2\",\"forceUpdate\":true,\"clientType\":3,"
                + "\"url\":\"" + server.url("/pkg/mj_c.zip") + "\",\"md5\":\"" + md5 + "\",\"entryName\":\"index.html\","
                + "\"project\":{\"name\":\"mj_c\"}}]";
    }

    private static byte[] zip() throws Exception {
        // Two entries, index.html and static/app.js; the same bytes are served and fed to md5Hex.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html>v2</html>".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("static/app.js"));
            out.write("var v = 2;".getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }
}
