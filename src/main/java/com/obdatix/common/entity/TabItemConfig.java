package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A tab of the home job list: its name, the list module and label it loads, and its tracking info.
 */
public class TabItemConfig implements Serializable {
    public String id;
    public String showName;
    public String labelId;
    public long moduleId;
    public String categoryId;
    public String pointInfo;
    /** 1 shows a "hot" badge. */
    public int hotTag;
}
