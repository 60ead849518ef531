/*
 * One named stage of a delivery route with a flag for whether the parcel has passed it;
 * ExpressPOJO holds a list of these.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 物流节点
 */
public class DeliverNodesPOJO implements Serializable {
    private String nodeName;
    private boolean gone;//是否已经过

    public String getNodeName() {
        return nodeName;
    }

    public boolean isGone() {
        return gone;
    }
}
