/*
 * Carries one gender filter option, made of a title, an int value and a selected flag, through a
 * Parcel. Only the selected flag can change after creation. The fields are written and read back
 * as string, int, byte.
 */
package com.mivonor.lylx.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 筛选：性别（value 与 ScreenValues 的 sexType 同值）
 */
public class ScreenSexPOJO implements Parcelable {
    private String title;
    private int value;
    private boolean select;

    protected ScreenSexPOJO(Parcel in) {
        title = in.readString();
        value = in.readInt();
        // Nonzero means selected. writeToParcel writes 1 or 0.
        select = in.readByte() != 0;
    }

    public static final Creator<ScreenSexPOJO> CREATOR = new Creator<ScreenSexPOJO>() {
        @Override
        public ScreenSexPOJO createFromParcel(Parcel in) {
            return new ScreenSexPOJO(in);
        }

        @Override
        public ScreenSexPOJO[] newArray(int size) {
            return new ScreenSexPOJO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(value);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
