// Stand-in for the aggregation SDK's HTTP response (com.kc): its status and body.
package com.kc.dw.core.domain;

public class HttpResponse<T> {
    public final int code;
    public final T body;

    public HttpResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public T getResponseBody() {
        return body;
    }
}
