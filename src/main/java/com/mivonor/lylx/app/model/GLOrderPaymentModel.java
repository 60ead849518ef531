/*
 * Mutable description of one payment option: a display name, a description, an icon given as a URL
 * or as an int, a type code, and enabled and checked flags.
 */
package com.mivonor.lylx.app.model;

import java.io.Serializable;

public class GLOrderPaymentModel implements Serializable {
    private boolean enabled;
    private String payIconUrl;
    /**
     * Int icon kept alongside payIconUrl; it is 0 when unset.
     */
    private int payIcon;
    private String payName;
    private boolean check;
    private String payDesc;
    private int payType;

    public GLOrderPaymentModel() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getPayIconUrl() {
        return payIconUrl;
    }

    public void setPayIconUrl(String payIconUrl) {
        this.payIconUrl = payIconUrl;
    }

    public int getPayIcon() {
        return payIcon;
    }

    public void setPayIcon(int payIcon) {
        this.payIcon = payIcon;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public boolean isCheck() {
        return check;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    /**
     * The checked flag is set through setIsCheck, and the enabled flag through setIsEnabled
     * further down; there is no setCheck or setEnabled.
     */
    public void setIsCheck(boolean check) {
        this.check = check;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * Both flags default to false until these setters are called.
     */
    public void setIsEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
