// Stand-in for the native-ad SDK's request (com.kc.cw): the extra parameters of an ad request.
package com.kc.cw.ad;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public final Map<String, Object> requestParams = new HashMap<>();

    public Map<String, Object> getRequestParams() {
        return requestParams;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
