/*
 * Each test opens BaseWebActivity at a path on the runner's server and sends one or a few bridge
 * calls through phone.js as "name:payload". It checks the immediate reply string exactly, then the
 * effect in the app: a new activity, a finishing page, the title views, the clipboard, the last
 * toast, the vibrator's shadow or the tracker's cached start event. Failure replies pair a code
 * with a message, and several failures still answer code 0 with a different message.
 */
package app.bridge.plugin;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.vibrator.PrebakedSegment;
import android.view.View;
import android.widget.TextView;

import com.obdatix.common.R;
import com.obdatix.common.ui.BaseWebActivity;
import com.quanovan.qtracker.entity.EventEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import app.lib.tracker.DebugConfigHolder;
import start.AppDriver;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a page asks the app through the bridge, each call as the page's script makes it and the
 * reply it gets: jumps, closing the page, the title bar, clipboard, toast, vibration and the click
 * event for page tracing.
 */
@RunWith(AppTestRunner.class)
public class PagePluginsTest {
    final AppDriver phone = new AppDriver(null);

    /**
     * Launches the page, registers its controller with the driver so phone.current() returns it,
     * and settles one simulated second so the page is loaded before the first call.
     */
    BaseWebActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebActivity.class)
                .putExtra("prdUrl", AppTestRunner.server.baseUrl() + path);
        phone.controllers.add(Robolectric.buildActivity(BaseWebActivity.class, intent).setup());
        phone.settle(Duration.ofSeconds(1));
        return (BaseWebActivity) phone.current();
    }

    @Test
    public void commonJumpOpensTheKeysPageWithoutTheControlParamAndRemovesThePageAskedFor() throws Exception {
        BaseWebActivity page = open("mjb/#/mine/message/index");
        // param is a JSON array of key/value pairs sent as a string inside the call; the
        // "__jp__ctr__" pair holds control JSON. The test expects it to be left out of the new URL
        // while the other pairs become query parameters. With removeIndex 1 the page that asked
        // ends up finishing.
        JSONArray param = new JSONArray()
                .put(new JSONObject().put("key", "__jp__ctr__").put("value", "{\"removeIndex\":1}"))
                .put(new JSONObject().put("key", "from").put("value", "message"));
        String call = new JSONObject().put("jumpKey", "sundry/search/index").put("param", param.toString()).toString();

        assertEquals("{\"code\":0,\"msg\":\"跳转成功\"}", phone.js("commonJump:" + call));

        BaseWebActivity next = (BaseWebActivity) phone.current();
        assertNotSame(page, next);
        String url = next.fragment.webView.getUrl();
        // The URL is passed as the assertion message so a failure shows what was actually loaded.
        assertTrue(url, url.contains("sundry/search/index") && url.contains("from=message") && !url.contains("__jp__ctr__"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void commonJumpAnswers301ForAnUnknownKeyAndMinus1WithoutOne() {
        open("mjb/#/mine/message/index");

        // An unknown jumpKey answers 301 and a missing jumpKey answers -1, each with its own
        // message.
        assertEquals("{\"code\":301,\"msg\":\"未找到jumpKey对应的落地页\"}", phone.js("commonJump:{\"jumpKey\":\"no/such/page\"}"));
        assertEquals("{\"code\":-1,\"msg\":\"跳转失败\"}", phone.js("commonJump:{}"));
    }

    @Test
    public void closeWebViewClosesThePage() {
        BaseWebActivity page = open("mjb/#/mine/message/index");

        assertEquals("{\"code\":0}", phone.js("closeWebView:{}"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void setNavTitleShowsTheTitleAndRefusesAnEmptyOne() {
        BaseWebActivity page = open("resume/#/index");

        assertEquals("{\"code\":0}", phone.js("setNavTitle:{\"title\":\"我的简历\"}"));
        assertEquals("我的简历", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        // An empty title answers -1. A payload that is not a JSON object ("[]") also answers -1,
        // but with the parse-error message.
        assertEquals("{\"code\":-1,\"msg\":\"title为空\"}", phone.js("setNavTitle:{\"title\":\"\"}"));
        assertEquals("{\"code\":-1,\"msg\":\"参数解析异常\"}", phone.js("setNavTitle:[]"));
    }

    @Test
    public void displayAppHeadHidesAndShowsTheTitleBar() {
        BaseWebActivity page = open("resume/#/index");

        assertEquals("{\"code\":0}", phone.js("displayAppHead:{\"show\":false}"));
        assertEquals(View.GONE, page.findViewById(R.id.layTitle).getVisibility());
        phone.js("displayAppHead:{\"show\":true}");
        assertEquals(View.VISIBLE, page.findViewById(R.id.layTitle).getVisibility());
    }

    @Test
    public void copyToClipBoardCopiesTheTextAndSaysSoWhenItIsEmpty() {
        BaseWebActivity page = open("mjb/#/mine/message/index");

        // An empty or missing content still answers code 0, with a message saying the copied text
        // is empty.
        assertEquals("{\"code\":0,\"msg\":\"操作成功\"}", phone.js("copyToClipBoard:{\"content\":\"QTS-2024\"}"));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("QTS-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("{\"code\":0,\"msg\":\"复制文本为空\"}", phone.js("copyToClipBoard:{}"));
    }

    @Test
    public void nativeToastShowsThePagesText() {
        open("mjb/#/mine/message/index");

        // nativeToast's payload is plain text, not JSON.
        assertEquals("{\"code\":0}", phone.js("nativeToast:报名成功"));
        assertEquals("报名成功", AppDriver.lastToastText());
    }

    @Test
    public void vibrateShortAndLongVibrate() {
        BaseWebActivity page = open("mjb/#/mine/message/index");
        Vibrator vibrator = page.getSystemService(Vibrator.class);

        assertEquals("{\"code\":0}", phone.js("vibrateShort:{\"type\":\"light\"}"));
        // The light type plays a prebaked tick effect, read from ShadowVibrator's static segment
        // list through reflection. The medium type plays for 30 ms and vibrateLong for 400 ms,
        // both read from getMilliseconds.
        List<?> played = ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
        assertEquals(VibrationEffect.EFFECT_TICK, ((PrebakedSegment) played.get(0)).getEffectId());
        assertEquals("{\"code\":0}", phone.js("vibrateShort:{\"type\":\"medium\"}"));
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
        assertEquals("{\"code\":0}", phone.js("vibrateLong:{}"));
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void setStartEventCachesTheClickEventForPageTracing() {
        open("mjb/#/mine/message/index");

        // contentId ends up in the static EventEntity.OVERALL_CONTENTID and eventId in the
        // builder's start position; an empty payload still answers code 0, but with the failure
        // message.
        assertEquals("{\"code\":0,\"msg\":\"操作成功\"}", phone.js("setStartEvent:{\"contentId\":77,\"eventId\":\"100110011001\"}"));
        EventEntity start = DebugConfigHolder.getInstance().getBuilder().getStartPosition();
        assertEquals("100110011001", start.eventId);
        assertEquals(77, EventEntity.OVERALL_CONTENTID);
        assertEquals("{\"code\":0,\"msg\":\"操作失败\"}", phone.js("setStartEvent:"));
    }
}
