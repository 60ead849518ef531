/*
 * Holds what a checkout screen needs before an order is placed: tips, quantity and total, the
 * delivery address and any address warning, per-shop goods, express choices, an insurance notice,
 * settlement rows, protocols, one applied ticket and the available coupons. All fields are
 * read-only through getters and arrive from outside the class. List getters return the stored
 * lists themselves, and a list is null if it was never set.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class OrderSettlementPOJO implements Serializable {
    private String tips;
    private long buyNum;
    /**
     * A numeric total kept apart from the display rows in orderSettlementInfoList. Nothing here
     * computes one from the other.
     */
    private double totalPrice;
    private List<Integer> supportPayTypeList;
    private AddressListPOJO address;
    private List<Integer> payTypeList;
    private String buttonTitle;
    private List<ShopOfOrderPOJO> shopOfOrderPOJOs;
    private List<ExpressSelectorGroupPOJO> expressSelectorGroup;
    private SafeProductInsurancePOJO safeProductInsurance;
    private List<OrderSettlementInfoPOJO> orderSettlementInfoList;
    private double income;
    private List<String> protocolList;
    /**
     * ticketId, ticketTitle and ticketMoney together describe a single ticket. An unset id reads
     * as 0.
     */
    private long ticketId;
    private String ticketTitle;
    private double ticketMoney;
    private AddressWarningPOJO addressWarning;
    /**
     * Separate from the single-ticket fields above. The class does not link any coupon entry to
     * ticketId.
     */
    private List<CouponListPOJO> couponListPOJOList;

    public String getTips() {
        return tips;
    }

    public long getBuyNum() {
        return buyNum;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public List<Integer> getSupportPayTypeList() {
        return supportPayTypeList;
    }

    public AddressListPOJO getAddress() {
        return address;
    }

    public List<Integer> getPayTypeList() {
        return payTypeList;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public List<ShopOfOrderPOJO> getShopOfOrderPOJOs() {
        return shopOfOrderPOJOs;
    }

    public List<ExpressSelectorGroupPOJO> getExpressSelectorGroup() {
        return expressSelectorGroup;
    }

    public SafeProductInsurancePOJO getSafeProductInsurance() {
        return safeProductInsurance;
    }

    public List<OrderSettlementInfoPOJO> getOrderSettlementInfoList() {
        return orderSettlementInfoList;
    }

    public double getIncome() {
        return income;
    }

    public List<String> getProtocolList() {
        return protocolList;
    }

    public long getTicketId() {
        return ticketId;
    }

    public String getTicketTitle() {
        return ticketTitle;
    }

    public double getTicketMoney() {
        return ticketMoney;
    }

    public AddressWarningPOJO getAddressWarning() {
        return addressWarning;
    }

    public List<CouponListPOJO> getCouponListPOJOList() {
        return couponListPOJOList;
    }
}
