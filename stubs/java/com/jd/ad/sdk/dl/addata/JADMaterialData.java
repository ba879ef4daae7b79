// Stand-in for the JD ad SDK's self-render material (com.jd.ad.sdk.dl.addata.JADMaterialData): a placeholder title,
// text and one image, a landscape one or, for a slot id that ends in "tall", a portrait one.
package com.jd.ad.sdk.dl.addata;

import java.util.Collections;
import java.util.List;

import adnet.PlaceholderAd;

public final class JADMaterialData {
    private final String slotId;

    public JADMaterialData(String slotId) {
        this.slotId = slotId;
    }

    public String getTitle() {
        return "JD feed ad " + slotId;
    }

    public String getDescription() {
        return "A JD self-render ad (placeholder)";
    }

    public String getResource() {
        return "JD";
    }

    public List<String> getImageUrls() {
        return Collections.singletonList(PlaceholderAd.imageUrl());
    }

    public int getImageWidth() {
        return slotId.endsWith("tall") ? 270 : 480;
    }

    public int getImageHeight() {
        return slotId.endsWith("tall") ? 480 : 270;
    }
}
