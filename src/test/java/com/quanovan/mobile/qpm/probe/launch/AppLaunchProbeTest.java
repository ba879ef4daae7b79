/*
 * Checks how AppLaunchProbe divides launch step types between two places: the IAppLaunchProbe it
 * wraps, and custom-step records sent to the probe engine. The engine's service is replaced by a
 * list, and the inner probe logs its calls as text. After the engine's looper is drained, the two
 * lists show which calls reached which side and in what order.
 */
package com.quanovan.mobile.qpm.probe.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.quanovan.mobile.qpm.QPM;
import com.quanovan.mobile.qpm.bean.AppLaunchBean;
import com.quanovan.mobile.qpm.engine.IProbeService;
import com.quanovan.mobile.qpm.engine.ProbeEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppLaunchProbeTest {

    @Test
    public void customTypesGoToTheCustomProbeOnly() {
        Application app = RuntimeEnvironment.getApplication();
        QPM.init(app);
        List<Object> sent = new ArrayList<>();
        ProbeEngine.INSTANCE.init(app, new IProbeService() {
            @Override
            public void init(Application application, String appId) {
            }

            @Override
            public void update(Object info, boolean flush) {
                sent.add(info);
            }
        }, "");
        List<String> inner = new ArrayList<>();
        // The wrapped probe only records its calls, so inner shows exactly what AppLaunchProbe
        // forwards to it.
        AppLaunchProbe probe = new AppLaunchProbe(new IAppLaunchProbe() {
            public void preInit(Application application) {
            }

            public void init(Application application) {
            }

            public void begin(int type) {
                inner.add("begin " + type);
            }

            public void end(int type) {
                inner.add("end " + type);
            }

            public void probe(int type) {
                inner.add("probe " + type);
            }
        });

        // Going by the inner log, TYPE_CUSTOM_BEGIN is 1000 and TYPE_FIRST_FRAME is 3. Type 12 is
        // expected to reach only the engine.
        probe.begin(AppLaunchProbe.TYPE_CUSTOM_BEGIN);
        probe.end(AppLaunchProbe.TYPE_FIRST_FRAME);
        probe.end(12);
        // Engine records pass through its handler, so its looper is run before the lists are
        // checked.
        shadowOf(ProbeEngine.INSTANCE.getHandler().getLooper()).idle();

        assertEquals(List.of("begin 1000", "end 3"), inner);
        assertEquals(2, sent.size());
        // The first frame also closes the first custom step.
        AppLaunchBean firstFrame = (AppLaunchBean) sent.get(0);
        assertEquals(AppLaunchProbe.CUSTOM_PROBE_MIN_TYPE, firstFrame.getType());
        assertTrue(firstFrame.getCustom());
        // The second record is the explicit custom end of type 12.
        assertEquals(12, ((AppLaunchBean) sent.get(1)).getType());
    }
}
