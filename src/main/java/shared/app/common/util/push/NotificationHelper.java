/*
 * Sends a form POST recording that a push message was clicked, subscribed on the io scheduler,
 * through the Retrofit service PushApi. One shared instance is reached through getInstance. The
 * response and any error are both discarded, so callers never learn the outcome.
 */
package shared.app.common.util.push;

import android.content.Context;
import android.text.TextUtils;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.http.ApiServiceFactory;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Tells the server that the user opened a push message.
 */
public class NotificationHelper {
    public static final NotificationHelper instance = new NotificationHelper();

    public interface PushApi {
        @FormUrlEncoded
        @Headers("Multi-Domain-Name:api")
        @POST("messageCenter/push/click")
        Observable<Response<BaseResponse<Object>>> pushClick(@Field("type") String type, @Field("dataId") String dataId,
                                                             @Field("pushOrderNumber") String pushOrderNumber);
    }

    public static NotificationHelper getInstance() {
        return instance;
    }

    public void sendNotificationMsg(Context context, String type, String dataId, String pushOrderNumber) {
        // A null or empty type sends nothing.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // A null push order number is sent as an empty field; dataId is passed through as it is.
        ApiServiceFactory.create(PushApi.class)
                .pushClick(type, dataId, pushOrderNumber == null ? "" : pushOrderNumber)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                }, error -> {
                });
    }
}
