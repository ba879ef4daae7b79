package app.core.jsbridge.handler;

import android.view.View;

import androidx.annotation.Nullable;

import shared.lib.jsbridge.callback.BridgeCallback;

/**
 * What a web page's container offers its bridges.
 */
public interface JsBridgeListener extends BridgeCallback {
    void showLoading(String msg);

    void dismissLoading();

    <T extends View> T findViewById(int id);

    /**
     * Makes a local file readable by the page; returns the URL the page reads it at.
     */
    String registerFilePath(String filePath, String mimeType);

    IAppNavHandler getIAppNavHandler();

    void initRightJump();

    @Nullable
    String getFlutterUrlName();
}
