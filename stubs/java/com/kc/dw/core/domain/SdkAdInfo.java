// Stand-in for the aggregation SDK's ad-source info (com.kc): which SDK serves an ad, the adapter and init
// class names that SdkClsUtil fills, the source's ids, its tracking URLs, and for a bidding source its floor price
// (fen) and its bid once loaded (ecpm).
package com.kc.dw.core.domain;

public class SdkAdInfo {
    public String cls, initCls, sdk, eventUrl, ecpm, pid, clk, imp, req, app_id, app_key, req_id;
    public int drawing, price, is_bidding, act_type;
    /** How far a won bid's reported price moves from the second price toward the bid (see BiddingPriceUtils). */
    public double at_rate;
    public AppendInfo appendInfo;

    public String getCls() { return cls; }
    public void setCls(String cls) { this.cls = cls; }
    public String getInitCls() { return initCls; }
    public void setInitCls(String initCls) { this.initCls = initCls; }
    public String getSdk() { return sdk; }
    public void setSdk(String sdk) { this.sdk = sdk; }
    public String getEventUrl() { return eventUrl; }
    public void setEventUrl(String eventUrl) { this.eventUrl = eventUrl; }
    public AppendInfo getAppendInfo() { return appendInfo; }
    public void setAppendInfo(AppendInfo appendInfo) { this.appendInfo = appendInfo; }
    public void setEcpm(String ecpm) { this.ecpm = ecpm; }
    public int getDrawing() { return drawing; }
    public String getPid() { return pid; }
    public String getClk() { return clk; }
    public String getImp() { return imp; }
    public String getReq() { return req; }
    public String getApp_id() { return app_id; }
    public String getApp_key() { return app_key; }
    public String getReq_id() { return req_id; }
    public int getPrice() { return price; }
    public int getIs_bidding() { return is_bidding; }
    public int getAct_type() { return act_type; }
    public double getAt_rate() { return at_rate; }
}
