// Stand-in for the aggregation SDK's render-report setting (com.kc): when a self-drawn ad counts as rendered, unless
// the served ad says (rs): 0 once its image is shown, 1 at once, 2 once its image has arrived.
package com.kc.dw.core.utils;

public class RenderTypeConfig {
    public static int getDefaultRenderType() {
        return 0;
    }
}
