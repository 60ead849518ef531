/*
 * Carries one filter group of brands through a Parcel: the group key, its id and the list of child
 * brands. The only constructor reads a Parcel, so instances come from CREATOR or from outside this
 * class's own code.
 */
package com.mivonor.lylx.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 筛选：一组品牌（key 为分组名）
 */
public class ScreenBrandPOJO implements Parcelable {
    private String key;
    private long keyId;
    private List<ScreenBrandChildPOJO> brands;

    protected ScreenBrandPOJO(Parcel in) {
        key = in.readString();
        keyId = in.readLong();
        // Rebuilds each child with the child's own CREATOR. A list written as null comes back as
        // null, not as an empty list.
        brands = in.createTypedArrayList(ScreenBrandChildPOJO.CREATOR);
    }

    public static final Creator<ScreenBrandPOJO> CREATOR = new Creator<ScreenBrandPOJO>() {
        @Override
        public ScreenBrandPOJO createFromParcel(Parcel in) {
            return new ScreenBrandPOJO(in);
        }

        @Override
        public ScreenBrandPOJO[] newArray(int size) {
            return new ScreenBrandPOJO[size];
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
        // Writes each child through the child's writeToParcel, matching createTypedArrayList in
        // the constructor.
        dest.writeTypedList(brands);
    }

    public String getKey() {
        return key;
    }

    public long getKeyId() {
        return keyId;
    }

    public List<ScreenBrandChildPOJO> getBrands() {
        return brands;
    }
}
