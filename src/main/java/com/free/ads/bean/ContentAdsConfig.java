/*
 * Gson model for a content-ads response: an app status flag and the list of ContentAdsBean
 * entries, where APP_STATUS_PAUSED means nothing needs to be shown.
 */
package com.free.ads.bean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ContentAdsConfig {

    public static final int APP_STATUS_NORMAL = 0; //0正常
    public static final int APP_STATUS_PAUSED = 1; //状态1暂停 无需显示

    /**
     * If app_status is absent from the JSON, the int stays 0, which reads as APP_STATUS_NORMAL.
     */
    @SerializedName("app_status")
    private int appStatus;

    @SerializedName("ads_list")
    private List<ContentAdsBean> adsList;

    public List<ContentAdsBean> getAdsList() {
        return adsList;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAdsList(List<ContentAdsBean> adsList) {
        this.adsList = adsList;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    @Override
    public String toString() {
        return "ContentAdsConfig{" +
                "appStatus=" + appStatus +
                ", adsList=" + adsList +
                '}';
    }
}
