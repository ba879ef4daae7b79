/*
 * Hosts the job detail screen by swapping one fragment at a time into lay_workdetail_container,
 * picked by which presenter callback arrives. initView builds the presenter, hands it the intent
 * extras through parseBundle, shows a loading dialog, then starts loading with task and
 * getInsuranceInfo. The presenter answers through showNomal, showPayJob, setNetError and
 * insuranceDataBack. currentFragment is the shared state: a callback refreshes it in place when it
 * already has the needed type, and otherwise replaces it. Bus events and activity results reload
 * through task, while onNewIntent, onRestart and the retry button reload through getData.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import app.constants.AppConstants;
import shared.app.common.event.WorkDetailEvent;
import app.device.AppDeviceUtil;
import toast.ToastUtils;
import shared.app.common.util.push.NotificationHelper;
import app.job.contract.WorkDetailContract;
import app.module.jobs.job.detail.presenter.WorkDetailPresenter;
import shared.app.bus.event.RefreshEvent;
import app.lib.bus.RxBus;

import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.InsuranceData;
import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.common.event.ActionWorkDetailRefresh;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.dialog.RecommendJobDialogManager;
import com.obdatix.customer.jobs.job.dialog.RecommendProductDialogInDetailPage;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

@Route(path = "/jobs/workdetail")
public class WorkDetailContainerNewActivity extends AbsBackActivity<WorkDetailContract.Presenter> implements WorkDetailContract.View {

    /**
     * The one bus subscription; it is created in subscribeEvents and disposed in onDestroy.
     */
    public Disposable subscription;
    /**
     * Read and then cleared in onRestart, so a pending reload runs at most once per restart.
     */
    public boolean needRefreshOnRestart = false;
    public FragmentManager fragmentManager;
    public Fragment currentFragment;
    public Context context;
    public View toolbar;
    public View defaultView;
    public TextView addButton;
    public ImageView nullDataImage;
    public TextView nullDataText;
    public String algorithmStrategyId;
    /**
     * Set in onDestroy and cleared in onResume; isDestroy reports it to the presenter.
     */
    public boolean destroyed = false;
    public RecommendProductDialogInDetailPage insuranceDialog;
    public ViewGroup fragmentContainer;
    public boolean loaded;

    private void disposeSubscription() {
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_detail_container;
    }

    @Override
    public void initView() {
        // This must run before the presenter calls below.
        new WorkDetailPresenter(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Only the first intent's value is read; onNewIntent writes this stored value back
                // into its own bundle.
                algorithmStrategyId = bundle.getString("algorithmStrategyId");
            }
        }
        toolbar = findViewById(R.id.common_toolbar);
        // Styles "2" and "3" hide the toolbar; showWorkDetail uses the same two values to choose
        // Type4 or Type5.
        if (AppConstants.WORK_DETAIL_STYLE.equals("2") || AppConstants.WORK_DETAIL_STYLE.equals("3")) {
            toolbar.setVisibility(View.GONE);
        }
        defaultView = findViewById(R.id.default_view);
        nullDataImage = (ImageView) findViewById(R.id.null_data_img);
        nullDataText = (TextView) findViewById(R.id.nulldata);
        addButton = (TextView) findViewById(R.id.add_button);
        // Retry button on the error view that setNetError shows.
        addButton.setOnClickListener(v -> reloadData());
        fragmentContainer = ((ViewGroup) findViewById(R.id.lay_workdetail_container));
        getWindow().setBackgroundDrawable(null);
        needRefreshOnRestart = false;
        fragmentManager = getSupportFragmentManager();
        getWindow().setBackgroundDrawable(null);
        context = WorkDetailContainerNewActivity.this;
        setTitle(R.string.app_name);
        Bundle bundle;
        // With no extras, a fresh bundle still gets algorithmStrategyId, here null, so parseBundle
        // always receives a bundle.
        if (getIntent().getExtras() == null) {
            bundle = new Bundle();
        } else {
            bundle = getIntent().getExtras();
        }
        bundle.putString("algorithmStrategyId", algorithmStrategyId);
        presenter.parseBundle(bundle);
        showLoadingDialog(getString(R.string.loading_msg));

        // An intent that carries a push message also re-posts it as a local notification.
        PushMessageBean message = (PushMessageBean) getIntent().getSerializableExtra("PushMessageBean");
        if (message != null) {
            sendPushNotification(message);
        }

        presenter.task();
        presenter.getInsuranceInfo();
        subscribeEvents();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Records on the companion flag that the detail page has been reached.
        RecommendJobDialogManager.Companion.setHasJumpToWorkDetailPage(true);
    }

    @Override
    public void showNomal(Bundle bundle) {
        showWorkDetail(bundle);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void showPayJob(Bundle bundle) {
        // Every paid job hides the toolbar, whatever WORK_DETAIL_STYLE is.
        toolbar.setVisibility(View.GONE);
        if (currentFragment instanceof PayJobFragment) {
            ((PayJobFragment) currentFragment).refresh(bundle);
        } else {
            PayJobFragment f = new PayJobFragment();
            f.setArguments(bundle);
            switchFragment(f);
        }
        defaultView.setVisibility(View.GONE);
    }

    /**
     * Reloads through task, not getData; bus events, activity results and pageResumeNeedRefresh
     * all come here.
     */
    public void refresh() {
        presenter.task();
    }
    private void reloadData() {
        showLoadingDialog();
        presenter.getData();
    }

    @Override
    public void showToast(String s) {
        ToastUtils.showShortStr(s);
    }


    private void sendPushNotification(PushMessageBean message) {
        // The data id is turned into a String by concatenation.
        NotificationHelper.getInstance().sendNotificationMsg(context, message.getType(), message.getDataId() + "", message.getPushOrderNumber());
    }

    private void subscribeEvents() {
        // Subscribes only when there is no live subscription, so repeated calls never stack
        // handlers.
        if (subscription == null || (subscription != null && subscription.isDisposed())) {
            subscription = RxBus.getInstance().toObservable(this, SignSuccessEvent.class, RefreshEvent.class, ActionWorkDetailRefresh.class, WorkDetailEvent.class)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object obj) throws Exception {
                            // These two events carry a partJobId, and they only refresh when it
                            // equals the shown detail's matchJobId; for example, an event for "12"
                            // while "34" is shown is ignored.
                            if (obj instanceof SignSuccessEvent || obj instanceof ActionWorkDetailRefresh) {
                                //判断event是哪个PartJobId的
                                String partJobId = obj instanceof SignSuccessEvent ? ((SignSuccessEvent) obj).partJobId : obj instanceof ActionWorkDetailRefresh ? ((ActionWorkDetailRefresh) obj).partJobId : "";
                                if (currentFragment instanceof CommonWorkDetailFragment
                                        && ((CommonWorkDetailFragment) currentFragment).getWorkDetail().getClient_p_matchJobId().equals(partJobId)) {
                                    //刷新活动
                                    refresh();
                                }
                            } else if (obj instanceof RefreshEvent) {
                                // A RefreshEvent reloads no matter which job it came from.
                                refresh();
                            } else if (obj instanceof WorkDetailEvent) {
                                // A WorkDetailEvent updates only the safety tips, and only on a
                                // CommonWorkDetailFragment.
                                if (currentFragment instanceof CommonWorkDetailFragment) {
                                    ((CommonWorkDetailFragment) currentFragment).refreshSafetyTips();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (needRefreshOnRestart) {
            // A restart reloads through getData only if needRefreshOnRestart was set beforehand.
            presenter.getData();
        }
        needRefreshOnRestart = false;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Disposing here stops bus events from reaching refresh after teardown.
        disposeSubscription();
        // The insurance dialog is dismissed before the activity goes away.
        if (insuranceDialog != null && insuranceDialog.isShowing()) {
            insuranceDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle bundle;
        if (getIntent().getExtras() == null) {
            bundle = new Bundle();
        } else {
            bundle = getIntent().getExtras();
        }
        // The stored id from the first intent overwrites any value the new intent carries.
        bundle.putString("algorithmStrategyId", algorithmStrategyId);
        presenter.parseBundle(bundle);
        showLoadingDialog(getString(R.string.loading_msg));
        // Unlike initView, this reloads with getData and does not call task or getInsuranceInfo.
        presenter.getData();

        PushMessageBean message = (PushMessageBean) getIntent().getSerializableExtra("PushMessageBean");
        if (message != null) {
            sendPushNotification(message);
        }

    }

    @Override
    public void getData() {
        presenter.getData();
    }

    @Override
    public void onResume() {
        destroyed = false;
        super.onResume();
    }

    /**
     * set default view
     */
    @Override
    public void setNetError() {
        // The error view shows the no-connection image and a retry button, and it hides the text.
        nullDataImage.setImageResource(R.drawable.no_connect_img);
        nullDataText.setVisibility(View.GONE);
        addButton.setText("加载失败，再试试");
        addButton.setVisibility(View.VISIBLE);
        defaultView.setVisibility(View.VISIBLE);
    }

    private void switchFragment(Fragment fg) {
        // Nothing is replaced once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // commitAllowingStateLoss lets the commit go ahead after state is saved, though that
        // change can be lost if the activity is later restored.
        fragmentManager.beginTransaction().replace(R.id.lay_workdetail_container, fg).commitAllowingStateLoss();
        currentFragment = fg;
    }

    private void showWorkDetail(Bundle bundle) {
        // An existing CommonWorkDetailFragment is refreshed in place; otherwise a new fragment is
        // built per style: "2" gives Type4, "3" gives Type5 and any other value gives
        // NormalWorkDetailFragment.
        if (currentFragment instanceof CommonWorkDetailFragment) {
            ((CommonWorkDetailFragment) currentFragment).refresh(bundle);
        } else {
            Fragment f = new NormalWorkDetailFragment();
            if (AppConstants.WORK_DETAIL_STYLE.equals("2")) {
                f = new NormalWorkDetailFragmentType4();
            } else if (AppConstants.WORK_DETAIL_STYLE.equals("3")) {
                f = new NormalWorkDetailFragmentType5();
            }
            f.setArguments(bundle);
            switchFragment(f);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks can pass together; for example, requestCode 1 with resultCode 102 calls
        // refresh twice.
        if (resultCode == RESULT_OK && requestCode == 1) {
            refresh();
        }
        if (requestCode == 102 || resultCode == 102) {
            refresh();
        }
    }

    @Override
    public void pageResumeNeedRefresh() {
        super.pageResumeNeedRefresh();
        presenter.task();
    }

    @Override
    public void setApplySwitch(ApplySwitchEntity applySwitch) {
        // Passed on only to a CommonWorkDetailFragment; otherwise it is dropped.
        if (currentFragment instanceof CommonWorkDetailFragment) {
            ((CommonWorkDetailFragment) currentFragment).setApplySwitch(applySwitch);
        }
    }

    @Override
    public boolean isDestroy() {
        return destroyed;
    }

    @Override
    public void insuranceDataBack(InsuranceData insuranceData) {
        // Boolean.TRUE.equals treats a null getDoRecommend as false. The dialog also needs a
        // product, bizType 0, an insurance config and checkAliPayInstalled returning true.
        if (Boolean.TRUE.equals(insuranceData.getDoRecommend()) && insuranceData.getRecommendProduct() != null && insuranceData.getBizType() == 0) {
            if (insuranceData.getRecommendProduct().getInsuranceConfig() != null && AppDeviceUtil.checkAliPayInstalled(getApplication())) {
                showInsuranceDialog(insuranceData);
                // The show count is recorded only when the dialog was actually shown.
                SPUtil.setJobDetailInsureDialogShowCount(getApplicationContext());
            }
        }
    }

    private void showInsuranceDialog(InsuranceData insuranceData) {
        // One dialog is made lazily and reused; each call resets its data to the current part job
        // id.
        if (insuranceDialog == null) {
            insuranceDialog = new RecommendProductDialogInDetailPage(this);
        }
        insuranceDialog.setData(String.valueOf(presenter.getPartJobId()), insuranceData);
        insuranceDialog.show();
    }

}
