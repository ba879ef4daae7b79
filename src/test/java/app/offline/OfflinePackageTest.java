/*
 * Drives the whole app with AppDriver against the ApiServer held by AppTestRunner.
 * launchAndOpenSearch launches the app, accepts the first dialog and waits until the offline
 * package has a version. It then opens the search page, a BaseWebActivity showing a page of
 * project mj_c. Tests then trigger update checks, blank-page detection or debug-panel buttons and
 * check files in the sandbox, server call counts and the stored version. The @Before and @After
 * reset the server and the static switches (system property, logger, debug mode, exit flag), so
 * each test starts alike. upgrade builds update info for mj_c, and callback records each outcome
 * as a string, or as the Throwable on error.
 */
package app.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import app.offline.cache.CurPkgCache;
import app.offline.util.OfflinePackageUtil;
import app.offline.web.OfflineWebManager;

import com.galrarel.customer.LoadingActivity;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.offline.info.OfflineProjectInfo;
import com.obdatix.offline.info.OfflineUpdateInfo;
import com.obdatix.offline.widget.EnhOfflineWebView;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import start.AppDriver;
import start.AppTestRunner;
import start.EngineWebView;
import standin.ApiServer;

/**
 * Offline web packages as the app runs them against the stand-in server: the package is downloaded
 * and unpacked at launch, its pages are served from the sandbox, a newer package waits while its
 * project is in use, a blank page is caught, and the debug panel's buttons act on the package.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp", shadows = EngineWebView.class)
public class OfflinePackageTest {
    /**
     * One server is shared by every test through the runner, which is why it is reset before and
     * after each test.
     */
    final ApiServer server = AppTestRunner.server;
    final AppDriver phone = new AppDriver(null);
    /**
     * Filled only by the logger set in the blank-page test.
     */
    final List<String> logs = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void freshServer() throws IOException {
        server.reset();
    }

    @After
    public void reset() throws IOException {
        // The update-mode property set by one test is cleared so later tests get the default mode.
        System.clearProperty("offline.update");
        OfflinePkgManager.setLogger(null);
        OfflineWebManager.debugMode = false;
        LoadingActivity.exitPending = false;
        server.reset();
    }

    @Test
    public void launchUnpacksThePackageAndItsPageComesFromTheSandbox() throws IOException {
        BaseWebActivity page = launchAndOpenSearch();

        assertEquals("1.0.1", OfflineWebManager.getMainOffVersion());
        assertTrue(text(OfflinePackageUtil.getCurHtmlPath("mj_c", "mjb/index.html")).contains("兼职频道（离线包 1.0.1）"));
        // No call for mjb/ reached the server, so the page came from the unpacked package.
        assertEquals(0, server.callCount("mjb/"));
        assertEquals("mj_c", page.fragment.webView.getBisName());
        // The project counts as in use while one of its pages is shown.
        assertTrue(OfflineManager.getInstance().getPageManager().isInUse("mj_c"));

        // A URL outside the package is loaded over the network. The web view then has no project,
        // and mj_c is released.
        page.fragment.webView.loadUrl(server.baseUrl() + "resume/#/index");
        phone.settle(Duration.ofSeconds(1));
        assertEquals(1, server.callCount("resume/"));
        assertNull(page.fragment.webView.getBisName());
        assertFalse(OfflineManager.getInstance().getPageManager().isInUse("mj_c"));
    }

    @Test
    public void newerPackageWaitsWhileItsProjectIsInUseAndIsSwappedOnALaterCheck() throws IOException {
        BaseWebActivity page = launchAndOpenSearch();
        // In "optional" mode a newer package is downloaded but not swapped in while its project is
        // in use.
        System.setProperty("offline.update", "optional");
        List<Object> outcome = new ArrayList<>();

        OfflinePkgManager.requestConfig(true, callback(outcome));
        // Two outcomes are expected: start and finish.
        phone.await(Duration.ofSeconds(10), () -> outcome.size() == 2);

        assertEquals(List.of("start", "finish"), outcome);
        assertEquals("1.0.1", OfflineWebManager.getMainOffVersion());
        // The newer package is staged in the project's "new" folder while 1.0.1 stays current.
        assertTrue(text(OfflinePackageUtil.getBisDir("mj_c") + "/new/mjb/index.html").contains("1.0.2"));

        // Finishing the page releases the project. Only then does checkAndReplaceExist move the
        // staged package into place and remove "new".
        page.finish();
        phone.await(Duration.ofSeconds(10), () -> !OfflineManager.getInstance().getPageManager().isInUse("mj_c"));
        OfflineUpdateChecker.checkAndReplaceExist();
        phone.await(Duration.ofSeconds(10), () -> "1.0.2".equals(OfflineWebManager.getMainOffVersion()));
        assertTrue(text(OfflinePackageUtil.getCurHtmlPath("mj_c", "mjb/index.html")).contains("1.0.2"));
        assertFalse(new File(OfflinePackageUtil.getBisDir("mj_c"), "new").exists());
    }

    @Test
    public void versionsThatMatchAreNotDownloadedAndABadMd5KeepsTheOldPackage() throws IOException {
        launchAndOpenSearch();
        List<Object> outcome = new ArrayList<>();

        OfflineUpdateChecker.checkUpdate(List.of(upgrade("mj_c-1", 1, "")), callback(outcome));
        // Checked right after the call, so an id matching the installed version reports upToDate
        // at once, without a download.
        assertEquals(List.of("upToDate"), outcome);

        outcome.clear();
        // With this md5 the downloaded bytes don't match, and the test expects an "md5 mismatch"
        // error.
        OfflineUpdateChecker.checkUpdate(List.of(upgrade("mj_c-2", 2, "00000000000000000000000000000000")), callback(outcome));
        phone.await(Duration.ofSeconds(10), () -> outcome.size() == 2);

        assertEquals("start", outcome.get(0));
        assertTrue(String.valueOf(outcome.get(1)), String.valueOf(outcome.get(1)).contains("md5 mismatch"));
        // Two package calls: one at launch and one for this failed try.
        assertEquals(2, server.callCount("offline/pkg"));
        assertEquals("1.0.1", OfflineWebManager.getMainOffVersion());
        assertTrue(text(OfflinePackageUtil.getCurHtmlPath("mj_c", "mjb/index.html")).contains("1.0.1"));
        // A failed download leaves no staged folder, and 1.0.1 stays in place.
        assertFalse(new File(OfflinePackageUtil.getBisDir("mj_c"), "new").exists());
    }

    @Test
    public void aPackageWithAnEntryOutsideItsFolderIsRefusedAndTheOldPackageStays() throws IOException {
        launchAndOpenSearch();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("mjb/index.html"));
            out.write("1.0.2".getBytes(StandardCharsets.UTF_8));
            // An entry name starting with "../" points outside the package folder, so the whole
            // package is refused, its valid entry included.
            out.putNextEntry(new ZipEntry("../escaped.html"));
            out.write("outside".getBytes(StandardCharsets.UTF_8));
        }
        server.on("offline/pkg", call -> zip.toByteArray());
        List<Object> outcome = new ArrayList<>();

        // The md5 matches these bytes, so the refusal can only come from the path check.
        OfflineUpdateChecker.checkUpdate(List.of(upgrade("mj_c-2", 2, DigestUtils.md5Hex(zip.toByteArray()))), callback(outcome));
        phone.await(Duration.ofSeconds(10), () -> outcome.size() == 2);

        assertTrue(String.valueOf(outcome.get(1)), String.valueOf(outcome.get(1)).contains("outside the target folder"));
        assertFalse(new File(OfflinePackageUtil.getBisDir("mj_c"), "escaped.html").exists());
        assertEquals("1.0.1", OfflineWebManager.getMainOffVersion());
    }

    @Test
    public void blankPackagePageIsReloadedCountedUploadedAndReported() {
        BaseWebActivity page = launchAndOpenSearch();
        EnhOfflineWebView webView = page.fragment.webView;
        OfflinePkgManager.setLogger((level, tag, msg) -> logs.add(msg));
        // A plain white background is what makes the page read as blank here.
        webView.setBackground(new ColorDrawable(Color.WHITE));

        webView.reload();
        // Waits until one blank count is stored, one file upload has reached the server, a
        // WhiteScreen log has appeared and the help dialog is showing.
        phone.await(Duration.ofSeconds(10), () -> OfflinePackageUtil.whiteScreenCount("mj_c", webView.getSimpleUrl()) == 1
                && server.callCount("uploadCenter/oss/update/file") == 1 && logs.stream().anyMatch(l -> l.contains("type='WhiteScreen'"))
                && page.fragment.blankHelpDialog != null && page.fragment.blankHelpDialog.isShowing());

        // At least two reloads: the test's own and at least one more made in response to the blank
        // page.
        assertTrue(shadowOf(webView).getReloadInvocations() >= 2);
        assertTrue(server.callsTo("/uploadCenter/oss/update/file").get(0).text.contains("qts-file"));

        // a page blank three times for this version loads from the network
        OfflinePackageUtil.offlineWhiteScreen("mj_c", webView.getSimpleUrl());
        OfflinePackageUtil.offlineWhiteScreen("mj_c", webView.getSimpleUrl());
        // With the background cleared the page is no longer blank. The single mjb/ network call
        // and the null project name show the network fallback.
        webView.setBackground(null);
        webView.reload();
        phone.settle(Duration.ofSeconds(1));
        assertEquals(1, server.callCount("mjb/"));
        assertNull(webView.getBisName());
    }

    @Test
    public void debugPanelShowsTheLogAndItsButtonsActOnThePackage() throws IOException {
        // Set before launch so the page is built with the debug panel.
        OfflineWebManager.debugMode = true;
        BaseWebActivity page = launchAndOpenSearch();

        phone.tap("LogFloatLayout");
        assertTrue(phone.visibleTexts().stream().anyMatch(t -> t.contains("mj_c离线包页面")));
        phone.tap("工具");
        // The tool tab shows project mj_c as downloaded at version 1.0.1, number 1.
        assertTrue(phone.visibleTexts().stream().anyMatch(t -> t.contains("离线包:mj_c  是否下载:true  版本:1.0.1/1")));

        phone.tap("删除H5资源");
        assertEquals("离线资源删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting H5 resources removes the qtsjs folder but leaves the page files.
        assertFalse(new File(OfflinePackageUtil.getCurPkgPath("mj_c"), "qtsjs").exists());
        assertTrue(new File(OfflinePackageUtil.getCurHtmlPath("mj_c", "mjb/index.html")).exists());

        phone.tap("启用离线包");
        // After this tap enableOff() reads false, and the refresh that follows loads mjb/ from the
        // network.
        assertFalse(OfflinePackageUtil.enableOff());
        phone.tap("刷新");
        assertEquals(1, server.callCount("mjb/"));
        phone.tap("禁用离线包");

        phone.tap("灰度");
        assertTrue(OfflinePackageUtil.appendGray());

        phone.tap("删除离线包");
        assertEquals("离线包删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting the package empties the current-config cache and removes the resource
        // directory.
        assertTrue(CurPkgCache.getInstance().getCurConfig().isEmpty());
        assertFalse(new File(OfflinePackageUtil.getResDir()).exists());

        phone.tap("拉取配置");
        phone.await(Duration.ofSeconds(10), () -> "1.0.1".equals(OfflineWebManager.getMainOffVersion()));
        // Pulling the config downloads the package again: a second call to offline/pkg, and the
        // version returns to 1.0.1.
        assertEquals(2, server.callCount("offline/pkg"));

        phone.tap("清除缓存");
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        // A long press on the URL text copies the web view's current URL to the clipboard.
        page.findViewById(com.obdatix.web.offline.webview.R.id.tv_url).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(page.fragment.webView.getUrl(), String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    BaseWebActivity launchAndOpenSearch() {
        // An empty ad list keeps an ad from coming between launch and the home screen.
        server.setState("adConfigs", "[]");
        phone.launch();
        phone.tap("positive");
        // A non-empty main version means the launch download and unpacking are done.
        phone.await(Duration.ofSeconds(10), () -> !OfflineWebManager.getMainOffVersion().isEmpty());
        phone.tap("cl_search");
        return (BaseWebActivity) phone.current();
    }

    OfflineUpdateInfo upgrade(String id, int version, String md5) {
        OfflineUpdateInfo info = new OfflineUpdateInfo();
        info.id = id;
        info.version = version;
        // For example, version 2 gives "1.0.2", the name the version checks expect.
        info.versionName = "1.0." + version;
        info.clientType = 3;
        // The project and version go in the query, so the server's offline/pkg handler sees which
        // package is asked for.
        info.url = server.baseUrl() + "offline/pkg?project=mj_c&version=" + version;
        info.md5 = md5;
        info.entryName = "mjb/index.html";
        info.project = new OfflineProjectInfo();
        info.project.name = "mj_c";
        return info;
    }

    static OfflineUpdateCallback callback(List<Object> outcome) {
        return new OfflineUpdateCallback() {
            @Override
            public void onStartUpdate(OfflineUpdateInfo config) {
                outcome.add("start");
            }

            @Override
            public void onUpToDate() {
                outcome.add("upToDate");
            }

            @Override
            public void onFinish(OfflineProjectInfo packageInfo) {
                outcome.add("finish");
            }

            @Override
            public void onError(OfflineProjectInfo packageInfo, Throwable throwable) {
                // Errors are stored as the Throwable itself, so tests can read its message.
                outcome.add(throwable);
            }
        };
    }

    static String text(String path) throws IOException {
        // Reads the whole file as UTF-8 so tests can look for version text in unpacked pages.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
