/*
 * Holds one promoted app entry, with title, description, icon, big image and package name, filled
 * by Gson from JSON. It implements Parcelable so it can pass between Android components. The
 * Parcel constructor reads the five strings in the same order writeToParcel writes them, so adding
 * or moving a field means changing both methods together.
 */
package com.free.ads.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContentAdsBean implements Parcelable {

    private String title;
    private String desc;
    private String icon;
    @SerializedName("big_image")
    private String bigImage;
    @SerializedName("package_name")
    private String packageName;

    public ContentAdsBean() {
    }

    /**
     * The read order must match writeToParcel exactly: title, desc, icon, bigImage, packageName.
     * Any mismatch shifts values into the wrong fields without raising an error.
     */
    public ContentAdsBean(Parcel in) {
        title = in.readString();
        desc = in.readString();
        icon = in.readString();
        bigImage = in.readString();
        packageName = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Creator<ContentAdsBean> CREATOR = new Creator<ContentAdsBean>() {
        @Override
        public ContentAdsBean createFromParcel(Parcel in) {
            return new ContentAdsBean(in);
        }

        @Override
        public ContentAdsBean[] newArray(int size) {
            return new ContentAdsBean[size];
        }
    };

    public String getBigImage() {
        return bigImage;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ContentAdsBean{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", icon='" + icon + '\'' +
                ", bigImage='" + bigImage + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(icon);
        dest.writeString(bigImage);
        dest.writeString(packageName);
    }
}
