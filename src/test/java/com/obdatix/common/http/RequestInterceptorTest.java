/*
 * Checks what the app's HTTP layer adds to each request and how it reacts to reply codes, under
 * Robolectric against the shared fake API server. For hosts other than the API host, a separate
 * MockWebServer records form, PUT and query requests sent through the app's own call factory.
 * Those tests check the added app key, token, timestamp, MD5 sign, device id and bearer header.
 * For the API host with signing enabled, the token travels only in the Authorization header and
 * gateway headers appear. Other tests cover the invalid-signature report, the logout and dialog
 * reply codes, and RxBus events forwarded to the JS bridge dispatcher.
 */
package com.obdatix.common.http;

import android.app.AlertDialog;
import android.app.Application;

import com.obdatix.common.event.DecryptRespFailEvent;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.util.DBUtil;
import com.obdatix.http.ApiServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.ConfigManager;
import app.constants.AppConstants;
import app.core.login.api.LoginApi;
import app.device.LoginUtil;
import app.device.ObjectUtils;
import app.lib.bus.RxBus;
import b.e0.jsbridge.EventDispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import start.AppDriver;
import start.AppTestRunner;
import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * What every request of the app carries and how the answers' codes are handled.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class RequestInterceptorTest {
    final ApiServer server = AppTestRunner.server;
    final AppDriver phone = new AppDriver(null);
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedOut() {
        // the app's database outlives a test
        DBUtil.clearUser(app);
    }

    /**
     * signEnabled is a static flag, so it is put back to off here; otherwise later tests would
     * send gateway headers.
     */
    @After
    public void reset() throws IOException {
        server.reset();
        ConfigManager.signEnabled = false;
    }

    @Test
    public void requestsToOtherHostsCarryTheSignedCommonFields() throws Exception {
        DBUtil.setToken(app, "tok-1");
        // One empty response is queued for each of the three requests below, because MockWebServer
        // answers them in order.
        try (MockWebServer other = new MockWebServer()) {
            other.enqueue(new MockResponse());
            other.enqueue(new MockResponse());
            other.enqueue(new MockResponse());
            other.start();
            // The other server's own port makes these requests go to a host other than the API
            // host.
            HttpUrl url = HttpUrl.parse("http://localhost:" + other.getPort() + "/report");

            post(new Request.Builder().url(url).post(new FormBody.Builder().add("a", "1").build()).build());
            RecordedRequest form = other.takeRequest();
            // Splitting on & gives raw name=value fields as sent; they are compared without
            // URL-decoding, as in a=1.
            List<String> fields = new ArrayList<>(List.of(form.getBody().readUtf8().split("&")));
            assertTrue(fields.contains("a=1"));
            assertTrue(fields.contains("appKey=" + AppConstants.APP_KEY));
            assertTrue(fields.contains("token=tok-1"));
            // The timestamp is read back from the body because the sign depends on it: MD5 of the
            // app key, the fixed middle string and that timestamp.
            String timestamp = value(fields, "timestamp");
            assertEquals(ObjectUtils.stringToMD5(AppConstants.APP_KEY + "VALICODE_MD5_PLACEHOLDER" + timestamp), value(fields, "sign"));
            assertNotNull(value(fields, "deviceId"));
            assertEquals("Bearer tok-1", form.getHeader("Authorization"));

            // A PUT form body is expected to get the same signed fields as a POST.
            post(new Request.Builder().url(url).put(new FormBody.Builder().add("a", "2").build()).build());
            RecordedRequest put = other.takeRequest();
            assertEquals("PUT", put.getMethod());
            assertTrue(put.getBody().readUtf8().contains("sign="));

            // A request with no body is a GET, so the common fields are expected in the query
            // string instead.
            post(new Request.Builder().url(url).build());
            HttpUrl query = other.takeRequest().getRequestUrl();
            assertEquals("tok-1", query.queryParameter("token"));
            assertEquals(AppConstants.VERSION_NAME, query.queryParameter("version"));
        }
    }

    @Test
    public void requestsToTheApiHostCarryTheLoginOnlyAndGatewayHeadersWhenEnabled() {
        DBUtil.setToken(app, "tok-2");
        ConfigManager.signEnabled = true;

        // blockingFirst waits for the reply, so the call is already recorded when it is read
        // below.
        ApiServiceFactory.create(LoginApi.class).sendSms("13800000000", LoginApi.SMS_LOGIN).blockingFirst();

        ApiServer.Call call = server.callsTo("/accountCenter/sms/send").get(0);
        assertEquals("Bearer tok-2", call.headers.get("authorization"));
        // Unlike other hosts, the API host gets the token only in the header, never as a
        // parameter.
        assertNull(call.params.get("token"));
        assertEquals(AppConstants.APP_KEY, call.headers.get("x-ca-appkey"));
        assertFalse(call.headers.get("x-ca-signature").isEmpty());
        // The signature header must be present and non-empty, while key_middle_data must be
        // absent.
        assertNull(call.headers.get("key_middle_data"));
    }

    @Test
    public void anInvalidSignatureReplyIsReported() {
        // The handler makes the fake server answer 400 with the message Invalid Signature.
        server.on("accountCenter/sms/send", call -> {
            throw new ApiServer.ApiError(400, "Invalid Signature");
        });

        ApiServiceFactory.create(LoginApi.class).sendSms("13800000000", LoginApi.SMS_LOGIN).blockingFirst();

        // The report is sent later, so this polls up to 40 times at 50 ms (about 2 seconds); if it
        // never arrives, get(0) below throws.
        for (int i = 0; i < 40 && server.callCount("monitor/apiSignFailed") == 0; i++) {
            phone.settle(Duration.ofMillis(50));
        }
        ApiServer.Call report = server.callsTo("/monitor/apiSignFailed").get(0);
        // The report's body must name the path whose signature failed.
        assertTrue(report.text.contains("/accountCenter/sms/send"));
    }

    @Test
    public void code4004LogsTheUserOutOnTheMainScreen() {
        // A token of expired, stored before the main screen opens, should end in the logged-out
        // state after the tab tap.
        DBUtil.setToken(app, "expired");
        phone.route("/main/mainfragment");
        phone.tap("我的");

        assertTrue(LoginUtil.isLogout(app));
        assertTrue(phone.visibleTexts().contains("登录/注册"));
    }

    @Test
    public void codes4009And5010ShowTheirDialogs() {
        server.on("accountCenter/sms/send", call -> {
            throw new ApiServer.ApiError(4009, "账号异常");
        });
        phone.route("/login/login");
        phone.type("et_phone", "13800000000");
        phone.tap("tv_get_code");
        // The 4009 reply is expected to leave an AlertDialog as the latest dialog; it is dismissed
        // so the window count below starts clean.
        AlertDialog blackList = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(blackList.isShowing());
        blackList.dismiss();

        server.on("accountCenter/sms/send", call -> {
            throw new ApiServer.ApiError(5010, "接口异常");
        });
        // The 5010 reply is checked only by one more window appearing, not by its type.
        int windows = phone.windows().size();
        phone.tap("tv_get_code");
        assertEquals(windows + 1, phone.windows().size());
    }

    @Test
    public void eventsGoToPagesUnderTheNamesOfTheEventTables() {
        List<String> names = new ArrayList<>();
        // The listener records only event names, in arrival order.
        EventDispatcher.EventListener listener = (name, event) -> names.add(name);
        EventDispatcher.getInstance().addListener(listener);

        RxBus.getInstance().post(new SignSuccessEvent("1001"));
        RxBus.getInstance().post(new DecryptRespFailEvent("u"));

        // The listener is removed before asserting, so the singleton dispatcher drops it even when
        // the assertion fails.
        EventDispatcher.getInstance().removeListener(listener);
        // Both names are expected right after posting and in posting order, so delivery must be
        // synchronous.
        assertEquals(List.of("apply_partJob_success_notification", "decrypt_resp_fail_msg"), names);
    }

    /**
     * Sending through Retrofit's call factory makes the raw request pass the app's interceptors;
     * the response is closed to free the connection.
     */
    private static void post(Request request) throws IOException {
        ApiServiceFactory.retrofit().callFactory().newCall(request).execute().close();
    }

    /**
     * Returns the text after the first field named name=, as 123 for timestamp=123, or null when
     * no field matches.
     */
    private static String value(List<String> fields, String name) {
        for (String field : fields) {
            if (field.startsWith(name + "=")) {
                return field.substring(name.length() + 1);
            }
        }
        return null;
    }
}
