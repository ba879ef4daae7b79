// Stand-in for the aggregation SDK's guarded click listener (com.kc): an error in safeOnClick is logged, not thrown.
package com.kc.dw.core.safe;

import android.view.View;

import com.kc.dw.core.utils.LogUtil;

public abstract class SafeClickListener implements View.OnClickListener {
    public abstract void safeOnClick(View v);

    @Override
    public final void onClick(View v) {
        try {
            safeOnClick(v);
        } catch (Throwable e) {
            LogUtil.e("SafeClickListener", String.valueOf(e));
        }
    }
}
