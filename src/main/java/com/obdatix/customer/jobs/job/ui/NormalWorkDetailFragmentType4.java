/*
 * Fills a different job-detail layout from the inherited jobDetail, like NormalWorkDetailFragment
 * but with requirement texts joined by " | " separators, a rounded first picture, and a details
 * container that moves relative to the bonus row. initViews looks up the extra views and must run
 * before refreshJobInfo. refreshJobInfo first lets the superclass refresh, then sets the company,
 * requirement, sign-up count and picture sections. Several steps read visibilities set earlier in
 * the same call or before it, so the order of these steps matters.
 */
package com.obdatix.customer.jobs.job.ui;

import static android.view.View.GONE;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.ConfigManager;
import app.device.ListUtils;
import app.device.ScreenUtils;
import app.core.image.ImageLoaderHolder;
import app.transform.RoundedCornersTransform;

import com.bumptech.glide.Glide;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.widget.JobDetailSafetyTips;

public class NormalWorkDetailFragmentType4 extends CommonWorkDetailFragment {

    /**
     * Visible only when the company type is 1.
     */
    public ConstraintLayout companyAuthLayout;
    public LinearLayout workDetailLayout;
    public TextView detailTitleView;
    public TextView workRequirementView;                    // 任职要求
    /**
     * Divider for the requirement block, shown only when a salary or welfare section is also
     * visible.
     */
    public View timeLineView;
    /**
     * Shown alongside the sign-up count; hidden when there are no users or when specialJobType is
     * 1.
     */
    public View detailInfoLine;
    public LinearLayout requirementLayout;
    /**
     * Moved within workDetailLayout depending on whether pictures are shown; initViews looks it
     * up.
     */
    public LinearLayout detailsContainer;
    /**
     * Can be null if the layout lacks safety_tips; refreshSafetyTips checks before binding.
     */
    public JobDetailSafetyTips safetyTips;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jianzhi_detail_type4;
    }

    @Override
    public void initViews() {
        // Runs the inherited setup before looking up the views that this layout adds.
        super.initViews();
        workRequirementView = rootView.findViewById(R.id.tv_work_requirement);
        timeLineView = rootView.findViewById(R.id.view_time_line);
        detailInfoLine= rootView.findViewById(R.id.detail_info_line);
        requirementLayout = rootView.findViewById(R.id.ll_requirement);
        companyAuthLayout= rootView.findViewById(R.id.ll_company_auth);
        workDetailLayout = rootView.findViewById(R.id.ll_work_detail);
        detailsContainer = rootView.findViewById(R.id.ll_details_container);
        detailTitleView = rootView.findViewById(R.id.tv_detail_title);
        safetyTips = rootView.findViewById(R.id.safety_tips);

    }

    @Override
    public void refreshJobInfo() {
        super.refreshJobInfo();

        if (jobDetail.specialJobType == 1){
            companyLayout.setVisibility(GONE);
        } else {
            companyLayout.setVisibility(View.VISIBLE);

            // The company block is hidden when the company is null or has neither a logo nor a
            // name; the logo load is still requested before that check.
            if (jobDetail.getCompany() != null) {
                ImageLoaderHolder.getLoader().displayCircleImage(companyLogoView, jobDetail.getCompany().getLogo());
                companyNameView.setText(jobDetail.getCompany().getName());

                if (TextUtils.isEmpty(jobDetail.getCompany().getLogo()) && TextUtils.isEmpty(jobDetail.getCompany().getName())) {
                    companyLayout.setVisibility(GONE);
                }
            } else {
                companyLayout.setVisibility(GONE);
            }

            if (jobDetail.getCompany() != null && jobDetail.getCompany().getCompanyType() == 1) {
                companyAuthLayout.setVisibility(View.VISIBLE);
            } else {
                companyAuthLayout.setVisibility(View.GONE);
            }
        }

        // True for any non-zero diploma code; it only widens the outer condition.
        boolean isShowHeightText = jobDetail.getDiploma() != 0;
        if (jobDetail.getSexRequire() != null && !jobDetail.getSexRequire().getKey().equals("0") || jobDetail.isNeedHeight() || jobDetail.isNeedHealth() || isShowHeightText) {
            if (jobDetail.getSexRequire() != null && !jobDetail.getSexRequire().getKey().equals("0")) {
                sexView.setVisibility(View.VISIBLE);
                if (jobDetail.getSexRequire().getKey().equals("2")) {
                    sexView.setText("限女生");
                } else if (jobDetail.getSexRequire().getKey().equals("1")) {
                    sexView.setText("限男生");
                }
            } else {
                sexView.setVisibility(View.GONE);
            }


            // Diploma is set before health and height, because their separator choice reads
            // diplomaView's visibility.
            if (jobDetail.getDiploma() == 2) {
                showDiplomaText(R.string.partime_detail_diploma_high);
            } else if (jobDetail.getDiploma() == 3) {
                showDiplomaText(R.string.partime_detail_diploma_college);
            } else if (jobDetail.getDiploma() == 4) {
                showDiplomaText(R.string.partime_detail_diploma_undergraduate);
            } else if (jobDetail.getDiploma() == 6) {
                showDiplomaText(R.string.partime_detail_diploma_master);
            } else if (jobDetail.getDiploma() == 7) {
                showDiplomaText(R.string.partime_detail_diploma_phd);
            } else {
                diplomaView.setVisibility(View.GONE);
            }

            // A separator is prepended when an earlier requirement is already shown
            if (jobDetail.isNeedHealth()) {
                if (sexView.getVisibility() == View.VISIBLE || diplomaView.getVisibility() == View.VISIBLE) {
                    healthView.setText(" | 需要健康证");
                } else {
                    healthView.setText("需要健康证");
                }
                // Health is made visible here, before the height step checks it.
                healthView.setVisibility(View.VISIBLE);
            } else {
                healthView.setVisibility(View.GONE);
            }

            // The height step checks all three earlier views. With sex shown and height "170cm" it
            // gives " | 170cm". With nothing earlier shown and height "不限" it gives "身高不限"; with
            // nothing earlier and "170cm" it gives "170cm".
            if (jobDetail.isNeedHeight()) {
                heightView.setVisibility(View.VISIBLE);
                if (sexView.getVisibility() == View.VISIBLE || diplomaView.getVisibility() == View.VISIBLE
                        || healthView.getVisibility() == View.VISIBLE) {
                    heightView.setText(" | " + jobDetail.getHeightRequire());
                } else {
                    if (jobDetail.getHeightRequire().equals("不限")) {
                        heightView.setText("身高" + jobDetail.getHeightRequire());
                    } else {
                        heightView.setText(jobDetail.getHeightRequire());
                    }
                }
            } else {
                heightView.setVisibility(View.GONE);
            }
            workRequirementView.setVisibility(View.VISIBLE);
            // Reads the current visibility of salaryInfoLayout and welfareLayout, so the result
            // depends on whatever set them before this point.
            if (salaryInfoLayout.getVisibility() == View.VISIBLE || welfareLayout.getVisibility() == View.VISIBLE) {
                timeLineView.setVisibility(View.VISIBLE);
            } else {
                timeLineView.setVisibility(View.GONE);
            }

            requirementLayout.setVisibility(View.VISIBLE);
        } else {
            workRequirementView.setVisibility(View.GONE);
            timeLineView.setVisibility(View.GONE);
            requirementLayout.setVisibility(View.GONE);

            // With no requirements and no salary or welfare section, the bonus row is hidden as
            // well.
            if (salaryInfoLayout.getVisibility() == View.GONE && welfareLayout.getVisibility() == View.GONE) {
                bonusLayout.setVisibility(GONE);
            }
        }

        // The test only checks that the user list is non-empty, while the number comes from
        // getEntryCount; for example, a count of 5 shows "已有5人报名".
        if (!ListUtils.isEmpty(jobDetail.getUsers()) && jobDetail.specialJobType != 1) {
            userCountView.setText("已有" + jobDetail.getEntryCount() + "人报名");
            detailInfoLine.setVisibility(View.VISIBLE);
        } else {
            detailInfoLine.setVisibility(View.GONE);
        }

        // Cleared on every refresh so pictures are not added twice.
        imageContainer.removeAllViews();
        if (ConfigManager.isShowDetailImg(String.valueOf(jobDetail.getC2())) && ListUtils.isNotEmpty(jobDetail.getJobPictures())) {
            for (int i = 0; i < jobDetail.getJobPictures().size(); i++) {
                if (jobDetail.getJobPictures().get(i).getPictureType() == 0) {
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(lp);
                    // Child count is read before addView, so only the first added picture gets the
                    // rounded transform (first two radii 12dp, last two 0); later pictures use the
                    // shared loader.
                    if (imageContainer.getChildCount() == 0) {
                        Glide.with(context).load(jobDetail.getJobPictures().get(i).getPicture())
                                .transform(new RoundedCornersTransform(ScreenUtils.dp2px(context, 12), ScreenUtils.dp2px(context, 12), 0.0F, 0.0F))
                                .into(imageView);
                    } else {
                        ImageLoaderHolder.getLoader().displayImage(imageView, jobDetail.getJobPictures().get(i).getPicture());
                    }
                    imageContainer.addView(imageView);
                }
            }
        }

        // Moves happen only on a visibility change, so the container is not repositioned on every
        // refresh.
        if (imageContainer.getChildCount() > 0) {
            if (imageContainer.getVisibility() == View.GONE) {
                workDetailLayout.removeView(detailsContainer);
                // The index is read after the removal, so inserting at bonusLayout's index places
                // detailsContainer directly before it.
                workDetailLayout.addView(detailsContainer, workDetailLayout.indexOfChild(bonusLayout));
                imageContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (imageContainer.getVisibility() == View.VISIBLE) {
                workDetailLayout.removeView(detailsContainer);
                // Without pictures the container goes right after bonusLayout when that row is
                // visible, otherwise right after detailTitleView.
                if (bonusLayout.getVisibility() == View.VISIBLE){
                    workDetailLayout.addView(detailsContainer, workDetailLayout.indexOfChild(bonusLayout) + 1);
                } else {
                    workDetailLayout.addView(detailsContainer, workDetailLayout.indexOfChild(detailTitleView) + 1);
                }
                imageContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refreshSafetyTips() {
        // The inherited refresh runs first, then the safety widget rebinds if it exists in this
        // layout.
        super.refreshSafetyTips();
        if (safetyTips != null){
            safetyTips.bindData();
        }
    }
}
