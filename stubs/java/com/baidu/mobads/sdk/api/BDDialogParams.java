// Stand-in for the Baidu ad SDK's download dialog options (com.baidu.mobads.sdk.api.BDDialogParams); the stand-in
// downloads nothing, so they are only kept.
package com.baidu.mobads.sdk.api;

public final class BDDialogParams {
    int dialogType, animStyle;

    public static final class Builder {
        private final BDDialogParams params = new BDDialogParams();

        public Builder setDlDialogType(int type) {
            params.dialogType = type;
            return this;
        }

        public Builder setDlDialogAnimStyle(int style) {
            params.animStyle = style;
            return this;
        }

        public BDDialogParams build() {
            return params;
        }
    }
}
