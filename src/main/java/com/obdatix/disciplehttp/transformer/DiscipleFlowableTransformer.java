/*
 * Turns a stream of Retrofit responses into a stream of parsed bodies, runs the work on the io
 * scheduler and delivers results on the Android main thread. apply picks one of two chains.
 * Without a usable cache key, each response only goes through the function that
 * ResponseFunctions.newInstanceFunction builds from this handler. With a key, each result also
 * passes through the save-cache function, and a cache lookup for the same key is emitted ahead of
 * the network results. Subclasses supply the ResponseHandler methods, because the transformer
 * passes itself as the handler.
 */
package com.obdatix.disciplehttp.transformer;

import android.content.Context;
import android.text.TextUtils;

import shared.lib.http.handler.ResponseHandler;
import shared.lib.http.support.CacheConfig;
import shared.lib.http.support.ResponseFunctions;

import com.obdatix.disciplehttp.entity.CacheEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import retrofit2.Response;

import java.lang.ref.WeakReference;

public abstract class DiscipleFlowableTransformer<T extends Response<R>, R extends BaseResponse> implements FlowableTransformer<T, R>, ResponseHandler {

    /**
     * Held weakly so that a pending stream does not keep the Context alive. It is dereferenced
     * once per apply call, so the cache functions get whatever the reference held at that moment.
     */
    public WeakReference<Context> contextRef;
    public CacheConfig cacheConfig;

    public DiscipleFlowableTransformer(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    public DiscipleFlowableTransformer(Context context, CacheConfig cacheConfig) {
        this.contextRef = new WeakReference<Context>(context);
        this.cacheConfig = cacheConfig;
    }

    @Override
    public Publisher<R> apply(Flowable<T> upstream) {
        // TextUtils.isEmpty treats a null key the same as an empty one, so either case falls
        // through to the uncached chain.
        if (cacheConfig != null && !TextUtils.isEmpty(cacheConfig.getCacheKey())) {
            return upstream.map(ResponseFunctions.newInstanceFunction(this))
                    .map(ResponseFunctions.saveCacheFunction(contextRef.get(), cacheConfig.getCacheKey()))
                    .startWith(Flowable.just(cacheConfig.getCacheKey())
                            .map(ResponseFunctions.getCacheFunction(contextRef.get(), cacheConfig.getType()))
                            .filter(new Predicate<CacheEntity<R>>() {
                                @Override
                                public boolean test(CacheEntity<R> entity) throws Exception {
                                    // Entities reporting isNil are dropped, so a missing cache
                                    // entry emits nothing and the network result becomes the first
                                    // item.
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
