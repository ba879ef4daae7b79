// Stand-in for the aggregation SDK's feed view helper (com.kc): for the host's view of a self-render ad, that view
// and the network container (of the given type) that already wraps it, if one does.
package com.kc.dw.core.ad.recycler;

import android.view.ViewGroup;
import android.view.ViewParent;

public class RecyclerAdUtils {
    public static ViewGroup[] getInfo(ViewGroup view, Class<?> adType, Class<? extends ViewGroup> containerType) {
        ViewParent parent = view.getParent();
        while (parent != null && !containerType.isInstance(parent)) {
            parent = parent.getParent();
        }
        return new ViewGroup[]{view, (ViewGroup) parent};
    }
}
