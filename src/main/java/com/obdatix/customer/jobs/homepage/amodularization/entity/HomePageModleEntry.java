package com.obdatix.customer.jobs.homepage.amodularization.entity;

import com.google.gson.annotations.JsonAdapter;
import com.obdatix.common.amodularization.entity.GeneralEntry;
import com.obdatix.customer.jobs.homepage.amodularization.jsonadapter.HomePageAdapter;

/**
 * A module of the home page; Gson builds it through HomePageAdapter.
 */
@JsonAdapter(HomePageAdapter.class)
public class HomePageModleEntry extends GeneralEntry {
}
