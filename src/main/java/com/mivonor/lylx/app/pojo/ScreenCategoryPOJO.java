/*
 * Carries a filter category as first- and second-level ids and names plus an image string, and can
 * be passed as a Parcel. The public constructor leaves everything unset, and only firstCateId and
 * secondCateName have setters. An object built that way holds those two values, with nulls or 0
 * everywhere else. The write and read order must stay long, string, long, string, string.
 */
package com.mivonor.lylx.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 筛选：二级分类及其一级分类
 */
public class ScreenCategoryPOJO implements Parcelable {
    private long firstCateId;
    private String firstCateName;
    private long secondCateId;
    private String secondCateName;
    private String img;

    public ScreenCategoryPOJO() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A mismatch shifts every later field.
     */
    protected ScreenCategoryPOJO(Parcel in) {
        firstCateId = in.readLong();
        firstCateName = in.readString();
        secondCateId = in.readLong();
        secondCateName = in.readString();
        img = in.readString();
    }

    /**
     * Android looks this field up by name when unparceling, so its name and modifiers must stay as
     * they are.
     */
    public static final Creator<ScreenCategoryPOJO> CREATOR = new Creator<ScreenCategoryPOJO>() {
        @Override
        public ScreenCategoryPOJO createFromParcel(Parcel in) {
            return new ScreenCategoryPOJO(in);
        }

        @Override
        public ScreenCategoryPOJO[] newArray(int size) {
            return new ScreenCategoryPOJO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(firstCateId);
        dest.writeString(firstCateName);
        dest.writeLong(secondCateId);
        dest.writeString(secondCateName);
        dest.writeString(img);
    }

    public long getFirstCateId() {
        return firstCateId;
    }

    public String getFirstCateName() {
        return firstCateName;
    }

    public long getSecondCateId() {
        return secondCateId;
    }

    public String getSecondCateName() {
        return secondCateName;
    }

    public String getImg() {
        return img;
    }

    public void setFirstCateId(long firstCateId) {
        this.firstCateId = firstCateId;
    }

    public void setSecondCateName(String secondCateName) {
        this.secondCateName = secondCateName;
    }
}
