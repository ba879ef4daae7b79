/*
 * Base for full-screen video loaders that adds a mute flag and a list of reward media view ids on
 * top of AdLoader. init copies the slot's mute setting, or uses true when there is no slot, and
 * setVideoIsMute can change it afterwards. Ids added through addRewardMediaViewLocalId build up
 * until destroy clears them, and destroy also clears the player activity's static reward media
 * view.
 */
package com.kc.dw.core.ad;

import android.content.Context;

import com.kc.dw.activity.SsdRewardVideoPlayerActivity;
import com.kc.dw.ad.nativ.NativeAdMaterial;
import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.loader.AdLoader;

import java.util.ArrayList;

import androidx.annotation.Keep;

/**
 * 全屏视频类广告加载器的基础实现，保存静音设置和激励视频的媒体视图 id
 * @param <T> 广告事件监听器类型
 */
@Keep
public abstract class BaseFullScreenVideoAd<T extends IAdEventListener> extends AdLoader<T> {

    public static final String TAG = "BaseFullScreenVideoAdLoader";

    public boolean isMute;

    public ArrayList<String> mediaViewIdList = new ArrayList<String>();

    public void addRewardMediaViewLocalId(String localId) {
        mediaViewIdList.add(localId);
    }

    /**
     * 根据素材创建自有广告的委托实现
     */
    public abstract AdDelegate createOwnAdDelegateInternal(NativeAdMaterial nativeAdMaterial);

    @Override
    public void destroy() {
        SsdRewardVideoPlayerActivity.clearRewardMediaView();
        mediaViewIdList.clear();
    }

    @Override
    public void init(Context context, SsdAdSlot adSlot, T adLoadListener) {
        super.init(context, adSlot, adLoadListener);
        // A null slot is still passed to super.init; only the mute flag falls back to true.
        this.isMute = adSlot != null ? adSlot.getIsMute() : true;//默认静音播放
    }

    public void setVideoIsMute(boolean isMute) {
        this.isMute = isMute;
    }

    public boolean getVideoIsMute() {
        return isMute;
    }
}
