package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * Answer type of a job endpoint that no screen reads yet.
 */
public class JobDetail implements Serializable {
}
