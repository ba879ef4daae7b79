/*
 * Keeps one shared instance that holds a map from page keys to web URLs. Each URL is formed by
 * prefixing ApiHosts.webHost to a hash-route path. The map is filled lazily: it stays empty until
 * getWebRoute first finds it empty. Some keys, such as COLLECT, WORK_TAG_NEW and the MINE_LOGOFF
 * pages, also appear in JumpRouteTable with different targets.
 */
package app.route;

import app.device.ApiHosts;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地H5路由表
 */
public class WebRouteRegistry {
    /**
     * The field is public, so assigning it from outside replaces the object that getInstance
     * returns.
     */
    public static WebRouteRegistry instance;
    /**
     * The map is public and mutable, and it stays empty until the first call to getWebRoute.
     */
    public Map<String, String> routes= new HashMap<>();


    /**
     * getUrl runs while this method executes, so the value of webHost at that moment is fixed into
     * every stored URL. A later change to webHost does not update these entries.
     */
    private void initRoutes(){
        //企业认证
        routes.put("PRO_CERT_PAGE", getUrl("mjb/#/sundry/authentication/index"));
        //完善基本信息
        routes.put("BASE_INFO_IMPROVE", getUrl("mjb/#/delayApply/baseInfoImprove/index"));
        //匹配列表
        routes.put("DELAY_APPLY_MATCH_LIST", getUrl("mjb/#/delayApply/matchList/index"));
        //匹配成功列表
        routes.put("delayApply/realApplySuccessList/index", getUrl("mjb/#/delayApply/realApplySuccessList/index"));
        //我的消息
        routes.put("MINE_PUSH_MSG_MANAGER", getUrl("mjb/#/mine/message/index"));
        //注销说明
        routes.put("MINE_LOGOFF_EXPLAIN_PAGE", getUrl("mjb/#/mine/cancleuser/index"));
        //注销结果
        routes.put("MINE_LOGOFF_RESULT_PAGE", getUrl("mjb/#/mine/cancleuser/result"));
        //注销向前短信验证
        routes.put("MINE_LOGOFF_VERIFY_PAGE", getUrl("mjb/#/mine/cancleuser/phone"));
        //报名成功
        routes.put("USER_APPLY_SUCCESS", getUrl("mjb/#/afterApply/success/success"));
        //报名失败
        routes.put("USER_APPLY_FAIL", getUrl("mjb/#/afterApply/fail/index"));
        //面试未通过
        routes.put("CERT_APPLY_FAIL", getUrl("mjb/#/afterApply/interview/result"));
        //面试通过
        routes.put("CERT_APPLY_SUCCESS", getUrl("mjb/#/afterApply/interview/result"));
        //报岗人员列表
        routes.put("USER_PART_JOB_APPLY_LIST_PAGE", getUrl("mjb/#/mine/reportList/index"));
        //报岗详情
        routes.put("PUSH_USER_PART_JOB_APPLY_DETAIL_PAGE", getUrl("mjb/#/mine/applyDetail/index"));
        //职位标签新版
        routes.put("WORK_TAG_NEW", getUrl("mjb/#/pages/newLabel/index"));
        //职位列表
        routes.put("USER_PART_JOB_SORT_PAGE", getUrl("mjb/#/pages/jobList/jobList"));
        //职位列表
        routes.put("USER_PART_JOB_SECOND_CLASS_PAGE", getUrl("mjb/#/pages/jobList/jobList"));
        //我的收藏
        routes.put("MY_COLLECTION_PAGE", getUrl("mjb/#/mine/collectList/index"));
        //我的收藏
        routes.put("COLLECT", getUrl("mjb/#/mine/collectList/index"));
        //搜索
        routes.put("sundry/search/index", getUrl("mjb/#/sundry/search/index"));
        //我的简历
        routes.put("USER_MINE_RESUME_PAGE", getUrl("mjb/#/mine/resume/index"));
    }

    public static WebRouteRegistry getInstance(){
        // A new instance is created only when the field is null, and later calls return that same
        // object.
        if (instance == null) {
            instance = new WebRouteRegistry();
        }
        return instance;
    }

    public String getUrl(String s){
        // This is plain string concatenation with no separator added. "mjb/#/mine/message/index"
        // becomes webHost followed directly by that text, so webHost must provide any trailing
        // slash. A null webHost yields the literal text "null" in front of the path.
        return ApiHosts.webHost+s;
    }

    /**
     * 获取路由表
     */
    public Map<String, String> getWebRoute(){
        // If a caller adds any entry before the first call, the map is no longer empty and
        // initRoutes never runs. If the map is cleared, the next call refills it.
        if (routes.isEmpty()) {
            initRoutes();
        }
        // The live map is returned, not a copy, so any change a caller makes is seen by every
        // later caller.
        return routes;
    }

}
