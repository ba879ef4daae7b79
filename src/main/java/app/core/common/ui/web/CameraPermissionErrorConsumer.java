package app.core.common.ui.web;

import com.obdatix.common.ui.web.BaseWebViewFragment;

/**
 * A failed camera permission request of a page's file chooser: as a failed album one, the page gets no file.
 */
public class CameraPermissionErrorConsumer extends AlbumPermissionErrorConsumer {
    public CameraPermissionErrorConsumer(BaseWebViewFragment fragment) {
        super(fragment);
    }
}
