/*
 * Read-only entry with an image, a context text and a time string; all three stay null unless
 * assigned reflectively, as no setter exists.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class TraceListPOJO implements Serializable {
    private String img;
    private String context;
    private String time;

    public String getImg() {
        return img;
    }

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }
}
