package base.core.jobs.job.list.holder;

import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

/**
 * A tap on a job row's apply button.
 */
public interface SignClickListener {
    void onClick(WorkEntity workEntity, CommonJobVH holder);
}
