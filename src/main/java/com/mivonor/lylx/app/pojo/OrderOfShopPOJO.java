/*
 * Holds the full details of one order as shown to a buyer: its shops and goods, the delivery
 * contact, fee amounts with their descriptions, settlement rows, payment choices and advertising
 * links. No code in the class assigns a field except setOrderStatus, so every other value comes in
 * from outside and stays as received. Getters hand back the stored lists themselves, not copies,
 * so a caller that edits a list also changes this object.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class OrderOfShopPOJO implements Serializable {
    private String orderNum;
    private String returnText;
    private String extraOrderDesc;
    private String preferentialPriceText;
    /**
     * Paired with extraFee and extraFeeDesc. The flag is kept apart from the amount, so a nonzero
     * fee does not set it.
     */
    private boolean extraFeePay;
    /**
     * Paired with tariff and tariffDesc in the same way that extraFeePay is paired with the extra
     * fee.
     */
    private boolean tariffPay;
    /**
     * This is the only field with a setter, so it is the one value a holder can change in place.
     * The codes it takes are not defined in this class.
     */
    private int orderStatus;
    private String endTime;
    private List<ShopOfOrderPOJO> shopOfOrderPOJOs;
    private String payTypeName;
    private String createTime;
    private String transportInfo;
    private SafeProductInsurancePOJO safeProductInsurance;
    /**
     * Each entry is a title/value pair of display strings, kept separate from the numeric fee
     * fields below. Nothing here keeps the two in agreement.
     */
    private List<OrderSettlementInfoPOJO> orderSettlementInfoList;
    private String receiver;
    private String phone;
    private String location;
    private String orderDesc;
    private String extraFeeDesc;
    private double extraFee;
    private String tariffDesc;
    private double tariff;
    /**
     * Amounts are plain doubles as received, with no rounding or currency handling in this class.
     */
    private double orderFee;
    private String buttonTitle;
    /**
     * One of two separate lists of integer payment codes. This class neither merges them nor
     * checks one against the other.
     */
    private List<Integer> payTypeList;
    private int orderCommentStatus;
    private List<AdvertisementPOJO> adLinks;
    private long userId;
    private List<Integer> supportPayTypeList;
    /**
     * Stored as received, not counted from shopOfOrderPOJOs.
     */
    private int goodsCount;

    public String getOrderNum() {
        return orderNum;
    }

    public String getReturnText() {
        return returnText;
    }

    public String getExtraOrderDesc() {
        return extraOrderDesc;
    }

    public String getPreferentialPriceText() {
        return preferentialPriceText;
    }

    public boolean isExtraFeePay() {
        return extraFeePay;
    }

    public boolean isTariffPay() {
        return tariffPay;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<ShopOfOrderPOJO> getShopOfOrderPOJOs() {
        return shopOfOrderPOJOs;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTransportInfo() {
        return transportInfo;
    }

    public SafeProductInsurancePOJO getSafeProductInsurance() {
        return safeProductInsurance;
    }

    public List<OrderSettlementInfoPOJO> getOrderSettlementInfoList() {
        return orderSettlementInfoList;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getPhone() {
        return phone;
    }

    public String getLocation() {
        return location;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getExtraFeeDesc() {
        return extraFeeDesc;
    }

    public double getExtraFee() {
        return extraFee;
    }

    public String getTariffDesc() {
        return tariffDesc;
    }

    public double getTariff() {
        return tariff;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public List<Integer> getPayTypeList() {
        return payTypeList;
    }

    public int getOrderCommentStatus() {
        return orderCommentStatus;
    }

    public List<AdvertisementPOJO> getAdLinks() {
        return adLinks;
    }

    public long getUserId() {
        return userId;
    }

    public List<Integer> getSupportPayTypeList() {
        return supportPayTypeList;
    }

    public int getGoodsCount() {
        return goodsCount;
    }
}
