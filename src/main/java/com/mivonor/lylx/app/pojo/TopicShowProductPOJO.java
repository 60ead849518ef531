/*
 * Holds a shown product record as two long ids plus a list of images.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class TopicShowProductPOJO implements Serializable {
    private long spRecordId;
    private long spUserId;
    /**
     * Despite the singular name, this is a List of ImagePOJO objects, not one URL string, and it
     * is null until set.
     */
    private List<ImagePOJO> imgUrl;

    public long getSpRecordId() {
        return spRecordId;
    }

    public void setSpRecordId(long spRecordId) {
        this.spRecordId = spRecordId;
    }

    public long getSpUserId() {
        return spUserId;
    }

    public void setSpUserId(long spUserId) {
        this.spUserId = spUserId;
    }

    public List<ImagePOJO> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<ImagePOJO> imgUrl) {
        this.imgUrl = imgUrl;
    }
}
