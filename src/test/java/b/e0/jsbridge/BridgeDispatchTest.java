/*
 * Opens a web page activity on the test server's page and sends bridge calls through AppDriver.js,
 * asserting the reply string each call returns. Test bridges are put straight into the route
 * registry's host and normal maps and removed after each test. TestBridge's static made list
 * records every instance, so a reply's number shows whether a call reused a bridge or created one.
 * App events are posted on RxBus and checked as the last script the page's WebView evaluated.
 */
package b.e0.jsbridge;

import android.content.Intent;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.bus_annotation.FlutterEventName;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.jsbridge.JsBridgeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.base.jsbridge.handler.BridgeHandler;
import app.base.jsbridge.handler.HostLifecycleListener;
import app.core.route.RouteRegistry;
import app.lib.bus.RxBus;
import start.AppDriver;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page's bridge calls: each reaches the bridge its name lists in the route tables, and its reply
 * reaches the page; host bridges live with their page and hear of it, normal ones are made per call;
 * app events reach the pages that subscribed to them.
 */
@RunWith(AppTestRunner.class)
public class BridgeDispatchTest {
    final AppDriver phone = new AppDriver(null);

    /**
     * Answers with its number among all bridges of its kind made; hears its page's life.
     */
    public static class TestBridge extends BridgeHandler implements HostLifecycleListener {
        /**
         * Static so it counts across all instances. It is cleared after each test, or the numbers
         * would carry into the next test.
         */
        static final List<TestBridge> made = new ArrayList<>();
        final List<String> heard = new ArrayList<>();

        public TestBridge() {
            made.add(this);
        }

        @Override
        public void onCall(String params, CallBackFunction function) {
            // Replies with its position in the shared list. The first instance answers 0, and one
            // made later for a call answers the index it got when created.
            function.onCallBack(String.valueOf(made.indexOf(this)));
        }

        @Override
        public void onHostDestroy() {
            heard.add("destroy");
        }

        @Override
        public void onHostVisibleChanged(boolean visible) {
            heard.add(visible ? "show" : "hide");
        }
    }

    @FlutterEventName("cityChanged")
    public static class CityChanged {
    }

    @After
    public void dropTestBridges() {
        // Only the keys the tests added are removed, which leaves the registry's real bridges in
        // place for the other tests.
        RouteRegistry.getHostMap().remove("testHost");
        RouteRegistry.getNormalMap().remove("testNormal");
        TestBridge.made.clear();
    }

    ActivityController<BaseWebActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebActivity.class)
                .putExtra("prdUrl", AppTestRunner.server.baseUrl() + "mjb/#/mine/message/index");
        ActivityController<BaseWebActivity> page = Robolectric.buildActivity(BaseWebActivity.class, intent).setup();
        // Registered with the driver so that settle, js and later lookups act on this page.
        phone.controllers.add(page);
        phone.settle(Duration.ofSeconds(1));
        return page;
    }

    @Test
    public void pageCallReachesTheBridgeItsAnnotationNames() {
        BaseWebActivity page = open().get();

        // The call format is name, colon, JSON params. Code 0 plus the WebView's immersive flag
        // shows the real status-bar bridge ran.
        assertEquals("{\"code\":0}", phone.js("ChangeStatusBarStyle:{\"isDark\":true}"));
        assertTrue(page.fragment.webView.isImmersiveSticky());
        assertTrue(JsBridgeManager.getJsBridgeMethodsStr().contains("\"ChangeStatusBarStyle\""));
    }

    @Test
    public void emptyNameAnswers3001AndUnknownName3002() {
        open();

        // An empty name before the colon answers 3001; a name found in neither map answers 3002.
        assertTrue(phone.js(":{}").contains("\"code\":3001"));
        assertTrue(phone.js("noSuchBridge:{}").contains("\"code\":3002"));
    }

    @Test
    public void hostBridgeLivesWithItsPageAndNormalOneIsMadePerCall() {
        RouteRegistry.getHostMap().put("testHost", RouteMeta.build(RouteType.UNKNOWN, TestBridge.class, "testHost", "jsbridge", 0, 0));
        RouteRegistry.getNormalMap().put("testNormal", RouteMeta.build(RouteType.UNKNOWN, TestBridge.class, "testNormal", "jsbridge", 0, 0));
        ActivityController<BaseWebActivity> page = open();

        // Both host calls answer 0 because instance 0 was made once for the page and is reused.
        // Each normal call makes a new instance, so they answer 1, then 2.
        assertEquals("0", phone.js("testHost:{}"));
        assertEquals("0", phone.js("testHost:{}"));
        assertEquals("1", phone.js("testNormal:{}"));
        assertEquals("2", phone.js("testNormal:{}"));

        // Pausing and stopping gives the host bridge its hide event, and finishing gives its
        // destroy event, in that order.
        page.pause().stop();
        page.get().finish();
        phone.settle(Duration.ofSeconds(1));
        assertEquals(List.of("hide", "destroy"), TestBridge.made.get(0).heard);
        open();
        // A new page gets its own host bridge: after instances 0 to 2 exist, it is number 3.
        assertEquals("3", phone.js("testHost:{}"));
    }

    @Test
    public void appEventReachesThePageThatSubscribed() {
        BaseWebActivity page = open().get();

        // Subscribe takes a JSON array of event names, and its reply contains the subscribed name.
        assertTrue(phone.js("broadcastSubscribe:[\"cityChanged\"]").contains("cityChanged"));
        // The class's annotation names the event cityChanged, which is what matches the page's
        // subscription.
        RxBus.getInstance().post(new CityChanged());
        // Gives the bus delivery time to reach the page and run its script.
        phone.settle(Duration.ofMillis(200));

        String script = shadowOf(page.fragment.webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("callJS") && script.contains("cityChanged"));
    }
}
