/*
 * An empty Serializable class with no fields or methods.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class NoBodyEntity implements Serializable {
}
