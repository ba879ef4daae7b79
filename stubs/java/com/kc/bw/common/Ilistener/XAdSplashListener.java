// Stand-in for the bidding SDK's splash listener type (com.kc.bw), which ISplashInterface.load takes.
package com.kc.bw.common.Ilistener;

import com.kc.bw.common.Ibase.XAdBaseListener;

public interface XAdSplashListener extends XAdBaseListener {
}
