package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A photo of the user's profile.
 */
public class PhotoBean implements Serializable {
    public String url;
}
