package app.core.common.ui.web;

import com.obdatix.common.ui.web.BaseWebViewFragment;

import io.reactivex.functions.Consumer;

/**
 * A failed camera permission request of a page's file chooser: the page gets no file.
 */
public class CameraPermissionErrorConsumer implements Consumer<Throwable> {
    public final BaseWebViewFragment fragment;

    public CameraPermissionErrorConsumer(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) {
        if (fragment.multiFileCallback != null) {
            fragment.multiFileCallback.onReceiveValue(null);
            fragment.multiFileCallback = null;
        }
    }
}
