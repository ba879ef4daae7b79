/*
 * Drives the app's web container under Robolectric against the shared fake server. The open helper
 * starts BaseWebActivity with a URL in the prdUrl extra and registers its controller with the
 * driver. It then waits a second for the page to load. Separate tests cover the search box on the
 * main screen, a back press that goes through the page history before closing, the error state on
 * a closed port, and a local file served at the URL the fragment hands out. After each test,
 * LoadingActivity's static exitPending flag and the server are reset.
 */
package com.obdatix.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceResponse;

import com.galrarel.customer.LoadingActivity;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.offline.widget.BaseWebFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;

import start.AppDriver;
import start.AppTestRunner;
import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages as a user meets them: a key opens its page from the web host in the web container, back
 * walks the page's history before it closes, a page that cannot load shows the error state, and the
 * local files a page is handed are served where it is told to read them.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class WebPageTest {
    final ApiServer server = AppTestRunner.server;
    final AppDriver phone = new AppDriver(null);

    @After
    public void resetServer() throws IOException {
        // exitPending is static and would otherwise carry over from one test's launch into the
        // next.
        LoadingActivity.exitPending = false;
        server.reset();
    }

    BaseWebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebActivity.class).putExtra("prdUrl", url);
        // Adding the controller lets current, back and settle act on this activity.
        phone.controllers.add(Robolectric.buildActivity(BaseWebActivity.class, intent).setup());
        phone.settle(Duration.ofSeconds(1));
        return (BaseWebActivity) phone.current();
    }

    @Test
    public void searchBoxOpensItsPageFromTheWebHostAndBackClosesIt() {
        // Empty ad and offline-package lists keep launch free of ads, so the page can only come
        // from the web host.
        server.setState("adConfigs", "[]");
        server.setState("offlinePackages", "[]");
        phone.launch();
        phone.tap("positive");

        phone.tap("cl_search");

        BaseWebActivity page = (BaseWebActivity) phone.current();
        assertTrue(page.fragment.webView.getUrl().startsWith(server.baseUrl() + "mjb/#/sundry/search/index"));
        // Exactly one request under mjb/ shows the page was fetched once from the host.
        assertEquals(1, server.callCount("mjb/"));
        assertEquals(View.VISIBLE, page.findViewById(com.obdatix.common.R.id.iv_float_skip).getVisibility());
        phone.back();
        assertEquals(MainFragmentActivity.class, phone.current().getClass());
    }

    @Test
    public void backGoesThroughThePageHistoryFirst() {
        BaseWebActivity page = open(server.baseUrl() + "mjb/#/mine/message/index");
        // Loading a second URL gives the WebView history for the first back press to walk.
        page.fragment.webView.loadUrl(server.baseUrl() + "resume/#/index");
        phone.settle(Duration.ofSeconds(1));

        phone.back();
        // The first back press must only call goBack, once, and leave the activity open.
        assertEquals(1, shadowOf(page.fragment.webView).getGoBackInvocations());
        assertFalse(page.isFinishing());

        phone.back();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageThatCannotLoadShowsTheErrorStateAndReloads() throws IOException {
        // Binding port 0 picks a free port; closing the socket at once leaves nothing listening
        // there, so the load fails.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        BaseWebActivity page = open("http://127.0.0.1:" + closedPort + "/mjb/");

        assertTrue(phone.visibleTexts().contains("当前无网络"));
        phone.tap("重新加载");
        // Tapping the reload text must call reload on the WebView exactly once.
        assertEquals(1, shadowOf(page.fragment.webView).getReloadInvocations());
    }

    @Test
    public void registeredLocalFileIsServedAtTheUrlHandedToThePage() throws IOException {
        BaseWebActivity page = open(server.baseUrl() + "mjb/#/mine/message/index");
        File file = new File(page.getCacheDir(), "photo.txt");
        Files.write(file.toPath(), "picture".getBytes());

        // registerFilePath returns the URL under which the file's path is made available to the
        // page.
        String url = page.fragment.registerFilePath(file.getPath(), "text/plain");

        // The asset loader is asked directly for that URL; the URL is the assertion message, so a
        // null response names it.
        WebResourceResponse response = BaseWebFragment.getAssetLoader(page.fragment).shouldInterceptRequest(Uri.parse(url));
        assertNotNull(url, response);
        assertEquals("picture", new String(response.getData().readAllBytes()));
    }
}
