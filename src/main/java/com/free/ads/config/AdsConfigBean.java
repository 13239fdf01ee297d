package com.free.ads.config;

import java.util.List;

/**
 * The ads config the server sends: its placements.
 */
public class AdsConfigBean {
    private List<AdPlaceBean> ads;

    public List<AdPlaceBean> getAds() {
        return ads;
    }

    public void setAds(List<AdPlaceBean> ads) {
        this.ads = ads;
    }
}
