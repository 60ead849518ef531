/*
 * Carries one filter price range, a title with an integer minimum and maximum, between components
 * as a Parcel. The only constructor reads a Parcel, and the values are read-only afterwards. The
 * write and read order is string, int, int.
 */
package com.mivonor.lylx.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 筛选：价格区间
 */
public class ScreenPricePOJO implements Parcelable {
    private String title;
    private int minPrice;
    private int maxPrice;

    protected ScreenPricePOJO(Parcel in) {
        title = in.readString();
        minPrice = in.readInt();
        // Both bounds are whole numbers, so a fractional price limit cannot be represented.
        maxPrice = in.readInt();
    }

    public static final Creator<ScreenPricePOJO> CREATOR = new Creator<ScreenPricePOJO>() {
        @Override
        public ScreenPricePOJO createFromParcel(Parcel in) {
            return new ScreenPricePOJO(in);
        }

        @Override
        public ScreenPricePOJO[] newArray(int size) {
            return new ScreenPricePOJO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(minPrice);
        dest.writeInt(maxPrice);
    }

    public String getTitle() {
        return title;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }
}
