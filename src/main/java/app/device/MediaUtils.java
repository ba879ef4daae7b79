/*
 * Saves bitmaps and videos into the shared gallery, launches photo capture, photo picking and the
 * system crop screen, and picks between plain file paths, MediaStore inserts and FileProvider Uris
 * by API level. The capture and pick methods first create an empty cache file, pass its Uri to the
 * launched activity and return that file, so the caller reads it once the result for the given
 * request code arrives. Bitmap saves try MediaStore first and fall back to writing into an ImgFile
 * folder on external storage. Video saves report failures through reportBridgeLog. Every method is
 * static, and TAG is the only field.
 */
package app.device;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.file.uri.FileUriUtils;

import com.quanovan.mobile.qpm.QPM;
import com.quanovan.mobile.qpm.bean.BridgeLogBean;
import com.quanovan.mobile.qpm.bean.PayloadBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.UUID;

public class MediaUtils {

    public static final String TAG = "b0";

    /**
     * Streams in 8192-byte chunks until read returns -1, so a 20000-byte file goes out as 8192,
     * 8192 and 3616 bytes; try-with-resources closes both streams even when a write throws, and
     * the IOException reaches the caller.
     */
    public static void copyToUri(Context paramContext, ContentResolver mContentResolver, File paramFile, Uri paramUri) throws IOException {
        // Copies the file's bytes into the Uri on every API level.
        try (InputStream inputStream = new FileInputStream(paramFile);
             OutputStream outputStream = mContentResolver.openOutputStream(paramUri)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        }
    }


    /**
     * Returns true only when the bitmap was JPEG-compressed into a new MediaStore row; a failed
     * insert or a write exception falls through to saveImageToGallery, whose own result is then
     * returned.
     */
    public static boolean addBitmapToAlbum(Context context, Bitmap bmp, String bitmapFileName) {
        if(bmp == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, bitmapFileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // From Q on, RELATIVE_PATH places the image under DCIM with no storage permission; below Q
        // the row needs an absolute DATA path, which needs WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        } else {
            // Without the permission the user gets a toast and the method stops before any row is
            // inserted, so the fallback save is not tried either.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "对不起，您已禁用内存卡读取权限", Toast.LENGTH_LONG).show();
                return false;
            }
            String absolutePath = Environment.getExternalStorageDirectory().getPath() + File.separator
                    + Environment.DIRECTORY_DCIM + File.separator + bitmapFileName;
            values.put(MediaStore.Images.Media.DATA, absolutePath);
        }

        Uri url = null;
        url = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        if (url != null) {
            try {
                OutputStream stream = context.getContentResolver().openOutputStream(url);
                if (stream != null) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.close();
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                // Removes the half-written row before the fallback, so the gallery does not keep
                // an entry that has no complete image behind it.
                context.getContentResolver().delete(url, null, null);
                return saveImageToGallery(context, bmp, bitmapFileName);
            }
        } else {
            return saveImageToGallery(context, bmp, bitmapFileName);
        }

    }


    /**
     * Wraps the event in a PayloadBean with the given type and event type "27", plus a
     * BridgeLogBean holding the function name and extra text, and hands it to
     * QPM.getJsBridgeProbe(); every exception is swallowed, so a failed report never changes the
     * caller's result.
     */
    public static void reportBridgeLog(String type, String fnName, String extra) {
        try {
            PayloadBean payloadBean = new PayloadBean();
            payloadBean.setType(type);
            payloadBean.setEventType("27");
            BridgeLogBean bridgeLogBean = new BridgeLogBean();
            bridgeLogBean.setFnName(fnName);
            bridgeLogBean.setExtra(extra);
            payloadBean.setBridgeLogBean(bridgeLogBean);
            QPM.getJsBridgeProbe().probe(payloadBean);
        } catch (Exception e) {
        }
    }


    /**
     * Renders a view that need not be on screen: it is measured at a fixed width of 320dp and
     * whatever height its content wants, laid out at the origin, then drawn into a new bitmap of
     * exactly the measured size.
     */
    public static Bitmap createBitmap(View v) {
        if (v == null) return null;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.dp2px(v.getContext(), 320), View.MeasureSpec.EXACTLY);
        // A MeasureSpec keeps its mode in the top two bits, so (1 << 30) - 1 = 1073741823 is the
        // largest size it can carry; AT_MOST with that size leaves the height effectively
        // unbounded.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        v.measure(widthMeasureSpec, heightMeasureSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        // RGB_565 has no alpha channel and uses 2 bytes per pixel, so a 960 x 2000 pixel result
        // takes 3,840,000 bytes; transparent areas come out black.
        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // 把一个View绘制到一个bitmap上，先抵消View的滚动偏移
        canvas.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Starts the system crop activity for uri and has it write into mCropFile, creating its parent
     * directory first. isTeleCodeException marks the call as the single retry, so callers pass
     * false.
     */
    public static void cropImage(Activity activity, Uri uri, File mCropFile, int activityCode, boolean isTeleCodeException) {
        if (!mCropFile.getParentFile().exists()) {
            mCropFile.getParentFile().mkdirs();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "false");
        Uri outputFileUri = Uri.fromFile(mCropFile);
        // API M and below, and R and above, get a plain file Uri for the output; N through Q get a
        // FileProvider Uri built from FileProviderUtils' authority.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        } else {
            Uri uriForFile = FileProvider.getUriForFile(activity, FileProviderUtils.getFileProviderName(activity), mCropFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        }
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
        try {
            activity.startActivityForResult(intent, activityCode);
        } catch (Exception e) {
            // Only a SecurityException leads to a retry; any other launch failure is dropped
            // silently, and no crop result arrives for activityCode.
            if (e instanceof SecurityException) {
                // 已经重试过一次，不再重试
                if (isTeleCodeException) {
                    return;
                }
                // 换用文件真实路径生成的Uri再试一次
                String path = FileUriUtils.getRealFilePath(uri, activity);
                if (path == null) {
                    return;
                }
                File srcT = new File(path);
                Uri uriTele;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    uriTele = Uri.fromFile(srcT);
                } else {
                    // The retry builds the authority as packageName + ".fileprovider" instead of
                    // asking FileProviderUtils, and passes true so a second SecurityException ends
                    // the chain.
                    String authority = activity.getPackageName() + ".fileprovider";
                    uriTele = FileProvider.getUriForFile(activity, authority, srcT);
                }
                cropImage(activity, uriTele, mCropFile, activityCode, true);
            }
        }
    }

    /**
     * 获取图片
     */
    public static Bitmap getBitMap(String filePath) {
        try {
            BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
            factoryOptions.inJustDecodeBounds = false;
            // inJustDecodeBounds is false, so the whole image is decoded at full size with no
            // sampling; decodeFile returns null for a missing or undecodable file, and any
            // exception also leads to null.
            Bitmap curBitmap = BitmapFactory.decodeFile(filePath, factoryOptions);
            return curBitmap;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * On R and above, returns an empty file in the public Pictures directory named
     * "<currentTimeMillis>" + pImgName, such as "<millis>crop.jpg"; below R it delegates to the
     * cache-file variant. A failed createNewFile is only printed, and the File is still returned.
     */
    public static File getCropImageFile(Context mContext, String pImgName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String filePath = file.getPath();
            File imageFile = new File(filePath, System.currentTimeMillis() + pImgName);
            if (imageFile.getParentFile() == null) {
                imageFile.mkdir();
            }
            if (imageFile.getParentFile() != null && !imageFile.getParentFile().exists()) {
                imageFile.getParentFile().mkdirs();
            }
            try {
                if (!imageFile.exists()) {
                    imageFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return imageFile;
        } else {
            return getImageFile(mContext, pImgName);
        }
    }


    /**
     * Creates an empty file named with a random UUID followed by pImgName in the external cache
     * when external storage is mounted, otherwise in the internal cache; the UUID keeps repeated
     * calls with the same name from colliding, and a creation failure is only printed.
     */
    public static File getImageFile(Context mContext,String pImgName) {
        File imageFile = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = mContext.getExternalCacheDir();
            imageFile = new File(file, UUID.randomUUID()+pImgName);
            if (!imageFile.exists()) {
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            File file = mContext.getCacheDir();
            imageFile = new File(file, UUID.randomUUID()+pImgName);
            if (!imageFile.exists()) {
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageFile;
    }

    /**
     * 创建内容的资源数据
     *
     * @return ContentValues
     */
    public static ContentValues getVideoContentValues(Context context,
                   File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        // 29 is Q. From there on, the video goes to DCIM/<packageName> by relative path; below
        // that, DATA names the file inside the Pictures/<packageName> directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            localContentValues.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        } else {
            localContentValues.put(MediaStore.Images.ImageColumns.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + context.getPackageName() + File.separator + paramFile.getName());
        }

        // The file's name serves as both title and display name, and the one timestamp argument is
        // written as taken, modified and added time.
        localContentValues.put(MediaStore.Images.ImageColumns.TITLE,     paramFile.getName());
        localContentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, paramFile.getName());
        localContentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE,     "video/mp4");
        localContentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, paramLong);
        localContentValues.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, paramLong);
        localContentValues.put(MediaStore.Images.ImageColumns.DATE_ADDED, paramLong);
        // SIZE is read from the source file at this moment, so the file must already be complete
        // when the values are built.
        localContentValues.put(MediaStore.Images.ImageColumns.SIZE, paramFile.length());
        return localContentValues;
    }

    /**
     * 保存bitmap到图片
     */
    public static void saveBitmapFile(Bitmap bitmap, File file) {
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 100 overwrites the target file; any failure is printed rather than
            // thrown, so callers cannot tell whether the write succeeded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as JPEG into ImgFile under the external storage root, then asks the media
     * scanner to index it; the result is whatever compress returned, or false after an
     * IOException.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp, String bitmapFileName) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "ImgFile");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A name with no dot gets ".jpg", so "photo" becomes "photo.jpg", while "a.png" keeps its
        // name even though the bytes are JPEG.
        if (!bitmapFileName.contains(".")) {
            bitmapFileName = bitmapFileName + ".jpg";
        }
        File file = new File(appDir, bitmapFileName);
        boolean isSuccess = false;
        try (FileOutputStream fos = new FileOutputStream(file)) {
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        // The scan broadcast above is sent even when compression failed, so the returned flag is
        // the only sign of success.
        return isSuccess;
    }


    /**
     * 保存视频文件到相册
     *
     * @param context   ：上下文
     * @param localPath : 本地视频地址
     * @param fileName  ：保存视频文件名
     * @return ：是否保存成功
     */
    public static boolean saveVideoToAlbum(Context context, String localPath, String fileName) {
        try {
            ContentResolver localContentResolver = context.getContentResolver();
            File videoFile = new File(localPath);
            // Only O through P copy straight into the public Pictures directory and need
            // WRITE_EXTERNAL_STORAGE; below O and from Q on, the MediaStore branch is taken.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { // Android 8支持
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    reportBridgeLog("save_video_to_album_fail", "saveVideoToAlbum", "没有存储权限");
                    return false;
                }
                // The millisecond prefix plus "-" keeps repeated saves of the same fileName from
                // overwriting each other.
                File mFile = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator +
                        System.currentTimeMillis() + "-" + fileName);
                FileOutputStream localFileOutputStream = new FileOutputStream(mFile);
                try {
                    Files.copy(videoFile.toPath(), localFileOutputStream);
                } finally {
                    localFileOutputStream.close();
                }
                MediaScannerConnection.scanFile(context, new String[]{mFile.getAbsolutePath()}, new String[]{"video/*"}, null);
            } else {
                // The row is inserted before any bytes are copied; a null Uri is reported and ends
                // the save with false.
                ContentValues localContentValues = getVideoContentValues(context, videoFile, System.currentTimeMillis());
                Uri localUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
                if (localUri == null) {
                    reportBridgeLog("save_video_to_album_fail", "saveVideoToAlbum", "uri为null");
                    return false;
                }
                copyToUri(context, localContentResolver, videoFile, localUri);
                // The same ContentValues object is cleared and reused, so the update changes only
                // IS_PENDING and leaves the inserted columns unchanged.
                localContentValues.clear();
                localContentValues.put(MediaStore.Video.VideoColumns.IS_PENDING, 0);
                context.getContentResolver().update(localUri, localContentValues, null, null);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri));
            }
        } catch (Exception e) {
            reportBridgeLog("save_video_to_album_fail", "saveVideoToAlbum", "catch到错误：" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Launches the camera and returns the empty temp file it was asked to fill; if no camera
     * activity can start, the exception is printed and the still-empty file is returned anyway.
     */
    public static File takePhoto(Activity activity,int code) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = getImageFile(activity);
        Uri outputFileUri;
        // N and above need a FileProvider Uri plus read and write grant flags, so the camera app
        // can write into this app's cache.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            outputFileUri = Uri.fromFile(file);
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            outputFileUri = FileProvider.getUriForFile(activity, FileProviderUtils.getFileProviderName(activity), file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            activity.startActivityForResult(intent,code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Opens a picker for any image type and returns a fresh empty temp file; the picked image
     * itself comes back through the result Intent, and this file is only the EXTRA_OUTPUT target.
     */
    public static File takePhotoByLocal(Activity activity,int code) {
        Intent intent = new Intent();
        File file = getImageFile(activity);
        Uri outputFileUri;
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            outputFileUri = Uri.fromFile(file);
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            outputFileUri = FileProvider.getUriForFile(activity, FileProviderUtils.getFileProviderName(activity), file);
        }
        // The action and type are set after the Uri and flags, so both API branches share the same
        // picker setup.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("return-data",true);
        // 将图片内容输出到临时目录中的文件
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            activity.startActivityForResult(intent, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Same as the named variant, but the file name is a random UUID followed by "temp.jpg"; every
     * capture and pick method gets its output file from here.
     */
    public static File getImageFile(Context mContext) {
        File imageFile = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = mContext.getExternalCacheDir();
            imageFile = new File(file, UUID.randomUUID() + "temp.jpg");
            if (!imageFile.exists()) {
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            File file = mContext.getCacheDir();
            imageFile = new File(file, UUID.randomUUID() + "temp.jpg");
            if (!imageFile.exists()) {
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageFile;
    }

    /**
     * Fragment form of the camera launch: the result goes to the fragment's onActivityResult, and
     * fragment.getContext() must be non-null, so the fragment has to be attached.
     */
    public static File takePhoto(Fragment fragment,int code) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = getImageFile(fragment.getContext());
        Uri outputFileUri;
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            outputFileUri = Uri.fromFile(file);
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            outputFileUri = FileProvider.getUriForFile(fragment.getContext(), FileProviderUtils.getFileProviderName(fragment.getContext()), file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            fragment.startActivityForResult(intent,code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Fragment form of the image picker, with the same temp file and Uri rules; the result for
     * code is delivered to the fragment rather than to its activity.
     */
    public static File takePhotoByLocal(Fragment fragment,int code) {
        Intent intent = new Intent();
        File file = getImageFile(fragment.getContext());
        Uri outputFileUri;
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            outputFileUri = Uri.fromFile(file);
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            outputFileUri = FileProvider.getUriForFile(fragment.getContext(), FileProviderUtils.getFileProviderName(fragment.getContext()), file);
        }
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        // 将图片内容输出到临时目录中的文件
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            fragment.startActivityForResult(intent, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
}
