/*
 * Runs each media pick as a permission request followed by a headless fragment added to the
 * activity. That fragment starts the camera, a system picker or the multi-picture fragment, and
 * answers the caller's MediaPickCallback. withPermission runs the start only after a grant.
 * ResultFragment removes itself when its result arrives and turns that result into a success,
 * cancel or error.
 */
package app.bridge.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.device.MediaUtils;
import app.permission.section.PermissionRequester;

import com.obdatix.biz.jsbridge.media.SelectImageAdapterCallbackFragment;
import com.selbevan.qpermission.bean.PermissionResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import io.reactivex.Observable;

/**
 * Takes a photo or picks pictures or a video for the page, once its permission is given (by section
 * when a section id is given, else by the system alone); a refused permission is a cancel.
 */
public class MediaPicker {
    /**
     * These are the request codes ResultFragment starts with: the camera uses REQUEST_CAMERA and
     * every picker intent uses REQUEST_VIDEO.
     */
    public static final int REQUEST_CAMERA = 0x31;
    public static final int REQUEST_VIDEO = 0x32;

    public static void takeCameraPicture(Activity activity, MediaPickCallback callback, long sectionId) {
        withPermission(activity, sectionId, Manifest.permission.CAMERA, callback,
                () -> start(activity, new ResultFragment(callback, null)));
    }

    public static void selectVideo(Activity activity, long sectionId, MediaPickCallback callback) {
        Intent intent = new Intent(Intent.ACTION_PICK).setType("video/*");
        withPermission(activity, sectionId, Manifest.permission.WRITE_EXTERNAL_STORAGE, callback,
                () -> start(activity, new ResultFragment(callback, intent)));
    }

    public static void selectMultiPicture(Activity activity, int maxSelectNum, int requestCode, MediaPickCallback callback, long sectionId) {
        withPermission(activity, sectionId, Manifest.permission.WRITE_EXTERNAL_STORAGE, callback, () -> {
            SelectImageAdapterCallbackFragment fragment = new SelectImageAdapterCallbackFragment();
            fragment.setCallback(callback);
            fragment.setMaxSelectNum(maxSelectNum);
            fragment.setRequestCode(requestCode);
            start(activity, fragment);
        });
    }

    private static void withPermission(Activity activity, long sectionId, String permission, MediaPickCallback callback, Runnable granted) {
        FragmentActivity host = (FragmentActivity) activity;
        // A non-zero sectionId asks for that section's permissions and leaves the permission
        // argument unused; zero asks the system for that one permission. The activity must be a
        // FragmentActivity, or the cast fails.
        Observable<PermissionResult> request = sectionId != 0
                ? PermissionRequester.INSTANCE.requestSectionPermission(host, sectionId)
                : PermissionRequester.INSTANCE.requestSystemPermission(host, permission);
        // A failing request reports its message through String.valueOf, so a null message arrives
        // as the text null.
        request.subscribe(result -> {
            if (result.isGranted()) {
                granted.run();
            } else {
                callback.cancel("权限被拒绝");
            }
        }, error -> callback.error(String.valueOf(error.getMessage())));
    }

    /**
     * Adds the fragment with no view under the tag media_pick. Committing with state loss allowed
     * keeps the commit from throwing after the activity has saved its state.
     */
    private static void start(Activity activity, Fragment fragment) {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "media_pick").commitAllowingStateLoss();
    }

    /**
     * Starts the camera into a new photo file (no intent) or the given picker, and answers with the
     * photo, or the picked file copied into the cache; no result is a cancel.
     */
    public static class ResultFragment extends Fragment {
        public MediaPickCallback callback;
        public Intent intent;
        public File photo;

        public ResultFragment() {
        }

        public ResultFragment(MediaPickCallback callback, Intent intent) {
            this.callback = callback;
            this.intent = intent;
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A ResultFragment built by the empty constructor, as on re-creation, has no callback,
            // so it starts nothing.
            if (callback == null) {
                return;
            }
            // No intent means a camera pick: photo keeps the file MediaUtils.takePhoto returns,
            // for onActivityResult to report.
            if (intent == null) {
                photo = MediaUtils.takePhoto(this, REQUEST_CAMERA);
            } else {
                startActivityForResult(intent, REQUEST_VIDEO);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The fragment is removed first, so it leaves the activity on every result, including
            // a cancel, a missing callback or a failed copy.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            Uri uri = data == null ? null : data.getData();
            // Any result other than RESULT_OK cancels, and so does a result that brought nothing
            // back. A camera shot with RESULT_OK succeeds on photo even when data is null, while a
            // picker needs the uri in data.
            if (resultCode != Activity.RESULT_OK || (photo == null && uri == null)) {
                callback.cancel("用户取消");
            } else if (photo != null) {
                callback.success(Collections.singletonList(photo.getPath()));
            } else {
                // The picked file is copied into the external cache under the current milliseconds
                // plus .mp4, in 8 KB chunks. Any failure in opening or copying becomes an error
                // carrying the exception's message.
                File file = new File(requireContext().getExternalCacheDir(), System.currentTimeMillis() + ".mp4");
                try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    callback.success(Collections.singletonList(file.getPath()));
                } catch (Exception e) {
                    callback.error(String.valueOf(e.getMessage()));
                }
            }
        }
    }
}
