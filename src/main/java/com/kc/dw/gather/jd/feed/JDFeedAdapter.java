/*
 * Loads one feed ad from the JAD SDK. It takes the express path, where the SDK renders a View,
 * when customInfo.isExpress() is true, and the native path, which returns raw material data,
 * otherwise. Both paths turn pixel sizes into dp by dividing by display density, build a JADSlot
 * keyed by getSdkAdInfo().getPid(), report the bid price through setEcpm and pass
 * callLoadedSuccess a list of at most one wrapped ad. On the express path, later SDK events reach
 * the wrapper held in jdFeedExpressAd; on the native path, JDFeedNativeAd registers its own
 * listener.
 */
package com.kc.dw.gather.jd.feed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Keep;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.feed.JADFeed;
import com.jd.ad.sdk.feed.JADFeedListener;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.utils.LogUtil;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Keep
public class JDFeedAdapter extends MsCustomRecyclerAdapter {

    public static final String TAG = "JDFeedAdapter";

    /**
     * Assigned only in the express onLoadSuccess; exposure, click, close and render callbacks that
     * arrive while it is null are dropped.
     */
    public JDFeedExpressAd jdFeedExpressAd;

    @Override
    public void loadCustomAd(Context context, SsdAdSlot adSlot, CustomInfo customInfo) {
        // The express path ignores adSlot and reads the accepted width and height from
        // getAdLoader() instead.
        if (customInfo.isExpress()) {
            loadExpressAd();
        } else {
            loadNativeAd(adSlot);
        }
    }

    private void loadExpressAd() {
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        float width;
        // A null or non-positive accepted width falls back to the screen width; for example, 1080
        // px at density 3.0 becomes 360 dp.
        if (getAdLoader().getAccept_ad_width() != null
                && getAdLoader().getAccept_ad_width() > 0) {
            width = getAdLoader().getAccept_ad_width();
        } else {
            width = dm.widthPixels;
        }
        width = width / dm.density;
        // Height stays 0 when no positive accepted height is set, and that 0 is what setSize
        // receives.
        float height = 0;
        if (getAdLoader().getAccept_ad_height() != null
                && getAdLoader().getAccept_ad_height() > 0) {
            height = ((getAdLoader().getAccept_ad_height() / dm.density));
        }
        JADSlot slot = new JADSlot.Builder()
                .setSlotID(getSdkAdInfo().getPid())
                .setSize(width, height)
                .build();

        JADFeed jadFeed = new JADFeed(adLoader.getContext(), slot);
        jadFeed.loadAd(new JADFeedListener() {
            @Override
            public void onLoadSuccess() {
                // When getExtra() is null, the ecpm is left unset but the load still reports
                // success.
                if (jadFeed.getExtra() != null) {
                    int price = jadFeed.getExtra().getPrice();
                    setEcpm(price);
                }
                // The wrapper is stored before callLoadedSuccess so that the render and exposure
                // events that follow can find it.
                jdFeedExpressAd = new JDFeedExpressAd(jadFeed);
                List list = new ArrayList<>();
                list.add(jdFeedExpressAd);
                callLoadedSuccess(list);
            }

            @Override
            public void onLoadFailure(int code, String message) {
                callLoadedError(code, message);
            }

            @Override
            public void onExposure() {
                if (jdFeedExpressAd != null) {
                    jdFeedExpressAd.callAdExposure();
                }
            }

            @Override
            public void onClick() {
                if (jdFeedExpressAd != null) {
                    jdFeedExpressAd.callAdClicked();
                }
            }

            @Override
            public void onClose() {
                if (jdFeedExpressAd != null) {
                    jdFeedExpressAd.callAdClosed();
                }
            }

            @Override
            public void onRenderSuccess(View view) {
                if (jdFeedExpressAd != null) {
                    // The view must be stored before callRenderSuccess, since
                    // JDFeedExpressAd.getExpressView returns it.
                    jdFeedExpressAd.setAdView(view);
                    jdFeedExpressAd.callRenderSuccess();
                }
            }

            @Override
            public void onRenderFailure(int code, String message) {
                if (jdFeedExpressAd != null) {
                    jdFeedExpressAd.callRenderError(code, message);
                }
            }
        });
    }

    private void loadNativeAd(SsdAdSlot adSlot) {
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        float width;
        // Native sizes come from adSlot; a non-positive width falls back to the screen width
        // before the dp conversion.
        if (adSlot.getWidth() > 0) {
            width = adSlot.getWidth();
        } else {
            width = dm.widthPixels;
        }
        width = width / dm.density;
        // without a requested height, fall back to a 16:9 image
        float height;
        if (adSlot.getHeight() > 0) {
            height = adSlot.getHeight() / dm.density;
        } else {
            // For example, a width of 360 dp gives a height of 360 * 9 / 16 = 202.5 dp.
            height = (width * 9) / 16;
        }

        JADNative jadNative = new JADNative(new JADSlot.Builder()
                .setSlotID(getSdkAdInfo().getPid())
                .setImageSize(width,height)
                .setAdType(2).build());

        jadNative.loadAd(new JADNativeLoadListener() {

            @Override
            public void onLoadSuccess() {

                List<JADMaterialData> dataList = jadNative.getDataList();
                int price = jadNative.getJADExtra().getPrice();
                setEcpm(price);
                List list = new ArrayList<>();
                // only the first material is used
                Iterator<JADMaterialData> iterator = dataList.iterator();
                // An empty data list still reports success, with an empty list.
                if (iterator.hasNext()) {
                    list.add(new JDFeedNativeAd(jadNative, iterator.next()));
                }
                callLoadedSuccess(list);
            }

            @Override
            public void onLoadFailure(int code, String msg) {
                LogUtil.e(TAG, "onNoAD, code: " + code +", msg: "+ msg);
                callLoadedError(code, msg);
            }
        });
    }

}
