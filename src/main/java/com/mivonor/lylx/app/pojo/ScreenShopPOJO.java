/*
 * Carries one filter group of shops, with its key, id and child shops, through a Parcel. The only
 * constructor reads a Parcel and there are no setters, so a group is read-only once built.
 */
package com.mivonor.lylx.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 筛选：一组店铺（key 为分组名）
 */
public class ScreenShopPOJO implements Parcelable {
    private String key;
    private long keyId;
    private List<ScreenShopChildPOJO> shops;

    protected ScreenShopPOJO(Parcel in) {
        key = in.readString();
        keyId = in.readLong();
        // Each shop is rebuilt by its own CREATOR. A list written as null comes back as null.
        shops = in.createTypedArrayList(ScreenShopChildPOJO.CREATOR);
    }

    public static final Creator<ScreenShopPOJO> CREATOR = new Creator<ScreenShopPOJO>() {
        @Override
        public ScreenShopPOJO createFromParcel(Parcel in) {
            return new ScreenShopPOJO(in);
        }

        @Override
        public ScreenShopPOJO[] newArray(int size) {
            return new ScreenShopPOJO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeLong(keyId);
        // Pairs with createTypedArrayList in the constructor, so the element type must match on
        // both sides.
        dest.writeTypedList(shops);
    }

    public String getKey() {
        return key;
    }

    public long getKeyId() {
        return keyId;
    }

    public List<ScreenShopChildPOJO> getShops() {
        return shops;
    }
}
