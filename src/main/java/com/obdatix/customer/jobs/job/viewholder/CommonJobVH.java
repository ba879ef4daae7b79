/*
 * Binds a WorkEntity job to a list row and wires tracking and clicks for it. It fills the title,
 * logos, company, tags, salary, address row and sign button. Holders built through the base-class
 * layout constructors get their listener and tracking fields later, from a JobCallback in
 * onBindViewHolder; the ViewGroup constructors take them directly. onBindViewHolder copies the
 * callback's settings into fields and then calls render, which sets views, margins, tracking
 * registration and click listeners, and ends with setupBtState. show reports exposure afterwards,
 * using the position stored by render, and remarkMap is shared by the main and sign tracking
 * remarks.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.device.ClickThrottle;
import app.device.ObjectUtils;
import app.device.ScreenUtils;
import app.device.StringUtils;
import base.core.jobs.job.list.holder.JobCallback;
import base.core.jobs.job.list.holder.SignClickListener;
import app.core.image.ImageLoaderHolder;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonadapter.dataEngine.DataEngineMuliteHolder;
import com.obdatix.common.component.tag.TagSingleLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.R;
import com.quanovan.qtracker.entity.EventEntity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.trace.EventBuilder;
import app.tracker.AdTrackerHelper;
import app.route.RouteRequest;
import app.lib.track.view.auto.click.ClickTracker;

public class CommonJobVH extends DataEngineMuliteHolder<WorkEntity> {

    /**
     * Set by render and read by setTopMargin and show, so it holds the adapter position of the
     * most recent bind.
     */
    public int position;

    /**
     * Serialized to JSON as the remark of both trackData and signTrackData; render adds or removes
     * its specialJobType key on each bind, and onBindViewHolder can replace the map with the
     * callback's.
     */
    public Map<String, String> remarkMap = new HashMap<>();
    public ImageView logoView;
    public ImageView companyLogoView;
    public View topLayout;
    public TextView titleView;
    public TextView salaryView;
    public TextView addressView;
    public TextView distanceView;
    public TagSingleLayout tagLayout;
    public TextView signButton;
    public TextView companyView;
    public LinearLayout addressLayout;
    public TraceData trackData;
    public TraceData signTrackData;

    public EventEntity positionEvent;
    public JobCallback callback;
    /**
     * When false, the sign button opens the job detail page like the row does; when true it
     * notifies clickListener and callback instead.
     */
    public boolean signOpen;
    public SignClickListener clickListener;
    /**
     * Passed as the clickList route extra on both row and sign clicks; the three-argument
     * constructor sets it to "common".
     */
    public String clickList;
    public ClickThrottle clickThrottle;

    /**
     * Inflates the default job layout through the base class; listener and tracking fields stay
     * unset until onBindViewHolder fills them from a JobCallback.
     */
    public CommonJobVH(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, getJobViewRes());
        bindViews(itemView);
    }

    /**
     * Same, but with a caller-chosen layout, which needs the view ids that render uses without a
     * null check.
     */
    public CommonJobVH(@NonNull Context context, @Nullable ViewGroup parent, int viewRes) {
        super(context, parent, viewRes);
        bindViews(itemView);
    }

    /**
     * Sign stays closed, there is no sign tracking, and clickList is "common".
     */
    public CommonJobVH(ViewGroup parent, SignClickListener listener, TraceData trackData) {
        this(parent, false, listener, trackData, null, "common");
    }

    public CommonJobVH(ViewGroup parent, SignClickListener listener, TraceData trackData, TraceData signTrackData, String clickRank) {
        this(parent, false, listener, trackData, signTrackData, clickRank);
    }

    /**
     * Inflates the default layout through inflateItemView and keeps the given listener and
     * tracking data; onBindViewHolder may still override them when a JobCallback is attached.
     */
    public CommonJobVH(ViewGroup parent, boolean signOpen, SignClickListener listener, TraceData trackData, TraceData signTrackData, String clickRank) {
        super(inflateItemView(parent));
        this.clickListener = listener;
        this.signOpen = signOpen;
        this.trackData = trackData;
        this.signTrackData = signTrackData;
        this.clickList = clickRank;
        bindViews(itemView);
    }

    /**
     * Passing parent with attachToRoot false gives the view the parent's layout params without
     * adding it, which RecyclerView requires.
     */
    public static View inflateItemView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(getJobViewRes(), parent, false);
    }

    public static int getJobViewRes() {
        return R.layout.common_job_item;
    }

    private int getSignBgThemeRes() {
        return R.drawable.shape_round_corner_theme_16;
    }

    private int getSignBgGrayRes() {
        return R.drawable.shape_round_corner_gray_16;
    }


    /**
     * Adjusts the vertical margins of the address row and the tags depending on which of them is visible.
     */
    private void updateMargins() {
        // Both visible gives the address row 5dp above and no tag margins; only tags visible gives
        // them 8dp above and 5dp below; only the address visible gives it 8dp above and 5dp below.
        // With both gone nothing changes, and margins set by an earlier bind of a recycled holder
        // stay on views the matching case does not touch.
        if (addressLayout.getVisibility() == View.VISIBLE && tagLayout.getVisibility() == View.VISIBLE) {
            ((LinearLayout.LayoutParams) addressLayout.getLayoutParams()).topMargin = ScreenUtils.dp2px(itemView.getContext(), 5);
            ((LinearLayout.LayoutParams) addressLayout.getLayoutParams()).bottomMargin = 0;
            ((LinearLayout.LayoutParams) tagLayout.getLayoutParams()).topMargin = 0;
            ((LinearLayout.LayoutParams) tagLayout.getLayoutParams()).bottomMargin = 0;
        } else if (addressLayout.getVisibility() == View.GONE && tagLayout.getVisibility() == View.VISIBLE) {
            ((LinearLayout.LayoutParams) tagLayout.getLayoutParams()).topMargin = ScreenUtils.dp2px(itemView.getContext(), 8);
            ((LinearLayout.LayoutParams) tagLayout.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(itemView.getContext(), 5);
        } else if (tagLayout.getVisibility() == View.GONE && addressLayout.getVisibility() == View.VISIBLE) {
            ((LinearLayout.LayoutParams) addressLayout.getLayoutParams()).topMargin = ScreenUtils.dp2px(itemView.getContext(), 8);
            ((LinearLayout.LayoutParams) addressLayout.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(itemView.getContext(), 5);
        }
    }

    private void bindViews(View itemView) {
        // The 500 ms throttle lives per holder, so it spans rebinds. companyLogoView and
        // companyView are not looked up here, so render skips them while they are null.
        clickThrottle = new ClickThrottle(500L);
        topLayout = itemView.findViewById(R.id.top_ll);
        titleView = itemView.findViewById(R.id.tv_title);
        logoView = itemView.findViewById(R.id.iv_logo);
        tagLayout = itemView.findViewById(R.id.tmlTags);
        distanceView = itemView.findViewById(R.id.tv_distance);
        addressView = itemView.findViewById(R.id.address);
        addressLayout = itemView.findViewById(R.id.layAddress);
        salaryView = itemView.findViewById(R.id.tv_salary);
        signButton = itemView.findViewById(R.id.tv_sign);
    }

    private void bindAddress(WorkEntity workEntity) {
        // jobLineType 1 hides the whole address row; the child views keep whatever visibility an
        // earlier bind gave them.
        if (workEntity.jobLineType == 1) {
            addressLayout.setVisibility(View.GONE);
        } else {
            // specialJobType 1 shows only the address detail and hides the row when that detail is
            // empty.
            if (workEntity.specialJobType == 1) {
                addressView.setVisibility(View.VISIBLE);
                distanceView.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(workEntity.getAddressDetail())) {
                    addressView.setText(workEntity.getAddressDetail());
                    addressLayout.setVisibility(View.VISIBLE);
                } else {
                    addressLayout.setVisibility(View.GONE);
                }
            } else {
                // Other jobs always show the row: a distance gets a separator appended, e.g. "3km"
                // becomes "3km | ", and an empty address detail falls back to a fixed text.
                if (!TextUtils.isEmpty(workEntity.getDistance())) {
                    distanceView.setText(workEntity.getDistance() + " | ");
                    distanceView.setVisibility(View.VISIBLE);
                } else {
                    distanceView.setVisibility(View.GONE);
                }
                addressView.setText(StringUtils.isEmpty(workEntity.getAddressDetail()) ? "\u4e0d\u9650\u5de5\u4f5c\u5730\u70b9" : workEntity.getAddressDetail());
                addressView.setVisibility(View.VISIBLE);

                addressLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // Only the first item in the list gets a top margin.
    private void setTopMargin(int dp) {
        // Only applies when topLayout is the item root inside a RecyclerView; with other params
        // the margin is left alone.
        if (topLayout.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) topLayout.getLayoutParams();
            if (position == 0) {
                layoutParams.topMargin = ScreenUtils.dp2px(topLayout.getContext(), dp);
            } else {
                layoutParams.topMargin = 0;
            }
        }
    }

    /**
     * Binds the job entity to the item views and registers tracking and click handling.
     */
    public void render(final WorkEntity entity, final int position) {
        // Stored first because setTopMargin, and later show, rely on it.
        this.position = position;

        titleView.setText(entity.getTitle());
        // specialJobType 1 selects the hot-job icon for both logo views. Otherwise logoView gets
        // the company icon, and companyLogoView gets the company's logo with a 1dp border and a
        // default placeholder.
        if (logoView != null) {
            if (entity.specialJobType == 1) {
                ImageLoaderHolder.getLoader().displayCircleResource(logoView, R.drawable.hot_job_icon);
            } else {
                logoView.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getLoader().displayCircleResource(logoView, R.drawable.company_icon);
            }
        }

        if (companyLogoView != null) {
            if (entity.specialJobType == 1) {
                ImageLoaderHolder.getLoader().displayCircleResource(companyLogoView, R.drawable.hot_job_icon);
            } else {
                ImageLoaderHolder.getLoader().displayCircleWithBorderImage(companyLogoView, entity.getCompanyLogo(), ScreenUtils.dp2pxs(itemView.getContext(), 1.0F), Color.parseColor("#f6f7fb"), R.drawable.company_default_logo, R.drawable.company_default_logo);
            }
        }
        if (companyView != null) {
            if (entity.specialJobType == 1) {
                companyView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.c_808999));
                companyView.setText("\u70ed\u95e8\u5c97\u4f4d \u517c\u804c\u529b\u8350");
            } else {
                companyView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.c_172238));
                // Personal employers show companyName, all others the brand name.
                if (entity.isPersonal()) {
                    companyView.setText(entity.companyName);
                } else {
                    companyView.setText(entity.getBrandName());
                }
            }
        }
        if (tagLayout != null) {
            tagLayout.setTagDatasV2(entity.getNewLabelList(), ScreenUtils.dp2px(itemView.getContext(), 132));
        }
        // An empty salary clears the text left by a previous bind of a recycled holder.
        if (!TextUtils.isEmpty(entity.getSalary())) {
            // With a slash, the text from the first slash on is passed with size 12 to
            // ObjectUtils.changeKeywordSize, e.g. "150/day" splits off "/day"; without a slash the
            // salary is shown as is.
            if (entity.getSalary().contains("/")) {
                String priceSub = entity.getSalary()
                        .substring(entity.getSalary().indexOf("/"));
                CharSequence spannableString = ObjectUtils.changeKeywordSize(entity.getSalary(), priceSub, 12);
                salaryView.setText(spannableString);
            } else {
                salaryView.setText(entity.getSalary());
            }
        } else {
            salaryView.setText("");
        }
        // Order matters: bindAddress sets the visibilities that updateMargins then reads.
        setTopMargin(8);
        bindAddress(entity);
        updateMargins();
        if (trackData != null) {
            // Sets the third position to -1 and fills the trace fields from the entity.
            // specialJobType is removed for ordinary jobs so a recycled holder does not keep it
            // from a special one.
            trackData.setPositionThi(-1);
            trackData.setTraceData(entity);
            if (entity.specialJobType == 1) {
                remarkMap.put("specialJobType", "1");
            } else {
                remarkMap.remove("specialJobType");
            }
            trackData.remark = JSON.toJSONString(remarkMap);

            trackData.listTag = 1;
            // With a callback tracking id, a position event is built and kept for the row click.
            // Otherwise positionEvent is cleared, so the click falls back to the event built from
            // trackData.
            if (callback != null && callback.getTrackPositionId() != null) {
                positionEvent = EventBuilder.buildEvent("", callback.getTrackPositionId(), position, trackData);
                registerPartHolderView(R.id.top_ll, positionEvent);
            } else {
                positionEvent = null;
                registerPartHolderView(R.id.top_ll, trackData, position);
            }
        }

        // Repeats the remark handling on the same shared map, then registers the sign button for
        // tracking.
        if (signTrackData != null) {
            signTrackData.setPositionThi(-1);
            if (entity.specialJobType == 1) {
                remarkMap.put("specialJobType", "1");
            } else {
                remarkMap.remove("specialJobType");
            }
            signTrackData.remark = JSON.toJSONString(remarkMap);
            signTrackData.setTraceData(entity);
            registerPartHolderView(R.id.tv_sign, signTrackData, position);
        }

        // Click events are built here so each row keeps the tracking data of its own bind.
        final EventEntity trackClickEvent = trackData != null ? EventBuilder.getEventEntityJobType(trackData, position) : null;
        final EventEntity signClickEvent = signTrackData != null ? EventBuilder.getEventEntity(signTrackData, position) : null;
        // The row click opens the job detail route with the entity's id and remark extras, then
        // reports positionEvent as it stands at click time, or the click event captured by this
        // bind.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                RouteRequest.newInstance("/jobs/workdetail")
                        .withLong("partJobId", entity.getPartJobId())
                        .withString("algorithmStrategyId", entity.algorithmStrategyId)
                        .withString("clickList", clickList)
                        .withString("qtsRemark", entity.qtsRemark)
                        .withString("applySourceType", "")
                        .navigation();
                if (positionEvent != null) {
                    AdTrackerHelper.INSTANCE.trackerClickEvent(positionEvent);
                } else {
                    AdTrackerHelper.INSTANCE.trackerClickEvent(trackClickEvent != null ? trackClickEvent : EventBuilder.getEventEntityJobType(trackData, position));
                }
            }
        });
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Clicks within 500 ms of the last accepted one are dropped; only accepted clicks
                // update the throttle.
                if (clickThrottle.inThreshold()) {
                    return;
                }
                clickThrottle.onClick();
                // With signing open, clickListener and callback are each notified when set;
                // otherwise the button opens the detail page just like the row.
                if (signOpen) {
                    if (clickListener != null) {
                        clickListener.onClick(entity, CommonJobVH.this);
                    }
                    if (callback != null) {
                        callback.onSignClick(entity, CommonJobVH.this);
                    }
                } else {
                    RouteRequest.newInstance("/jobs/workdetail")
                            .withLong("partJobId", entity.getPartJobId())
                            .withString("algorithmStrategyId", entity.algorithmStrategyId)
                            .withString("clickList", clickList)
                            .withString("qtsRemark", entity.qtsRemark)
                            .withString("applySourceType", "")
                            .navigation();
                }
                // The sign click reports its own event, and also the row's click event with the
                // extra true flag.
                if (signClickEvent != null) {
                    AdTrackerHelper.INSTANCE.trackerClickEvent(signClickEvent);
                }

                if (trackClickEvent != null) {
                    AdTrackerHelper.INSTANCE.trackerClickEvent(trackClickEvent, true);
                }

            }
        });
        // Runs last, so the button reflects client_local_jobSigned once the listeners are set.
        setupBtState(entity);
    }

    public void setupBtState(WorkEntity entity) {
        // Unsigned jobs get the theme background, a fixed label and an enabled button; signed jobs
        // get the gray background, another label and a disabled button, so the click listener no
        // longer fires.
        if (!entity.client_local_jobSigned) {
            signButton.setBackgroundResource(getSignBgThemeRes());
            signButton.setTextColor(Color.WHITE);
            signButton.setText("\u7acb\u5373\u62a5\u540d");
            signButton.setEnabled(true);
        } else {
            signButton.setBackgroundResource(getSignBgGrayRes());
            signButton.setTextColor(Color.WHITE);
            signButton.setText("\u5df2\u62a5\u540d");
            signButton.setEnabled(false);
        }
    }

    /**
     * Reports exposure events for the item at this holder's position.
     */
    public void show(List<WorkEntity> list) {
        // Uses the position from the last render, and a list too short for it reports nothing. A
        // new TraceData copies the first two positions of trackData, so trackData itself is not
        // changed here.
        if (list != null && position < list.size()) {
            TraceData mTrackData = new TraceData(trackData.getPositionFir(), trackData.getPositionSec(), -1);
            WorkEntity workEntity = list.get(position);
            mTrackData.setTraceData(workEntity);
            // The remark here is a literal JSON string for special jobs and empty otherwise;
            // remarkMap is not used.
            if (workEntity.specialJobType == 1) {
                mTrackData.remark = "{\"specialJobType\":1}";
            } else {
                mTrackData.remark = "";
            }
            EventBuilder.INSTANCE.buildEventJobType("", "", mTrackData, position, null);
            AdTrackerHelper.INSTANCE.trackerExposureEvent(EventBuilder.getEventEntityJobType(mTrackData, position));
            // The same TraceData is reused with the sign positions for a second exposure event.
            if (signTrackData != null) {
                mTrackData.setPositionFir(signTrackData.getPositionFir());
                mTrackData.setPositionSec(signTrackData.getPositionSec());
                mTrackData.setPositionThi(-1);
                AdTrackerHelper.INSTANCE.trackerExposureEvent(EventBuilder.getEventEntity(mTrackData, position));
            }
        }
    }


    @Override
    public void onBindViewHolder(@NonNull WorkEntity data, int position) {
        // Callback values replace fields only when they are non-null or non-empty, so constructor
        // values stay otherwise; signOpen is always taken from the callback.
        if (getHolderCallback() instanceof JobCallback) {
            this.callback = (JobCallback) getHolderCallback();
        }
        if (callback != null) {
            if (callback.getTrackData() != null) {
                this.trackData = callback.getTrackData();
            }
            if (!TextUtils.isEmpty(callback.getPageArgs())) {
                this.trackData.page_args = callback.getPageArgs();
            }
            if (callback.getRemark() != null) {
                this.remarkMap = callback.getRemark();
            }
            if (callback.getSignTrackData() != null) {
                this.signTrackData = callback.getSignTrackData();
            }
            this.signOpen = callback.isSignOpen();
            // The callback gets the item view before render fills it.
            callback.itemView(itemView, position);
        }
        render(data, position);
    }
}
