package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The data a business redirect carries.
 */
public class BizData implements Serializable {
}
