package com.obdatix.offline.preFetch.entity;

import java.io.Serializable;

/**
 * What a page opening with prefetched data passes its container: the id of that data.
 */
public class FetchParams implements Serializable {
    public String preFetchUniId;
}
