// Stand-in for the GroMore mediation's custom-network native ad
// (com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd): keeps the events
// the custom network reports, in order, for the mediation to hand on.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MediationCustomNativeAd {
    public boolean expressAd;
    public final List<String> events = new ArrayList<>();

    public void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    public View getExpressView() {
        return null;
    }

    public void render() {
        events.add("render");
    }

    public void callAdClick() {
        events.add("click");
    }

    public void callAdShow() {
        events.add("show");
    }

    public void callRenderSuccess(float width, float height) {
        events.add("renderSuccess");
    }

    public void callRenderFail(View view, int code, String msg) {
        events.add("renderFail " + code);
    }

    public void callDislikeSelected(int position, String value) {
        events.add("dislike " + value);
    }

    public void callVideoStart() {
        events.add("videoStart");
    }

    public void callVideoPause() {
        events.add("videoPause");
    }

    public void callVideoResume() {
        events.add("videoResume");
    }

    public void callVideoCompleted() {
        events.add("videoCompleted");
    }

    public void callVideoError(int code, String msg) {
        events.add("videoError " + code);
    }
}
