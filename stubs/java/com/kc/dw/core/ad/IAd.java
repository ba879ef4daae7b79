// Stand-in for the aggregation SDK's loaded-ad type (com.kc), what a loader hands to the host.
package com.kc.dw.core.ad;

public interface IAd {
}
