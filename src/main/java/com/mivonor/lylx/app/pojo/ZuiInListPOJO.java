/*
 * Holds two lists of ZuiInTopicListPOJO, topicList and recommendTopicList; either is null when
 * never assigned.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ZuiInListPOJO implements Serializable {
    private List<ZuiInTopicListPOJO> topicList;
    private List<ZuiInTopicListPOJO> recommendTopicList;

    public List<ZuiInTopicListPOJO> getTopicList() {
        return topicList;
    }

    public List<ZuiInTopicListPOJO> getRecommendTopicList() {
        return recommendTopicList;
    }
}
