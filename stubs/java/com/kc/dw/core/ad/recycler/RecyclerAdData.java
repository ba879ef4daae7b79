// Stand-in for the aggregation SDK's feed ad data (com.kc): a template ad the host renders and places.
package com.kc.dw.core.ad.recycler;

import android.app.Activity;
import android.view.View;

public interface RecyclerAdData {
    int getAdPatternType();

    void setExpressMediaListener(ExpressMediaListener listener);

    void setExpressAdInteractionListener(FeedExpressAdInteractionListener listener);

    View getExpressView();

    void render(Activity activity);
}
