/*
 * Search result split into information entries and topic entries; it reuses the same item types as
 * the topic and detail models.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ZuiInSearchResultPOJO implements Serializable {
    private List<ZuiInInformationListPOJO> informationList;
    private List<ZuiInTopicListPOJO> topicList;

    public List<ZuiInInformationListPOJO> getInformationList() {
        return informationList;
    }

    public List<ZuiInTopicListPOJO> getTopicList() {
        return topicList;
    }
}
