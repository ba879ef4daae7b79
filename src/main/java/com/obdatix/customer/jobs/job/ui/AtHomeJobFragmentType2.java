/*
 * A home-page job fragment that pages a job list by a running page index and adds a row of three
 * tofu image slots filled from the hot resource list. showRes fills the slots and registers their
 * views with the app-bar trace listener, onJobListVisible sends exposure events for the slot ids
 * it is given, and clicks on a filled slot jump to its target and send a click event. Both paths
 * reuse the one tofuTraceData object, changing its jump trace before each report. Paging state
 * lives in pageIndex: requestJobList reads it, the show methods advance it and performAll resets
 * it.
 */
package com.obdatix.customer.jobs.job.ui;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.device.ImmersiveUtil;
import app.device.ListUtils;
import app.device.ScreenUtils;
import app.lib.track.view.auto.click.ClickTracker;
import app.core.image.ImageLoaderHolder;
import app.tracker.AdTrackerHelper;
import app.trace.EventBuilder;
import app.trace.TraceReporter;
import app.jump.JumpUtil;
import base.core.jobs.job.list.holder.JobCallback;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class AtHomeJobFragmentType2 extends CommonAtHomeJobFragment {
    /**
     * Page the next requestJobList asks for; it only advances when a response is not the last
     * page.
     */
    public int pageIndex = 1;

    @Override
    public void requestJobList() {
        presenter.loadMoreJobList(pageIndex);
    }

    public ConstraintLayout tofuLayout;
    public ImageView tofuImage1;
    public ImageView tofuImage2;
    public ImageView tofuImage3;

    public JumpEntity jumpEntity1;
    public JumpEntity jumpEntity2;
    public JumpEntity jumpEntity3;
    /**
     * One trace object shared by all three slots; each report rewrites its third position and jump
     * trace before sending.
     */
    public TraceData tofuTraceData = new TraceData(1001, 1003, 0), cityTraceData = cityTrace, searchTraceData = searchTrace;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_at_home_type2;
    }

    /**
     * para holds the ids of views reported visible; each tofu id present sends one exposure with
     * its slot index 0, 1 or 2. If a slot has no entity, the jump trace set by an earlier report
     * is sent as it is.
     */
    @Override
    public void onJobListVisible(@NotNull List<Integer> para) {
        super.onJobListVisible(para);
        if (para.contains(R.id.iv_tofu_1)) {
            tofuTraceData.setPositionThi(-1l);
            if (jumpEntity1 != null) {
                tofuTraceData.setJumpTrace(jumpEntity1);
            }
            AdTrackerHelper.INSTANCE.trackerExposureEvent(EventBuilder.getEventEntity( tofuTraceData, 0));
        }

        if (para.contains(R.id.iv_tofu_2)) {
            tofuTraceData.setPositionThi(-1l);
            if (jumpEntity2 != null) {
                tofuTraceData.setJumpTrace(jumpEntity2);
            }
            AdTrackerHelper.INSTANCE.trackerExposureEvent(EventBuilder.getEventEntity( tofuTraceData, 1));
        }

        if (para.contains(R.id.iv_tofu_3)) {
            tofuTraceData.setPositionThi(-1l);
            if (jumpEntity3 != null) {
                tofuTraceData.setJumpTrace(jumpEntity3);
            }
            AdTrackerHelper.INSTANCE.trackerExposureEvent(EventBuilder.getEventEntity( tofuTraceData, 2));
        }
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // A click on an empty slot does nothing, not even a tracked event; a filled slot jumps
        // first and then reports with slot index 0.
        tofuImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.onClick(view);
                if (jumpEntity1 != null) {
                    JumpUtil.jump(view.getContext(), jumpEntity1);
                    tofuTraceData.setPositionThi(-1l);
                    tofuTraceData.setJumpTrace(jumpEntity1);
                    AdTrackerHelper.INSTANCE.trackerClickEvent(EventBuilder.getEventEntity( tofuTraceData, 0));
                }

            }
        });

        tofuImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.onClick(view);
                if (jumpEntity2 != null) {
                    JumpUtil.jump(view.getContext(), jumpEntity2);
                    tofuTraceData.setPositionThi(-1l);
                    tofuTraceData.setJumpTrace(jumpEntity2);
                    AdTrackerHelper.INSTANCE.trackerClickEvent(EventBuilder.getEventEntity( tofuTraceData, 1));
                }
            }
        });

        tofuImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.onClick(view);
                if (jumpEntity3 != null) {
                    JumpUtil.jump(view.getContext(), jumpEntity3);
                    tofuTraceData.setPositionThi(-1l);
                    tofuTraceData.setJumpTrace(jumpEntity3);
                    AdTrackerHelper.INSTANCE.trackerClickEvent(EventBuilder.getEventEntity( tofuTraceData, 2));
                }
            }
        });


        // Holder type 1 gets new trace objects on every call, stored in the inherited fields as
        // well as returned; list items carry 1030/1001 and sign buttons 1030/1003.
        jobAdapter.registerHolderCallBack(1, new JobCallback() {
            @Override
            public void onSignClick(WorkEntity workEntity, CommonJobVH vh) {
                onJobSignClick(workEntity, vh);
            }

            @Override
            public TraceData getTrackData() {
                positionTrackData = new TraceData();
                positionTrackData.setPositionFir(1030L);
                positionTrackData.setPositionSec(1001L);
                return positionTrackData;
            }

            @Override
            public TraceData getSignTrackData() {
                signTrackData = new TraceData();
                signTrackData.setPositionFir(1030L);
                signTrackData.setPositionSec(1003L);
                return signTrackData;
            }

            @Override
            public boolean isSignOpen() {
                return isSignOpen;
            }

        });
    }

    @Override
    public void initViews(View view) {
        // Set before super.initViews runs: full screen width, from the status bar height plus
        // 160dp down to the screen bottom. For example a 72px status bar at density 3 gives a top
        // edge of 72 + 480 = 552px.
        scrollArea = new Rect(0, ImmersiveUtil.getStatusBarHeight(activity) + ScreenUtils.dp2px(activity, 160), ScreenUtils.getScreenWidths(activity), ScreenUtils.getScreenHeights(activity));

        super.initViews(view);
        // Screen width converted from pixels to dp, e.g. 1080px at density 3 gives 360.
        cardWidthDp = ScreenUtils.px2dp(activity, ScreenUtils.getScreenWidth(activity));
        tofuLayout = (ConstraintLayout) view.findViewById(R.id.cl_tofu);
        tofuImage1 = (ImageView) view.findViewById(R.id.iv_tofu_1);
        tofuImage2 = (ImageView) view.findViewById(R.id.iv_tofu_2);
        tofuImage3 = (ImageView) view.findViewById(R.id.iv_tofu_3);

        titleView.setText(activity.getString(R.string.at_home_head_title_type2, activity.getString(R.string.app_short_name)));
    }

    @Override
    public void performAll() {
        super.performAll();
        // Reset after super.performAll so the next requestJobList starts from the first page
        // again.
        pageIndex = 1;
    }


    @Override
    public void reShow() {
        super.reShow();
        // City and search exposures are sent again each time the page is shown again, but only for
        // views that exist.
        if (cityLayout != null) {
            TraceReporter.traceExposureEvent(cityTraceData);
        }

        if (searchContainerView != null) {
            TraceReporter.traceExposureEvent(searchTraceData);
        }
    }

    @Override
    public void showEmptyJobList() {
        showEmpty();
    }

    @Override
    public void showJobList(@NonNull List<WorkEntity> jobModules, LocationResources localtionResources, boolean isEnd) {
        // The first page replaces the adapter data. Example: a non-final first page moves
        // pageIndex from 1 to 2, so the next load-more asks for page 2.
        jobListAdapter.setDatas(jobModules, localtionResources);
        if (isEnd) {
            jobAdapter.loadMoreEnd();
        } else {
            jobAdapter.loadMoreComplete();
            pageIndex++;
        }
    }

    @Override
    public void showMoreJobList(@NonNull List<WorkEntity> jobModules, boolean isEnd) {
        // Later pages append; the index advances by the same rule as in showJobList.
        jobListAdapter.addDatas(jobModules);
        if (isEnd) {
            jobAdapter.loadMoreEnd();
        } else {
            jobAdapter.loadMoreComplete();
            pageIndex++;
        }
    }

    @Override
    public void showRes(List<JumpEntity> banners, List<JumpEntity> hot, List<JumpEntity> navs, JumpEntity bannerBottom) {
        super.showRes(banners, hot, navs, bannerBottom);

        // Without the recommend feature the tofu row stays hidden whatever hot contains.
        if (!hasRecommendFeature) {
            tofuLayout.setVisibility(View.GONE);
            return;
        }

        // At least three hot entries are needed; with fewer the row is hidden and earlier slot
        // entities stay in place.
        if (ListUtils.isEmpty(hot) || hot.size() < 3) {
            tofuLayout.setVisibility(View.GONE);
        } else {
            // Slots follow the list index, not the count of usable entries: an entry with an empty
            // image leaves its slot's entity and image as they were, and entries past index 2
            // match no slot. The loop stops early once index 2 is filled.
            for (int i = 0; i < hot.size(); i++) {
                JumpEntity jumpEntity = hot.get(i);
                if (!TextUtils.isEmpty(jumpEntity.image)) {
                    if (i == 0) {
                        jumpEntity1 = jumpEntity;
                        ImageLoaderHolder.getLoader().displayRoundCornersImage(tofuImage1, jumpEntity.image, ScreenUtils.dp2px(activity, 8), 0);
                    } else if (i == 1) {
                        jumpEntity2 = jumpEntity;
                        ImageLoaderHolder.getLoader().displayRoundCornersImage(tofuImage2, jumpEntity.image, ScreenUtils.dp2px(activity, 8), 0);
                    } else if (i == 2) {
                        jumpEntity3 = jumpEntity;
                        ImageLoaderHolder.getLoader().displayRoundCornersImage(tofuImage3, jumpEntity.image, ScreenUtils.dp2px(activity, 8), 0);
                        break;
                    }
                }

            }
            tofuLayout.setVisibility(View.VISIBLE);
            // The views are registered under the same ids that onJobListVisible checks for.
            appBarTraceListener.registerView(R.id.iv_tofu_1, tofuImage1);
            appBarTraceListener.registerView(R.id.iv_tofu_2, tofuImage2);
            appBarTraceListener.registerView(R.id.iv_tofu_3, tofuImage3);
        }
    }
}
