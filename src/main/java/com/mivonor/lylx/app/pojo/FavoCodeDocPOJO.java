package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 优惠码说明
 */
public class FavoCodeDocPOJO implements Serializable {
}
