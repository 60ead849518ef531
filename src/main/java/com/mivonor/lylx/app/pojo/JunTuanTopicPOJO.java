/*
 * Names a topic by id and name, with a read-only index image and jump target.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 帖子所属话题
 */
public class JunTuanTopicPOJO implements Serializable {
    private long id;
    private String name;
    private String indexImg;
    private BasePageJumpPOJO transitionInfo;

    public long getId() {
        return id;
    }

    /**
     * id and name can be replaced but indexImg and transitionInfo cannot, so changing them leaves
     * the image and jump of the earlier topic.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndexImg() {
        return indexImg;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }
}
