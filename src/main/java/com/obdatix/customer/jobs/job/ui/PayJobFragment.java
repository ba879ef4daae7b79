/*
 * Fills the fixed-price job detail screen from workDetail on top of the shared base fragment.
 * bindViews adds this layout's views and makes the close button of the bottom safety tips hide
 * them. fillData first picks between the fee layout and the bottom safety tips from the fee
 * description, then runs the base fill. After that it sets the price, the company block with its
 * auth badge, the requirement strip, the signed-up count and the job pictures, reading row
 * visibilities left by earlier steps. refreshSafetyTips later reads jobFeeLayout's visibility to
 * decide which of the two tips views to bind and which to hide.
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
import app.lib.track.view.auto.click.ClickTracker;
import app.config.ConfigManager;
import app.core.image.ImageLoaderHolder;
import app.transform.RoundedCornersTransform;

import com.bumptech.glide.Glide;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.ImageDetailItem;
import com.obdatix.common.entity.NewPayInfoEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.widget.JobDetailSafetyTips;

import java.util.List;

/**
 * 一口价Fragment
 */
public class PayJobFragment extends CommonWorkDetailFragment {

    /**
     * workRequirementText heads the requirement strip and is toggled together with
     * requirementLayout; priceText shows the price chosen in fillData.
     */
    public TextView workRequirementText , priceText , detailTitleText;

    /**
     * timeLineView is visible only when the requirement strip and the date or time row are all
     * shown. detailInfoLine follows the signed-up count.
     */
    public View timeLineView , detailInfoLine;

    public ConstraintLayout companyAuthLayout ;
    public LinearLayout workDetailLayout,requirementLayout,detailsContainer;

    /**
     * Only one of the two is bound at a time; refreshSafetyTips hides the other, depending on
     * whether the fee layout is shown.
     */
    public JobDetailSafetyTips safetyTips , bottomSafetyTips;

    @Override
    public void bindViews() {
        super.bindViews();
        workRequirementText = rootView.findViewById(R.id.tv_work_requirement);
        timeLineView = rootView.findViewById(R.id.view_time_line);
        detailInfoLine = rootView.findViewById(R.id.detail_info_line);
        requirementLayout = rootView.findViewById(R.id.ll_requirement);
        companyAuthLayout = rootView.findViewById(R.id.ll_company_auth);
        priceText = rootView.findViewById(R.id.tv_price);
        workDetailLayout = rootView.findViewById(R.id.ll_work_detail);
        detailsContainer = rootView.findViewById(R.id.ll_details_container);
        detailTitleText = rootView.findViewById(R.id.tv_detail_title);
        //底部安全提示，可点击关闭
        bottomSafetyTips = rootView.findViewById(R.id.bottom_safety_tips);
        // Closing only hides the bottom tips for this view. The click goes to ClickTracker first,
        // then the view is hidden.
        bottomSafetyTips.findViewById(R.id.iftv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                bottomSafetyTips.setVisibility(View.GONE);

            }
        });
        safetyTips = rootView.findViewById(R.id.safety_tips);
    }

    @Override
    public void fillData() {
        // A null fee object or an empty description keeps the fee layout visible and hides the
        // bottom tips. A non-empty description hides the fee layout and binds the bottom tips
        // instead.
        DetailFeeEntity jobFeeVO = workDetail.jobFeeVO;
        if (jobFeeVO != null){
            List<ImageDetailItem> feeJobDesc = jobFeeVO.getFeeJobDesc();
            //有费用说明时隐藏费用布局，改用底部安全提示
            if (ListUtils.isNotEmpty(feeJobDesc)){
                feeJobDesc.get(0).getImage();
                jobFeeLayout.setVisibility(View.GONE);
                bottomSafetyTips.bindData();
            }else{
                jobFeeLayout.setVisibility(View.VISIBLE);
                bottomSafetyTips.setVisibility(View.GONE);
            }
        }else{
            jobFeeLayout.setVisibility(View.VISIBLE);
            bottomSafetyTips.setVisibility(View.GONE);
        }

        super.fillData();

        NewPayInfoEntity payInfo = workDetail.getPayInfo();
        // getPayJob picks the rush price, otherwise the original price is used. For example, a
        // rush job with rushPrice 30 shows "¥30".
        String payPrice = payInfo.getPayJob() ? String.valueOf(payInfo.getRushPrice()) : String.valueOf(payInfo.getOriginPrice());
        priceText.setText("¥"+payPrice);

        //公司信息布局处理
        if (workDetail.specialJobType == 1){
            companyLayout.setVisibility(View.GONE);
        }else {
            companyLayout.setVisibility(View.VISIBLE);
            if (workDetail.getCompany() != null) {
                ImageLoaderHolder.getLoader().displayCircleImage(companyLogoView, workDetail.getCompany().getLogo());
                companyNameText.setText(workDetail.getCompany().getName());

                if(TextUtils.isEmpty(workDetail.getCompany().getLogo())&&TextUtils.isEmpty(workDetail.getCompany().getName())){
                    companyLayout.setVisibility(View.GONE);
                }
            }else{
                companyLayout.setVisibility(View.GONE);
            }
            // The auth badge shows only for companyType 1, and it is set only in the branch where
            // specialJobType is not 1.
            if (workDetail.getCompany() != null && workDetail.getCompany().getCompanyType() == 1) {
                companyAuthLayout.setVisibility(View.VISIBLE);
            }else{
                companyAuthLayout.setVisibility(View.GONE);
            }
        }

        // A diploma of 0 means no requirement, while any other value opens the strip. Unmapped
        // values such as 5 just hide diplomaText.
        boolean isNeedDiploma = workDetail.getDiploma() != 0;
        if ((workDetail.getSexRequire() != null && !workDetail.getSexRequire().getKey().equals("0")) || workDetail.isNeedHeight() || workDetail.isNeedHealth() || isNeedDiploma) {
            if (workDetail.getSexRequire() != null && !workDetail.getSexRequire().getKey().equals("0")) {
                sexRequireText.setVisibility(View.VISIBLE);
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

            // Items share one line separated by " | ". Health takes the separator only when sex or
            // diploma text is already visible.
            if (workDetail.isNeedHealth()) {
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
                // Height leads the line only when the other three items are hidden. In that case
                // "不限" is prefixed with "身高"; otherwise the value gets " | " in front.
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
            workRequirementText.setVisibility(View.VISIBLE);
            // The separator line is shown only when the date or time row is visible, since
            // otherwise there is nothing above the requirement strip to separate.
            if(dateLayout.getVisibility() == View.VISIBLE||timeLayout.getVisibility() == View.VISIBLE){
                timeLineView.setVisibility(View.VISIBLE);
            }else{
                timeLineView.setVisibility(View.GONE);
            }
            requirementLayout.setVisibility(View.VISIBLE);
        } else {
            workRequirementText.setVisibility(View.GONE);
            timeLineView.setVisibility(View.GONE);
            requirementLayout.setVisibility(View.GONE);
            // With no requirements, the location block hides when both date and time rows are
            // gone. The address row is not checked here.
            if (dateLayout.getVisibility() == View.GONE && timeLayout.getVisibility() == View.GONE) {
                locationLayout.setVisibility(View.GONE);
            }
        }

        //已报名人数
        if(ListUtils.isEmpty(workDetail.getUsers())||workDetail.specialJobType == 1){
            detailInfoLine.setVisibility(View.GONE);
        }else{
            signUpCountText.setText("已有"+workDetail.getEntryCount()+"人报名");
            detailInfoLine.setVisibility(View.VISIBLE);
        }

        //兼职详情图片
        jobPicturesLayout.removeAllViews();
        // Images are added only when ConfigManager allows them for this c2 value and the list is
        // non-empty. removeAllViews above keeps repeated fills from duplicating them.
        if ((!ConfigManager.isShowDetailImg(String.valueOf(workDetail.getC2())) || !ListUtils.isNotEmpty(workDetail.getJobPictures()))){
        }else{
            for (int i = 0; i < workDetail.getJobPictures().size(); i++) {
                // Only pictureType 0 becomes an image, so a list with pictures can still leave the
                // layout empty.
                if(workDetail.getJobPictures().get(i).getPictureType() == 0){
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(layoutParams);
                    // The first image actually added gets 12dp on the first two radius arguments
                    // through Glide. Later ones use the shared loader without rounding.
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
        // The move happens only when the picture layout changes visibility. When pictures appear,
        // the details container is inserted just before locationLayout.
        if (jobPicturesLayout.getChildCount() > 0) {
            if (jobPicturesLayout.getVisibility() == View.GONE) {
                //调整详情内容布局的位置
                workDetailLayout.removeView(detailsContainer);
                workDetailLayout.addView(detailsContainer, workDetailLayout.indexOfChild(locationLayout));
                //再显示
                jobPicturesLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // When pictures vanish, the details container goes right after locationLayout if that
            // is visible, or else right after detailTitleText.
            if (jobPicturesLayout.getVisibility() == View.VISIBLE) {
                //调整详情内容布局的位置
                workDetailLayout.removeView(detailsContainer);
                if (locationLayout.getVisibility() == View.VISIBLE) {
                    workDetailLayout.addView(detailsContainer, workDetailLayout.indexOfChild(locationLayout) + 1);
                } else {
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
        // Relies on the jobFeeLayout visibility chosen in fillData: a hidden fee layout means the
        // bottom tips carry the safety text and the top tips are hidden.
        if (jobFeeLayout.getVisibility() == View.GONE){
            bottomSafetyTips.bindData();
            safetyTips.setVisibility(View.GONE);
        }else{
            safetyTips.bindData();
            bottomSafetyTips.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_job_detail;
    }

}
