/*
 * Builds RxJava functions that a transformer chains: one unwraps a Retrofit Response into its
 * BaseResponse body through a ResponseHandler, throwing on failure; the others save a body as Gson
 * JSON in a private SharedPreferences store under a cache key and read it back as a CacheEntity of
 * a given type, the key and type that CacheConfig holds.
 */
package shared.lib.http.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obdatix.disciplehttp.entity.CacheEntity;
import com.obdatix.disciplehttp.exception.BadNetException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.lang.reflect.Type;

import io.reactivex.functions.Function;
import retrofit2.Response;
import shared.lib.http.handler.ResponseHandler;

/**
 * The steps of a transformer: unwrap a Response through a handler, and save or read a cached body.
 */
public class ResponseFunctions {
    public static final String CACHE_STORE = "disciple_http_cache";
    public static final Gson gson = new Gson();

    public static <T extends Response<R>, R extends BaseResponse> Function<T, R> newInstanceFunction(final ResponseHandler handler) {
        return response -> {
            // A non-2xx HTTP answer, say 500, becomes a BadNetException with that status and
            // message before the body is read.
            if (!response.isSuccessful()) {
                throw new BadNetException(response.code(), response.message());
            }
            R body = response.body();
            if (body == null) {
                throw new BadNetException(response.code(), "empty body");
            }
            Integer code = body.getCode();
            String msg = body.getMsg();
            Boolean success = body.getSuccess();
            // Login expiry is checked first, then the blacklist, then the generic error rule, so a
            // code matching several runs only the first handler.
            if (handler.isLoginInvalid(code, msg, success)) {
                handler.loginInvalid();
                throw new BusinessException(code, msg);
            }
            if (handler.isBlackList(code, msg, success)) {
                handler.blackListInvalid(code, null, msg);
                throw new BusinessException(code, msg);
            }
            if (handler.isErrorResponse(code, msg, success)) {
                // A missing code is reported as -1.
                throw new BusinessException(code == null ? -1 : code, msg);
            }
            return body;
        };
    }

    public static <R> Function<R, R> saveCacheFunction(final Context context, final String cacheKey) {
        return body -> {
            if (context != null) {
                // apply writes in the background; the body passes through unchanged, and with no
                // context nothing is saved.
                store(context).edit().putString(cacheKey, gson.toJson(body)).apply();
            }
            return body;
        };
    }

    /**
     * Raw, so a transformer can chain it before its body type is known.
     */
    @SuppressWarnings("rawtypes")
    public static Function getCacheFunction(final Context context, final Type type) {
        return (Function<String, CacheEntity<Object>>) cacheKey -> {
            String json = context == null ? null : store(context).getString(cacheKey, null);
            // No context or no stored entry yields a CacheEntity wrapping null.
            return new CacheEntity<>(json == null ? null : gson.fromJson(json, type));
        };
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(CACHE_STORE, Context.MODE_PRIVATE);
    }
}
