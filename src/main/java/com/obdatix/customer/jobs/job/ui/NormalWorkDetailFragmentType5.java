/*
 * Fills one variant of the job detail screen from workDetail after the base class has bound and
 * filled its shared views. bindViews looks up the extra views this layout adds. fillData then
 * shows or hides the company block, the address and distance row, the date and time rows and the
 * requirement strip, and rebuilds the job picture list. Several steps read visibilities set by
 * earlier steps, so their order matters. For example, the location block is hidden only once the
 * requirement strip, the date, time and address rows are known to be gone. The last step moves the
 * detail title and content inside workDetailLayout depending on whether any picture is shown.
 */
package com.obdatix.customer.jobs.job.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.device.ListUtils;
import app.device.ScreenUtils;
import app.device.ObjectUtils;
import app.device.StringUtils;
import app.config.ConfigManager;
import app.core.image.ImageLoaderHolder;
import app.transform.RoundedCornersTransform;

import com.bumptech.glide.Glide;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.widget.JobDetailSafetyTips;

public class NormalWorkDetailFragmentType5 extends CommonWorkDetailFragment {

    /**
     * Toggled as a whole in fillData: visible when any sex, diploma, health or height requirement
     * is set, gone otherwise.
     */
    public ConstraintLayout requirementInfoLayout;
    public LinearLayout workDateLayout, workTimeLayout, jobTitleLayout, workDetailLayout, detailsContainer;
    public TextView requireTitleText, detailTitleText;
    public JobDetailSafetyTips safetyTips;

    @Override
    public void bindViews() {
        // The base class binds its shared views first, and the lookups below only add views
        // specific to this layout.
        super.bindViews();
        requirementInfoLayout = rootView.findViewById(R.id.cl_requirement_info);
        workDateLayout = rootView.findViewById(R.id.ll_work_date);
        workTimeLayout = rootView.findViewById(R.id.ll_work_time);
        workDetailLayout = rootView.findViewById(R.id.ll_work_detail);
        detailsContainer = rootView.findViewById(R.id.ll_details_container);
        jobTitleLayout = rootView.findViewById(R.id.ll_job_title);
        requireTitleText = rootView.findViewById(R.id.tv_require_title);
        detailTitleText = rootView.findViewById(R.id.tv_detail_title);
        safetyTips = rootView.findViewById(R.id.safety_tips);
    }


    @Override
    public void fillData() {
        // Runs the base fill first, so every visibility set below overrides what the base class
        // chose for the same views.
        super.fillData();

        //公司信息布局处理
        if (workDetail.specialJobType == 1){
            // When specialJobType is 1, the company block is hidden outright. Otherwise it stays
            // visible only when a company exists and has a logo or a name.
            companyLayout.setVisibility(View.GONE);
        }else {
            companyLayout.setVisibility(View.VISIBLE);
            if (workDetail.getCompany() != null) {
                ImageLoaderHolder.getLoader().displayCircleImage(companyLogoView, workDetail.getCompany().getLogo());
                companyNameText.setText(workDetail.getCompany().getName());

                // The logo and name are loaded before this check, so a company whose logo and name
                // are both empty still ends up hidden.
                if(TextUtils.isEmpty(workDetail.getCompany().getLogo())&&TextUtils.isEmpty(workDetail.getCompany().getName())){
                    companyLayout.setVisibility(View.GONE);
                }
            }else{
                companyLayout.setVisibility(View.GONE);
            }
        }
        //工作地点
        if (workDetail.specialJobType == 1 && workDetail.isOffOnlineJob()){
            // When specialJobType is 1 and isOffOnlineJob() holds, the address detail goes into
            // distanceText instead of addressText. The whole row hides when that detail is empty.
            addressText.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(workDetail.getAddressDetail())) {
                distanceText.setText(workDetail.getAddressDetail());
                distanceText.setVisibility(View.VISIBLE);
                addressRow.setVisibility(View.VISIBLE);
            }else {
                addressRow.setVisibility(View.GONE);
            }
        }else {
            // An empty address hides only addressText here; whether the row stays is decided by
            // the distance check below.
            if (StringUtils.isEmpty(workDetail.getAddressDetail())) {
                addressText.setVisibility(View.GONE);
            } else {
                addressRow.setVisibility(View.VISIBLE);
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(workDetail.getAddressDetail());
            }
            if(workDetail.getDistance() == null||TextUtils.isEmpty(workDetail.getDistance().getDistance())){
                // The row is hidden only when both texts are gone. For example, with address "X"
                // and a null distance, the row stays visible and shows only the address.
                distanceText.setVisibility(View.GONE);
                if(addressText.getVisibility() == View.GONE){
                    addressRow.setVisibility(View.GONE);
                }
            }else{
                distanceText.setText(workDetail.getDistance().getDistance());
                distanceText.setVisibility(View.VISIBLE);
                addressRow.setVisibility(View.VISIBLE);
            }
        }

        //日期
        if (ObjectUtils.isNotNull(workDetail.getJobDateDesc())) {
            //后台返回的工作日期
            workDateText.setText(workDetail.getJobDateDesc());
            workDateLayout.setVisibility(View.VISIBLE);
        } else {
            workDateLayout.setVisibility(View.GONE);
        }
        //时间信息
        if(StringUtils.isEmpty(workDetail.getJobTime())){
            // An empty job time hides both the text and its row, so the location check further
            // down can see the row as gone.
            workTimeLayout.setVisibility(View.GONE);
            workTimeText.setVisibility(View.GONE);
        }else{
            workTimeText.setText(workDetail.getJobTime());
            workTimeText.setVisibility(View.VISIBLE);
            workTimeLayout.setVisibility(View.VISIBLE);
        }

        // A diploma of 0 means no requirement. Any nonzero value opens the requirement strip, even
        // one not mapped below, such as 5, which then only hides diplomaText.
        boolean isNeedDiploma = workDetail.getDiploma() != 0;
        // The strip is shown if the sex key is present and not "0", or height, health or diploma
        // is required.
        if ((workDetail.getSexRequire() != null && !workDetail.getSexRequire().getKey().equals("0")) || workDetail.isNeedHeight() || workDetail.isNeedHealth() || isNeedDiploma) {
            if (workDetail.getSexRequire() != null && !workDetail.getSexRequire().getKey().equals("0")) {
                sexRequireText.setVisibility(View.VISIBLE);
                // Key "2" selects the female-only label and key "1" the male-only label.
                if (workDetail.getSexRequire().getKey().equals("2")) {
                    sexRequireText.setText("限女生");
                } else if (workDetail.getSexRequire().getKey().equals("1")) {
                    sexRequireText.setText("限男生");
                }
            } else {
                sexRequireText.setVisibility(View.GONE);
            }

            if (workDetail.getDiploma() == 2) {
                setDiplomaText(R.string.partime_detail_diploma_high);
            } else if (workDetail.getDiploma() == 3) {
                setDiplomaText(R.string.partime_detail_diploma_college);
            } else if (workDetail.getDiploma() == 4) {
                setDiplomaText(R.string.partime_detail_diploma_undergraduate);
            } else if (workDetail.getDiploma() == 6) {
                setDiplomaText(R.string.partime_detail_diploma_master);
            } else if (workDetail.getDiploma() == 7) {
                setDiplomaText(R.string.partime_detail_diploma_phd);
            } else {
                diplomaText.setVisibility(View.GONE);
            }

            if (workDetail.isNeedHealth()) {
                // Items are joined with " | " on one line, so health gets the separator only when
                // sex or diploma text is already visible. For example, a female-only job that
                // needs a health certificate shows "限女生" followed by " | 需要健康证".
                if (sexRequireText.getVisibility() != View.VISIBLE && diplomaText.getVisibility() != View.VISIBLE) {
                    healthText.setText("需要健康证");
                } else {
                    healthText.setText( " | 需要健康证");
                }
                healthText.setVisibility(View.VISIBLE);
            } else {
                healthText.setVisibility(View.GONE);
            }

            if (workDetail.isNeedHeight()) {
                heightText.setVisibility(View.VISIBLE);
                // Height is the first item only when sex, diploma and health are all hidden. Then
                // the value "不限" gets the prefix "身高"; any other value is shown as is. After
                // another item, it is always prefixed with " | ".
                if (sexRequireText.getVisibility() != View.VISIBLE && diplomaText.getVisibility() != View.VISIBLE && healthText.getVisibility() != View.VISIBLE) {
                    if(workDetail.getHeightRequire().equals("不限")){
                        heightText.setText("身高" +workDetail.getHeightRequire());
                    }else{
                        heightText.setText(workDetail.getHeightRequire());
                    }
                } else {
                    heightText.setText( " | " + workDetail.getHeightRequire());
                }
            } else {
                heightText.setVisibility(View.GONE);
            }
            requirementInfoLayout.setVisibility(View.VISIBLE);
        } else {
            requirementInfoLayout.setVisibility(View.GONE);
            // With no requirements, the location block hides only when the date, time and address
            // rows are all gone as well.
            if (workDateLayout.getVisibility() == View.GONE && workTimeLayout.getVisibility() == View.GONE && addressRow.getVisibility() == View.GONE) {
                locationLayout.setVisibility(View.GONE);
            }
        }

        //兼职详情图片
        jobPicturesLayout.removeAllViews();
        // Images are added only when ConfigManager allows them for this c2 value and the list is
        // non-empty. Otherwise the layout stays empty after removeAllViews, which also keeps
        // repeated fills from duplicating images.
        if ((!ConfigManager.isShowDetailImg(String.valueOf(workDetail.getC2())) || !ListUtils.isNotEmpty(workDetail.getJobPictures()))){
        }else{
            for (int i = 0; i < workDetail.getJobPictures().size(); i++) {
                // Only pictureType 0 is added, so childCount can stay 0 even when the list has
                // pictures.
                if(workDetail.getJobPictures().get(i).getPictureType() == 0){
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(layoutParams);
                    // A childCount of 0 marks the first image actually added. Glide loads it with
                    // 12dp for the first two radius arguments and 0 for the last two; later images
                    // go through the shared loader without rounding.
                    if (jobPicturesLayout.getChildCount() == 0) {
                        //如果是第一张图片需要作圆角处理
                        Glide.with(context).load(workDetail.getJobPictures().get(i).getPicture())
                                .transform(new RoundedCornersTransform(ScreenUtils.dp2px(context, 12),ScreenUtils.dp2px(context, 12),0, 0))
                                .into(imageView);
                    } else {
                        ImageLoaderHolder.getLoader().displayImage(imageView, workDetail.getJobPictures().get(i).getPicture());
                    }
                    jobPicturesLayout.addView(imageView);
                }
            }
        }

        // Views move only when the picture layout changes visibility, so a repeated fill with the
        // same picture state leaves positions alone. When pictures appear, the title is inserted
        // at requireTitleText's index, just before it, and the content right after the title.
        if (jobPicturesLayout.getChildCount() > 0) {
            if (jobPicturesLayout.getVisibility() == View.GONE) {
                //调整 “详情” 标题和详情内容布局的位置
                workDetailLayout.removeView(detailTitleText);
                workDetailLayout.removeView(detailsContainer);
                workDetailLayout.addView(detailTitleText, workDetailLayout.indexOfChild(requireTitleText));
                workDetailLayout.addView(detailsContainer, workDetailLayout.indexOfChild(detailTitleText) + 1);
                //再显示
                jobPicturesLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // When pictures disappear, the title and content go right after locationLayout if it
            // is visible, or else right after jobTitleLayout.
            if (jobPicturesLayout.getVisibility() == View.VISIBLE) {
                //调整 “详情” 标题和详情内容布局的位置
                workDetailLayout.removeView(detailTitleText);
                workDetailLayout.removeView(detailsContainer);
                if (locationLayout.getVisibility() == View.VISIBLE) {
                    workDetailLayout.addView(detailTitleText, workDetailLayout.indexOfChild(locationLayout) + 1);
                    workDetailLayout.addView(detailsContainer, workDetailLayout.indexOfChild(detailTitleText) + 1);
                } else {
                    workDetailLayout.addView(detailTitleText, workDetailLayout.indexOfChild(jobTitleLayout) + 1);
                    workDetailLayout.addView(detailsContainer, workDetailLayout.indexOfChild(detailTitleText) + 1);
                }
                //再隐藏
                jobPicturesLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refreshSafetyTips() {
        super.refreshSafetyTips();
        // findViewById returns null when the layout has no view with that id, so binding is
        // skipped then.
        if (safetyTips != null) {
            safetyTips.bindData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jianzhi_detail_type5;
    }

}
