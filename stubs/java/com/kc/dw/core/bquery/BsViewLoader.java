// Stand-in for the aggregation SDK's image binder of a view tree (com.kc): binds images into the views of its root.
package com.kc.dw.core.bquery;

import android.view.View;

public class BsViewLoader extends BsLoader {
    public final View root;

    public BsViewLoader(View root) {
        this.root = root;
        target = root;
    }
}
