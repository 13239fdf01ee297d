/*
 * Describes one ad source within a placement: the network that supplies it (SOURCE_*), its format
 * (FORMAT_TYPE_*), its on or off status and weight, whether it shows in a dialog or full screen,
 * and its native size. The class is a plain holder whose setters and getters store and return
 * values unchanged. It applies no defaults or range checks, so nulls and out-of-range numbers pass
 * straight through to whatever reads them.
 */
package com.free.ads.config;

/**
 * <p> 广告源配置  </p>
 */
public class AdSourcesBean {

    /**
     * admob
     */
    public static final String SOURCE_ADMOB = "admob";
    /**
     * FB
     */
    public static final String SOURCE_FB = "fb";


    /**
     * banner
     */
    public static final String FORMAT_TYPE_BANNER = "banner";
    /**
     * 插屏
     */
    public static final String FORMAT_TYPE_INT = "int";

    /**
     * 激励
     */
    public static final String FORMAT_TYPE_REWARD = "reward";
    /**
     * 原生
     */
    public static final String FORMAT_TYPE_NAV = "nav";

    public static final String FORMAT_TYPE_ADV_NAV = "adv_nav";
    /**
     * 大尺寸
     */
    public static final String NATIVE_AD_SIZE_BIG = "big";
    /**
     * 中尺寸
     */
    public static final String NATIVE_AD_SIZE_MIDDLE = "middle";

    /**
     * 小尺寸
     */
    public static final String NATIVE_AD_SIZE_SMALL = "small";

    /**
     * 展示位置-dialog
     */
    public static final String SCREEN_DIALOG = "dialog";
    /**
     * 展示位置-全屏
     */
    public static final String SCREEN_FULL = "full";
    /**
     * 游戏
     */
    public static final String FORMAT_TYPE_GAME = "game";
    /**
     * All FORMAT_TYPE_* strings differ, which lets a single adFormatType value identify exactly
     * one format.
     */
    public static final String FORMAT_TYPE_APP_OPEN = "open";
    /**
     * 广告源名称
     */
    private String adSourceName;
    /**
     * 广告源类型
     */
    private String adFormatType;
    /**
     * 广告位ID
     */
    private String adPlaceID;
    /**
     * 广告源状态 0：不显示广告 1：显示广告
     */
    private int adStatus;
    /**
     * 广告源权重
     */
    private int adWeight;
    /**
     * 展示位置 全屏或者dialog
     */
    private String adScreen;
    /**
     * 广告尺寸 大中小
     */
    private String adSize;
    /**
     * Plain int that is 0 until set; no constant group here constrains its range.
     */
    private int luckyBonus;
    /**
     * 广告源状态  - 关闭
     */
    public static final int AD_STATUS_OFF = 0;
    /**
     * 广告源状态 - 开启
     */
    public static final int AD_STATUS_ON = 1;

    /**
     * Lists all eight instance fields in declaration order.
     */
    @Override
    public String toString() {
        return "AdSourcesBean{" +
                "adSourceName='" + adSourceName + '\'' +
                ", adFormatType='" + adFormatType + '\'' +
                ", adPlaceID='" + adPlaceID + '\'' +
                ", adStatus=" + adStatus +
                ", adWeight=" + adWeight +
                ", adScreen='" + adScreen + '\'' +
                ", adSize='" + adSize + '\'' +
                ", luckyBonus='" + luckyBonus + '\'' +
                '}';
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public void setAdSourceName(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public String getAdFormatType() {
        return adFormatType;
    }

    public void setAdFormatType(String adFormatType) {
        this.adFormatType = adFormatType;
    }

    public String getAdPlaceID() {
        return adPlaceID;
    }

    /**
     * Stored per source, so each source carries its own placement ID next to the owning
     * AdPlaceBean's; nothing here keeps the two equal.
     */
    public void setAdPlaceID(String adPlaceID) {
        this.adPlaceID = adPlaceID;
    }

    public int getAdStatus() {
        return adStatus;
    }

    /**
     * Takes AD_STATUS_ON or AD_STATUS_OFF, the same 1/0 encoding AdPlaceBean uses for a whole
     * placement.
     */
    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }

    public int getAdWeight() {
        return adWeight;
    }

    /**
     * Stored as given; zero or negative weights are not rejected here.
     */
    public void setAdWeight(int adWeight) {
        this.adWeight = adWeight;
    }

    public String getAdScreen() {
        return adScreen;
    }

    public void setAdScreen(String adScreen) {
        this.adScreen = adScreen;
    }

    public String getAdSize() {
        return adSize;
    }

    public void setAdSize(String adSize) {
        this.adSize = adSize;
    }

    public int getLuckyBonus() {
        return luckyBonus;
    }

    public void setLuckyBonus(int luckyBonus) {
        this.luckyBonus = luckyBonus;
    }
}
