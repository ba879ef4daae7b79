// Stand-in for the phone maker's media data center service (package com.hihonor.mediadatacenter), a system app
// that this machine lacks: bound by the action its client names, it answers searches, thumbnails and portrait crops
// from the phone's own gallery (the media store), and hands results to the client's callback from its own thread.
package com.hihonor.mediadatacenter;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;

import com.hihonor.mcs.media.datacenter.DataCenterManager;
import com.hihonor.mcs.media.datacenter.IMediaDataCenterCallback;
import com.hihonor.mcs.media.datacenter.IMediaDataCenterService;
import com.hihonor.mcs.media.datacenter.search.Recommendation;
import com.hihonor.mcs.media.datacenter.search.SearchRequest;
import com.hihonor.mcs.media.datacenter.search.SearchResult;
import com.hihonor.mcs.media.datacenter.thumbmanager.PortraitCropRequest;
import com.hihonor.mcs.media.datacenter.thumbmanager.PortraitCropResult;
import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbRequest;
import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbResultData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaDataCenterService extends Service {
    /**
     * The answer for media that the gallery does not hold or cannot decode.
     */
    public static final int ERROR_NOT_FOUND = -102;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile IMediaDataCenterCallback callback;
    public volatile Bundle clientInfo;

    private final IMediaDataCenterService.Stub binder = new IMediaDataCenterService.Stub() {
        @Override
        public void registerDataCenterCallback(IMediaDataCenterCallback cb) {
            callback = cb;
        }

        @Override
        public void setClientInfo(Bundle info) {
            clientInfo = info;
        }

        @Override
        public List getSupportedFeatures() {
            return new ArrayList<>(Arrays.asList(DataCenterManager.FEATURE_QUERY_MEDIA, DataCenterManager.FEATURE_THUMBNAIL,
                    DataCenterManager.FEATURE_CROPPED_PORTRAIT, DataCenterManager.FEATURE_SEARCH_MEDIA,
                    DataCenterManager.FEATURE_MIME_TYPE));
        }

        @Override
        public SearchResult searchLocal(int type, String keyword, List<Recommendation> recommendations, int from, int count) {
            List<Uri> found = find(type, null, keyword, recommendations);
            int start = Math.min(Math.max(from, 0), found.size());
            return new SearchResult(0, found.size(), new ArrayList<>(found.subList(start, Math.min(found.size(), start + Math.max(count, 0)))));
        }

        @Override
        public SearchResult searchLocalRecommend(int type, String keyword, List<Recommendation> recommendations, boolean needCount) {
            List<Uri> found = find(type, null, keyword, recommendations);
            return new SearchResult(0, found.size(), needCount ? new ArrayList<>() : found);
        }

        @Override
        public SearchResult getSearchLocalResultCount(int type, String keyword, List<Recommendation> recommendations) {
            return new SearchResult(0, find(type, null, keyword, recommendations).size(), new ArrayList<>());
        }

        @Override
        public SearchResult search(SearchRequest request) {
            List<Uri> found = find(request.getMediaType(), request.getMimeType(), null, null);
            return new SearchResult(0, found.size(), found);
        }

        @Override
        public boolean initSearch() {
            return true;
        }

        @Override
        public void releaseSearch() {
        }

        @Override
        public void requestThumbnail(int id, ThumbRequest request) {
            worker.execute(() -> {
                int side = request.getThumbType() == ThumbRequest.THUMB_TYPE_MICRO ? 96 : 512;
                Bitmap image = decode(request.getThumbRawKey());
                Bitmap thumb = null;
                if (image != null) {
                    float scale = Math.min(1f, side / (float) Math.max(image.getWidth(), image.getHeight()));
                    thumb = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                            Math.max(1, Math.round(image.getHeight() * scale)), true);
                }
                ThumbResultData result = new ThumbResultData(thumb == null ? ERROR_NOT_FOUND : 0,
                        request.getDestDeviceId(), request.getThumbRawKey(), request.getThumbType(), thumb);
                try {
                    if (callback != null) {
                        callback.onThumbRequestResult(id, result);
                    }
                } catch (RemoteException e) {
                    callback = null;
                }
            });
        }

        /**
         * A portrait group here is a picture of the gallery, its tag the picture's id; the face box is the one the
         * request gives (as fractions of the picture), else the picture's middle square.
         */
        @Override
        public void requestPortraitThumb(int id, PortraitCropRequest request) {
            worker.execute(() -> {
                Bitmap image = decode(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        parseId(request.getGroupTag())).toString());
                Bitmap crop = null;
                if (image != null) {
                    int width = image.getWidth();
                    int height = image.getHeight();
                    boolean given = request.getScaleWidth() > 0 && request.getScaleHeight() > 0;
                    int w = given ? Math.round(width * request.getScaleWidth()) : Math.min(width, height);
                    int h = given ? Math.round(height * request.getScaleHeight()) : Math.min(width, height);
                    int x = given ? Math.round(width * request.getScaleX()) : (width - w) / 2;
                    int y = given ? Math.round(height * request.getScaleY()) : (height - h) / 2;
                    if (w > 0 && h > 0 && x >= 0 && y >= 0 && x + w <= width && y + h <= height) {
                        crop = Bitmap.createBitmap(image, x, y, w, h);
                    }
                }
                try {
                    if (callback != null) {
                        callback.onPortraitThumbResult(id, new PortraitCropResult(crop == null ? ERROR_NOT_FOUND : 0,
                                request.getGroupTag(), crop));
                    }
                } catch (RemoteException e) {
                    callback = null;
                }
            });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        clientInfo = intent.getExtras();
        return binder;
    }

    /**
     * The gallery's media of the type (images, videos or both) whose MIME type is the given one, whose name holds
     * the keyword or an AI label of the hints, or whose id is a portrait group of the hints.
     */
    private List<Uri> find(int type, String mimeType, String keyword, List<Recommendation> recommendations) {
        List<Uri> found = new ArrayList<>();
        if (type == DataCenterManager.MEDIA_TYPE_IMAGE || type == DataCenterManager.MEDIA_TYPE_ALL) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mimeType, keyword, recommendations, found);
        }
        if (type == DataCenterManager.MEDIA_TYPE_VIDEO || type == DataCenterManager.MEDIA_TYPE_ALL) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mimeType, keyword, recommendations, found);
        }
        return found;
    }

    private void query(Uri table, String mimeType, String keyword, List<Recommendation> recommendations, List<Uri> into) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE};
        try (Cursor cursor = getContentResolver().query(table, columns, null, null, MediaStore.MediaColumns._ID)) {
            while (cursor != null && cursor.moveToNext()) {
                String name = String.valueOf(cursor.getString(1)).toLowerCase(Locale.ROOT);
                boolean matches = keyword != null && !keyword.isEmpty() && name.contains(keyword.toLowerCase(Locale.ROOT));
                for (Recommendation hint : recommendations == null ? new ArrayList<Recommendation>() : recommendations) {
                    matches |= hint.getType() == Recommendation.RECOMMEND_TYPE_AI_LABEL
                            ? name.contains(String.valueOf(hint.getValue()).toLowerCase(Locale.ROOT))
                            : String.valueOf(cursor.getLong(0)).equals(hint.getValue());
                }
                if (keyword == null && recommendations == null) {
                    matches = mimeType == null || mimeType.equals(cursor.getString(2));
                }
                // The media store's table of a kind holds the media of its MIME kind.
                String kind = table.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? "image/" : "video/";
                if (matches && String.valueOf(cursor.getString(2)).startsWith(kind)) {
                    into.add(ContentUris.withAppendedId(table, cursor.getLong(0)));
                }
            }
        }
    }

    private Bitmap decode(String uri) {
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(uri))) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static long parseId(String tag) {
        try {
            return Long.parseLong(tag);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
