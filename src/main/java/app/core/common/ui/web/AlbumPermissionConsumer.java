package app.core.common.ui.web;

import android.content.Intent;
import android.provider.MediaStore;

import com.obdatix.common.ui.web.BaseWebViewFragment;
import com.selbevan.qpermission.bean.PermissionResult;

import io.reactivex.functions.Consumer;

/**
 * The album permission's answer for a page's file chooser: granted opens the album to pick a
 * picture, refused answers the page with no file.
 */
public class AlbumPermissionConsumer implements Consumer<PermissionResult> {
    public final BaseWebViewFragment fragment;

    public AlbumPermissionConsumer(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(PermissionResult result) {
        if (result.isGranted()) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            fragment.startActivityForResult(intent, BaseWebViewFragment.REQUEST_FILE_CHOOSER);
        } else if (fragment.multiFileCallback != null) {
            fragment.multiFileCallback.onReceiveValue(null);
            fragment.multiFileCallback = null;
        }
    }
}
