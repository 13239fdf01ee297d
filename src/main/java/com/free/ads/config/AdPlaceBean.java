/*
 * Holds the configuration of one ad placement: whether it is on, how its sources are prioritised
 * and cached, timing and close-button settings, back-key handling, display style and the list of
 * AdSourcesBean entries that can fill it. The ad activities look a placement up through
 * AdManager.findAdPlaceBean and then read these getters. Two getters normalise bad values.
 * getInterval replaces a non-positive interval with DEFAULT_INTERVAL and stores it, while
 * getShowCloseSize substitutes 30 without storing it.
 */
package com.free.ads.config;

import java.util.List;

/**
 * <p> 广告位配置  </p>
 */
public class AdPlaceBean {

    public static final String TYPE_SHOUYE2 = "vpn_shouye2";

    public static final String TYPE_ENTER = "enter";
    public static final String TYPE_TOP = "top";

    /**
     * ContentIntAd looks up its placement with the literal "start", the same string held here.
     */
    public static final String TYPE_QIDONG = "start";

    /**
     * Carries the same string as TYPE_ENTER, so a placement ID equal to one also equals the other.
     */
    public static final String TYPE_CONN = "enter";// 连接上广告位

    /**
     * NativeIntAd.closeAd compares the placement ID with this value to decide whether to fire the
     * reward-video closed callback before the general closed one.
     */
    public static final String TYPE_VOIP_REWARDVIDEO = "voip_rewardvideo";

    /**
     * 广告位ID
     */
    private String adPlaceID;
    /**
     * 广告位状态 0：不显示广告 1：显示广告
     */
    private int adStatus;
    /**
     * 优先级模式 0：补齐 1：权重
     */
    private int priorMode;
    /**
     * 缓存模式 0：无缓存 1：有缓存
     */
    private int cacheMode;
    /**
     * 缓存数量
     */
    private int cacheCount;
    /**
     * Defaults to 3; the setter stores any value unchanged, and toString leaves this field out.
     */
    private int limit = 3;
    /**
     * 间隔 - 默认30，非正数时取默认值
     */
    private int interval = DEFAULT_INTERVAL;
    /**
     * 显示间隔 - 默认3
     */
    private int showInterval = 3;
    /**
     * 关闭按钮参数 - 默认30，非正数时取30
     */
    private int showCloseSize = 30;
    /**
     * 背景颜色 16进制带#
     */
    private String backGroundColor = "#5c000000";
    /**
     * 返回 0：不可返回 1：可以返回
     */
    private int isBack = 1;
    /**
     * 广告资源
     */
    private List<AdSourcesBean> adSources;
    /**
     * 是否正在加载
     */
    private boolean isLoading;
    private int showTime;
    private int start;

    /**
     * Starts as AD_STYLE_NORMAL and is meant to hold one of the AD_STYLE_* constants, though the
     * setter does not check.
     */
    private int adStyle = AdPlaceBean.AD_STYLE_NORMAL;
    /**
     * 优先级模式
     */
    public static final int PRIOR_MODE_COMPLEMENT = 0;
    public static final int PRIOR_MODE_WEIGHT = 1;

    /**
     * 缓存模式 - 无缓存
     */
    public static final int CACHE_MODE_NO_CACHE = 0;
    /**
     * 缓存模式 - 有缓存
     */
    public static final int CACHE_MODE_CACHE = 1;

    /**
     * 广告状态  - 关闭
     */
    public static final int AD_STATUS_OFF = 0;
    /**
     * 广告状态 - 开启
     */
    public static final int AD_STATUS_ON = 1;

    /**
     * 返回键处理
     */
    public static final int BACK_MASK = 0;
    /**
     * NativeIntAd lets the back key close the screen only under this isBack value. It is also the
     * field's default, so back works unless the config sets 0.
     */
    public static final int BACK_NOT_MASK = 1;

    public static final int DEFAULT_INTERVAL = 30;

    /**
     * 样式
     */
    public static final int AD_STYLE_NORMAL = 0;
    public static final int AD_STYLE_SKIP = 1;
    public static final int AD_STYLE_LUCKY = 2;
    public static final int AD_STYLE_HI = 3;
    public static final int AD_STYLE_RANDOM = 4;

    /**
     * Prints the raw fields, so interval and showCloseSize appear as stored, before the getters
     * apply their defaults; limit, adStyle and start are not included.
     */
    @Override
    public String toString() {
        return "AdPlaceBean{" +
                "adPlaceID='" + adPlaceID + '\'' +
                ", adStatus=" + adStatus +
                ", priorMode=" + priorMode +
                ", cacheMode=" + cacheMode +
                ", cacheCount=" + cacheCount +
                ", interval=" + interval +
                ", showInterval=" + showInterval +
                ", showCloseSize=" + showCloseSize +
                ", backGroundColor='" + backGroundColor + '\'' +
                ", isBack=" + isBack +
                ", adSources=" + adSources +
                ", isLoading=" + isLoading +
                ", showTime=" + showTime +
                '}';
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getAdPlaceID() {
        return adPlaceID;
    }

    public void setAdPlaceID(String adPlaceID) {
        this.adPlaceID = adPlaceID;
    }

    public int getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }

    public int getPriorMode() {
        return priorMode;
    }

    public void setPriorMode(int priorMode) {
        this.priorMode = priorMode;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public void setCacheCount(int cacheCount) {
        this.cacheCount = cacheCount;
    }

    /**
     * Repairs the field on read: after setInterval(-5), the first call stores and returns 30, and
     * later calls and toString then see 30 as well.
     */
    public int getInterval() {
        if (interval <= 0) {
            interval = DEFAULT_INTERVAL;
        }
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getShowInterval() {
        return showInterval;
    }

    public void setShowInterval(int showInterval) {
        this.showInterval = showInterval;
    }

    public int getShowCloseSize() {
        // Unlike getInterval this leaves the field alone, so a stored 0 is reported as 30 here but
        // still printed as 0 by toString.
        return showCloseSize <= 0 ? 30 : showCloseSize;
    }

    public void setShowCloseSize(int showCloseSize) {
        this.showCloseSize = showCloseSize;
    }

    public String getBackGroundColor() {
        return backGroundColor;
    }

    /**
     * The string reaches Color.parseColor in ContentIntAd, which accepts #RRGGBB or #AARRGGBB; any
     * other form throws there rather than here.
     */
    public void setBackGroundColor(String backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    public int getIsBack() {
        return isBack;
    }

    public void setIsBack(int isBack) {
        this.isBack = isBack;
    }

    public List<AdSourcesBean> getAdSources() {
        return adSources;
    }

    public void setAdSources(List<AdSourcesBean> adSources) {
        this.adSources = adSources;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
