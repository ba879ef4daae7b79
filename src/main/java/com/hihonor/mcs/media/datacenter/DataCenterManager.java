/*
 * Wraps a bound Android service from the media data center package behind plain Java calls.
 * bindService sends an explicit intent carrying client identity extras. On connection, the proxy
 * is stored, a result stub is registered, client info is reported, the flag is set and the
 * ClientCallback is notified. Search and count calls check their arguments, then forward
 * synchronously, mapping a missing proxy to -100 and remote or security failures to -101.
 * Thumbnail and portrait requests are asynchronous: the callback is saved in a singleton manager
 * under its hashCode, and the service echoes that id back through the stub.
 */
package com.hihonor.mcs.media.datacenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.hihonor.mcs.media.datacenter.search.Recommendation;
import com.hihonor.mcs.media.datacenter.search.SearchRequest;
import com.hihonor.mcs.media.datacenter.search.SearchResult;
import com.hihonor.mcs.media.datacenter.thumbmanager.LocalPortraitCropCallback;
import com.hihonor.mcs.media.datacenter.thumbmanager.PortraitCropRequest;
import com.hihonor.mcs.media.datacenter.thumbmanager.PortraitCropResult;
import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbRequest;
import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbResultCallback;
import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbResultData;

import java.util.Arrays;
import java.util.List;

/**
 * CP媒体数据中心的信息查询入口
 */
public class DataCenterManager {
    /**
     * 绑定媒体数据中心服务的Action
     */
    public static final String MEDIA_DATA_CENTER_ACTION = "com.hihonor.mediadatacenter.ACTION_BIND_SERVICE";

    /**
     * 媒体数据中心包名
     */
    public static final String MEDIA_DATA_CENTER_PACKAGE_NAME = "com.hihonor.mediadatacenter";
    /**
     * 服务端未返回能力列表时默认支持的能力
     */
    public static List<Integer> DEFAULT_FEATURE_LIST =
            Arrays.asList(DataCenterManager.FEATURE_QUERY_MEDIA, DataCenterManager.FEATURE_QUERY_FAVOURITE,
                    DataCenterManager.FEATURE_QUERY_PORTRAIT, DataCenterManager.FEATURE_QUERY_GEO);
    /**
     * 图片类型
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * 视频类型
     */
    public static final int MEDIA_TYPE_VIDEO = 3;
    /**
     * 查询全部媒体
     * 包含图片,图集,视频,Live相册等类型的媒体
     */
    public static final int MEDIA_TYPE_ALL = 10;
    /**
     * 服务端支持媒体查询
     */
    public static final int FEATURE_QUERY_MEDIA = 1;
    /**
     * 服务端支持收藏查询
     */
    public static final int FEATURE_QUERY_FAVOURITE = 2;
    /**
     * 服务端支持人像数据查询
     */
    public static final int FEATURE_QUERY_PORTRAIT = 3;
    /**
     * 服务端支持地理数据查询
     */
    public static final int FEATURE_QUERY_GEO = 4;
    /**
     * 服务端支持分类数据查询
     */
    public static final int FEATURE_QUERY_CATEGORY = 5;
    /**
     * 服务端支持相册数据查询，按相册类型查询相册封面
     */
    public static final int FEATURE_QUERY_ALBUM_COVER = 6;
    /**
     * 服务端支持缩略图查询
     */
    public static final int FEATURE_THUMBNAIL = 7;
    /**
     * 服务端支持人脸缩略图查询
     */
    public static final int FEATURE_CROPPED_PORTRAIT = 8;
    /**
     * 服务端支持指定人像查询
     */
    public static final int FEATURE_QUERY_PORTRAIT_GROUP = 9;

    /**
     * 服务端支持快速搜索功能
     */
    public static final int FEATURE_SEARCH_MEDIA = 10;
    /**
     * 服务端支持语义搜索功能
     */
    public static final int FEATURE_SEMANTIC_SEARCH = 11;
    /**
     * 服务端支持搜索功能范围检查功能
     */
    public static final int FEATURE_SEARCH_SCOPE = 12;
    /**
     * 服务端新人像分组数据能力
     */
    public static final int FEATURE_PORTRAIT_GROUP_NEW = 13;
    /**
     * 服务端支持指定MIME类型查询
     */
    public static final int FEATURE_MIME_TYPE = 14;

    /**
     * 服务端支持相册隐私保护
     */
    public static final int FEATURE_CUSTOM_AUTH = 15;

    public static final String TAG = DataCenterManager.class.getSimpleName();
    /**
     * Application context stored by the constructor; bindService, unbindService,
     * getSupportedFeatures and the connection callback all read it.
     */
    public Context mContext;
    /**
     * Set by the constructor, which rejects null; it is told about a connection after the flag is
     * set, and about a disconnect after the proxy is cleared.
     */
    public ClientCallback mClientCallback;
    /**
     * Binder proxy set in onServiceConnected and cleared on disconnect or unbind; every forwarding
     * method checks it for null first and answers -100, false or null instead of calling.
     */
    public IMediaDataCenterService mMediaDataCenterService;

    /**
     * Becomes true only once a non-null proxy arrives, even if callback registration failed;
     * getSupportedFeatures is the only reader, alongside its own proxy null check.
     */
    public boolean mIsServiceConnected = false;

    /**
     * 缩略图结果接收回调
     */
    public final IMediaDataCenterCallback.Stub mMediaDataCenterCallback = new IMediaDataCenterCallback.Stub() {
        @Override
        public void onThumbRequestResult(int requestId, ThumbResultData result) throws RemoteException {
            // Incoming AIDL calls run on a binder thread; requestId is the callback hashCode that
            // requestThumbnail sent, which ThumbnailManager uses to find the saved callback.
            ThumbnailManager.getInstance().onRequestResult(requestId, result);
        }

        @Override
        public void onPortraitThumbResult(int requestId, PortraitCropResult result) throws RemoteException {
            // Portrait counterpart of the thumbnail path: the id comes from
            // requestLocalCroppedPortrait and is resolved by PortraitCropManager.
            PortraitCropManager.getInstance().onRequestResult(requestId, result);
        }
    };

    /**
     * 服务接口的连接回调
     */
    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // A generated asInterface returns null only for a null binder; the early return then
            // leaves the flag false and the client is never told it connected.
            mMediaDataCenterService = IMediaDataCenterService.Stub.asInterface(service);
            if (mMediaDataCenterService == null) {
                return; // 连接异常，不用设置任何标志为，直接返回
            }
            try {
                // Registering the stub before the client is notified means requests made from
                // inside onServiceConnected already have a route for their results.
                mMediaDataCenterService.registerDataCenterCallback(mMediaDataCenterCallback);
                // The Bundle uses the same keys as the intent extras in bindService, minus the uid
                // and pid entries.
                if (mContext != null) {
                    String callingAppPkg = mContext.getPackageName();
                    PackageManager pm = mContext.getPackageManager();
                    String callingAppVerName = "";
                    try {
                        // versionName can itself be null, in which case null rather than an empty
                        // string is stored under callingAppVerName.
                        callingAppVerName = pm.getPackageInfo(callingAppPkg, 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        // 获取不到版本名时保持空字符串
                    }

                    Bundle clientInfo = new Bundle();
                    clientInfo.putString("callingAppPkg", callingAppPkg);
                    clientInfo.putString("callingAppVerName", callingAppVerName);
                    clientInfo.putString("sdkVerName", "1.0.2.302");
                    clientInfo.putLong("sdkVerCode", 1000002302L);
                    mMediaDataCenterService.setClientInfo(clientInfo);
                }
            } catch (RemoteException | SecurityException e) {
                // 注册或上报客户端信息失败时仍视为已连接
            }
            // Reached for every non-null proxy, including after the catch above; the flag is set
            // before the client callback so that getSupportedFeatures called inside
            // onServiceConnected already sees the connection.
            mIsServiceConnected = true;
            if (mClientCallback != null) {
                mClientCallback.onServiceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Android calls this when the service's process goes away, not on unbindService, which
            // clears the same state itself.
            mMediaDataCenterService = null; // 服务彻底异常，置空释放内存
            mIsServiceConnected = false;
            if (mClientCallback != null) {
                mClientCallback.onServiceDisconnected();
            }
        }
    };

    /**
     * 媒体数据中心API接口构造函数
     *
     * @param context CP应用的上下文对象
     * @param callback 媒体数据中心API的回调类，CP应用创建时需要实现该接口
     */
    public DataCenterManager(Context context, ClientCallback callback) {
        // With this check both fields start non-null, which the later null checks on them depend
        // on.
        if (context == null || callback == null) {
            throw new IllegalArgumentException("context or callback is null");
        }
        // Keeping the application context rather than the caller's means passing an Activity does
        // not keep it referenced through this manager or its binding.
        mContext = context.getApplicationContext();
        mClientCallback = callback;
    }

    /**
     * 判断当前设备是否安装了媒体数据中心服务
     * @param context 传入的context
     * @return 当前是否支持媒体数据中心
     */
    public static boolean isMediaDataCenterAvailable(Context context) {
        // A null context gives false rather than an exception; getSupportedFeatures relies on this
        // when mContext is null.
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // Only presence matters: the returned PackageInfo is discarded, and
            // NameNotFoundException is the sole not-installed signal.
            packageManager.getPackageInfo(MEDIA_DATA_CENTER_PACKAGE_NAME,
                    PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 开启与媒体数据中心打交道的服务<br>
     * 在调用其他接口之前，必须先调用bindService，并在ClientCallback接口里面收到{@link
     * com.hihonor.mcs.media.datacenter.DataCenterManager.ClientCallback#onServiceConnected()}通知
     */
    public void bindService() {
        // Without a context nothing is bound and no callback ever fires.
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent();
        // Setting the package makes the intent explicit, which bindService needs for service
        // intents; the action picks the service inside that package.
        intent.setPackage(MEDIA_DATA_CENTER_PACKAGE_NAME);
        intent.setAction(MEDIA_DATA_CENTER_ACTION);

        String callingAppPkg = mContext.getPackageName();
        PackageManager pm = mContext.getPackageManager();

        String callingAppVerName = "";
        try {
            callingAppVerName = pm.getPackageInfo(callingAppPkg, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 获取不到版本名时保持空字符串
        }

        Bundle clientInfo = new Bundle();
        clientInfo.putString("callingAppPkg", callingAppPkg);
        clientInfo.putString("callingAppVerName", callingAppVerName);
        clientInfo.putString("sdkVerName", "1.0.2.302");
        clientInfo.putLong("sdkVerCode", 1000002302L);
        // Unlike the Bundle later sent through setClientInfo, these extras also carry this
        // process's uid and pid.
        clientInfo.putInt("clientUid", Process.myUid());
        clientInfo.putInt("clientPid", Process.myPid());

        intent.putExtras(clientInfo);

        // The boolean result is ignored, so success shows up only through onServiceConnected;
        // BIND_AUTO_CREATE starts the service if it is not already running.
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 按关键词搜索本地媒体库，不带语义推荐内容
     *
     * @param type media type，可以取得值请参考常量定义{@link DataCenterManager#MEDIA_TYPE_ALL}
     * @param keyword 关键词
     * @param from 搜索的范围开始值
     * @param count 搜索的范围数量
     * @return 搜索结果的包装类
     */
    public SearchResult searchLocal(int type, String keyword, int from, int count) {
        // Passes null recommendations, so here the keyword alone must be non-empty or the result
        // is -104.
        return searchLocal(type, keyword, null, from, count);
    }

    /**
     * 搜索本地媒体库
     * Recommendation多表情可能有两个查询方向，分别是查询包含全部人像及包含任一人像，这两个查询方向会通过并集和交集查询，
     * Recommendation同类型的人脸默认是并集，即只要包含其中一个，传入其他条件精准，同类型传入多个，默认是取并集
     * 语义内容搜索，视频和语义使用全匹配的方式搜索，图片是使用关键字片段匹配的方式搜索
     *
     * @param type media type，可以取得值请参考常量定义{@link DataCenterManager#MEDIA_TYPE_ALL}<p>
     *             等
     * @param keyword 关键词搜索，视频和语义使用全匹配的方式搜索，图片是使用关键字片段匹配的方式搜索<p>
     * @param recommendations 语义推荐内容，类型包括{@link Recommendation#RECOMMEND_TYPE_AI_LABEL},<p>
     *                        {@link Recommendation#RECOMMEND_TYPE_PORTRAIT_GROUP_ID}
     * @param from 搜索的范围开始值
     * @param count 搜索的范围数量
     * @return 搜索结果的包装类<p>
     */
    public SearchResult searchLocal(int type, String keyword, List<Recommendation> recommendations,
            int from, int count) {
        // Only 1, 3 and 10 pass; for example type 2 returns -104 without touching the service.
        if (type != MEDIA_TYPE_IMAGE && type != MEDIA_TYPE_VIDEO
                && type != MEDIA_TYPE_ALL) {
            return new SearchResult(-104);
        }

        // At least one criterion is needed: a null or empty keyword with a null or empty list
        // gives -104, while an empty keyword with one Recommendation passes.
        if (TextUtils.isEmpty(keyword) && (recommendations == null || recommendations.isEmpty())) {
            return new SearchResult(-104);
        }

        // Argument checks come before the connection check, so a bad type reports -104 even while
        // disconnected.
        if (mMediaDataCenterService == null) {
            return new SearchResult(-100);
        }
        try {
            // from and count are passed through without range checks here.
            return mMediaDataCenterService.searchLocal(type, keyword, recommendations, from, count);
        } catch (RemoteException | SecurityException e) {
            // Catching SecurityException with RemoteException turns a permission refusal into -101
            // instead of an exception in the caller.
            return new SearchResult(-101);
        }
    }

    /**
     * 按关键词搜索推荐内容，不带语义推荐内容，不只查询总数
     *
     * @param type media type，可以取得值请参考常量定义{@link DataCenterManager#MEDIA_TYPE_ALL}
     * @param keyword 关键词
     * @return 返回本地媒体库查询结果的包装类
     */
    public SearchResult searchLocalRecommend(int type, String keyword) {
        // needCount is false, so the service is asked for results rather than only the total.
        return searchLocalRecommend(type, keyword, null, false);
    }

    /**
     * Recommendation多表情可能有两个查询方向，分别是查询包含全部人像及包含任一人像，这两个查询方向会通过并集和交集查询，
     * Recommendation同类型的人脸默认是并集，即只要包含其中一个，传入其他条件精准，同类型传入多个，默认是取并集
     * 语义内容搜索，视频和语义使用全匹配的方式搜索，图片是使用关键字片段匹配的方式搜索
     *
     * @param type media type，可以取得值请参考常量定义{@link DataCenterManager#MEDIA_TYPE_ALL}
     * @param keyword 关键词搜索，视频和语义使用全匹配的方式搜索，图片是使用关键字片段匹配的方式搜索
     * @param recommendations 语义推荐内容，类型包括{@link Recommendation#RECOMMEND_TYPE_AI_LABEL},
     *         {@link Recommendation#RECOMMEND_TYPE_PORTRAIT_GROUP_ID}<p>
     * @param needCount 是否只查询总数<p>
     * @return 返回本地媒体库查询结果的包装类，包含查询结果总数，以及数据库游标<p>
     */
    public SearchResult searchLocalRecommend(int type, String keyword,
            List<Recommendation> recommendations, boolean needCount) {
        // Same three checks, in the same order and with the same codes, as searchLocal.
        if (type != MEDIA_TYPE_IMAGE && type != MEDIA_TYPE_VIDEO && type != MEDIA_TYPE_ALL) {
            return new SearchResult(-104);
        }
        if (TextUtils.isEmpty(keyword) && (recommendations == null || recommendations.isEmpty())) {
            return new SearchResult(-104);
        }
        if (mMediaDataCenterService == null) {
            return new SearchResult(-100);
        }
        try {
            return mMediaDataCenterService.searchLocalRecommend(type, keyword, recommendations, needCount);
        } catch (RemoteException | SecurityException e) {
            return new SearchResult(-101);
        }
    }

    /**
     * 搜索本地图库的总数，不带语义推荐内容
     * 语义内容搜索，视频和语义使用全匹配的方式搜索，图片是使用关键字片段匹配的方式搜索
     *
     * @param type media type，可以取得值请参考常量定义{@link DataCenterManager#MEDIA_TYPE_ALL}
     * @param keyword 关键词搜索，视频和语义使用全匹配的方式搜索，图片是使用关键字片段匹配的方式搜索
     * @return 本地媒体库的搜索总数
     * 如果type错误，返回-104<br>
     * 如果服务端未能及时连接，或者发生意外断开，则返回-100<br>
     * 如果调用服务端出错，返回-101<br>
     */
    public SearchResult getSearchLocalResultCount(int type, String keyword) {
        // Passes null recommendations, so an empty keyword always yields -104.
        return getSearchLocalResultCount(type, keyword, null);
    }

    /**
     * 搜索本地图库的总数，不需要传from，count两个参数
     * Recommendation多表情可能有两个查询方向，，分别是查询包含全部人像及包含任一人像，
     * Recommendation同类型的人脸默认是并集，即只要包含其中一个，传入其他条件精准，同类型传入多个，默认是取并集
     * 语义内容搜索，视频和语义使用全匹配的方式搜索，图片是关键字片段匹配的方式搜索
     *
     * @param type media type，可以取得值请参考常量定义{@link DataCenterManager#MEDIA_TYPE_ALL}
     * @param keyword 关键词搜索，视频和语义使用全匹配的方式搜索，图片是使用关键字片段匹配的方式搜索
     * @param recommendations 语义推荐内容，类型包括{@link Recommendation#RECOMMEND_TYPE_AI_LABEL},
     *         {@link Recommendation#RECOMMEND_TYPE_PORTRAIT_GROUP_ID}
     * @return 本地媒体库的搜索总数
     * 如果type错误，返回-104<br>
     * 如果服务端未能及时连接，或者发生意外断开，则返回-100<br>
     * 如果调用服务端出错，返回-101<br>
     */
    public SearchResult getSearchLocalResultCount(int type, String keyword, List<Recommendation> recommendations) {
        if (type != MEDIA_TYPE_IMAGE && type != MEDIA_TYPE_VIDEO
                && type != MEDIA_TYPE_ALL) {
            return new SearchResult(-104);
        }
        if (TextUtils.isEmpty(keyword) && (recommendations == null || recommendations.isEmpty())) {
            return new SearchResult(-104);
        }
        if (mMediaDataCenterService == null) {
            return new SearchResult(-100);
        }
        try {
            // The total comes back wrapped in the service-built SearchResult, not as a plain
            // number.
            return mMediaDataCenterService.getSearchLocalResultCount(type, keyword, recommendations);
        } catch (RemoteException | SecurityException e) {
            return new SearchResult(-101);
        }
    }

    /**
     * 请求获取本地裁切人像缩略图<br>
     *
     * @param groupTag 人像的唯一标识<br>
     * @param callback 返回缩略图给<br>
     */
    public void requestLocalCroppedPortrait(String groupTag, LocalPortraitCropCallback callback) {
        // Bad arguments throw, while connection problems below are reported asynchronously through
        // the callback.
        if (callback == null || TextUtils.isEmpty(groupTag)) {
            throw new IllegalArgumentException("invalid param, should be non-null");
        }

        if (mMediaDataCenterService == null) {
            // When disconnected the callback hears -100 directly and nothing is saved in
            // PortraitCropManager.
            PortraitCropManager.getInstance().dispatchRequestFailed(groupTag, callback, -100);
            return;
        }
        // The callback's hashCode is the request id, so reusing one callback object for several
        // requests gives them all the same id.
        int callBackId = callback.hashCode();
        PortraitCropRequest request = new PortraitCropRequest.Builder().setGroupTag(groupTag).build();
        // Saved before the remote call so the callback is already registered if the service
        // answers before requestPortraitThumb returns.
        PortraitCropManager.getInstance().saveThumbRequest(callBackId, callback);
        try {
            mMediaDataCenterService.requestPortraitThumb(callBackId, request);
        } catch (RemoteException | SecurityException e) {
            // A failed remote call is reported to the same callback with -101.
            PortraitCropManager.getInstance().dispatchRequestFailed(groupTag, callback, -101);
        }
    }

    /**
     * 请求获取本地裁切人像缩略图<br>
     *
     * @param cursor 人像图库数据库查询结果<br>
     * @param callback 返回缩略图给<br>
     */
    public void requestLocalCroppedPortrait(Cursor cursor, LocalPortraitCropCallback callback) {
        if (callback == null || cursor == null) {
            throw new IllegalArgumentException("invalid param, should be non-null");
        }
        // All eight columns must exist or it throws; only their presence is checked, not the
        // values.
        if (cursor.getColumnIndex("group_tag") == -1
                || cursor.getColumnIndex("scale_x") == -1
                || cursor.getColumnIndex("scale_y") == -1
                || cursor.getColumnIndex("scale_width") == -1
                || cursor.getColumnIndex("scale_height") == -1
                || cursor.getColumnIndex("beauty_bounder") == -1
                || cursor.getColumnIndex("mime_type") == -1
                || cursor.getColumnIndex("orientation") == -1) {
            throw new IllegalArgumentException("invalid param, should set available portrait cursor");
        }

        // Reads the cursor's current row, so the caller must have moved it onto a valid row; a
        // cursor left before its first row throws on getString.
        String groupTag = cursor.getString(cursor.getColumnIndex("group_tag"));
        // Unlike the groupTag overload, this request also carries the crop geometry, face bounds,
        // mime type and orientation from that row.
        PortraitCropRequest request = new PortraitCropRequest.Builder().setGroupTag(groupTag)
                .setScaleX(cursor.getFloat(cursor.getColumnIndex("scale_x"))).setScaleY(cursor
                        .getFloat(cursor.getColumnIndex("scale_y")))
                .setScaleWidth(cursor.getFloat(cursor
                        .getColumnIndex("scale_width")))
                .setScaleHeight(cursor.getFloat(cursor
                        .getColumnIndex("scale_height")))
                .setFaceBounder(cursor.getString(cursor
                        .getColumnIndex("beauty_bounder")))
                .setMime(cursor.getString(cursor.getColumnIndex("mime_type")))
                .setOrientation(cursor.getInt(cursor.getColumnIndex("orientation"))).build();

        // The cursor is read before this check, so column errors throw even while disconnected.
        if (mMediaDataCenterService == null) {
            PortraitCropManager.getInstance().dispatchRequestFailed(groupTag, callback, -100);
            return;
        }
        int callBackId = callback.hashCode();
        PortraitCropManager.getInstance().saveThumbRequest(callBackId, callback);
        try {
            mMediaDataCenterService.requestPortraitThumb(callBackId, request);
        } catch (RemoteException | SecurityException e) {
            PortraitCropManager.getInstance().dispatchRequestFailed(groupTag, callback, -101);
        }
    }

    /**
     * 请求获取本地MediaStore缩略图<br>
     *
     * @param request 包含本地缩略图请求的主体<br>
     * @param callback 返回缩略图给<br>
     */
    public void requestThumbnail(ThumbRequest request, ThumbResultCallback callback) {
        if (request == null || callback == null) {
            throw new IllegalArgumentException("invalid callback. should be non-null");
        }
        if (mMediaDataCenterService == null) {
            ThumbnailManager.getInstance().dispatchRequestFailed(request, callback, -100);
            return;
        }
        // Same hashCode-as-id scheme as the portrait requests, routed back through
        // onThumbRequestResult to ThumbnailManager.
        int callId = callback.hashCode();
        ThumbnailManager.getInstance().saveThumbRequest(callId, callback);
        try {
            mMediaDataCenterService.requestThumbnail(callId, request);
        } catch (RemoteException | SecurityException e) {
            ThumbnailManager.getInstance().dispatchRequestFailed(request, callback, -101);
        }
    }

    /**
     * 解绑数据中心服务<br>
     */
    public void unbindService() {
        if (mContext != null) {
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // bound, so calling this before bindService or twice is tolerated.
                mContext.unbindService(mServiceConnection);
            } catch (IllegalArgumentException e) {
                // 服务未绑定时忽略
            }
        }

        // An explicit unbind does not trigger onServiceDisconnected, so the state is reset here
        // and the ClientCallback is not notified.
        mIsServiceConnected = false;
        mMediaDataCenterService = null;
    }

    /**
     * 详细查询媒体库<br>
     *
     * @param request 传入的搜索方式<br>
     * @return SearchResult搜索结果对象<br>
     * 如果request为空，在SearchResult的错误码标志返回-104<br>
     * 如果服务端未能及时连接，或者发生意外断开，则在SearchResult的错误码标志返回-100<br>
     * 如果调用服务端出错，SearchResult的errorCode标志返回-101<br>
     */
    public SearchResult search(SearchRequest request) {
        // Only a null request is rejected here; checking its contents is left to the service.
        if (request == null) {
            return new SearchResult(-104);
        } else if (mMediaDataCenterService == null) {
            return new SearchResult(-100);
        }
        try {
            return mMediaDataCenterService.search(request);
        } catch (RemoteException | SecurityException e) {
            return new SearchResult(-101);
        }
    }

    /**
     * 初始化搜索<br>
     *
     * @return 是否初始化成功<br>
     */
    public boolean initSearch() {
        // False covers both a missing proxy and a failed call; only the service can produce true.
        if (mMediaDataCenterService == null) {
            return false;
        }

        boolean isSuccess = false;

        try {
            return mMediaDataCenterService.initSearch();
        } catch (RemoteException | SecurityException e) {
            // 调用失败时返回false
        }

        return isSuccess;
    }

    /**
     * 释放搜索<br>
     */
    public void releaseSearch() {
        // Does nothing when disconnected, and a failed release is silent, so the caller cannot
        // tell whether the service released anything.
        if (mMediaDataCenterService == null) {
            return;
        }
        try {
            mMediaDataCenterService.releaseSearch();
        } catch (RemoteException | SecurityException e) {
            // 调用失败时忽略
        }
    }

    /**
     * 获取服务端支持的能力<br>
     * @return 支持能力列表，服务不可用或未连接时返回null，服务端未返回能力时返回默认列表<br>
     */
    public List<Integer> getSupportedFeatures() {
        try {
            // A missing package or null mContext gives null; this runs before the connection
            // check, so an uninstalled service never reaches the default list.
            if (!isMediaDataCenterAvailable(mContext)) {
                return null;
            }

            // Also null before onServiceConnected and after unbind or disconnect.
            if (mMediaDataCenterService == null || !mIsServiceConnected) {
                return null;
            }
            List<Integer> list = mMediaDataCenterService.getSupportedFeatures();
            // Example: an answer of [1, 2, 3, 7] is returned as is, while null or an empty list
            // falls through to DEFAULT_FEATURE_LIST.
            if (list != null && list.size() > 0) {
                return list;
            }
        } catch (RemoteException | SecurityException e) {
            // 调用失败时返回默认列表
        }
        // Exceptions from the checks or the service call also end here, so a failing call reports
        // the four default features rather than null.
        return DEFAULT_FEATURE_LIST;
    }

    /**
     * 数据中心服务的接口回调类
     */
    public interface ClientCallback {
        /**
         * 连接服务成功后的回调<br> 可以直接在这个回调里面开始调用DataCenterManager的功能<br>
         */
        default void onServiceConnected() {
        }

        /**
         * 服务断开后的回调
         */
        default void onServiceDisconnected() {
        }
    }
}
