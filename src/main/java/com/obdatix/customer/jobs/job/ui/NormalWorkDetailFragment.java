/*
 * Fills a job-detail screen from the inherited jobDetail model, writing into inherited view fields
 * and its own layout resource. initViews must run before refreshJobInfo and refreshSafetyTips,
 * because those methods use workDetailLayout, detailsLine and safetyTips, which initViews looks
 * up. refreshJobInfo rebuilds the picture list and reorders the detail block around it. It also
 * splits the salary text into amount and unit, and shows or hides each optional section (bonus,
 * welfare, salary ticket, interview, requirements, channel tips, company) depending on whether its
 * data is empty. setupDescriptionCollapse measures the description once before the first draw and
 * collapses it to six lines when it is longer.
 */
package com.obdatix.customer.jobs.job.ui;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;

import app.config.ConfigManager;
import app.device.ListUtils;
import app.device.ScreenUtils;
import app.device.StringUtils;
import app.core.image.ImageLoaderHolder;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.widget.JobDetailSafetyTips;

public class NormalWorkDetailFragment extends CommonWorkDetailFragment {

    /**
     * Separator that moves together with detailInfoView when the picture block appears or
     * disappears; it is null until initViews runs.
     */
    public View detailsLine;                      // 职位详情顶部分割线
    /**
     * Parent whose children refreshJobInfo reorders; it is null until initViews looks it up.
     */
    public LinearLayout workDetailLayout;

    /**
     * Can be null if the layout has no safety_tips view, because findViewById then returns null;
     * refreshSafetyTips checks for this.
     */
    public JobDetailSafetyTips safetyTips;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jianzhi_detail_v2;
    }

    @Override
    public void setupDescriptionCollapse() {
        // Lifts the limit so that getLineCount in the listener reports the full text length before
        // any collapse.
        descriptionView.setMaxLines(500);
        // One-shot flag: the listener stays registered, so this flag makes the line check run only
        // on the first pre-draw pass and not on every later frame.
        needCheckLines = true;

        expandButton.setTag(true);

        // Measure once before drawing and collapse the description if it is longer than six lines
        descriptionView.getViewTreeObserver().addOnPreDrawListener(() -> {
            // For a 9-line description the first pass sets six lines and shows expandButton; a
            // 4-line description hides the button and keeps the 500-line limit.
            if (needCheckLines) {
                needCheckLines = false;
                if (descriptionView.getLineCount() > 6) {
                    descriptionView.setMaxLines(6);
                    expandButton.setVisibility(View.VISIBLE);
                } else {
                    expandButton.setVisibility(View.GONE);
                }
            }
            // Returning true lets drawing continue instead of cancelling this frame.
            return true;
        });
    }

    @Override
    public void initViews() {
        // Runs the inherited setup first; jobDetail, rootView and the view fields used here are
        // declared in the superclass.
        super.initViews();

        // The clearing form is optional; when it is null the view keeps whatever text it already
        // had.
        if (jobDetail.getClearingForm() != null) {
            clearingFormView.setText(jobDetail.getClearingForm().getValue());
        }

        expandButton.setOnClickListener(this);
        companyInfoLayout.setOnClickListener(this);
        companyAuthView.setOnClickListener(this);
        // These lookups must happen before refreshJobInfo and refreshSafetyTips run, since both
        // use the results.
        workDetailLayout = rootView.findViewById(R.id.ll_work_detail);
        detailsLine = rootView.findViewById(R.id.view_details_line);
        safetyTips = rootView.findViewById(R.id.safety_tips);

    }

    @Override
    public void refreshJobInfo() {
        super.refreshJobInfo();

        // Cleared on every refresh so that repeated calls do not stack duplicate pictures.
        imageContainer.removeAllViews();
        // Pictures are shown only when the config check for this job's getC2 value passes, and
        // only pictures of type 0 become views.
        if (ConfigManager.isShowDetailImg(String.valueOf(jobDetail.getC2())) && ListUtils.isNotEmpty(jobDetail.getJobPictures())) {
            for (int i = 0; i < jobDetail.getJobPictures().size(); i++) {
                if (jobDetail.getJobPictures().get(i).getPictureType() == 0) {
                    ImageView imageView = new ImageView(context);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width and a height taken
                    // from the image, with adjustViewBounds keeping the aspect ratio.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(lp);
                    ImageLoaderHolder.getLoader().displayImage(imageView, jobDetail.getJobPictures().get(i).getPicture());
                    imageContainer.addView(imageView);
                }
            }
        }
        // Reordering happens only when the visibility actually changes, so a refresh that keeps
        // the same state leaves the children alone. With pictures, detailInfoView goes to index 0
        // and detailsLine to 1. Without pictures, detailsLine goes to 1 and detailInfoView to 2,
        // behind whichever remaining child is first.
        if (imageContainer.getChildCount() > 0) {
            if (imageContainer.getVisibility() == View.GONE) {
                // Both views are removed before being re-added, because addView throws when given
                // a view that still has a parent.
                workDetailLayout.removeView(detailsLine);
                workDetailLayout.removeView(detailInfoView);
                workDetailLayout.addView(detailInfoView,0);
                workDetailLayout.addView(detailsLine,1);
                imageContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (imageContainer.getVisibility() == View.VISIBLE) {
                workDetailLayout.removeView(detailsLine);
                workDetailLayout.removeView(detailInfoView);
                workDetailLayout.addView(detailsLine,1);
                workDetailLayout.addView(detailInfoView,2);
                imageContainer.setVisibility(View.GONE);
            }
        }

        if (jobDetail.getSalary() != null) {
            // The returned length splits the string: characters before it go to the amount view,
            // the rest to the unit view. For example, if it returned 3 for "150元/天", the amount
            // would show "150" and the unit "元/天".
            int length = StringUtils.splitNumberInString(jobDetail.getSalary());
            salaryAmountView.setText(jobDetail.getSalary().substring(0, length));
            salaryUnitView.setText(jobDetail.getSalary().substring(length, jobDetail.getSalary().length()));

        }

        if (!android.text.TextUtils.isEmpty(jobDetail.secureTipsImage)){
            // The height follows the screen width: on a 1080-pixel-wide screen it is 1080 * 0.456
            // = 492.48, which the int cast truncates to 492.
            secureTipsView.getLayoutParams().height = (int)(ScreenUtils.getScreenWidth(getViewActivity())*0.456);
            secureTipsView.setVisibility(View.VISIBLE);
        } else {
            secureTipsView.setVisibility(View.GONE);
        }


        if (!StringUtils.isEmpty(jobDetail.getBonus())) {
            bonusLabelView.setVisibility(View.VISIBLE);
            bonusView.setVisibility(View.VISIBLE);
            bonusView.setText(jobDetail.getBonus());
        } else {
            bonusView.setVisibility(GONE);
            bonusLabelView.setVisibility(GONE);
        }

        if (!StringUtils.isEmpty(jobDetail.getWelfare())) {
            welfareLabelView.setVisibility(View.VISIBLE);
            welfareView.setText(jobDetail.getWelfare());
            welfareView.setVisibility(View.VISIBLE);
        } else {
            welfareView.setVisibility(GONE);
            welfareLabelView.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(jobDetail.getSalaryTicketDesc())) {
            salaryTicketLayout.setVisibility(GONE);
        } else {
            salaryTicketView.setText(jobDetail.getSalaryTicketDesc());
            salaryTicketLayout.setVisibility(VISIBLE);
        }

        // The interview block is hidden only when both fields are empty; otherwise each line is
        // shown or hidden on its own, with its label prefix.
        if (StringUtils.isEmpty(jobDetail.getInterviewAddress()) && StringUtils.isEmpty(jobDetail.getInterviewTime())) {
            interviewLayout.setVisibility(GONE);
        } else {
            if (StringUtils.isEmpty(jobDetail.getInterviewTime())) {
                interviewTimeView.setVisibility(View.GONE);
            } else {
                interviewTimeView.setVisibility(View.VISIBLE);
                interviewTimeView.setText("面试时间：" + jobDetail.getInterviewTime());
            }

            if (StringUtils.isEmpty(jobDetail.getInterviewAddress())) {
                interviewAddressView.setVisibility(View.GONE);
            } else {
                interviewAddressView.setVisibility(View.VISIBLE);
                interviewAddressView.setText("面试地点：" + jobDetail.getInterviewAddress());
            }

            interviewLayout.setVisibility(VISIBLE);
        }

        // True for any non-zero diploma code; it feeds both section conditions below.
        boolean isShowHeightText = jobDetail.getDiploma() != 0;
        // && binds tighter than ||, so the sex test is one term. The outer test includes the
        // health flag and controls requireContainer. The inner test omits health and controls
        // requireLayout, so a health requirement alone shows the container while requireLayout
        // stays hidden.
        if (jobDetail.getSexRequire() != null && !jobDetail.getSexRequire().getKey().equals("0") || jobDetail.isNeedHeight() || jobDetail.isNeedHealth() || isShowHeightText) {
            if (jobDetail.getSexRequire() != null && !jobDetail.getSexRequire().getKey().equals("0") || jobDetail.isNeedHeight() || isShowHeightText ) {
                if (jobDetail.getSexRequire() != null && !jobDetail.getSexRequire().getKey().equals("0")) {
                    sexView.setVisibility(View.VISIBLE);
                    if (jobDetail.getSexRequire().getKey().equals("2")) {
                        sexView.setText(" 仅限女生");
                    } else if (jobDetail.getSexRequire().getKey().equals("1")) {
                        sexView.setText(" 仅限男生");
                    }
                } else {
                    sexView.setVisibility(View.GONE);
                }


                if (jobDetail.isNeedHeight()) {
                    heightView.setVisibility(View.VISIBLE);
                    heightView.setText(" " + jobDetail.getHeightRequire());
                } else {
                    heightView.setVisibility(View.GONE);
                }

                // Codes 2, 3, 4, 6 and 7 each pick a string resource; any other code, including 0,
                // hides diplomaView.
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

                requireLayout.setVisibility(VISIBLE);
            } else {
                requireLayout.setVisibility(GONE);
            }

            // Health visibility is set outside the inner branch, since health is not part of the
            // requireLayout test.
            if (jobDetail.isNeedHealth()) {
                healthView.setVisibility(View.VISIBLE);
            } else {
                healthView.setVisibility(View.GONE);
            }

            requireContainer.setVisibility(View.VISIBLE);
        } else {
            requireContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(jobDetail.getChannelTips())) {
            channelTipsLayout.setVisibility(VISIBLE);
            channelTipsView.setText(jobDetail.getChannelTips());
        } else {
            channelTipsLayout.setVisibility(GONE);
        }


        // specialJobType 1 hides the whole company block; for other values the block is filled
        // when a company is present.
        if (jobDetail.specialJobType == 1){
            companyLayout.setVisibility(GONE);
        } else {
            companyLayout.setVisibility(View.VISIBLE);

            if (jobDetail.getCompany() != null) {
                companyNameView.setText(jobDetail.getCompany().getName());
                ImageLoaderHolder.getLoader().displayImage(companyLogoView, jobDetail.getCompany().getLogo());
            }

            // Company type 2 shows the type tag, type 1 shows the auth view, and any other type or
            // a null company hides both.
            if (jobDetail.getCompany() != null && jobDetail.getCompany().getCompanyType() == 2) {
                companyTypeTag.setVisibility(View.VISIBLE);
                companyAuthView.setVisibility(View.GONE);
            } else if (jobDetail.getCompany() != null && jobDetail.getCompany().getCompanyType() == 1) {
                companyTypeTag.setVisibility(View.GONE);
                companyAuthView.setVisibility(View.VISIBLE);
            } else {
                companyTypeTag.setVisibility(View.GONE);
                companyAuthView.setVisibility(View.GONE);
            }
            // Set on every refresh for non-special jobs; each call replaces the previous listener.
            companyTypeTag.setOnClickListener(this);
        }
    }

    @Override
    public void refreshSafetyTips() {
        // The inherited refresh runs first, then the safety widget rebinds its own data.
        super.refreshSafetyTips();
        if (safetyTips != null){
            safetyTips.bindData();
        }
    }

    @Override
    public void showDiplomaText(@StringRes int strId) {
        // Uses the same leading-space format as the sex and height texts in refreshJobInfo.
        diplomaView.setVisibility(View.VISIBLE);
        diplomaView.setText(" " + getString(strId));
    }
}
