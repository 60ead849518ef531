/*
 * Tracking data for one parcel: title, bought quantity, carrier name and number, plus two separate
 * lists of route nodes with passed flags and trace entries.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 包裹物流
 */
public class ExpressPOJO implements Serializable {
    private String title;
    private int buyNum;
    private String expressName;
    private String expressNum;
    /**
     * Independent of traceList; the two lists are never cross-checked here.
     */
    private List<DeliverNodesPOJO> deliverNodes;
    private List<TraceListPOJO> traceList;

    public String getTitle() {
        return title;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public List<DeliverNodesPOJO> getDeliverNodes() {
        return deliverNodes;
    }

    public List<TraceListPOJO> getTraceList() {
        return traceList;
    }
}
