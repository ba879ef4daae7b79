package com.obdatix.disciplehttp.entity;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The timeouts (seconds) of one request, handed to it as its tag; {@link #apply} is the client's
 * interceptor that uses them.
 */
public class TimeoutConfig {
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;

    public static Response apply(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        TimeoutConfig config = request.tag(TimeoutConfig.class);
        if (config == null) {
            return chain.proceed(request);
        }
        return chain.withConnectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .withReadTimeout(config.readTimeout, TimeUnit.SECONDS)
                .withWriteTimeout(config.writeTimeout, TimeUnit.SECONDS)
                .proceed(request);
    }
}
