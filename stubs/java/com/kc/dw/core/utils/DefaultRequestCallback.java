// Stand-in for the aggregation SDK's request-report callback (com.kc): nothing to do with the answer.
package com.kc.dw.core.utils;

public class DefaultRequestCallback {
}
