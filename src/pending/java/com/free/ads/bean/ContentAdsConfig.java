package com.free.ads.bean;

import java.util.List;

import json.annotation.b_2;

/**
 * Content ad settings made up of an app status and a list of entries.
 */
public class ContentAdsConfig {

    public static final int APP_STATUS_NORMAL = 0; //0正常
    public static final int APP_STATUS_PAUSED = 1; //状态1暂停 无需显示

    @b_2(name = "app_status")
    private int appStatus;

    @b_2(name = "ads_list")
    private List<ContentAdsBean> adsList;

    /**
     * Null until set. There is no empty-list default.
     */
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
