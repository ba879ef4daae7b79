package com.obdatix.http;

import android.content.Context;

import app.device.ApiHosts;

import com.obdatix.common.http.ApiGatewayInterceptor;
import com.obdatix.common.http.CommonLoginInterceptor;
import com.obdatix.disciplehttp.entity.TimeoutConfig;
import com.quanovan.mobile.qpm.probe.http.HttpErrorInterceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the app's API, all on ApiHosts.BASE_URL. A request with the header
 * "Multi-Domain-Name: name" goes to the host that the name stands for ("api" is ApiHosts.BASE_URL,
 * "offline" is ApiHosts.OFFLINE_HOST). Once the app is given (init), every request is signed and carries
 * the login (CommonLoginInterceptor), and the gateway's answers are checked (ApiGatewayInterceptor).
 * Services of another server come from an auxiliary Retrofit, made once under a name by
 * initAuxiliaryRetrofit.
 */
public class ApiServiceFactory {
    public static final String DOMAIN_HEADER = "Multi-Domain-Name";
    public static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    public static volatile Retrofit retrofit;
    public static Context context;
    public static Context builtFor;

    public static synchronized void init(Context app) {
        context = app.getApplicationContext();
    }

    public static synchronized <T> T create(Class<T> service) {
        Retrofit current = retrofit();
        Object cached = services.get(service);
        if (cached == null) {
            cached = current.create(service);
            services.put(service, cached);
        }
        return service.cast(cached);
    }

    public static synchronized Retrofit retrofit() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(ApiHosts.BASE_URL) || builtFor != context) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(ApiServiceFactory::toDomain)
                    .addInterceptor(TimeoutConfig::apply);
            if (context != null) {
                builder.addInterceptor(new HttpErrorInterceptor(context));
                builder.addInterceptor(new CommonLoginInterceptor(context)).addInterceptor(new ApiGatewayInterceptor(context));
            }
            OkHttpClient client = builder.build();
            builtFor = context;
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiHosts.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            services.clear();
        }
        return retrofit;
    }

    /**
     * The base URL of a domain name, or null when the name is unknown.
     */
    public static String domainUrl(String name) {
        if ("api".equals(name)) {
            return ApiHosts.BASE_URL;
        }
        return "offline".equals(name) ? ApiHosts.OFFLINE_HOST : null;
    }

    public static okhttp3.Response toDomain(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        String name = request.header(DOMAIN_HEADER);
        if (name == null) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_HEADER);
        HttpUrl domain = domainUrl(name) == null ? null : HttpUrl.parse(domainUrl(name));
        if (domain != null) {
            builder.url(request.url().newBuilder().scheme(domain.scheme()).host(domain.host()).port(domain.port()).build());
        }
        return chain.proceed(builder.build());
    }

    /** The name of the app's own Retrofit. */
    public static final String HTTP_CONFIG = "HTTP_CONFIG";
    public static final Map<String, Retrofit> auxiliaries = new ConcurrentHashMap<>();

    /**
     * A service of the named Retrofit: HTTP_CONFIG is the app's own, another name one made by
     * initAuxiliaryRetrofit.
     */
    public static <T> T create(String name, Class<T> service) {
        if (HTTP_CONFIG.equals(name)) {
            return create(service);
        }
        Retrofit auxiliary = auxiliaries.get(name);
        if (auxiliary == null) {
            throw new IllegalStateException("no Retrofit named " + name);
        }
        return auxiliary.create(service);
    }

    public static void initAuxiliaryRetrofit(Context context, Builder builder, String name) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(builder.timeout, TimeUnit.SECONDS)
                .readTimeout(builder.timeout, TimeUnit.SECONDS)
                .build();
        auxiliaries.put(name, new Retrofit.Builder()
                .baseUrl(builder.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build());
    }

    /**
     * An auxiliary Retrofit's server and timeout (seconds); the API host setting of ApiHosts applies to the
     * server too.
     */
    public static class Builder {
        public String baseUrl;
        public long timeout = 15;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = ApiHosts.host(baseUrl);
            return this;
        }

        public Builder timeout(long seconds) {
            this.timeout = seconds;
            return this;
        }
    }
}
