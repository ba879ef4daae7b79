package com.kc.cw.ad;

import android.content.Context;

import androidx.annotation.Keep;

import com.kc.cw.ad.internal.AdFormat;
import com.kc.cw.ad.internal.SdkRegistry;
import com.kc.cw.ad.internal.core.NativeAdCore;

/**
 * Native ad format is supported to display at a location within the content of your app. The ad
 * corresponds to the view layout. You can implement native adrequests to display native ads.
 * If you declare a handler in your native ad code, the handler will be invoked when different
 * ad events occur.
 */
@Keep
public final class NativeAd implements AdLifeControl, IBidding {

    public final NativeAdCore adCore;

    /**
     * Instantiates a new native ad builder.
     *
     * @param context   the context
     * @param adSlotId  ad slot id for the native ad
     * @param nativeListener  the native ad integration handler
     * @param channel  the string value channel
     */
    public NativeAd(Context context, String adSlotId, NativeAdListener nativeListener, String channel) {
        // A null context falls back to the context held by SdkRegistry, so callers may pass null
        // here.
        if (context == null) {
            context = SdkRegistry.getInstance().getContext();
        }
        adCore = new NativeAdCore(context, adSlotId, AdFormat.NATIVE, channel);
        adCore.setListener(nativeListener);
    }

    /**
     * Instantiates a new native ad with an empty channel.
     *
     * @param context   the context
     * @param adSlotId  ad slot id for the native ad
     * @param nativeListener  the native ad integration handler
     */
    public NativeAd(Context context, String adSlotId, NativeAdListener nativeListener){
        // The channel defaults to an empty string, not null, before it is handed to the core.
        this(context,adSlotId,nativeListener,"");
    }

    /**
     * In bidding mode, notifies that this ad won the bidding.
     *
     * @param winPrice the highest bid price
     */
    @Override
    public void sendWinNotice(int winPrice) {
        if (adCore == null) {
            return;
        }
        adCore.sendWinNotice(winPrice);
    }

    /**
     * In bidding mode, notifies that this ad lost the bidding.
     *
     * @param reason   the reason of the loss
     * @param adnId    the id of the ad network that won the bidding
     * @param adnPrice indicates the winning bid price
     */
    @Override
    public void sendLossNotice(int reason, String adnId, String adnPrice) {
        if (adCore == null) {
            return;
        }
        adCore.sendLossNotice(reason, adnId, adnPrice);
    }

    /**
     * Set the adslot id for the Ad request.
     *
     * @param adSlotId the adslot id
     */
    public void setAdSlotId(String adSlotId){
        adCore.setAdSlotId(adSlotId);
    }

    /**
     * Get the ad slot id.
     *
     * @return  The ad slot id.
     */
    public String getAdSlotId(){
        return adCore.getAdSlotId();
    }

    /**
     * Set the channel for the ad request.
     *
     * @param channel  the channel
     */
    public void setChannel(String channel){
        adCore.setChannel(channel);
    }

    /**
     * Set the request id for the ad request.
     *
     * @param id  the request id
     */
    public void setRequestId(String id){
        adCore.setRequestId(id);
    }

    /**
     * Get the request id of the ad.
     *
     * @return The request id.
     */
    public String getRequestId(){
        return adCore.getRequestId();
    }

    /**
     * Get the tag id of the ad.
     *
     * @return the tag id
     */
    public String getTagId() {
        // Returns null rather than throwing when there is no core.
        return adCore == null ? null : adCore.getTagId();
    }

    /**
     * In bidding mode, get the ad price.
     *
     * @return ad price int
     */
    public int getPrice() {
        // Returns 0 when there is no core, so 0 also stands for "no price".
        return adCore == null ? 0 : adCore.getPrice();
    }

    /**
     * When the parameter is "true", the URL click for the ad material
     * will be opened in the separate native browser.
     *
     * @param inNativeBrowser the boolean
     */
    public void openAdInNativeBrowser(boolean inNativeBrowser) {
        adCore.openAdInNativeBrowser(inNativeBrowser);
    }

    /**
     * Load an Ad asynchronously.
     * The results should be notified via the callback listener provided.
     */
    public void loadAd() {
        // Every load builds a fresh default request, so no caller-supplied request parameters
        // reach the core through this method.
        AdRequest adRequest = new AdRequest.Builder().build();
        adCore.loadAd(adRequest.getRequestParams());
    }

    /**
     * The method can be used to know whether the native ad request ads really return ads.
     * @return whether the native ad is loaded
     */
    public boolean isLoaded() {
        return adCore.isLoaded();
    }

    /**
     * The method can be used to know whether the loaded native ad is still valid.
     * @return whether the native ad is loaded and valid
     */
    public boolean isValid() {
        // Validity is only checked on the core once the ad reports loaded; an ad that never loaded
        // is always invalid.
        return isLoaded() && adCore.isValid();
    }


    @Override
    public void destroy() {
        // Destroying releases nothing beyond cancelling, so a destroyed ad behaves the same as a
        // cancelled one.
        cancel();
    }

    /**
     * Cancel method can be used to cancel the ad request of this native ad.
     */
    @Override
    public void cancel() {
        if (adCore != null) {
            // The core is stopped first, then its request loader is cancelled, so both the core
            // and any pending request are halted.
            adCore.stop();
            adCore.requestLoader.cancel();
        }
    }


    /**
     * The lifecycle hooks are required by AdLifeControl but do nothing for native ads.
     */
    @Override
    public void onCreateLifeCycle() {

    }

    @Override
    public void onStartLifeCycle() {

    }

    @Override
    public void onDestroyLifeCycle() {
    }

    @Override
    public void onStopLifeCycle() {

    }

    @Override
    public void onPauseLifeCycle() {
    }

    @Override
    public void onResumeLifeCycle() {

    }

    @Override
    public void onRestartLifeCycle() {

    }
}
