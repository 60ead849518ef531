/*
 * Gathers the app's static resource settings in one object: a version string, text and URL fields,
 * and nested objects for chat, payment, address, tags, HTML resources and more. It also holds a
 * run of boolean show-connect switches, a list-of-lists user-center menu, login methods as an int
 * array and two int switches. Every field is read through a getter only, so this class never
 * changes a value after the object is built.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class StaticResourcePOJO implements Serializable {
    /**
     * version is a plain String. Nothing here parses or compares it.
     */
    private String version;
    private String userProtocol;
    private String process;
    private String faq;
    private String rules;
    private FavoCodeDocPOJO favoCodeDoc;
    private List<HomeTabPOJO> menus;
    private MembershipPrivilegesPOJO membershipPrivileges;
    private String orderMessage;
    private String favoCodeUrl;
    private StaticResCustomerServiceChatPOJO customerServiceChat;
    /**
     * pay and customerServiceChat lead to StaticResPayPOJO and StaticResCustomerServiceChatPOJO,
     * so payment order and chat settings are reached through getPay() and
     * getCustomerServiceChat(). Either may be null.
     */
    private StaticResPayPOJO pay;
    private StaticResourceAddressPOJO address;
    /**
     * A String, so if it holds a number a caller must parse it, and the parse fails on non-numeric
     * text.
     */
    private String showProductContentLimit;
    /**
     * tag and tagImg are types with no fields, so they carry no settings beyond being null or not.
     */
    private StaticResTagPOJO tag;
    private StaticResTagImgPOJO tagImg;
    /**
     * These boolean switches default to false, so a missing value reads as off.
     */
    private boolean listShowTop;
    private boolean homeShowConnect;
    private boolean listShowConnect;
    private boolean orderListShowConnect;
    private boolean orderDetailShowConnect;
    private boolean orderConfirConnect;
    private boolean expressShowConnect;
    private HtmlResourcePOJO htmlResource;
    /**
     * An outer list of inner lists of UserCenterPOJO, and either level can be null.
     */
    private List<List<UserCenterPOJO>> user_center_menu;
    private PricePopPOJO item_list_remind;
    private AdSwitcherPOJO ad_switch;
    private ZuiInOrderPOJO bargain_group_tab;
    /**
     * getLoginMethod returns this same array rather than a copy, so changes a caller makes to it
     * show up in this object. It is null when unset.
     */
    private int[] loginMethod;
    /**
     * chat_switch and charts_status are ints, not booleans, and both read 0 when unset.
     */
    private int chat_switch;
    private int charts_status;

    public String getVersion() {
        return version;
    }

    public String getUserProtocol() {
        return userProtocol;
    }

    public String getProcess() {
        return process;
    }

    public String getFaq() {
        return faq;
    }

    public String getRules() {
        return rules;
    }

    public FavoCodeDocPOJO getFavoCodeDoc() {
        return favoCodeDoc;
    }

    public List<HomeTabPOJO> getMenus() {
        return menus;
    }

    public MembershipPrivilegesPOJO getMembershipPrivileges() {
        return membershipPrivileges;
    }

    public String getOrderMessage() {
        return orderMessage;
    }

    public String getFavoCodeUrl() {
        return favoCodeUrl;
    }

    public StaticResCustomerServiceChatPOJO getCustomerServiceChat() {
        return customerServiceChat;
    }

    public StaticResPayPOJO getPay() {
        return pay;
    }

    public StaticResourceAddressPOJO getAddress() {
        return address;
    }

    public String getShowProductContentLimit() {
        return showProductContentLimit;
    }

    public StaticResTagPOJO getTag() {
        return tag;
    }

    public StaticResTagImgPOJO getTagImg() {
        return tagImg;
    }

    public boolean isListShowTop() {
        return listShowTop;
    }

    public boolean isHomeShowConnect() {
        return homeShowConnect;
    }

    public boolean isListShowConnect() {
        return listShowConnect;
    }

    public boolean isOrderListShowConnect() {
        return orderListShowConnect;
    }

    public boolean isOrderDetailShowConnect() {
        return orderDetailShowConnect;
    }

    public boolean isOrderConfirConnect() {
        return orderConfirConnect;
    }

    public boolean isExpressShowConnect() {
        return expressShowConnect;
    }

    public HtmlResourcePOJO getHtmlResource() {
        return htmlResource;
    }

    public List<List<UserCenterPOJO>> getUser_center_menu() {
        return user_center_menu;
    }

    public PricePopPOJO getItem_list_remind() {
        return item_list_remind;
    }

    public AdSwitcherPOJO getAd_switch() {
        return ad_switch;
    }

    public ZuiInOrderPOJO getBargain_group_tab() {
        return bargain_group_tab;
    }

    public int[] getLoginMethod() {
        return loginMethod;
    }

    public int getChat_switch() {
        return chat_switch;
    }

    public int getCharts_status() {
        return charts_status;
    }
}
