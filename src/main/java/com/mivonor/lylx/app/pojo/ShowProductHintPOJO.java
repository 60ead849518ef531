/*
 * Holds a single hint string, document_1, which is null when unset.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class ShowProductHintPOJO implements Serializable {
    private String document_1;

    public String getDocument_1() {
        return document_1;
    }
}
