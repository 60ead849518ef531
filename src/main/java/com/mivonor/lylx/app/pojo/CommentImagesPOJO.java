/*
 * Full and thumbnail URLs for one comment image; either one may be null on its own.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 评论图片
 */
public class CommentImagesPOJO implements Serializable {
    private String url;
    private String thumbUrl;

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
