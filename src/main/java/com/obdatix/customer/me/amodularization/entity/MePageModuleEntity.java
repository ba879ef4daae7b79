/*
 * Gson builds this entry only through MePageAdapter, the deserializer named by its @JsonAdapter
 * annotation.
 */
package com.obdatix.customer.me.amodularization.entity;

import com.google.gson.annotations.JsonAdapter;
import com.obdatix.common.amodularization.entity.GeneralEntry;
import com.obdatix.customer.me.amodularization.jsonadapter.MePageAdapter;

@JsonAdapter(MePageAdapter.class)
public class MePageModuleEntity extends GeneralEntry {
}
