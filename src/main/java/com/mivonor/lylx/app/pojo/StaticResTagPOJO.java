/*
 * Has no fields or methods, so an instance holds nothing beyond its type.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class StaticResTagPOJO implements Serializable {
}
