/*
 * Read-only serializable currency record holding name, symbol and ccy; with no setters, outside
 * code can only read them.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 币种
 */
public class CurrencyPOJO implements Serializable {
    private String name;
    private String symbol;
    private String ccy;

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getCcy() {
        return ccy;
    }
}
