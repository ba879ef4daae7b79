/*
 * Builds a fixed table that maps page keys to target strings, filling a map that the caller hands
 * to initJump. Each value is one or more targets joined by '|'. A target is either a
 * slash-prefixed route path, a fully qualified activity class name, or a bare token such as
 * "WXMini" or "TUIA". A few keys map to an empty string. The class holds no state of its own, so
 * every call writes the same entries into whatever map it is given.
 */
package app.route;

import app.jump.JumpUtil;

import java.util.Map;

public class JumpRouteTable implements JumpUtil.JumpIniter {

    /**
     * The map must be non-null and modifiable. Map.put on an unmodifiable map throws
     * UnsupportedOperationException. Every key below replaces any value the map already holds for
     * it, and keys not listed here are left untouched.
     */
    @Override
    public void initJump(Map<String, String> jumps) {
        // The three segments are read left to right: the path "/common/baseweb" comes first,
        // followed by two activity class names.
        jumps.put("USER_STATIC_PAGE", "/common/baseweb|com.obdatix.common.ui.BaseWebActivity|com.obdatix.customer.BaseWebActivity");

        // This value has no path segment, only two class names, so a consumer that looks for a
        // leading '/' finds none here.
        jumps.put("USER_SHARE_PAGE", "com.obdatix.common.ui.BaseWebActivity|com.obdatix.customer.BaseWebActivity");

        jumps.put("USER_PART_JOB_DETAIL_PAGE", "/jobs/workdetail|com.obdatix.customer.jobs.job.ui.WorkDetailContainerNewActivity|com.obdatix.customer.WorkDetailActivity");

        jumps.put("USER_PRACTICE_DETAIL_PAGE", "/jobs/interdetail|com.obdatix.customer.jobs.job.ui.InternDetailActivity|com.obdatix.customer.InternDetailActivity");

        jumps.put("USER_COMPANY_HOME_PAGE", "/jobs/company_home|com.obdatix.customer.jobs.job.ui.CompanyHomeActivity|com.obdatix.customer.CompanyHomeActivity");

        jumps.put("USER_PART_JOB_TAG_PAGE", "/jobs/work_tag|com.obdatix.customer.jobs.job.ui.HomeJianZhiActivity|com.obdatix.customer.HomeJianZhiActivity");

        // This value is identical to the one for USER_PART_JOB_DETAIL_PAGE, so both keys lead to
        // the same targets.
        jumps.put("USER_MANY_STORE_PART_JOB_DETAIL", "/jobs/workdetail|com.obdatix.customer.jobs.job.ui.WorkDetailContainerNewActivity|com.obdatix.customer.WorkDetailActivity");

        jumps.put("USER_TASK_DETAIL_PAGE", "/smallTask/detail|com.obdatix.customer.task.ui.TaskDetailContainerActivity|com.obdatix.customer.TaskDetailActivity");

        jumps.put("USER_PART_JOB_SORT_PAGE", "/job/all_job|com.obdatix.customer.jobs.job.ui.HomeJianZhiActivity|com.obdatix.customer.HomeJianZhiActivity");

        jumps.put("USER_PART_JOB_FIRST_CLASS_PAGE", "/job/job_archive|com.obdatix.customer.jobs.job.ui.SubClassPartJobArchiveActivity|com.obdatix.customer.SubClassPartJobArchiveActivity");

        jumps.put("USER_PART_JOB_SECOND_CLASS_PAGE", "/job/job_archive|com.obdatix.customer.jobs.job.ui.SubClassPartJobArchiveActivity|com.obdatix.customer.SubClassPartJobArchiveActivity");

        // This is a four-segment value that starts with two different paths,
        // "/point/daily_earn_money" and "/smallTask/home", before the two class names.
        jumps.put("USER_TASK_LIST_PAGE", "/point/daily_earn_money|/smallTask/home|com.obdatix.customer.task.ui.TaskNewHomeActivity|com.obdatix.customer.TaskListActivity");

        jumps.put("USER_REAL_NAME_AUTHENTICATION_PAGE", "/me/auth_verify|com.obdatix.customer.me.ui.UserVerifyActivity|com.obdatix.customer.UserVerifyActivity");

        // Only two segments: one path and one class name.
        jumps.put("USER_JOB_FLASH_COLLECTION_PAGE", "/job/hotwork_archive|com.obdatix.customer.HotWorkArchiveActivity");

        // The key is registered with an empty value, so get returns "" rather than null, and
        // containsKey still reports the key as present.
        jumps.put("USER_STATIC_IMAGE", "");

        // This is the longest value, with six segments: three alternative paths followed by three
        // class names. The last class name is kept exactly as written.
        jumps.put("USER_NEW_PERSON_PAGE", "/jobs/newuser/home|/homepage/newuser/home|/newuser/home|com.obdatix.customer.homepage.ui.NewPeopleContainerActivity|com.obdatix.customer.jobs.job.ui.NewPeopleContainerActivity|com.obdatix.customer.homepage.newpeople.New");

        jumps.put("USER_INTEGRAL_MALL_PAGE", "/bean/beanmall|com.obdatix.customer.greenbeanmall.beanmall.ui.ExchangeMallActivity|com.obdatix.customer.exchange.ExchangeMallActivity");

        jumps.put("USER_ZHONGCAO_GOODS_DETAIL_PAGE", "/grassgroup/detail|com.obdatix.customer.taobaoguest.detail.TaoBaoGuestDetailActivity");

        jumps.put("USER_ZHONGCAO_PAGE", "/grassgroup/home|com.obdatix.customer.taobaoguest.TaoBaoGuestActivity");

        jumps.put("USER_DUIBA_GOODS_DETAIL_PAGE", "/common/baseweb|com.obdatix.common.ui.BaseWebActivity|com.obdatix.customer.BaseWebActivity");

        jumps.put("USER_VOTE_LIST_PAGE", "/bean/vote|com.obdatix.customer.greenbeanmall.beanmall.ui.VoteHomeActivity|com.obdatix.customer.vote.votedown.VoteDownActivity");

        // The value is a bare token with neither a leading '/' nor a dotted package name, so it
        // fits neither the path form nor the class-name form.
        jumps.put("USER_CLIENT_OPEN_MINI_APP", "WXMini");

        jumps.put("USER_SELECT_TAB", "/main/mainfragment|com.obdatix.customer.MainFragmentActivity");

        jumps.put("USER_PART_JOB_LIST_ALL_PAGE", "/main/mainfragment|com.obdatix.customer.MainFragmentActivity");

        jumps.put("USER_PERSONAL_RESUME_PAGE", "/me/resume_step_one|com.obdatix.customer.me.ui.UserResumeStepOneActivity|com.obdatix.customer.UserResumeStepOneActivity");

        jumps.put("USER_VOTE_HISTORY_LIST_PAGE", "/bean/voteHis|com.obdatix.customer.greenbeanmall.beanmall.ui.VoteHistoryActivity|com.obdatix.customer.vote.votehistory.VoteHistoryActivity");

        jumps.put("PUSH_USER_PART_JOB_APPLY_DETAIL_PAGE", "/jobs/sign_detail|com.obdatix.customer.jobs.job.ui.SignDetailActivityNew|com.obdatix.customer.SignDetailActivity");

        jumps.put("PUSH_USER_PRACTICE_APPLY_DETAIL_PAGE", "/jobs/sign_practice|com.obdatix.customer.jobs.job.ui.SignPracticeNewActivity|com.obdatix.customer.SignPracticeActivity");

        jumps.put("PUSH_USER_TASK_APPLY_DETAIL_PAGE", "/smallTask/signDetail|com.obdatix.customer.task.ui.SignTaskDetailNewActivity|com.obdatix.customer.SignTaskDetailActivity");

        jumps.put("PUSH_USER_BEANS_BILL_PAGE", "/bean/detail|com.obdatix.customer.greenbeanmall.beanmall.ui.BeanDetailActivity|com.obdatix.customer.greenbean.GreenBeanDetailActivity");

        // A single class name with no path segment.
        jumps.put("PUSH_USER_MONEY_TICKET_LIST_PAGE", "com.obdatix.customer.task.ui.TicketActivity");

        jumps.put("USER_DAY_20_IMAGE", "/jobs/secondlevel|com.obdatix.customer.jobs.job.ui.SecondLevelNewActivity|com.obdatix.customer.homepage.SecondLevelActivity");

        // From here on, many keys carry a single path and no class name at all.
        jumps.put("USER_ZFB_RED_BAG_GUIDE", "/task/ali_redpacket");

        jumps.put("USER_START_COMPANY_LIST", "/jobs/famousecompany/list");

        jumps.put("USER_START_COMPANY_DETAIL", "/jobs/famous_company_detail");

        // Two alternative paths and no class name.
        jumps.put("USER_PERSONAL_HEALTH", "/me/health_cert|/mine/health_cert");

        jumps.put("USER_PERSONAL_RESUME_PAGE_THREE", "com.obdatix.customer.me.ui.UserResumeStepThreeActivity|com.obdatix.customer.UserResumeStepThreeActivity");

        jumps.put("USER_EXPERIENCE_DETAIL", "/jobs/experience_detail");

        jumps.put("USER_EXPERIENCE_LIST", "/jobs/experience_board");

        jumps.put("USER_PART_JOB_MORE_CLASS_PAGE", "/jobs/work_tag|com.obdatix.customer.jobs.job.ui.HomeJianZhiActivity|com.obdatix.customer.HomeJianZhiActivity");

        jumps.put("USER_CREDIT_SCORE_PAGE", "/me/credit/main");

        jumps.put("NEW_USER_PERSONAL_RESUME_PAGE", "/newuser/fillresume");

        jumps.put("USER_TRAVEL_LIST_PAGE", "/jobs/volunteer");

        jumps.put("USER_ZMXY_AUTH_PAGE", "/me/zhima/credit/auth");

        jumps.put("USER_ZMXY_AUTH_DETAIL_PAGE", "/me/zhima/credit/detail");

        // Like USER_STATIC_IMAGE, this key and the next are present with empty values.
        jumps.put("USER_THIRD_MINI_APP_JUMP_PAGE", "");

        jumps.put("USER_THIRD_ZFB_APP_JUMP_PAGE", "");

        jumps.put("USER_INTEGRAL_MALL_GOODS_PAGE", "/greenbeanshop/goodDetail");

        jumps.put("USER_INTEGRAL_MALL_NEW", "/greenbeanshop/home");

        // Another bare token, in the same form as "WXMini".
        jumps.put("USER_JXW_TASK_PAGE", "QTSThird");

        jumps.put("USER_EVALUATION_LIST_PAGE", "/jobs/eval_list");

        jumps.put("USER_PART_JOB_APPLY_LIST_PAGE", "/jobs/sign_archive");


        // Another bare token, in the same form as "WXMini".
        jumps.put("USER_TUIA_RESOURCE", "TUIA");
        jumps.put("USER_EARLY_PUNCH", "/clockin/getup_punch");
        jumps.put("USER_TASK_AUDIT_LIST_PAGE", "/smallTask/normal_task");
        jumps.put("USER_TASK_PLAY_LIST_PAGE", "/smallTask/demo_task");
        jumps.put("USER_TASK_READ_LIST_PAGE", "/smallTask/news_task");

        jumps.put("PUSH_ROB_ACTIVITY_DETAIL", "/shop/precious/detail");
        jumps.put("USER_SELECT_TAB_MESSAGE", "/main/mainfragment|com.obdatix.customer.MainFragmentActivity");

        jumps.put("USER_PAY_PART_JOB_PAGE", "/jobs/paid_part_jobs");
        jumps.put("USER_EXPERIENCE_RAFFLE_HOME", "/shop/dailyLottery/home");
        jumps.put("USER_EXPERIENCE_RAFFLE_DETAIL", "/dailyLottery/detail");

        // The key name is used exactly as spelled; lookups must match it character for character.
        jumps.put("USER_PART_JOB_COLLECT_PAG", "/jobs/job_collect");
        jumps.put("USER_2020_STATIC_PAGE", "/common/baseweb|com.obdatix.common.ui.BaseWebActivity|com.obdatix.customer.BaseWebActivity");

        jumps.put("USER_DOWNLOAD_APP", "/service/download");
        jumps.put("USER_ONLINE_JOB_COLLECT_PAGE", "/shop/answer/browse_work");
        jumps.put("SHOP_ANSWER_2020_HOME", "/shop/answer/home");
        jumps.put("USER_JOB_APPLY_RECORD_LIST", "com.obdatix.customer.jobs.job.ui.SignArchiveActivity");
        // This repeats the targets of USER_PART_JOB_TAG_PAGE with "/main/flutter" placed in front
        // as an extra first segment.
        jumps.put("USER_PART_JOB_TAG_PAGE_QTZP", "/main/flutter|/jobs/work_tag|com.obdatix.customer.jobs.job.ui.HomeJianZhiActivity|com.obdatix.customer.HomeJianZhiActivity");

        jumps.put("USER_REPORT_STATIC_PAGE", "/common/baseweb|com.obdatix.common.ui.BaseWebActivity|com.obdatix.customer.BaseWebActivity");
        jumps.put("USER_GOLDEN_COIN_PAGE","/point/detail");
        jumps.put("USER_TTZLH_PAGE","/point/daily_earn_money");
        jumps.put("GOLD_COIN_ACCOUNT_PAGE","/point/gold_coin_account");

        jumps.put("USER_JOB_LIST_NEAR","/jobs/landing_page");
        jumps.put("USER_NOVEL_PAGE","/homepage/newpeople/interest_jobs");
        jumps.put("USER_NEW_PERSON_SECOND","/homepage/newpeople/new_people_jobs");

        jumps.put("FAMOUS_COMPANY_INDEX","/jobs/famous_company_index");
        jumps.put("USER_HOST_SECOND_PAG","/jobs/game_anchor_list_job");
        jumps.put("ANCHOR_MAJOR_JOBS","/homepage/anchor_major");
        jumps.put("JOB_RANK_PAGE","/jobs/rank_jobs");
        jumps.put("CIRCLE_RECOMMEND_JOBS","/jobs/circle_recommend");
        jumps.put("WORK_TAG_NEW","/jobs/work_tag_new");
        jumps.put("WORK_RANK","/jobs/work_rank");
        jumps.put("COLLECT","/jobs/collect");
        jumps.put("QT_VOLUNTEER","/jobs/volunteer");
        jumps.put("USER_LEAVE_MESSAGE","/jobs/leave_message");
        jumps.put("USER_WORK_EVAL","/jobs/work_eval");
        jumps.put("USER_FIND","/find");
        /**
         * 花海主题
         */
        jumps.put("FLOWER_SEASON_USER","/point/flower_season_user");
        // One path followed by a single class name.
        jumps.put("HM_DETAIL","/smallTask/hm_detail|com.obdatix.customer.task.ui.HMTaskDetailContainerActivity");

        /**
         * youth模式
         */
        jumps.put("USER_MULTI_YOUTH_PAGE","/main/flutter");

        /**
         * 新人福利
         */
        jumps.put("NEWER_WELFARE","/point/newer_welfare");

        /**
         * 用户注销页面
         */
        jumps.put("MINE_LOGOFF_VERIFY_PAGE","/main/flutter");
        // This key and MINE_LOGOFF_VERIFY_PAGE share the value "/main/flutter" with several other
        // keys, so the value alone cannot tell them apart. Both keys also appear in
        // WebRouteRegistry with separate URLs.
        jumps.put("MINE_LOGOFF_RESULT_PAGE","/main/flutter");

        /**
         * 用户基本信息弹窗
         */
        jumps.put("BASE_INFO_DIALOG_PAGE","/main/flutter_dialog");

        /**
         * ZQL任务
         */
        jumps.put("TASK_ZQL_PAGE","com.sdk.zqluisdk.ZqlWebViewActivity");

        /**
         * h5 native 权限管理
         */
        jumps.put("PERMISSION_LIST","com.selbevan.qpermission.page.PermissionManagerActivity");
        // PERMISSION_LIST and PERMISSION_DETAIL point to the same activity class.
        jumps.put("PERMISSION_DETAIL","com.selbevan.qpermission.page.PermissionManagerActivity");

        /**
         * 私信
         */
        jumps.put("USER_IM_SESSION_DETAIL", "/message/p2pMessage");

        /**
         * 测试工具
         */
        jumps.put("NATIVE_DEBUG_TOOL_PAGE", "com.obdatix.dev.tools.ui.DevToolsActivity");



    }
}
