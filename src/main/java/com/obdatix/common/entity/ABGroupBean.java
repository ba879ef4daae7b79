package com.obdatix.common.entity;

/**
 * An A/B test group the server assigned to the user; the app keeps the list as it came.
 */
public class ABGroupBean {
}
