// Stand-in for the Baidu ad SDK's ad request options (com.baidu.mobads.sdk.api.RequestParameters).
package com.baidu.mobads.sdk.api;

public final class RequestParameters {
    int width, height, downloadConfirmPolicy;

    public static final class Builder {
        private final RequestParameters parameters = new RequestParameters();

        public Builder setWidth(int width) {
            parameters.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            parameters.height = height;
            return this;
        }

        public Builder downloadAppConfirmPolicy(int policy) {
            parameters.downloadConfirmPolicy = policy;
            return this;
        }

        public RequestParameters build() {
            return parameters;
        }
    }
}
