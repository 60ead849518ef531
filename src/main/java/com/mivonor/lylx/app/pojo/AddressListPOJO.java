/*
 * Shipping address with contact, region, detail and identity card data, plus a default flag. Every
 * field is read-only except checked, which is UI selection state: setChecked lets an address
 * picker mark an entry while the rest of the data stays untouched.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressListPOJO implements Serializable {
    private long addressId;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String country;
    private String addressDetail;
    private String idcardNum;//身份证号
    private String idCartFront;//身份证正面照
    private String idCartBack;//身份证反面照
    private boolean defaultAddress;//是否默认地址
    private boolean checked;//选择地址时是否选中

    public long getAddressId() {
        return addressId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getIdcardNum() {
        return idcardNum;
    }

    public String getIdCartFront() {
        return idCartFront;
    }

    public String getIdCartBack() {
        return idCartBack;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * This is the only mutator in the class. A single-choice picker must clear the previously
     * checked entry itself, because nothing here enforces a single selection across the list.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
