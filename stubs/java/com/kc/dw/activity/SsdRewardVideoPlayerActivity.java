// Stand-in for the aggregation SDK's full-screen player page (com.kc): shows the full-screen ad that was
// put under the id the intent names, drawn from its material (no video decoding in the stand-in).
package com.kc.dw.activity;

import android.app.Activity;
import android.os.Bundle;

import com.kc.dw.platform.ad_adapter.OwnAdDelegate;

import java.util.HashMap;
import java.util.Map;

public class SsdRewardVideoPlayerActivity extends Activity {
    public static final String EXTRA_MEDIA_ID = "media_id";
    public static final Map<String, OwnAdDelegate> rewardMedia = new HashMap<>();

    public static void clearRewardMediaView() {
        rewardMedia.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OwnAdDelegate media = rewardMedia.get(getIntent().getStringExtra(EXTRA_MEDIA_ID));
        if (media == null) {
            finish();
            return;
        }
        media.adView = media.buildView(this);
        setContentView(media.adView);
    }
}
