/*
 * Wraps a list of topics, returned as the stored list itself and null when not supplied.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 话题列表
 */
public class JunTuanTopicListPOJO implements Serializable {
    private List<JunTuanTopicInfoPOJO> topicList;

    public List<JunTuanTopicInfoPOJO> getTopicList() {
        return topicList;
    }
}
