/*
 * Shows the insurance configuration text of the given data in a plain text dialog padded 20 dp,
 * and keeps the job id and the data in public fields.
 */
package com.obdatix.customer.jobs.job.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.obdatix.common.entity.InsuranceData;

/**
 * Recommends the insurance product of a job on its detail page; a tap outside closes it.
 */
public class RecommendProductDialogInDetailPage extends Dialog {
    public final TextView contentView;
    public String partJobId;
    public InsuranceData insuranceData;

    public RecommendProductDialogInDetailPage(Activity activity) {
        super(activity);
        contentView = new TextView(activity);
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        contentView.setPadding(padding, padding, padding, padding);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
    }

    public void setData(String partJobId, InsuranceData insuranceData) {
        this.partJobId = partJobId;
        this.insuranceData = insuranceData;
        // insuranceData and its recommended product must both be non-null, or this throws after
        // the two fields have already been stored.
        contentView.setText(insuranceData.getRecommendProduct().getInsuranceConfig());
    }
}
