/*
 * Inflates a fixed header layout for the job list; binding does nothing, so the String item is
 * ignored.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.customer.jobs.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HomeJobCatchAllVh extends DataEngineSimpleHolder<String> {
    public HomeJobCatchAllVh(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.home_job_catch_all_head);
    }

    @Override
    public void onBindViewHolder(@NonNull String bean, int position) {

    }
}
