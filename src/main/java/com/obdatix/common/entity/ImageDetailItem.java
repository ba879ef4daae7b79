package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * One picture of a description.
 */
public class ImageDetailItem implements Serializable {
    public String image;

    public String getImage() {
        return image;
    }
}
