/*
 * Gson model holding the family_list array of ContentAdsBean entries; getFamilyList returns null
 * when that key is absent.
 */
package com.free.ads.bean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FamilyAdsConfig {

    @SerializedName("family_list")
    private List<ContentAdsBean> familyList;

    public List<ContentAdsBean> getFamilyList() {
        return familyList;
    }

    public void setFamilyList(List<ContentAdsBean> familyList) {
        this.familyList = familyList;
    }

    @Override
    public String toString() {
        return "FamilyAdsConfig{" +
                "familyList=" + familyList +
                '}';
    }
}
