// Stand-in for the aggregation SDK's older name of the host listener (com.kc): the same listener.
package com.kc.dw.core.loader;

import com.kc.dw.core.ad.IAdEventListener;

public interface IAdLoadListener<T> extends IAdEventListener<T> {
}
