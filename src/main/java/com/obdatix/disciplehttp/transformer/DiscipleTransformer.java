/*
 * Does the same as the Flowable variant, but for Observable streams: it maps Retrofit responses to
 * bodies through the function ResponseFunctions.newInstanceFunction builds from this handler,
 * subscribes on io and observes on the main thread. When a cache config carries a non-empty key,
 * results are also passed through the save-cache function, and a cached body for that key, if
 * there is one, is emitted before any network result. Subclasses must implement the
 * ResponseHandler methods, since the transformer hands itself over as the handler.
 */
package com.obdatix.disciplehttp.transformer;

import android.content.Context;
import android.text.TextUtils;

import shared.lib.http.handler.ResponseHandler;
import shared.lib.http.support.CacheConfig;
import shared.lib.http.support.ResponseFunctions;

import com.obdatix.disciplehttp.entity.CacheEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import java.lang.ref.WeakReference;

public abstract class DiscipleTransformer<T extends Response<R>, R extends BaseResponse> implements ObservableTransformer<T, R>, ResponseHandler {

    /**
     * Weak so that an unfinished request does not pin the Context; it is read once when apply
     * assembles the chain.
     */
    public WeakReference<Context> contextRef;
    public CacheConfig cacheConfig;

    public DiscipleTransformer(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    public DiscipleTransformer(Context context, CacheConfig cacheConfig) {
        this.contextRef = new WeakReference<Context>(context);
        this.cacheConfig = cacheConfig;
    }

    @Override
    public ObservableSource<R> apply(Observable<T> upstream) {
        // A null config, or a key that is null or empty, selects the plain chain in the else
        // branch.
        if (cacheConfig != null && !TextUtils.isEmpty(cacheConfig.getCacheKey())) {
            return upstream.map(ResponseFunctions.newInstanceFunction(this))
                    .map(ResponseFunctions.saveCacheFunction(contextRef.get(), cacheConfig.getCacheKey()))
                    .startWith(Observable.just(cacheConfig.getCacheKey())
                            .map(ResponseFunctions.getCacheFunction(contextRef.get(), cacheConfig.getType()))
                            .filter(new Predicate<CacheEntity<R>>() {
                                @Override
                                public boolean test(CacheEntity<R> entity) throws Exception {
                                    // A nil entity is filtered out, leaving the subscriber with
                                    // only the network emission.
                                    return !entity.isNil();
                                }
                            }).map(new Function<CacheEntity<R>, R>() {
                                @Override
                                public R apply(CacheEntity<R> entity) throws Exception {
                                    return entity.getResponse();
                                }
                            })).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return upstream.map(ResponseFunctions.newInstanceFunction(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }
}
