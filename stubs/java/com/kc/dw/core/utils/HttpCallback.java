// Stand-in for the aggregation SDK's HTTP callback (com.kc).
package com.kc.dw.core.utils;

import com.kc.dw.core.domain.HttpResponse;

import java.io.IOException;

public interface HttpCallback {
    void onFailure(IOException e);

    void onResponse(HttpResponse<byte[]> response) throws IOException;
}
