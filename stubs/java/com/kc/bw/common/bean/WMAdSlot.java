// Stand-in for the bidding SDK's slot type (com.kc.bw), which ISplashInterface.load takes.
package com.kc.bw.common.bean;

public class WMAdSlot {
}
