/*
 * Wraps a RecyclerAdData feed ad as a template native ad for the mediation layer. The constructor
 * stores the context and ad, then render() attaches listeners to the ad. These listeners forward
 * the ad's video, click, exposure, render and close events to the base class's call* methods.
 * render() then asks the ad to draw itself into the Activity context. The view the ad produces is
 * kept in mExpressView only when rendering succeeds, and getExpressView returns that field.
 */
package com.kc.dw.platform.csjblend;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.kc.dw.core.ad.recycler.ExpressMediaListener;
import com.kc.dw.core.ad.recycler.FeedExpressAdInteractionListener;
import com.kc.dw.core.ad.recycler.RecyclerAdData;
import com.kc.dw.core.utils.LogUtil;

/**
 * csj聚合广告接入时，用于渲染尺寸可自适应的模板广告（模板广告）
 */
@Keep
public class MsCBGMExpressAd extends MediationCustomNativeAd {
    public static final String TAG = "MsCBGMExpressAd";
    public RecyclerAdData adData;
    public View mExpressView;
    public Context context;
	
    public MsCBGMExpressAd(Context context, RecyclerAdData recyclerAdData) {
	this.context = context;
	this.adData = recyclerAdData;
	// Flags this ad as a template ad, whose view comes from getExpressView.
	setExpressAd(true);
    }

    @Override
    public View getExpressView() {
	// Null until onRenderSuccess stores the ad's view, so callers that ask before then get null.
	return mExpressView;
    }


    @Override
    public void render() {
	super.render();

	try {
	    // With a null adData, no listener is attached and neither a render success nor a render
	    // failure is ever reported.
	    if (adData != null) {
		// 2 为视频类型
		if (adData.getAdPatternType() == 2) {
		    // Only video ads get the media listener, so other pattern types forward no video
		    // events.
		    adData.setExpressMediaListener(new ExpressMediaListener() {
			    @Override
			    public void onVideoLoaded() {
				// Frame 0 of a fresh Throwable is the enclosing callback, so this logs e.g. "DEMO
				// ADEVENT onVideoLoaded". This event is only logged and not forwarded.
				LogUtil.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
			    }

			    @Override
			    public void onVideoStart() {
				LogUtil.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
				callVideoStart();
			    }

			    @Override
			    public void onVideoPause() {
				LogUtil.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
				callVideoPause();
			    }

			    @Override
			    public void onVideoResume() {
				LogUtil.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
				callVideoResume();
			    }

			    @Override
			    public void onVideoCompleted() {
				LogUtil.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
				callVideoCompleted();
			    }

			    @Override
			    public void onVideoError(int errorCode, String errorMsg) {
				LogUtil.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
				callVideoError(errorCode, errorMsg);
			    }
			});
		}

			// Both listeners are attached before adData.render, so callbacks fired during
			// rendering already reach the base class.
			adData.setExpressAdInteractionListener(new FeedExpressAdInteractionListener() {//demo中如何接收事件监听

			@Override
			public void onAdClicked() {
			    LogUtil.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
			    callAdClick();

			}

			@Override
			public void onAdExposure() {
			    LogUtil.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
			    callAdShow();
			}

			@Override
			public void onRenderSuccess() {
			    // The view is stored before callRenderSuccess, so getExpressView already returns
			    // it if the base class asks for it while handling success.
			    mExpressView = adData.getExpressView();
			    callRenderSuccess(-1f, -2f);
			}

			@Override
			public void onRenderError(int errCode, String errMsg) {
			    LogUtil.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
			    // mExpressView is still null here unless an earlier render succeeded.
			    callRenderFail(mExpressView, errCode, errMsg);

			}

			@Override
			public void onAdClosed() {
			    LogUtil.d(TAG, "DEMO ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
				// A close is reported to the mediation layer as a dislike choice with code -1.
				callDislikeSelected(-1, "模板关闭");
			}
		    });

			// Rendering needs an Activity. Any other Context fails at once with code -1, though
			// the listeners stay attached.
			if (context instanceof Activity) {
				adData.render((Activity) context);
			} else {
				callRenderFail(mExpressView, -1, "context must is activity");
			}
	    }
	} catch (Throwable throwable) {
	    throwable.printStackTrace();
	    // Anything thrown while attaching listeners or rendering becomes a render failure with
	    // code -1 and the throwable's text appended.
	    callRenderFail(mExpressView, -1, "render error.".concat(throwable.toString()));
	}

    }

}
