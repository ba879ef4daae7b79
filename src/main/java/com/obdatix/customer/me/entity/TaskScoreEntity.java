package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * Part of the user's profile (UserEntity) that no screen reads.
 */
public class TaskScoreEntity implements Serializable {
}
