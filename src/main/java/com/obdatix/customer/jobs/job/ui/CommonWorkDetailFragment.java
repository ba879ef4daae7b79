/*
 * Abstract base fragment for a job detail screen; a subclass picks the layout through getLayoutId.
 * onActivityCreated creates the presenter and calls initViews, which binds views and reads the job
 * from the arguments through loadBundle; it then fills the views from workDetail and asks the
 * presenter for recommended jobs. refresh(Bundle) repeats the load, fill and request without
 * inflating again. The bottom button calls sign, which branches by button status into the
 * application detail page, login, the PayPopupWindow payment or the ContactHelper apply flow.
 * Scrolling and resume queue a delayed visibility pass over exposureMap that reports once per
 * hidden-to-shown change, and pause marks every entry hidden again.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.AppGlobals;
import app.device.ApplyJumpHelper;
import app.device.ClickThrottle;
import app.device.CustomerServiceHelper;
import app.device.ListUtils;
import app.device.LoginUtil;
import app.device.ObjectUtils;
import app.device.ScreenUtils;
import app.device.StringUtils;
import app.device.ViewUtils;
import app.jump.JumpUtil;
import app.job.contact.ContactHelper;
import app.job.contact.LocationChecker;
import app.job.contact.VirtualWorkHelper;
import app.job.contract.FragmentContract;
import app.job.contract.WorkDetailContract;
import base.core.jobs.job.list.holder.SignClickListener;
import app.job.presenter.UserProtocolPresenter;
import com.obdatix.pay.PayListener;
import app.route.RouteRequest;
import app.timer.CountDownTimerHelper;
import app.trace.EventBuilder;
import app.trace.TraceReporter;
import app.tracker.AdTrackerHelper;
import app.core.image.ImageLoaderHolder;
import app.lib.bus.RxBus;
import app.lib.track.view.auto.click.ClickTracker;
import toast.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonwidget.popupwindow.PayPopupWindow;
import com.obdatix.common.component.dialog.CommonNormalDialog;
import com.obdatix.common.component.dialog.ConfirmDialog;
import com.obdatix.common.component.tag.TagMuliteLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.NewPayInfoEntity;
import com.obdatix.common.entity.SignUserEntity;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.RecommendAdapter;
import com.obdatix.customer.jobs.job.component.MyCircleImageView;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.quanovan.qtracker.entity.EventEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Subclasses supply the layout and may override refreshJobInfo, bindViews and refreshSafetyTips,
 * and they share the public view fields. A view the chosen layout lacks stays null, which is why
 * many steps check for null before touching it.
 */
public abstract class CommonWorkDetailFragment extends AbsFragment<FragmentContract.Presenter> implements Handler.Callback, View.OnClickListener, FragmentContract.View {
    public static final String TAG = CommonWorkDetailFragment.class.getSimpleName();
    public static final int MSG_INIT = 1;
    /**
     * Handled in handleMessage for messages sent through handler; it asks the host activity to
     * load its data again.
     */
    public static final int MSG_REFRESH = 6;
    /**
     * Message code for exposureHandler's visibility pass; scheduleExposureCheck posts it 300 ms
     * after each scroll or resume.
     */
    public static final int MSG_EXPOSURE_CHECK = 1000;
    public TagMuliteLayout tagLayout;
    public View rootView;
    public TextView titleText;

    public TextView locationText, distanceText;
    public TextView titleBarText;
    public TextView peopleNumText;

    public RelativeLayout collectLayout;
    public View loadMoreLayout;
    public TextView entryCountText;
    public TextView salaryText;
    public TextView tipsText;
    public TextView salaryUnitText;
    public TextView clearingUnitText;
    public TextView signButton;
    public View pAuthView;
    public View companyAuthView;
    public LinearLayout signUserLayout;
    public TextView detailsText;
    public TextView checkMoreText;
    public LinearLayout demandItem;
    public LinearLayout sexHeightItem;
    public LinearLayout interviewItem;
    public TextView interviewTime, interviewAddress;
    public View layoutEntryCount;
    public View companyItem;

    public LinearLayout couponItem;
    public TextView couponTip;

    /** 计时器 */
    public CountDownTimer countDownTimer;

    public CountDownTimerHelper payCountDown;
    public PayPopupWindow payPopupWindow;

    public TextView companyTitleText;
    public ImageView companyLogoView;
    public ImageView workProcessIcon;
    public ImageView backIcon;
    public ImageView collectIcon;
    public ImageView complaintIcon;
    public LinearLayout llDetailImg;
    public TextView workDateDescText, workTimeDescText;
    public TextView workBonusText, workBonusDescText, workExtraText, workExtraDescText;
    public LinearLayout.LayoutParams avatarLayoutParams;

    public TextView sexText, heightText, educationText;
    public TextView needHealthText;
    public TextView workDateText;
    public TextView workTimeText;

    /**
     * On each MSG_EXPOSURE_CHECK it compares every exposureMap entry's current visibility inside
     * trackedScrollView with its stored isShow. It reports an exposure only when an entry goes
     * from hidden to shown; a shown-to-hidden change just updates the flag. Because only changes
     * report, the many messages queued during one scroll do not repeat a report for a view that
     * stays on screen.
     */
    public Handler exposureHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_EXPOSURE_CHECK && exposureMap != null && exposureMap.size() > 0) {
                Iterator iterator = exposureMap.entrySet().iterator();
                Map.Entry<String, ViewAndDataEntity> entry;
                while (iterator.hasNext()) {
                    entry = (Map.Entry) iterator.next();
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    ViewAndDataEntity map = entry.getValue();
                    boolean isShow = ViewUtils.isInView(map.view, trackedScrollView);
                    if (map.isShow == isShow) {
                        continue;
                    }
                    //上报曝光埋点
                    if (isShow) {
                        // The event position is the entry's first and second ids with mPositionThi
                        // as the third, plus the jump entity's trace, module and strategy fields.
                        TraceData bizData = new TraceData(map.mPositionIdEntity.positionFir,
                                map.mPositionIdEntity.positionSec, -1L);
                        bizData.setJumpTrace(map.jumpEntity);
                        bizData.ptpModParam = map.jumpEntity.ptpModParam;
                        bizData.algorithmStrategyId = map.jumpEntity.algorithmStrategyId;
                        AdTrackerHelper.INSTANCE.trackerExposureEvent(EventBuilder.getEventEntityJobType(bizData, Integer.valueOf(Math.toIntExact(map.mPositionThi))));
                    }
                    // Stored after reporting, so later passes see no change until the view leaves
                    // the visible area and comes back.
                    map.isShow = isShow;
                }
            }
        }
    };

    /**
     * Keyed by a string built from position ids and shared with RecommendAdapter through
     * setComputerMap, so the same pass checks any entries it adds. It is a concurrent map because
     * hideView walks it on an io thread while the main thread may also use it.
     */
    public Map<String, ViewAndDataEntity> exposureMap = new ConcurrentHashMap<>();

    /**
     * The recommended card whose sign button was tapped last. It is kept so that onSignSuccess can
     * mark that card signed when the matching event arrives.
     */
    public WorkEntity clickedWork;
    public CommonJobVH clickedJobVH;
    public WorkDetailEntity workDetail;
    public ContactHelper contactHelper;
    public ApplySwitchEntity applySwitch;
    public Context context;
    /**
     * Copied from workDetail in fillData. The filled favorite icon and onResume's favorite
     * exposure both need this above zero as well as isHasFavorite.
     */
    public int partJobFavoriteId;
    /**
     * Kept across loadBundle calls: when a newly loaded job has no positive virtual id of its own,
     * this value is written back into it.
     */
    public long virtualPartJobId;
    /**
     * Created in onCreateView with this fragment as its callback, so its messages reach
     * handleMessage.
     */
    public Handler handler;
    public View workRoot;
    public Disposable signSubscription;
    /**
     * Built in initViews with 500; sign returns at once while a previous click is still inside the
     * threshold.
     */
    public ClickThrottle clickThrottle;
    public RecommendAdapter recommendAdapter;

    //推荐岗位相关
    public TextView tvRecommend;
    public RecyclerView rvRecommend;

    public NestedScrollView scrollView;
    public View workDetailLocationItem;
    public View bottomLayout;
    /**
     * The bottom bar's background as inflated, saved in initViews so onUserAgreementSuccess can
     * put it back after switching the bar to white.
     */
    public Drawable bottomBackground;
    /**
     * True only until the description's first pre-draw pass has been measured; see
     * setupDetailToggle.
     */
    public boolean detailsExpanded;
    /**
     * Scroll position saved when the description is expanded and restored when it is collapsed.
     */
    public int savedScrollY;
    /**
     * Bounds are set in initViews because setCompoundDrawables draws each drawable at its own
     * bounds.
     */
    public Drawable loadMoreUpDrawable, loadMoreDownDrawable;

    public LinearLayout workRequirementLayout;

    /**
     * Set in onCreate to page 1062, section 1002. It is used for the recommended-list exposure key
     * and passed to RecommendAdapter.
     */
    public TrackPositionIdEntity trackPositionId;
    /**
     * Callbacks from the PayPopupWindow set up in showPayDialog.
     */
    public PayListener payListener = new PayListener() {
        @Override
        public void onPaySuccess() {
            if (payPopupWindow != null) {
                payPopupWindow.dismiss();
            }
            // Only a WorkDetailContainerNewActivity host is asked to reload after payment.
            if (getActivity() instanceof WorkDetailContainerNewActivity) {
                ((WorkDetailContainerNewActivity) getActivity()).refresh();
            }

            // Passes the category ids, job id, apply id and virtual job id to ApplyJumpHelper,
            // which handles navigation after a successful application.
            ApplyJumpHelper.Jumper jumper = ApplyJumpHelper.INSTANCE;
            jumper.handleApplySuccessJump(context, String.valueOf(workDetail.getC3()),
                    String.valueOf(workDetail.getC2()),
                    String.valueOf(workDetail.getPartJobId()),
                    String.valueOf(workDetail.getPartJobApplyId()),
                    workDetail.client_p_virtualJobId);
        }

        @Override
        public void onPayCancel() {
            ToastUtils.showShortStr("您已取消支付");
            TraceData bizData;
            // The trace's third id is 1 when the popup's state equals getALIPAY and 2 otherwise.
            // Cancel uses second id 1101 and failure 1102, both under 1089.
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                bizData = new TraceData(1089, 1101, 1);
            } else {
                bizData = new TraceData(1089, 1101, 2);
            }
            TraceReporter.INSTANCE.traceExposureEvent(bizData);
            // Puts back the status-9 label, since the job is still waiting for payment.
            signButton.setText("去支付");
        }

        @Override
        public void onPayWaiting() {

        }

        @Override
        public void onPayFailure(String msg, String code) {
            ToastUtils.showShortStr("支付失败");
            TraceData bizData;
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                bizData = new TraceData(1089, 1102, 1);
            } else {
                bizData = new TraceData(1089, 1102, 2);
            }
            // The failure code goes into the trace remark as a one-key JSON object, so code E1
            // becomes {"code":"E1"}.
            Map<String, String> remarkMap = new HashMap<>();
            remarkMap.put("code", code);
            bizData.remark = JSON.toJSONString(remarkMap);
            TraceReporter.INSTANCE.traceExposureEvent(bizData);
            signButton.setText("去支付");
        }
    };
    public RelativeLayout agreementLayout;
    public TextView userAgreementText;
    public TextView disagreeText;
    public TextView remarkText;
    public SignInProtocolEntity protocolEntity;
    public TextView loadMoreText;
    public LinearLayout userAgreementTips;
    public ConstraintLayout clTips;
    /**
     * The scroll view that visibility is measured against, set by addTrackerScrollListener. While
     * it is null, reShow schedules nothing.
     */
    public View trackedScrollView;
    /**
     * Pass-through remark read from the arguments and attached to every page event and trace this
     * class sends.
     */
    public String qtsRemark;

    /**
     * The same job and views under the names the style fragments use; set in loadBundle and
     * initViews.
     */
    public WorkDetailEntity jobDetail;
    public TextView descriptionView, expandButton, clearingFormView, salaryAmountView, salaryUnitView,
            bonusLabelView, bonusView, welfareLabelView, welfareView, salaryTicketView, interviewTimeView,
            interviewAddressView, sexView, heightView, diplomaView, healthView, channelTipsView, companyNameView,
            userCountView, companyNameText, addressText, sexRequireText, diplomaText, healthText, signUpCountText;
    public View companyInfoLayout, companyLayout, companyTypeTag, addressRow, requireLayout, requireContainer,
            salaryTicketLayout, interviewLayout, channelTipsLayout, detailInfoView, secureTipsView,
            salaryInfoLayout, welfareLayout, bonusLayout, locationLayout, jobFeeLayout, dateLayout, timeLayout;
    public LinearLayout imageContainer, jobPicturesLayout;
    public boolean needCheckLines;

    // 供子类覆盖
    public void refreshSafetyTips() {
    }

    /**
     * Reads the job and remark from the arguments, falling back to an empty WorkDetailEntity so
     * later steps never see a null job. It also mirrors the job into jobDetail for the style
     * subclasses.
     */
    private void loadBundle(Bundle bundle) {
        if (bundle != null) {
            workDetail = (WorkDetailEntity) bundle.getSerializable("workDetailBean");
            qtsRemark = bundle.getString("qtsRemark", "");
        }
        if (workDetail == null) {
            workDetail = new WorkDetailEntity();
        }
        jobDetail = workDetail;
        // Example: a first load with virtual id 55 stores 55 in the field. A later refresh whose
        // job carries 0 then gets 55 written into it by the next check.
        if (workDetail.getVirtualPartJobId() > 0) {
            virtualPartJobId = workDetail.getVirtualPartJobId();
        }
        if (virtualPartJobId > 0) {
            workDetail.setVirtualPartJobId(virtualPartJobId);
        }
        // The agreement status is requested only when specialJobType is not 1, a company is
        // present and the user is logged in. The answer arrives in onUserAgreementSuccess.
        if (workDetail.specialJobType != 1 && workDetail.getCompany() != null && !LoginUtil.isLogout(context)) {
            presenter.getUserAgreementStatus(workDetail.getCompany().getOrganizationId());
        }
    }

    /**
     * Needs rootView from onCreateView and an existing presenter, since it calls presenter.task
     * and, through loadBundle, may call getUserAgreementStatus.
     */
    public void initViews() {
        // Set first because the dp conversions and ContactHelper below read it.
        context = getActivity();
        clickThrottle = new ClickThrottle(500);
        workRoot = rootView.findViewById(R.id.lay_work_root);
        bottomLayout = rootView.findViewById(R.id.ll_bottom);
        if (bottomLayout != null) {
            bottomBackground = bottomLayout.getBackground();
        }
        scrollView = rootView.findViewById(R.id.nsv_container);
        // Registers the scroll listener that drives exposure checks and records which view is
        // tracked.
        addTrackerScrollListener(rootView.findViewById(R.id.nsv_container));
        // After the call in onCreate, this subscribes again only if onDestroyView disposed the
        // earlier subscription, as happens when the view is recreated.
        subscribeSignEvents();
        int avatarSize = ScreenUtils.dp2px(context, 136);
        avatarLayoutParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        avatarLayoutParams.setMargins(ScreenUtils.dp2px(context, 12), 0, 0, 0);

        backIcon = rootView.findViewById(R.id.iv_back);
        if (backIcon != null) {
            backIcon.setOnClickListener(this);
        }
        collectIcon = rootView.findViewById(R.id.work_collect_icon);
        if (collectIcon != null) {
            collectIcon.setOnClickListener(this);
        }
        titleBarText = rootView.findViewById(R.id.tv_title);
        if (titleBarText != null) {
            titleBarText.setText(R.string.app_name);
        }
        workRequirementLayout = rootView.findViewById(R.id.ll_work_requirement);
        llDetailImg = rootView.findViewById(R.id.ll_detail_img);
        tagLayout = rootView.findViewById(R.id.tmlMultieTags);
        titleText = rootView.findViewById(R.id.work_name);
        // Making the title focusable in touch mode is what lets the following requestFocus call
        // give it focus.
        titleText.setFocusableInTouchMode(true);
        titleText.requestFocus();

        checkMoreText = rootView.findViewById(R.id.tv_check_more);
        if (checkMoreText != null) {
            checkMoreText.setOnClickListener(this);
        }
        workDetailLocationItem = rootView.findViewById(R.id.work_detail_location_item);
        locationText = rootView.findViewById(R.id.work_detail_location_text);
        distanceText = rootView.findViewById(R.id.work_detail_distance_tv);
        couponItem = rootView.findViewById(R.id.work_detail_coupon_item);
        couponTip = rootView.findViewById(R.id.detail_coupon_tip);
        interviewItem = rootView.findViewById(R.id.work_detail_interview_item);
        interviewTime = rootView.findViewById(R.id.interview_time);
        interviewAddress = rootView.findViewById(R.id.interview_address);
        detailsText = rootView.findViewById(R.id.details);
        demandItem = rootView.findViewById(R.id.work_detail_demand_item);
        sexHeightItem = rootView.findViewById(R.id.work_detail_sex_height_item);
        sexText = rootView.findViewById(R.id.tv_sex);
        heightText = rootView.findViewById(R.id.tv_height);
        needHealthText = rootView.findViewById(R.id.need_health_text);
        layoutEntryCount = rootView.findViewById(R.id.layout_entryCount);
        companyItem = rootView.findViewById(R.id.company_item);
        signUserLayout = rootView.findViewById(R.id.hlistview_signuser);
        entryCountText = rootView.findViewById(R.id.tv_entryCount);
        collectLayout = rootView.findViewById(R.id.work_detail_collect_rl);

        salaryText = rootView.findViewById(R.id.tv_work_salary);
        salaryUnitText = rootView.findViewById(R.id.tv_work_salary_unit);
        clearingUnitText = rootView.findViewById(R.id.tv_clearing_unit);
        signButton = rootView.findViewById(R.id.to_sign);
        educationText = rootView.findViewById(R.id.tv_education);
        peopleNumText = rootView.findViewById(R.id.tv_work_people_num);

        workDateText = rootView.findViewById(R.id.tv_work_date);
        workDateDescText = rootView.findViewById(R.id.tv_work_date_desc);
        workTimeText = rootView.findViewById(R.id.tv_work_time);
        workTimeDescText = rootView.findViewById(R.id.tv_work_time_desc);
        workBonusText = rootView.findViewById(R.id.tv_work_bonus);
        workBonusDescText = rootView.findViewById(R.id.tv_work_bonus_desc);
        workExtraText = rootView.findViewById(R.id.tv_work_extra);
        workExtraDescText = rootView.findViewById(R.id.tv_work_extra_desc);

        companyLogoView = rootView.findViewById(R.id.iv_company_logo);
        workProcessIcon = rootView.findViewById(R.id.iv_work_process);
        companyTitleText = rootView.findViewById(R.id.tv_company_title);

        loadMoreText = rootView.findViewById(R.id.tv_load_more);
        tvRecommend = rootView.findViewById(R.id.tvRecommend);
        rvRecommend = rootView.findViewById(R.id.rvRecommend);

        companyAuthView = rootView.findViewById(R.id.tv_company_auth);
        pAuthView = rootView.findViewById(R.id.iv_p_auth);

        loadMoreLayout = rootView.findViewById(R.id.layout_load_more);

        agreementLayout = rootView.findViewById(R.id.cl_agreement);
        userAgreementTips = rootView.findViewById(R.id.ll_user_agreement_tips);
        remarkText = rootView.findViewById(R.id.tv_remark);
        userAgreementText = rootView.findViewById(R.id.tv_user_agreement);
        userAgreementText.setOnClickListener(this);
        disagreeText = rootView.findViewById(R.id.tv_disagree);
        clTips = rootView.findViewById(R.id.cl_tips);
        tipsText = rootView.findViewById(R.id.tv_tips);

        complaintIcon = rootView.findViewById(R.id.iv_complaint);
        ImageLoaderHolder.getLoader().displayImage(complaintIcon, "https://cdn.example/20211221_tag.png");
        complaintIcon.setOnClickListener(this);

        // The style layouts' own blocks, then the names their fragments use for the views above.
        detailInfoView = rootView.findViewById(R.id.ll_details_container);
        secureTipsView = rootView.findViewById(R.id.iv_secure_tips);
        salaryInfoLayout = rootView.findViewById(R.id.ll_salary_info);
        welfareLayout = rootView.findViewById(R.id.ll_welfare);
        bonusLayout = rootView.findViewById(R.id.ll_bonus);
        locationLayout = rootView.findViewById(R.id.ll_location);
        jobFeeLayout = rootView.findViewById(R.id.ll_job_fee);
        dateLayout = rootView.findViewById(R.id.ll_work_date);
        timeLayout = rootView.findViewById(R.id.ll_work_time);
        // From here on, each alias holds the same view object found above, so either name reaches
        // one view. An alias is null when the layout lacks that view.
        descriptionView = detailsText;
        expandButton = checkMoreText;
        clearingFormView = clearingUnitText;
        salaryAmountView = salaryText;
        salaryUnitView = salaryUnitText;
        bonusLabelView = workBonusText;
        bonusView = workBonusDescText;
        welfareLabelView = workExtraText;
        welfareView = workExtraDescText;
        salaryTicketLayout = couponItem;
        salaryTicketView = couponTip;
        interviewLayout = interviewItem;
        interviewTimeView = interviewTime;
        interviewAddressView = interviewAddress;
        // A chained assignment gives both aliases the value of sexText.
        sexView = sexRequireText = sexText;
        heightView = heightText;
        diplomaView = diplomaText = educationText;
        healthView = healthText = needHealthText;
        requireLayout = sexHeightItem;
        requireContainer = demandItem;
        channelTipsLayout = clTips;
        channelTipsView = tipsText;
        companyInfoLayout = companyLayout = companyItem;
        companyNameView = companyNameText = companyTitleText;
        companyTypeTag = pAuthView;
        userCountView = signUpCountText = entryCountText;
        addressText = locationText;
        addressRow = workDetailLocationItem;
        imageContainer = jobPicturesLayout = llDetailImg;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvRecommend.setLayoutManager(layoutManager);
        rvRecommend.setHasFixedSize(true);
        // With nested scrolling off, the list moves with the outer NestedScrollView instead of
        // scrolling on its own.
        rvRecommend.setNestedScrollingEnabled(false);
        // Runs only after the views exist, because loadBundle may start an agreement request whose
        // answer updates those views.
        loadBundle(getArguments());

        signButton.setOnClickListener(this);

        presenter.task();

        // Collapses the description after its first layout if it runs past six lines.
        setupDescriptionCollapse();
        loadMoreUpDrawable = getResources().getDrawable(R.drawable.load_more_up);
        loadMoreDownDrawable = getResources().getDrawable(R.drawable.load_more_down);
        // Without bounds these drawables would not show, because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, uses each drawable's own bounds.
        loadMoreUpDrawable.setBounds(0, 0, loadMoreUpDrawable.getIntrinsicWidth(), loadMoreUpDrawable.getIntrinsicHeight());
        loadMoreDownDrawable.setBounds(0, 0, loadMoreDownDrawable.getIntrinsicWidth(), loadMoreDownDrawable.getIntrinsicHeight());

        // 1062 is the same page id used in this class's traces.
        contactHelper = new ContactHelper(getContext(), this, 1062L);
        // Called last, so a style sees every common view already found.
        bindViews();
    }

    /**
     * Looks up the views a style's layout adds; runs at the end of initViews.
     */
    public void bindViews() {
    }

    public Activity getViewActivity() {
        return getActivity();
    }

    public void showDiplomaText(int strId) {
        setEducation(strId);
    }

    public void setDiplomaText(int strId) {
        setEducation(strId);
    }

    /**
     * Shows the education label. When the sex label is visible, the text gets a " | " prefix so
     * the two read as one line: text T becomes " | T".
     */
    public void setEducation(int educationNum) {
        educationText.setVisibility(View.VISIBLE);
        if (sexText.getVisibility() == View.VISIBLE) {
            educationText.setText(" | " + getString(educationNum));
        } else {
            educationText.setText(getString(educationNum));
        }
    }

    /**
     * Runs after initViews in onActivityCreated and again in refresh.
     */
    public void refreshView() {
        refreshJobInfo();
    }

    /**
     * A style's own binding, around the common one in fillData.
     */
    public void refreshJobInfo() {
        fillData();
    }

    /**
     * Binds workDetail into the common views. Each call rewrites the button, title, tags, dates,
     * address, description and avatar row, so it can run again after refresh(Bundle).
     */
    public void fillData() {
        partJobFavoriteId = workDetail.getPartJobFavoriteId();

        //收藏
        if (collectIcon != null) {
            // The filled icon needs both the flag and a positive favorite id; if either is
            // missing, the empty icon shows.
            if (workDetail.isHasFavorite() && partJobFavoriteId > 0) {
                collectIcon.setImageResource(R.drawable.collect_do);
            } else {
                collectIcon.setImageResource(R.drawable.collect_none);
            }
        }
        //sign
        String buttonStatus = workDetail.getButtonStatus();
        // The button is always made visible. A null or unknown status leaves its previous text and
        // background in place.
        signButton.setVisibility(View.VISIBLE);
        if (buttonStatus != null) {
            switch (buttonStatus) {
                case "2":
                    signButton.setText("查看报名");
                    signButton.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                    break;
                case "3":
                    signButton.setText("已结束");
                    signButton.setBackgroundResource(R.drawable.workdetail_gray_shape);
                    break;
                case "4":
                    signButton.setText("已暂停");
                    signButton.setBackgroundResource(R.drawable.workdetail_gray_shape);
                    break;
                case "6":
                    signButton.setText(R.string.sign_now);
                    signButton.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                    // For status 6 the label comes from the pay info's button name first, then the
                    // custom apply process text, and otherwise stays at the sign_now string.
                    if(workDetail.getPayInfo()!=null&&!TextUtils.isEmpty(workDetail.getPayInfo().getButtonName())){
                        signButton.setText(workDetail.getPayInfo().getButtonName());
                    }else  if(workDetail.getCustomizeApplyProcess()!=null&&!TextUtils.isEmpty(workDetail.getCustomizeApplyProcess().applyButtonText)){
                        signButton.setText(workDetail.getCustomizeApplyProcess().applyButtonText);
                    }
                    break;
                case "7":
                    signButton.setText(R.string.sign_line);
                    signButton.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                    break;
                case "8":
                    signButton.setText(R.string.partime_detail_view_queue_progress);
                    signButton.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                    break;
                case "9":
                    signButton.setText("去支付");
                    signButton.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                    // Status 9 restarts the payment countdown every time the data is filled.
                    startPayCountDown();
                    break;
                default:
                    break;
            }
        }


        titleText.setText(workDetail.getTitle());
        if (peopleNumText != null) {
            // specialJobType 1 hides the head count.
            if(workDetail.specialJobType == 1){
                peopleNumText.setVisibility(View.GONE);
            }else {
                peopleNumText.setVisibility(View.VISIBLE);
                peopleNumText.setText("招聘人数：" + workDetail.getJobCount() + "人");
            }
        }
        if (workDetail.getSalary() != null) {
            salaryText.setText(workDetail.getSalary());
        }
        if (ListUtils.isNotEmpty(workDetail.labels)) {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setTagDatas(workDetail.labels);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
        if (ObjectUtils.isNotNull(workDetail.getJobDateDesc())) {
            workDateDescText.setText(workDetail.getJobDateDesc());
            workDateText.setVisibility(View.VISIBLE);
            workDateDescText.setVisibility(View.VISIBLE);
        } else {
            workDateDescText.setVisibility(View.GONE);
            workDateText.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(workDetail.getJobTime())) {
            workTimeText.setVisibility(View.GONE);
            workTimeDescText.setVisibility(View.GONE);
        } else {
            workTimeDescText.setVisibility(View.VISIBLE);
            workTimeText.setVisibility(View.VISIBLE);
            workTimeDescText.setText(workDetail.getJobTime());
        }

        // For specialJobType 1 jobs where isOffOnlineJob is true, the distance is always hidden.
        // In the other branch the distance is shown only when a non-empty value exists; otherwise
        // it keeps its previous visibility.
        if(workDetail.specialJobType == 1 && workDetail.isOffOnlineJob()){
            distanceText.setVisibility(View.GONE);
            if (StringUtils.isEmpty(workDetail.getAddressDetail())) {
                workDetailLocationItem.setVisibility(View.GONE);
            } else {
                locationText.setText(workDetail.getAddressDetail());
                workDetailLocationItem.setVisibility(View.VISIBLE);
            }
        }else{
            if (StringUtils.isEmpty(workDetail.getAddressDetail())) {
                workDetailLocationItem.setVisibility(View.GONE);
            } else {
                workDetailLocationItem.setVisibility(View.VISIBLE);
                locationText.setText(workDetail.getAddressDetail());
            }
            if (workDetail.getDistance() != null && !TextUtils.isEmpty(workDetail.getDistance().getDistance())) {
                distanceText.setText(workDetail.getDistance().getDistance());
                distanceText.setVisibility(View.VISIBLE);
            }
        }
        String jobDesc = workDetail.getJobDesc();
        if (!TextUtils.isEmpty(jobDesc) && getContext() != null) {
            // Replaces a fixed phrase in the description with the app_name string before display.
            // An empty description leaves the previous text.
            String detailStr = jobDesc.replace("青团社", getContext().getString(R.string.app_name));
            detailsText.setText(detailStr);
        }
        List<SignUserEntity> users = workDetail.getUsers();
        if (layoutEntryCount != null) {
            // The avatar row is hidden for an empty user list or for specialJobType 1.
            if (ListUtils.isEmpty(users) || workDetail.specialJobType == 1) {
                layoutEntryCount.setVisibility(View.GONE);
            } else {
                entryCountText.setText(workDetail.getEntryCount() + "人已报名");
                layoutEntryCount.setVisibility(View.VISIBLE);
                // showCount is how many 38-unit icons fit in the screen width less 24. With a
                // width of 1080 and dp2px returning 72 and 114, (1080 - 72) / 114 gives 8 slots.
                int showCount = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 24);
                int iconSize = ScreenUtils.dp2px(context, 38);
                showCount = showCount / iconSize;
                int lastCount = 0;
                // With fewer users than slots, all of them show and lastCount stays 0. Otherwise
                // lastCount = entryCount - showCount + 1, for example 20 - 8 + 1 = 13, and any
                // non-zero lastCount turns the last slot into a "..." marker.
                if (users.size() < showCount) {
                    showCount = users.size();
                } else {
                    lastCount = workDetail.getEntryCount() - showCount + 1;
                }
                // Cleared first so a repeated fillData does not append a second row of avatars.
                signUserLayout.removeAllViews();
                boolean isLastPositon;
                for (int i = 0; i < showCount; i++) {
                    isLastPositon = false;
                    if (i == showCount - 1) {
                        isLastPositon = true;
                    }
                    View userView = createSignUserView(users.get(i).getLogo(), users.get(i).getName(), isLastPositon, lastCount);
                    signUserLayout.addView(userView);
                }
            }
        }
    }

    public void setupDescriptionCollapse() {
        setupDetailToggle();
    }

    /** 切换详情收起展开 */
    public void setupDetailToggle() {
        // Starts with a very large line limit so the first layout measures the full text. A
        // pre-draw listener then clamps it to six lines and shows the check-more link only when
        // the text is longer. detailsExpanded limits this to the first pass; later passes just let
        // drawing go ahead.
        detailsText.setMaxLines(500);
        detailsExpanded = true;
        detailsText.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (detailsExpanded) {
                detailsExpanded = false;
                // Example: a 9-line description is clamped to 6 and the link shows; a 4-line one
                // keeps all its lines and the link is hidden.
                if (detailsText.getLineCount() > 6) {
                    detailsText.setMaxLines(6);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) detailsText.getLayoutParams();
                    // The bottom margin is set to zero only in the clamped case.
                    lp.bottomMargin = 0;
                    checkMoreText.setVisibility(View.VISIBLE);
                } else {
                    checkMoreText.setVisibility(View.GONE);
                }
            }
            // Returning true lets the current draw proceed.
            return true;
        });
    }

    /**
     * Disposes the event subscription again and stops the pay countdown, which onDestroyView does
     * not touch.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (signSubscription != null) {
            signSubscription.dispose();
        }
        if (payCountDown != null) {
            payCountDown.stop();
        }
    }

    /**
     * Releases view-bound work before calling super: the subscription, the timer and any queued
     * handler messages, so none of them reaches views that are gone.
     */
    @Override
    public void onDestroyView() {
        if (signSubscription != null) {
            signSubscription.dispose();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /**
     * Unlike fillData, this does not check for null and expects the layout to contain collectIcon.
     */
    @Override
    public void setCollection(boolean isHasFavorite) {
        if (isHasFavorite) {
            collectIcon.setImageResource(R.drawable.collect_do);
        } else {
            collectIcon.setImageResource(R.drawable.collect_none);
        }
    }

    /**
     * For a non-empty list it shows the title and list and registers the whole list as one
     * exposure entry. It then builds a new adapter whose sign taps send a logged-out user to login
     * and otherwise go to ContactHelper. An empty list hides both views.
     */
    @Override
    public void showRecommendJob(List<WorkEntity> list) {
        if (!ListUtils.isEmpty(list)) {
            tvRecommend.setVisibility(View.VISIBLE);
            rvRecommend.setVisibility(View.VISIBLE);
            if (exposureMap != null) {
                JumpEntity jumpEntity = new JumpEntity();
                jumpEntity.businessType = 1;
                if (list.size() > 0) {
                    // The entry's jump data comes from the first job only.
                    jumpEntity.businessId = list.get(0).getPartJobId();
                    jumpEntity.distance = list.get(0).getDistance();
                    jumpEntity.qtsRemark = list.get(0).qtsRemark; // 透传属性
                    jumpEntity.algorithmStrategyId = list.get(0).algorithmStrategyId;
                }

                // This is string concatenation, not addition. With the ids set in onCreate, 1062,
                // 1002 and 1001 give the key "106210021001", so a repeat call replaces the entry
                // instead of adding one.
                String key = String.valueOf(trackPositionId.positionFir) + trackPositionId.positionSec + 1001;
                exposureMap.put(key, new ViewAndDataEntity(trackPositionId, 1, rvRecommend, jumpEntity));
            }
            recommendAdapter = new RecommendAdapter(context, list, trackPositionId);
            recommendAdapter.setComputerMap(exposureMap);
            recommendAdapter.setOnSignClickListener(new SignClickListener() {
                @Override
                public void onClick(WorkEntity clickedWork1, CommonJobVH baseVH) {
                    // Remembered so that onSignSuccess can update this card once the sign-up event
                    // comes back.
                    clickedWork = clickedWork1;
                    clickedJobVH = baseVH;
                    if (LoginUtil.isLogout(getContext())) {
                        RouteRequest.newInstance("/login/login").navigation();
                    } else {
                        contactHelper.getBossAccountIdId(String.valueOf(clickedWork.getPartJobId()));
                    }
                }
            });

            rvRecommend.setAdapter(recommendAdapter);
        } else {
            tvRecommend.setVisibility(View.GONE);
            rvRecommend.setVisibility(View.GONE);
        }

    }

    /**
     * Only the value 200 has an effect. The sign event subscription passes 200 when an event
     * matches the job held by contactHelper, and the last tapped recommended card is then marked
     * signed and its button redrawn.
     */
    @Override
    public void onSignSuccess(int partJobId) {
        if (partJobId == 200) {
            if (clickedWork != null && clickedJobVH != null) {
                clickedWork.client_local_jobSigned = true;
                clickedJobVH.setupBtState(clickedWork);
            }
        }
    }

    /**
     * Result 2 shows the agreement bar on a white bottom with a disagree link. Result 1 hides the
     * bar but shows the remark tips, and any other value hides both. In the last two cases the
     * saved bottom background is restored.
     */
    @Override
    public void onUserAgreementSuccess(SignInProtocolEntity entity) {
        protocolEntity = entity;
        if (entity.getResult() == 2) {
            if (bottomLayout != null) {
                bottomLayout.setBackgroundResource(R.color.white);
            }
            userAgreementTips.setVisibility(View.VISIBLE);
            agreementLayout.setVisibility(View.VISIBLE);
            remarkText.setText(entity.getRemark());
            userAgreementText.setText("《" + entity.getTitle() + "》");
            disagreeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.onClick(view);
                    // The dialog's positive button dismisses it and calls sign directly, so
                    // agreeing here also starts the application.
                    ConfirmDialog confirmDialog = new ConfirmDialog(view.getContext());
                    confirmDialog.initDataOnce("不同意将失去免费课程机会", "", "仍不同意", "同意并报名",
                            new CommonNormalDialog.PositiveBtnListener() {
                                @Override
                                public void onPositiveBtnClick(CommonNormalDialog normalDialog) {
                                    normalDialog.dismiss();
                                    CommonWorkDetailFragment.this.sign();
                                }

                                @Override
                                public void onPositiveBtnShow(CommonNormalDialog normalDialog) {
                                }
                            });
                    confirmDialog.show();
                }
            });
        } else if (entity.getResult() == 1) {
            if (bottomLayout != null) {
                bottomLayout.setBackground(bottomBackground);
            }
            agreementLayout.setVisibility(View.GONE);
            userAgreementTips.setVisibility(View.VISIBLE);
            remarkText.setText(entity.getRemark());
        } else {
            if (bottomLayout != null) {
                bottomLayout.setBackground(bottomBackground);
            }
            agreementLayout.setVisibility(View.GONE);
            userAgreementTips.setVisibility(View.GONE);
        }
    }

    public void setApplySwitch(ApplySwitchEntity applySwitch) {
        this.applySwitch = applySwitch;
    }

    /**
     * Creates the popup once and reuses it afterwards. With no pay info nothing is shown; without
     * workRoot the popup is filled but not displayed.
     */
    public void showPayDialog(WorkDetailEntity entity, String partJobApplyId) {
        if (payPopupWindow == null) {
            payPopupWindow = new PayPopupWindow(context, getActivity().getWindow());
        }
        NewPayInfoEntity payInfo = entity.getPayInfo();
        if (payInfo != null) {
            // The amount is the rush price when getPayJob is true, otherwise the original price.
            payPopupWindow.setData(String.valueOf(payInfo.getPayJob() ? payInfo.getRushPrice() : payInfo.getOriginPrice()),
                    String.valueOf(entity.getPartJobId()), partJobApplyId, entity.client_p_virtualJobId,
                    String.valueOf(entity.getC3()), String.valueOf(entity.getC2()), payListener, 1089L);
            if (workRoot != null) {
                payPopupWindow.showAtLocation(workRoot, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortStr(msg);
    }

    /**
     * Called from the bottom button and the agreement dialog. After the 500 throttle it handles
     * the statuses that need no login, then sends a logged-out user to login with request code 1.
     * For status 9 it opens the pay popup, and delay jobs go to a web form. Any other job runs the
     * virtual-work check, then the location check, then contactHelper.apply.
     */
    public void sign() {
        // A second tap inside the threshold is dropped before onClick restarts the timing.
        if (clickThrottle.inThreshold()) return;
        clickThrottle.onClick();
        if (workDetail == null) {
            return;
        }

        // Statuses 2, 3 and 4 need no login. A null status matches none of them.
        if ("2".equals(workDetail.getButtonStatus())) {
            Bundle bundle = new Bundle();
            bundle.putLong("partJobApplyId", workDetail.getPartJobApplyId());
            JumpUtil.jumpPage(context, "PUSH_USER_PART_JOB_APPLY_DETAIL_PAGE", bundle);
            return;
        } else if ("3".equals(workDetail.getButtonStatus())) {
            showToast("该岗位已结束，看看其他岗位吧");
            return;
        } else if ("4".equals(workDetail.getButtonStatus())) {
            showToast("该岗位已暂停，看看其他岗位吧");
            return;
        }

        //判断当前有没有用户登陆，没有则跳转，有则直接进行报名
        if (StringUtils.isEmpty(DBUtil.getToken(context))) {
            // An empty stored token counts as logged out. Navigation happens only while the
            // activity is alive, but the click event is tracked either way.
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                RouteRequest.newInstance("/login/login").navigation(getActivity(), 1);
            }
            AdTrackerHelper.INSTANCE.trackerClickEvent(buildPageEvent());
        } else {
            // Status 9 opens payment and returns before the click event is tracked.
            if ("9".equals(workDetail.getButtonStatus())) {
                showPayDialog(workDetail, String.valueOf(workDetail.getPartJobApplyId()));
                return;
            }
            AdTrackerHelper.INSTANCE.trackerClickEvent(buildPageEvent());
            if (workDetail.isDelayJob()) {

                Bundle mBundle = new Bundle();
                // Example: job 12 with strategy 7 gives "partJobId=12&algorithmStrategyId=7".
                mBundle.putString("webParams", "partJobId=" + workDetail.getPartJobId() + "&algorithmStrategyId=" + workDetail.algorithmStrategyId);
                JumpUtil.jumpPage(getContext(), "BASE_INFO_IMPROVE", mBundle);

            } else {
                // Both failure callbacks hide the progress shown here; only the innermost success
                // callback goes on to apply.
                showProgress();
                VirtualWorkHelper.INSTANCE.handleVirtualWork(context, workDetail,
                        () -> {
                            LocationChecker.checkLocation(context, workDetail,
                                    () -> {
                                        contactHelper.apply(workDetail, applySwitch, false);
                                        return null;
                                    },
                                    () -> {
                                        hideProgress();
                                        return null;
                                    });
                            return null;
                        },
                        () -> {
                            hideProgress();
                            return null;
                        });
            }

        }

    }

    /**
     * Traces exposure and click with second id 1001 when isHasFavorite is false and 1002 when it
     * is true, then passes the job to presenter.collect.
     */
    public void collect() {
        if (!workDetail.isHasFavorite()) {
            traceExposure(1003L, 1001L);
            traceClick(1003L, 1001L);
        } else {
            traceExposure(1003L, 1002L);
            traceClick(1003L, 1002L);
        }

        presenter.collect(workDetail);
    }

    /**
     * 开始支付倒计时
     */
    private void startPayCountDown() {
        // Stops any running countdown so that refills never run two at once. A new one starts from
        // remainPayTime only when that value is positive. Ticks are ignored, and when it finishes
        // a WorkDetailContainerNewActivity host is asked to reload.
        if (payCountDown != null) {
            payCountDown.stop();
        }
        payCountDown = new CountDownTimerHelper();
        payCountDown.setCallBack(new CountDownTimerHelper.Callback() {
            @Override
            public void timeChange(@NonNull String hours, @NonNull String minute, @NonNull String second) {
                // 不显示任何负责时间变化
            }

            @Override
            public void countDownFinish() {
                if (getActivity() instanceof WorkDetailContainerNewActivity) {
                    ((WorkDetailContainerNewActivity) getActivity()).refresh();
                }
            }
        });
        if (workDetail.remainPayTime > 0) {
            payCountDown.start(workDetail.remainPayTime, true);
        }
    }

    /**
     * An inner class, so each scroll event can reach the fragment's scheduleExposureCheck; every
     * scroll change queues one delayed check.
     */
    public class OnCustomScrollViewListener implements NestedScrollView.OnScrollChangeListener {

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            String logMsg = " onScrollChange = scrollY" + scrollY + "\n" +
                    "oldScrollY" + oldScrollY;
            scheduleExposureCheck();
        }
    }

    public WorkDetailEntity getWorkDetail() {
        return workDetail;
    }

    /**
     * MSG_REFRESH requires the host activity to implement WorkDetailContract.View2 and asks it for
     * data. Returning false lets the Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH:
                ((WorkDetailContract.View2) getActivity()).getData();
                break;
            default:
                break;

        }
        return false;
    }

    /**
     * One listener for every clickable view, dispatched by id after ClickTracker has recorded the
     * click.
     */
    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        int vid = v.getId();
        if (vid == R.id.iv_back) {
            getActivity().onBackPressed();
        } else if (vid == R.id.work_detail_collect_rl || vid == R.id.work_collect_icon) {
            collect();
        } else if (v.getId() == R.id.to_sign) {
            sign();
        } else if (vid == R.id.layout_load_more) {
            // The view's tag must already hold a Boolean. True means the date text is collapsed
            // and gets expanded; false collapses it. The flipped value is stored back for the next
            // tap.
            boolean isGone = (boolean) v.getTag();

            if (isGone) {
                workDateDescText.setMaxLines(500);
                loadMoreText.setText("点击收起");
                loadMoreText.setCompoundDrawables(null, null, loadMoreUpDrawable, null);
            } else {
                workDateDescText.setMaxLines(6);
                loadMoreText.setText("点击展开");
                loadMoreText.setCompoundDrawables(null, null, loadMoreDownDrawable, null);
            }
            loadMoreText.setCompoundDrawablePadding(ScreenUtils.dp2px(context, 8));
            v.setTag(!isGone);

        } else if (vid == R.id.tv_user_agreement) {
            // Opens the agreement page only after a protocol with a non-empty link has been
            // received.
            if (protocolEntity != null && !TextUtils.isEmpty(protocolEntity.getProtocolLink())) {
                RouteRequest.newInstance("/common/baseweb").withString("prdUrl", protocolEntity.getProtocolLink())
                        .withString("title", protocolEntity.getTitle()).navigation(context);
            }

        } else if (vid == R.id.tv_check_more) {
            // The toggle state is read from the line limit itself, where 6 means collapsed.
            if (detailsText.getMaxLines() == 6) {
                detailsText.setMaxLines(500);
                checkMoreText.setText("点击收起");
                // Saved so that collapsing again returns the page to where the user was before
                // expanding.
                savedScrollY = scrollView.getScrollY();
            } else {
                detailsText.setMaxLines(6);
                checkMoreText.setText("查看更多");
                scrollView.scrollTo(0, savedScrollY);
            }

        } else if (vid == R.id.iv_complaint) {
            CustomerServiceHelper.getInstance().toMeiqia(getContext());
        }
    }

    /**
     * Ignores a null view. Otherwise it records the view for visibility checks and routes its
     * scroll events to a ScrollTrackerListener, replacing any scroll listener set on that view
     * before.
     */
    public void addTrackerScrollListener(NestedScrollView view) {
        if (view == null) {
            return;
        }
        trackedScrollView = view;
        view.setOnScrollChangeListener(new ScrollTrackerListener(this));
    }

    /**
     * Sets the tracking position before any view exists and subscribes to sign events early;
     * subscribeSignEvents prevents a second live subscription.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackPositionId = new TrackPositionIdEntity(1062, 1002);
        subscribeSignEvents();
    }

    private void subscribeSignEvents() {
        // Subscribes only when there is no live subscription.
        if (signSubscription == null || signSubscription.isDisposed()) {
            signSubscription = RxBus.getInstance().toObservable(this, SignSuccessEvent.class).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object object) throws Exception {
                    if (object instanceof SignSuccessEvent) {
                        // A match with the job held by contactHelper updates the recommended card.
                        // A match with this page's job, when the presenter is a
                        // UserProtocolPresenter, saves the user agreement.
                        if (contactHelper.getWorkDetailEntity() != null && contactHelper.getWorkDetailEntity().getClient_p_matchJobId().equals(((SignSuccessEvent) object).partJobId)) {
                            onSignSuccess(200);
                        }
                        if (workDetail.getClient_p_matchJobId().equals(((SignSuccessEvent) object).partJobId)
                                && presenter instanceof UserProtocolPresenter) {
                            ((UserProtocolPresenter) presenter).saveUserProtocol();
                        }
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; getLayoutId chooses the style's layout.
        rootView = inflater.inflate(getLayoutId(), container, false);
        handler = new Handler(this);
        return rootView;
    }

    /**
     * The presenter is created before initViews, which calls into it. The views are then filled
     * and recommendations requested for the current job id.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new UserProtocolPresenter(this);

        initViews();
        refreshView();
        presenter.getRecommendJob(String.valueOf(workDetail.getPartJobId()));
    }

    /**
     * Loads a new job from the given bundle into the existing views. A virtual id missing from the
     * new job carries over through loadBundle.
     */
    public void refresh(Bundle bundle) {
        loadBundle(bundle);
        refreshView();
        presenter.getRecommendJob(String.valueOf(workDetail.getPartJobId()));
    }

    public abstract int getLayoutId();

    /**
     * Marks every exposure entry hidden, so items still on screen are reported again after resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideView();
    }

    /**
     * Queues a fresh visibility check, forwards resume to the contact helper and pay popup, and
     * reports the page and favorite exposures. The favorite exposure uses second id 1002 only when
     * isHasFavorite is true and partJobFavoriteId is positive.
     */
    @Override
    public void onResume() {
        super.onResume();

        reShow();

        contactHelper.onPageResume();
        if (payPopupWindow != null) {
            payPopupWindow.onResume();
        }
        if (workDetail != null) {
            AdTrackerHelper.INSTANCE.trackerExposureEvent(buildPageEvent());

            if (workDetail.isHasFavorite() && partJobFavoriteId > 0) {
                traceExposure(1003L, 1002L);
            } else {
                traceExposure(1003L, 1001L);
            }
        }
    }

    /**
     * Does nothing until a scroll view has been registered.
     */
    public void reShow() {
        if (trackedScrollView != null && exposureHandler != null) {
            scheduleExposureCheck();
        }
    }

    public void hideView() {
        // Subscribed on an io thread, so the flags are reset off the main thread while walking the
        // concurrent map's entries.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            if (exposureMap != null && exposureMap.size() > 0) {
                Iterator iterator = exposureMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ViewAndDataEntity> entry = (Map.Entry) iterator.next();
                    entry.getValue().isShow = false;
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void scheduleExposureCheck() {
        // Each call queues another message 300 ms ahead without removing earlier ones, so a fast
        // scroll runs several passes. Extra passes report nothing, since only visibility changes
        // report.
        exposureHandler.sendEmptyMessageDelayed(MSG_EXPOSURE_CHECK, 300);
    }

    /**
     * Builds the page event used for resume exposure and sign clicks; without a job only the fixed
     * ids are set. The virtual id is added only when it is positive, and specialJobType 1 adds a
     * JSON remark flag.
     */
    private EventEntity buildPageEvent() {
        EventEntity eventEntity = EventBuilder.buildEvent("177", "QTS101110871002");
        if (workDetail != null) {
            eventEntity.businessId = workDetail.getPartJobId();
            eventEntity.businessType = 1;
            eventEntity.setQtsRemark(qtsRemark);
            if (eventEntity.distinctFields == null) {
                eventEntity.distinctFields = new HashMap<>();
            }
            if (virtualPartJobId > 0) {
                eventEntity.distinctFields.put("virtualPartJobId", virtualPartJobId);
            }
            if (workDetail.specialJobType == 1) {
                eventEntity.remark = "{\"specialJobType\":1}";
            }
            eventEntity.distinctFields.put("jobSource", String.valueOf(workDetail.client_p_scene));
            eventEntity.distinctFields.put("propId", String.valueOf(workDetail.client_p_jobPropId));
            eventEntity.distinctFields.put("partJobId", String.valueOf(workDetail.getPartJobId()));
        }
        return eventEntity;
    }

    /**
     * Sends the same payload as traceClick under page 1062, but as an exposure. Both do nothing
     * when the job is null.
     */
    private void traceExposure(long positionId, long positionSecondId) {
        // 透传qtsRemark参数，与曝点同一格式
        if (workDetail != null) {
            TraceData bizData = new TraceData(1062, positionId, positionSecondId);
            bizData.businessId = workDetail.getPartJobId();
            bizData.businessType = 1;
            bizData.setQtsRemark(qtsRemark);
            if (virtualPartJobId > 0) {
                bizData.appendDistinctFields("virtualPartJobId", virtualPartJobId);
            }
            if (workDetail.specialJobType == 1) {
                bizData.remark = "{\"specialJobType\":1}";
            }
            bizData.appendDistinctFields("jobSource", String.valueOf(workDetail.client_p_scene));
            bizData.appendDistinctFields("propId", String.valueOf(workDetail.client_p_jobPropId));
            TraceReporter.traceExposureEvent(bizData);
        }
    }

    /**
     * Mirror of traceExposure, sent as a click.
     */
    private void traceClick(long positionId, long positionSecondId) {
        // 透传qtsRemark参数，与曝点同一格式
        if (workDetail != null) {
            TraceData bizData = new TraceData(1062, positionId, positionSecondId);
            bizData.businessId = workDetail.getPartJobId();
            bizData.businessType = 1;
            bizData.setQtsRemark(qtsRemark);
            if (virtualPartJobId > 0) {
                bizData.appendDistinctFields("virtualPartJobId", virtualPartJobId);
            }
            if (workDetail.specialJobType == 1) {
                bizData.remark = "{\"specialJobType\":1}";
            }
            bizData.appendDistinctFields("jobSource", String.valueOf(workDetail.client_p_scene));
            bizData.appendDistinctFields("propId", String.valueOf(workDetail.client_p_jobPropId));
            TraceReporter.traceClickEvent(bizData);
        }
    }

    /**
     * Builds one avatar slot. The last slot with a non-zero lastCount shows a "..." marker. An
     * empty logo shows the first character of the name, or a fallback character when the name is
     * empty. Any other logo loads as an image.
     */
    public View createSignUserView(String logo, String name, boolean isLastPositon, int lastCount) {
        // Inflated with no parent, so the item's XML layout params are dropped and addView applies
        // the container's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.signuserhlistview_item, null);
        MyCircleImageView userface = view.findViewById(R.id.img_userface);
        TextView sub_name_tv = view.findViewById(R.id.sub_name_tv);
        if (isLastPositon && lastCount != 0) {
            sub_name_tv.setVisibility(View.VISIBLE);
            userface.setVisibility(View.GONE);
            sub_name_tv.setText("...");
            sub_name_tv.setTextColor(context.getResources().getColor(R.color.gray9));
            sub_name_tv.setBackgroundResource(R.drawable.no_user_head_num_sign_bg);
        } else if (StringUtils.isEmpty(logo)) {
            sub_name_tv.setVisibility(View.VISIBLE);
            userface.setVisibility(View.GONE);
            // substring(0, 1) takes the name's first UTF-16 unit.
            sub_name_tv.setText(StringUtils.isEmpty(name) ? "侠" : name.substring(0, 1));
        } else {
            // The default avatar addresses are swapped for AppGlobals.loginBannerUrl before
            // loading.
            if (AppGlobals.defaultAvatarUrl.equals(logo) || logo.contains("default-avatar20170707.png")) {
                logo = AppGlobals.loginBannerUrl;
            }
            sub_name_tv.setVisibility(View.GONE);
            userface.setVisibility(View.VISIBLE);
            ImageLoaderHolder.getLoader().displayImageWithoutTransition(userface, logo);
        }
        return view;
    }

}
