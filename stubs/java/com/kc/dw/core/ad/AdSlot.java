// Stand-in for the aggregation SDK's slot base type (com.kc): what an ad is loaded for or loaded with.
package com.kc.dw.core.ad;

public class AdSlot {
}
