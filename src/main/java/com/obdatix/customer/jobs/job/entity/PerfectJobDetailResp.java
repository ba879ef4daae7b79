package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * Answer type of a job endpoint that no screen reads.
 */
public class PerfectJobDetailResp implements Serializable {
}
