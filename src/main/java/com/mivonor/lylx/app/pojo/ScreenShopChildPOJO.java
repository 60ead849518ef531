/*
 * Represents one selectable shop in a filter, with its group key and id and a list of labels, and
 * passes it between components as a Parcel. The write and read order is string, string, long,
 * long, byte, then the label list. The selection and the group key and id can be changed in place.
 */
package com.mivonor.lylx.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选里的一个店铺；key/keyId 是它所在分组的
 */
public class ScreenShopChildPOJO implements Parcelable {
    private String shopName;
    private String key;
    private long shopId;
    private long keyId;
    private boolean select;
    private List<CategoryLablePOJO> labels;

    /**
     * Leaves labels null. The field becomes a list only after the object has been written to a
     * Parcel and read back.
     */
    public ScreenShopChildPOJO(String shopName, String key, long shopId, long keyId, boolean select) {
        this.shopName = shopName;
        this.key = key;
        this.shopId = shopId;
        this.keyId = keyId;
        this.select = select;
    }

    protected ScreenShopChildPOJO(Parcel in) {
        shopName = in.readString();
        key = in.readString();
        shopId = in.readLong();
        keyId = in.readLong();
        select = in.readByte() != 0;
        // A new list is always created before reading, so labels is never null on an unparceled
        // object, even if it was null when written.
        labels = new ArrayList<>();
        // The class loader lets each label element be rebuilt. Elements are written through
        // Parcel.writeValue, so their type must be one that method accepts.
        in.readList(labels, CategoryLablePOJO.class.getClassLoader());
    }

    public static final Creator<ScreenShopChildPOJO> CREATOR = new Creator<ScreenShopChildPOJO>() {
        @Override
        public ScreenShopChildPOJO createFromParcel(Parcel in) {
            return new ScreenShopChildPOJO(in);
        }

        @Override
        public ScreenShopChildPOJO[] newArray(int size) {
            return new ScreenShopChildPOJO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopName);
        dest.writeString(key);
        dest.writeLong(shopId);
        dest.writeLong(keyId);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeList(labels);
    }

    public String getShopName() {
        return shopName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public long getShopId() {
        return shopId;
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

    public List<CategoryLablePOJO> getLabels() {
        return labels;
    }
}
