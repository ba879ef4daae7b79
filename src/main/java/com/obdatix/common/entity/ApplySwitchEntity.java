package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * Switches of the apply flow of a job page.
 */
public class ApplySwitchEntity implements Serializable {
}
