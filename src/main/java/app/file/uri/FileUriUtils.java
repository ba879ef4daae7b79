/*
 * Turns Android content or file Uris into file-system paths and file names. The main path,
 * getPathFromUri, copies the Uri's content into a "documents" folder under the app cache dir on
 * KITKAT and later, and otherwise reads a real path from the Uri or its provider. getFileName
 * supplies the name for the copy, generateFileName picks a free name, and copyStreamToFile streams
 * the bytes. getRealPathFromUri runs this path only when the name's extension maps to a video MIME
 * type.
 */
package app.file.uri;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUriUtils {
    public final static String DOCUMENT_CACHE_DIR = "documents";
    public final static int MAX_NAME_LENGTH = 252;

    public static String getLastPathSegment(String path) {
        if (path == null) {
            return null;
        } else {
            // With no slash, lastIndexOf gives -1 and substring(0) returns the whole string;
            // "a/b.txt" gives "b.txt".
            int slashIndex = path.lastIndexOf('/');
            return path.substring(slashIndex + 1);
        }
    }

    // Copies the content behind the uri into the document cache dir and returns the copy's path
    public static String copyUriToCache(Context context, Uri uri) {
        // The name may be null, and generateFileName then returns null, so the method returns null
        // with nothing created.
        String path = getFileName(context, uri);
        File file = generateFileName(path, getDocumentCacheDir(context));
        if (file != null) {
            path = file.getAbsolutePath();
            // generateFileName has already created an empty file, so a failed copy deletes it
            // rather than leave an empty or partial file in the cache.
            if (!copyStreamToFile(context, uri, path)) {
                file.delete();
                path = null;
            }

            return path;
        } else {
            return null;
        }
    }

    public static boolean copyStreamToFile(Context context, Uri uri, String destPath) {
        InputStream input = null;
        BufferedOutputStream output = null;

        boolean result;
        try {
            input = context.getContentResolver().openInputStream(uri);
            // The false flag truncates rather than appends, which matters when the destination
            // already exists.
            output = new BufferedOutputStream(new FileOutputStream(destPath, false));
            byte[] buffer = new byte[1024];

            while (true) {
                int read;
                if ((read = input.read(buffer)) == -1) {
                    // Returning inside try still runs the finally block, and a close failure there
                    // returns false, overriding this true.
                    return true;
                }

                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                return false;
            }

        }

        return result;
    }

    // Creates a new empty file in dir; an existing name gets "(n)" inserted before its extension
    @Nullable
    public static File generateFileName(@Nullable String fileName, File dir) {
        if (fileName != null) {
            // Taking only the last name element strips any directory part, so "../x.txt" becomes
            // "x.txt" and the file stays inside dir.
            fileName = new File(fileName).getName();
        }
        // These names would point at dir itself or its parent, so they are refused like a missing
        // name.
        if (fileName == null || fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            return null;
        } else {
            File file = new File(dir, fileName);
            if (file.exists()) {
                int dotIndex = fileName.lastIndexOf(46);
                String baseName = fileName;
                String extension = "";
                // Requiring dotIndex > 0 keeps a leading-dot name such as ".cfg" whole as the
                // base, with no extension.
                if (dotIndex > 0) {
                    baseName = fileName.substring(0, dotIndex);
                    extension = fileName.substring(dotIndex);
                }

                // Counts up until a name is free: with "report.pdf" taken, it tries
                // "report(1).pdf", then "report(2).pdf", and so on.
                for (int index = 0; file.exists(); file = new File(dir, fileName)) {
                    ++index;
                    fileName = baseName + "(" + index + ")" + extension;
                }
            }

            boolean created;
            try {
                // createNewFile returns false if the name was taken after the existence check, and
                // the method then returns null.
                created = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            return created ? file : null;
        }
    }

    public static File getDocumentCacheDir(@NonNull Context context) {
        File dir = new File(context.getCacheDir(), DOCUMENT_CACHE_DIR);
        // The mkdirs result is ignored, so the returned dir may not exist if creation failed.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    public static String getFileExtensionFromUrl(String url) {
        String extension = "";
        if (!TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf(35);
            if (index > 0) {
                url = url.substring(0, index);
            }

            index = url.lastIndexOf(63);
            if (index > 0) {
                url = url.substring(0, index);
            }

            index = url.lastIndexOf(47);
            if (index >= 0) {
                url = url.substring(index + 1);
            }

            if (!url.isEmpty()) {
                index = url.lastIndexOf(46);
                // A name with no dot gives "", and a trailing dot also gives "".
                if (index >= 0) {
                    extension = url.substring(index + 1);
                    return extension.toLowerCase();
                }
            }
        }

        return extension;
    }

    public static String getFileName(@NonNull Context context, Uri uri) {
        String fileName = null;
        // When the resolver reports no MIME type, the name is the text after the last slash of the
        // Uri string, and the provider is not queried.
        if (context.getContentResolver().getType(uri) == null && context != null) {
            fileName = getLastPathSegment(uri.toString());
            return fileName;
        } else {
            Cursor cursor = context.getContentResolver().query(uri, (String[]) null, (String) null, (String[]) null, (String) null);
            if (cursor != null) {
                // Reads the provider's display-name column, so the result is null if the column is
                // absent or the cursor has no rows.
                int columnIndex = cursor.getColumnIndex("_display_name");
                if (columnIndex > -1 && cursor.moveToFirst()) {
                    fileName = cursor.getString(columnIndex);
                }
                cursor.close();
            }

            return fileName;
        }
    }

    public static String getPathFromUri(Uri uri, @NonNull Context context) {
        String emptyPath = "";

        String path;
        try {
            // From KITKAT on, the content is copied into the cache and that copy's path is
            // returned instead of the provider's own file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = copyUriToCache(context, uri);
            } else {
                path = getRealFilePath(uri, context);
            }

            // Callers get "" rather than null on any failure, including exceptions thrown while
            // resolving or copying.
            if (path == null) {
                return emptyPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return emptyPath;
        }

        return path;
    }

    public static String getRealFilePath(Uri uri, @NonNull Context context) {
        String path = null;
        if (uri == null) {
            return null;
        } else {
            String scheme = uri.getScheme();
            String uriPath = uri.getPath();
            // A Uri with no scheme or a "file" scheme is taken as a direct path, and a "content"
            // Uri is looked up through its "_data" column. Any other scheme yields null.
            if (scheme == null) {
                path = uriPath;
            } else if ("file".equals(scheme)) {
                path = uriPath;
            } else if ("content".equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, (String) null, (String[]) null, (String) null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("_data");
                        if (columnIndex > -1) {
                            path = cursor.getString(columnIndex);
                        }
                    }

                    cursor.close();
                }
            }

            return path;
        }
    }

    // Only video content is resolved to a path; anything else yields ""
    public static String getRealPathFromUri(Uri uri, @NonNull Context context) {
        String extension = getFileExtensionFromUrl(getFileName(context, uri));
        // The extension comes from the display name, so "movie.mp4" maps through MimeTypeMap to a
        // type such as "video/mp4", which passes the check below.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (TextUtils.isEmpty(mimeType)) {
            return "";
        } else {
            return mimeType.contains("video") ? getPathFromUri(uri, context) : "";
        }
    }
}
