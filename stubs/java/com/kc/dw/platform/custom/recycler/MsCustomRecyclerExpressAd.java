// Stand-in for the aggregation SDK's network template feed ad (com.kc): the network draws it; the host places its
// view and hears its render result.
package com.kc.dw.platform.custom.recycler;

public abstract class MsCustomRecyclerExpressAd extends MsCustomRecyclerAd {
    public void callRenderSuccess() {
        if (expressListener != null) {
            expressListener.onRenderSuccess();
        }
    }

    public void callRenderError(int code, String msg) {
        if (expressListener != null) {
            expressListener.onRenderError(code, msg);
        }
    }
}
