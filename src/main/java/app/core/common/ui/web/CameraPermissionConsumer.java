package app.core.common.ui.web;

import app.device.MediaUtils;

import com.obdatix.common.ui.web.BaseWebViewFragment;
import com.selbevan.qpermission.bean.PermissionResult;

import io.reactivex.functions.Consumer;

/**
 * The camera permission's answer for a page's file chooser: granted opens the camera into a new
 * photo file, refused answers the page with no file.
 */
public class CameraPermissionConsumer implements Consumer<PermissionResult> {
    public final BaseWebViewFragment fragment;

    public CameraPermissionConsumer(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(PermissionResult result) {
        if (result.isGranted()) {
            fragment.cameraFile = MediaUtils.takePhoto(fragment, BaseWebViewFragment.REQUEST_CAMERA);
        } else if (fragment.multiFileCallback != null) {
            fragment.multiFileCallback.onReceiveValue(null);
            fragment.multiFileCallback = null;
        }
    }
}
