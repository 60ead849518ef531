/*
 * Represents one selectable brand in a filter and lets it cross component boundaries as a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with the
 * same types: three strings, two longs, then one byte. Any mismatch makes every later field read
 * wrongly. The selection and the group key and id can be changed after creation, so a brand can be
 * marked or regrouped in place.
 */
package com.mivonor.lylx.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 筛选里的一个品牌；key/keyId 是它所在分组的
 */
public class ScreenBrandChildPOJO implements Parcelable {
    private String key;
    private String brandName;
    private String brandImg;
    private long brandId;
    private long keyId;
    private boolean select;

    public ScreenBrandChildPOJO(String key, String brandName, String brandImg, long brandId, long keyId, boolean select) {
        this.key = key;
        this.brandName = brandName;
        this.brandImg = brandImg;
        this.brandId = brandId;
        this.keyId = keyId;
        this.select = select;
    }

    /**
     * Reads back exactly what writeToParcel wrote. A new field must be added at the same position
     * in both methods.
     */
    protected ScreenBrandChildPOJO(Parcel in) {
        key = in.readString();
        brandName = in.readString();
        brandImg = in.readString();
        brandId = in.readLong();
        keyId = in.readLong();
        // Any nonzero byte means selected, matching the 1 or 0 written below.
        select = in.readByte() != 0;
    }

    /**
     * Android looks this field up by name to rebuild instances, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<ScreenBrandChildPOJO> CREATOR = new Creator<ScreenBrandChildPOJO>() {
        @Override
        public ScreenBrandChildPOJO createFromParcel(Parcel in) {
            return new ScreenBrandChildPOJO(in);
        }

        @Override
        public ScreenBrandChildPOJO[] newArray(int size) {
            return new ScreenBrandChildPOJO[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(brandName);
        dest.writeString(brandImg);
        dest.writeLong(brandId);
        dest.writeLong(keyId);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getKeyId() {
        return keyId;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
