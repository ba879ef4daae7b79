// Stand-in for the DuoMeng ad SDK's ad request (com.domob.sdk.common.config.DMAdConfig): the code id and the size of
// the template view, in dp.
package com.domob.sdk.common.config;

public class DMAdConfig {
    public String codeId;
    public int width, height;

    public DMAdConfig setTemplateViewSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public DMAdConfig setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }
}
